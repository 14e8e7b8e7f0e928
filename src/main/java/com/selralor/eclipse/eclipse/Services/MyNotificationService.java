/*
 * Handles the action buttons of the app's notifications on a worker thread. Each intent names a
 * notification, which is removed first. Its action then either just closes it, saves its text as a
 * note, opens the text in NoteActivity for editing, or moves the image file at a given path into
 * the "Camera" folder. Results are reported by toasts posted to the main thread.
 */
package com.selralor.eclipse.eclipse.Services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.selralor.eclipse.eclipse.Managers.FileManager;
import com.selralor.eclipse.eclipse.Managers.MyNotificationManager;
import com.selralor.eclipse.eclipse.Models.Note;
import com.selralor.eclipse.eclipse.NoteActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class MyNotificationService extends IntentService {

    private static final String ACTION_CLOSE = "ACTION_CLOSE";
    private static final String ACTION_EDIT = "ACTION_EDIT";
    private static final String ACTION_HIDE = "ACTION_HIDE";
    private static final String ACTION_HIDE_IMAGE = "ACTION_HIDE_IMAGE";
    /**
     * Set to the application context at the start of each handled intent, and the save calls below
     * use it.
     */
    static Context context;

    public MyNotificationService() {
        super("MyNotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            context = getApplicationContext();
            final String action = intent.getAction();
            // The id arrives as a string extra and must hold a decimal integer, or Integer.valueOf
            // throws before any action runs.
            final int notificationId = Integer.valueOf(intent.getStringExtra("notificationId"));
            final String text = intent.getStringExtra("Content");
            String bmpPath = intent.getStringExtra("PATH");
            // Removed before the switch, so every action, including an unrecognised one, dismisses
            // the notification.
            MyNotificationManager.rmNotification(getApplicationContext(), notificationId);
            switch (action) {
                case ACTION_CLOSE:
                    MyNotificationManager.rmNotification(getApplicationContext(), notificationId);
                    break;
                case ACTION_HIDE:
                    // The last argument is the current epoch time in milliseconds, written as a
                    // decimal string.
                    Note.saveNote(context, -1, null, text, null, String.valueOf(Calendar.getInstance().getTimeInMillis()));
                    myToast("Done");
                    break;
                case ACTION_EDIT:
                    Intent i = new Intent(this, NoteActivity.class);
                    // NEW_TASK is needed because the activity is started from a service context
                    // rather than from an activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("Content", text)
                            .putExtra("FLAG", "2");
                    startActivity(i);
                    break;
                case ACTION_HIDE_IMAGE:
                    File file = new File(bmpPath);
                    if (file.exists()) {
                        // The save call takes parallel lists, so one-element lists hold the single
                        // path and its extracted name at the same index.
                        ArrayList<String> pathList = new ArrayList<>();
                        pathList.add(bmpPath);
                        ArrayList<String> namesList = new ArrayList<>();
                        namesList.add(FileManager.extractNameFromPath(bmpPath));
                        FileManager fm = new FileManager();
                        fm.saveFilesToFolderThenDel(context, namesList, pathList, "Camera");
                        myToast("Saved");
                    } else {
                        myToast("File not found");
                    }
                    break;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to restart the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void myToast(final String value) {
        // onHandleIntent runs on the IntentService worker thread, so the toast is posted to the
        // main looper to be shown.
        Handler mHandler = new Handler(getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), value, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
