/*
 * Tests the notification flow under Robolectric by feeding intents straight to
 * MyNotificationService and then checking the Realm store, the started activities and services,
 * and what NotificationManager holds. Each intent carries an action name and a "notificationId"
 * extra. The screenshot tests write a PNG into the folder that PictureManager.getScreenshotPath()
 * names, then wait for a notification whose first action hides the image and whose second closes
 * it. After each handled intent the main looper is drained before any assertion runs.
 */
package com.selralor.eclipse.eclipse.Services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.selralor.eclipse.eclipse.Managers.PictureManager;
import com.selralor.eclipse.eclipse.Models.AppSettings;
import com.selralor.eclipse.eclipse.Models.MyFile;
import com.selralor.eclipse.eclipse.Models.Note;
import com.selralor.eclipse.eclipse.MainActivity;
import com.selralor.eclipse.eclipse.NoteActivity;
import com.selralor.eclipse.eclipse.R;
import com.selralor.eclipse.eclipse.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Builds a fresh service for each call and invokes onHandleIntent directly, so nothing waits
     * in a start queue; Ui.idle then runs whatever the handler posted to the main looper.
     */
    private void handle(Intent intent) {
        Robolectric.buildService(MyNotificationService.class).create().get().onHandleIntent(intent);
        Ui.idle();
    }

    private Intent action(String action, String id) {
        return new Intent(app, MyNotificationService.class).setAction(action).putExtra("notificationId", id);
    }

    @Test
    public void hideStoresTheTextAsANoteAndEditOpensItInNoteActivity() {
        handle(action("ACTION_HIDE", "7").putExtra("Content", "secret"));
        // init points getDefaultInstance at the store for this app's files dir and must come
        // before it, since getDefaultInstance throws without it.
        Realm.init(app);
        List<Note> notes = Realm.getDefaultInstance().where(Note.class).findAll();
        assertEquals(1, notes.size());
        assertEquals("secret", notes.get(0).getBody());

        // The edit intent must carry "draft" from this intent's Content extra, not the "secret"
        // already stored under the same id.
        handle(action("ACTION_EDIT", "7").putExtra("Content", "draft"));
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("draft", edit.getStringExtra("Content"));
        assertEquals("2", edit.getStringExtra("FLAG"));
    }

    @Test
    public void aNewScreenshotPostsANotificationWhoseHideActionStoresItInCamera() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.screenshot_notifications);
        assertTrue(AppSettings.getImageCaptureNotification(app));
        // The first started service is read and thrown away; only the second must be
        // ScreenshotCapture.
        shadowOf(main).getNextStartedService();
        assertEquals(ScreenshotCapture.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        File folder = new File(PictureManager.getScreenshotPath());
        // mkdirs returns false if the folder already exists, so this also asserts the test starts
        // without one.
        assertTrue(folder.mkdirs());
        Robolectric.buildService(ScreenshotCapture.class).create().startCommand(0, 1);
        byte[] png = Ui.png();
        File shot = new File(folder, "shot.png");
        Files.write(shot.toPath(), png);

        // The watcher reports the new file from another thread, so this polls up to 100 times 50
        // ms, about 5 s, before asserting.
        for (int i = 0; i < 100 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // getSavedIntent returns the intent wrapped in the action's PendingIntent, so the test can
        // run it through handle as a tap would.
        Intent hide = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        assertEquals("ACTION_HIDE_IMAGE", hide.getAction());
        assertEquals(shot.getPath(), hide.getStringExtra("PATH"));
        assertEquals("ACTION_CLOSE", shadowOf(n.actions[1].actionIntent).getSavedIntent().getAction());

        // Hiding must cancel the notification and move the file: the original path is gone, and
        // "Camera" then holds "shot.png" with the same bytes.
        handle(hide);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertFalse(shot.exists());
        assertEquals(Collections.singletonList("shot.png"), MyFile.getFolderSubfilesName(app, "Camera"));
        assertArrayEquals(png, MyFile.getFileToByteArrayBySrcPath(app, shot.getPath()));
    }

    @Test
    public void aStoppedWatchOffersNoNewScreenshot() throws Exception {
        AppSettings.setImageCaptureNotification(app, true);
        File folder = new File(PictureManager.getScreenshotPath());
        assertTrue(folder.mkdirs());
        // Starting twice and then destroying must stop the watch, so the file written afterwards
        // gets no notification even after a 1 s wait.
        Robolectric.buildService(ScreenshotCapture.class).create().startCommand(0, 1).startCommand(0, 2).destroy();
        Files.write(new File(folder, "later.png").toPath(), Ui.png());
        Thread.sleep(1000);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void withTheSettingOffANewFileIsNotOfferedAndCloseRemovesTheNotification() {
        PictureManager watcher = new PictureManager(app, PictureManager.getScreenshotPath());
        // onEvent is called directly with event 0 and a name that need not exist on disk; with the
        // setting left off, no notification may appear.
        watcher.onEvent(0, "late.png");
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        AppSettings.setImageCaptureNotification(app, true);
        watcher.onEvent(0, "late.png");
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The second action is close; handling it must remove the notification.
        handle(shadowOf(n.actions[1].actionIntent).getSavedIntent());
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }
}
