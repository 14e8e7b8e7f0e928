package com.selralor.eclipse.eclipse.Managers;

import android.content.Context;
import android.os.Environment;
import android.os.FileObserver;

import com.selralor.eclipse.eclipse.Models.AppSettings;

import java.io.File;

/**
 * Watches a folder and offers to hide each new file in it while the screenshot setting is on.
 */
public class PictureManager extends FileObserver {

    private final Context context;
    private final String path;

    public PictureManager(Context context, String path) {
        super(path, FileObserver.CREATE);
        this.context = context;
        this.path = path;
    }

    public static String getScreenshotPath() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Screenshots").getAbsolutePath();
    }

    @Override
    public void onEvent(int event, String file) {
        // A watcher outlives the setting being turned off, so it reads the setting each time.
        if (file != null && AppSettings.getImageCaptureNotification(context)) {
            MyNotificationManager.screenshotNotification(context, path + "/" + file);
        }
    }
}
