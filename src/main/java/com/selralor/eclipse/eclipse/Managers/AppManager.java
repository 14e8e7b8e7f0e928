package com.selralor.eclipse.eclipse.Managers;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.selralor.eclipse.eclipse.MainActivity;
import com.selralor.eclipse.eclipse.Models.AppSettings;
import com.selralor.eclipse.eclipse.R;

/**
 * Look and behaviour shared by every screen.
 */
public class AppManager {

    /**
     * The app's only theme, an AppCompat theme with an action bar, whatever is asked for.
     */
    public static int getChoosenThemeColor(Context c, boolean actionBar) {
        return R.style.AppTheme;
    }

    public static int getChoosenThemeButtonColor(Context c) {
        return R.color.colorPrimary;
    }

    /**
     * Callers run on background threads too, so the toast is posted to the main looper.
     */
    public static void myToast(final Context c, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Removes the launcher entry while the hide setting is on, and does nothing otherwise.
     */
    public static void hideAppIfRequired(Context c) {
        if (AppSettings.getHideEclipse(c)) {
            c.getPackageManager().setComponentEnabledSetting(new ComponentName(c, MainActivity.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }
}
