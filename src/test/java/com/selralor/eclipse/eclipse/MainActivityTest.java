/*
 * Runs MainActivity and FileBrowserActivity under Robolectric against records stored through
 * MyFile. Most tests store files before start() so the first load shows them. They then drive
 * menus, row clicks, dialogs and activity results, and check both the records and the files on
 * disk. Opening a stored file writes it back to its path and deletes it again when the outside app
 * returns. Hiding deletes the originals. Unhiding and recovering write them back.
 */
package com.selralor.eclipse.eclipse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selralor.eclipse.eclipse.FileBrowser.FileBrowserActivity;
import com.selralor.eclipse.eclipse.Models.MyFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so a test can drive later lifecycle steps, such as the pause and resume that make the
     * screen reload.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void clearFileProviderCache() throws Exception {
        // FileProvider keeps its path strategies in a static cache that outlives one test.
        // Clearing it before each test makes content URIs come from this test's application
        // directories.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Ui.idle();
        return activity;
    }

    private ListView files() {
        return activity.findViewById(R.id.ListView);
    }

    /** Stored before the screen starts, so its own reload finds what it shows. */
    private static void hide(File f, String folder) {
        // An empty folder name stores the file at the top level; any other name groups it under
        // that folder.
        assertTrue(MyFile.saveFile(RuntimeEnvironment.getApplication(), f.getName(), f.getPath(), folder));
    }

    @Test
    public void startShowsTheEmptyFilesScreenThenAStoredFile() throws Exception {
        start();
        TextView empty = activity.findViewById(R.id.tvEmpty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.no_files), empty.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.floating_button_create).getVisibility());

        // These records are added after start, so the screen shows them only after the explicit
        // refresh below.
        hide(Ui.deviceFile("a.txt", "hello".getBytes()), "");
        hide(Ui.deviceFile("bad.png", "not a picture".getBytes()), "");
        // With invalid image data disallowed, Robolectric's BitmapFactory returns null for the
        // text bytes in bad.png.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        MainActivity.refreshFragment(activity.getFragmentManager());
        Ui.idle();
        assertEquals(2, files().getAdapter().getCount());
        assertEquals("a.txt", files().getAdapter().getItem(0));
        View bad = files().getAdapter().getView(1, null, files());
        // A picture that cannot be decoded still gets a drawable in its icon view.
        assertNotNull(((ImageView) bad.findViewById(R.id.ivImage)).getDrawable());
    }

    @Test
    public void hideFilesStoresThePickedFilesInTheNamedFolderAndDeletesThem() throws Exception {
        File a = Ui.deviceFile("a.txt", "A".getBytes());
        File b = Ui.deviceFile("b.txt", "B".getBytes());
        start();
        ShadowActivity shadow = shadowOf(activity);
        // The hide menu item starts the file browser for result. The browser is then run as its
        // own activity with that same intent.
        shadow.clickMenuItem(R.id.hide_files);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(FileBrowserActivity.class.getName(), pick.intent.getComponent().getClassName());

        FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class, pick.intent).setup().get();
        ListView list = browser.findViewById(R.id.filesLv);
        // Every row of the browser's listing is selected; the assertion below expects that to be
        // exactly a.txt and b.txt.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Ui.clickRow(list, i);
        }
        browser.findViewById(R.id.multiSelectProceedIv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        // Handing the browser's result back brings up the dialog that asks for a folder name.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(browser).getResultIntent());

        AlertDialog ask = (AlertDialog) Ui.latestDialog();
        Ui.find(ask.getWindow().getDecorView(), EditText.class).setText("Docs");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();

        // Names are sorted because stored order is not under test. Once stored, the originals are
        // deleted and the new folder becomes the first top-level row.
        assertEquals(Arrays.asList("a.txt", "b.txt"), MyFile.getFolderSubfilesName(activity, "Docs").stream().sorted().collect(java.util.stream.Collectors.toList()));
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertEquals("Docs", files().getAdapter().getItem(0));
    }

    @Test
    public void theBrowserOpensAFolderWithADotAndKeepsPicksFromEachListing() throws Exception {
        File a = Ui.deviceFile("a.txt", "A".getBytes());
        File b = Ui.deviceFile("Sub.d/b.txt", "B".getBytes());
        FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class).setup().get();
        ListView list = browser.findViewById(R.id.filesLv);
        // Listing order is not fixed, so the index of Sub.d is looked up. A dot in its name must
        // still open it as a folder.
        Ui.clickRow(list, list.getAdapter().getItem(0).equals("Sub.d") ? 0 : 1);
        assertEquals("b.txt", list.getAdapter().getItem(1));
        // b.txt is picked inside the subfolder. Row 0 is clicked next, then a search narrows the
        // listing to a.txt, which is picked at row 1.
        Ui.clickRow(list, 1);
        Ui.clickRow(list, 0);
        ((EditText) browser.findViewById(R.id.searchEd)).setText("a.txt");
        browser.findViewById(R.id.searchIv).performClick();
        Ui.clickRow(list, 1);
        browser.findViewById(R.id.multiSelectProceedIv).performClick();

        Intent picked = shadowOf(browser).getResultIntent();
        // Compared as sets, so the two picks may come back in either order under file_0 and
        // file_1. This proves a pick made in one listing survives moving to another.
        assertEquals(new HashSet<>(Arrays.asList(a.getPath(), b.getPath())),
                new HashSet<>(Arrays.asList(picked.getStringExtra("file_0"), picked.getStringExtra("file_1"))));
    }

    @Test
    public void openingAFolderListsItsFilesAndAnImageOpensTheViewerAndAFileOpensOutside() throws Exception {
        File img = Ui.deviceFile("p.png", Ui.png());
        File txt = Ui.deviceFile("n.txt", "note".getBytes());
        hide(img, "Docs");
        hide(txt, "Docs");
        hide(Ui.deviceFile("t.txt", "top".getBytes()), "");
        // The text file is removed from the device, so opening it must write it back from the
        // store.
        assertTrue(txt.delete());
        start();

        // Row 0 is the Docs folder, since folders come before top-level files; opening it lists
        // only its two files.
        Ui.clickRow(files(), 0);
        assertEquals(2, files().getAdapter().getCount());
        int imagePos = files().getAdapter().getItem(0).equals("p.png") ? 0 : 1;
        Ui.clickRow(files(), imagePos);
        Intent viewer = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DisplayImageActivity.class.getName(), viewer.getComponent().getClassName());
        // An image opens DisplayImageActivity for result with the stored source path.
        assertEquals(img.getPath(), viewer.getStringExtra("SRC_PATH"));

        Ui.clickRow(files(), 1 - imagePos);
        ShadowActivity.IntentForResult outside = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, outside.intent.getAction());
        // A non-image file goes to another app through ACTION_VIEW with a content URI, built by
        // the FileProvider whose cache is cleared before each test.
        assertEquals("content", outside.intent.getData().getScheme());
        // Only the low 16 bits are compared, so the check holds whatever sits in the upper bits.
        assertEquals(1, outside.requestCode & 0xffff);
        assertArrayEquals("note".getBytes(), Files.readAllBytes(txt.toPath()));
        shadowOf(activity).receiveResult(outside.intent, Activity.RESULT_CANCELED, null);
        // Once the other app returns, even with RESULT_CANCELED, the written-back copy is deleted
        // again.
        assertFalse(txt.exists());

        // Pausing and resuming reloads the list. Afterwards it still shows the Docs folder's files
        // rather than the top level, compared as a set because order is not fixed.
        controller.pause().resume();
        Thread.sleep(500);
        Ui.idle();
        assertEquals(new HashSet<>(Arrays.asList("p.png", "n.txt")),
                new HashSet<>(Arrays.asList(files().getAdapter().getItem(0), files().getAdapter().getItem(1))));
    }

    @Test
    public void longPressUnhideRestoresTheFileAndRemovesItsRecord() throws Exception {
        File f = Ui.deviceFile("keep.txt", "kept".getBytes());
        hide(f, "");
        assertTrue(f.delete());
        start();

        ListView list = files();
        // The long-click listener is called directly with a freshly built row view for position 0.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog menu = (AlertDialog) Ui.latestDialog();
        // Option 2 of the long-press menu leads to a confirm dialog whose positive button restores
        // the file.
        Ui.clickRow(menu.getListView(), 2);
        AlertDialog confirm = (AlertDialog) Ui.latestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();

        assertArrayEquals("kept".getBytes(), Files.readAllBytes(f.toPath()));
        assertTrue(MyFile.getFileList(activity).isEmpty());
        // With the last record gone, the list has no adapter at all rather than an empty one.
        assertNull(files().getAdapter());
    }

    @Test
    public void aTopLevelFileBesideAFolderOpensAndUnhidesItself() throws Exception {
        File x = Ui.deviceFile("x.txt", "X".getBytes());
        File y = Ui.deviceFile("y.txt", "Y".getBytes());
        File memo = Ui.deviceFile("memo.txt", "memo".getBytes());
        hide(x, "Work");
        hide(y, "Work");
        hide(memo, "");
        assertTrue(x.delete() && y.delete() && memo.delete());
        start();

        ListView list = files();
        // The Work folder takes row 0, so the top-level memo.txt sits at row 1.
        assertEquals("memo.txt", list.getAdapter().getItem(1));
        Ui.clickRow(list, 1);
        ShadowActivity.IntentForResult outside = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(outside.intent.getData().getPath().endsWith("/memo.txt"));
        // Opening memo.txt writes back only that file; the folder's files stay absent.
        assertFalse(y.exists());
        shadowOf(activity).receiveResult(outside.intent, Activity.RESULT_CANCELED, null);

        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1);
        Ui.clickRow(((AlertDialog) Ui.latestDialog()).getListView(), 2);
        ((AlertDialog) Ui.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();

        assertArrayEquals("memo".getBytes(), Files.readAllBytes(memo.toPath()));
        // Unhiding memo.txt restores it alone. Work still holds x.txt and y.txt, and no top-level
        // record remains.
        assertFalse(y.exists());
        assertEquals(Arrays.asList("x.txt", "y.txt"), MyFile.getFolderSubfilesName(activity, "Work"));
        assertTrue(MyFile.getFolderSubfilesName(activity, "").isEmpty());
    }

    @Test
    public void recoverAllWritesEveryStoredFileBack() throws Exception {
        File a = Ui.deviceFile("a.txt", "A".getBytes());
        File b = Ui.deviceFile("b.txt", "B".getBytes());
        hide(a, "");
        hide(b, "Docs");
        assertTrue(a.delete() && b.delete());
        start();

        // Running AsyncTask work inline on the calling thread lets the recovery finish before the
        // assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(activity).clickMenuItem(R.id.recover_all);
        Ui.idle();

        // Files from both the top level and the Docs folder are written back.
        assertArrayEquals("A".getBytes(), Files.readAllBytes(a.toPath()));
        assertArrayEquals("B".getBytes(), Files.readAllBytes(b.toPath()));
        assertFalse(Ui.latestDialog().isShowing());
    }
}
