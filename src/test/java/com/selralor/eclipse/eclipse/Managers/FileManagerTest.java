/*
 * Checks the storage rules of FileManager and MyFile. It covers which files and folder names are
 * refused with a toast, how a path stored again gets a unique stored name, and how the top-level
 * listing groups files by folder. The helper sends one file at a time through the full
 * store-then-delete path.
 */
package com.selralor.eclipse.eclipse.Managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selralor.eclipse.eclipse.Models.MyFile;
import com.selralor.eclipse.eclipse.R;
import com.selralor.eclipse.eclipse.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Single-element ArrayLists carry the name and the path, paired by index.
     */
    private static void hide(File f, String folder) {
        new FileManager().saveFilesToFolderThenDel(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Collections.singletonList(f.getName())),
                new ArrayList<>(Collections.singletonList(f.getPath())), folder);
        Ui.idle();
    }

    @Test
    public void aFileOf16000KiBAFolderNameWithADotAndAFileThatCannotBeReadAreRefusedAndTheOriginalsKept() throws Exception {
        File big = Ui.deviceFile("big.bin", new byte[0]);
        try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
            // setLength makes a file of 16000 KiB (16,384,000 bytes) without writing content; a
            // file of that size is refused.
            raf.setLength(16000L * 1024);
        }
        hide(big, "");
        assertTrue(ShadowToast.showedToast("File size must be lower than 16 MB"));
        File small = Ui.deviceFile("s.txt", "s".getBytes());
        // A folder name containing a dot is refused even for a small file.
        hide(small, "my.folder");
        assertEquals("Folder name cannot contain .", ShadowToast.getTextOfLatestToast());
        // A path with no file behind it reports R.string.failed.
        hide(new File(small.getParent(), "gone.txt"), "");
        assertEquals(app.getString(R.string.failed), ShadowToast.getTextOfLatestToast());

        // Each refusal leaves the original on disk and stores no record.
        assertTrue(big.exists() && small.exists());
        assertTrue(MyFile.getFileList(app).isEmpty());
    }

    @Test
    public void aPathStoredAgainGetsAUniqueStoredPathInTheSameFolder() throws Exception {
        File f = Ui.deviceFile("dir/a.jpg", "1".getBytes());
        assertTrue(MyFile.saveFile(app, "a.jpg", f.getPath(), ""));
        assertTrue(MyFile.saveFile(app, "a.jpg", f.getPath(), ""));
        assertTrue(MyFile.saveFile(app, "a.jpg", f.getPath(), ""));
        String dir = f.getParent() + "/";
        // Each repeat stores under a new name in the same directory by prefixing img_N_ to the
        // last stored name: a.jpg, then img_1_a.jpg, then img_2_img_1_a.jpg.
        assertEquals(Arrays.asList(f.getPath(), dir + "img_1_a.jpg", dir + "img_2_img_1_a.jpg"),
                MyFile.getFolderSubfilesSrcPaths(app, ""));
        // A source path that was never stored gives null.
        assertNull(MyFile.getFileBySrcPath(app, dir + "b.jpg"));
    }

    @Test
    public void theTopLevelListsEachFolderOnceThenItsOwnFiles() throws Exception {
        MyFile.saveFile(app, "a.txt", Ui.deviceFile("a.txt", "a".getBytes()).getPath(), "Docs");
        MyFile.saveFile(app, "b.txt", Ui.deviceFile("b.txt", "b".getBytes()).getPath(), "Docs");
        MyFile.saveFile(app, "c.txt", Ui.deviceFile("c.txt", "c".getBytes()).getPath(), "");
        FileManager fm = new FileManager();
        fm.loadFiles(app, "");
        // Docs appears once even though it holds two files, and it comes before the top-level
        // c.txt. loadFiles is called for a folder before getFilesAndFolders reads that folder.
        assertEquals(Arrays.asList("Docs", "c.txt"), fm.getFilesAndFolders(""));

        fm.loadFiles(app, "Docs");
        assertEquals(Arrays.asList("a.txt", "b.txt"), fm.getFilesAndFolders("Docs"));
    }
}
