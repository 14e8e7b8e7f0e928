package com.selralor.eclipse.eclipse.Managers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.selralor.eclipse.eclipse.R;
import com.selralor.eclipse.eclipse.Services.MyNotificationService;

/**
 * Posts the app's notifications. Their actions are service intents to MyNotificationService.
 */
public class MyNotificationManager {

    private static final String CHANNEL_ID = "eclipse";

    /**
     * Offers to hide the new screenshot at path. The id is sent as a String, as the service reads
     * it.
     */
    public static void screenshotNotification(Context c, String path) {
        int notificationId = path.hashCode();
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, c.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(c, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_camera)
                .setContentTitle(c.getString(R.string.screenshot_taken))
                .setContentText(FileManager.getFileNameFromPath(path))
                .addAction(0, c.getString(R.string.hide), serviceIntent(c, "ACTION_HIDE_IMAGE", path, notificationId))
                .addAction(0, c.getString(R.string.close), serviceIntent(c, "ACTION_CLOSE", path, notificationId));
        nm.notify(notificationId, builder.build());
    }

    private static PendingIntent serviceIntent(Context c, String action, String path, int notificationId) {
        Intent intent = new Intent(c, MyNotificationService.class)
                .setAction(action)
                .putExtra("PATH", path)
                .putExtra("notificationId", String.valueOf(notificationId));
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getService(c, notificationId, intent, flags);
    }

    public static void rmNotification(Context c, int notificationId) {
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(notificationId);
    }
}
