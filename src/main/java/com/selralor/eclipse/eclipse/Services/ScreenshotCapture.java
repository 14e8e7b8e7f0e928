/*
 * Keeps a PictureManager watcher on the screenshot folder running while the image-capture
 * notification setting is on. Starting the service again rebuilds the watcher, and destroying the
 * service stops the current one.
 */
package com.selralor.eclipse.eclipse.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.selralor.eclipse.eclipse.Managers.PictureManager;
import com.selralor.eclipse.eclipse.Models.AppSettings;

public class ScreenshotCapture extends Service {
    Context context;
    private PictureManager pictureManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    /**
     * Each start command stops the earlier watcher and re-reads the setting. When it is on, the
     * field is replaced by a new watcher.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = getApplicationContext();
        if (pictureManager != null)
            pictureManager.stopWatching();
        boolean imageCaptureNotification = AppSettings.getImageCaptureNotification(context);
        if (imageCaptureNotification) {
            String path = PictureManager.getScreenshotPath();
            pictureManager = new PictureManager(getApplicationContext(), path);
            pictureManager.startWatching();
        }
        // START_STICKY lets the system recreate the service, and the intent is not read, so a null
        // intent on restart is handled.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the last watcher so no file events are delivered after the service ends.
        if (pictureManager != null)
            pictureManager.stopWatching();
    }
}
