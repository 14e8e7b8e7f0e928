/*
 * Drives the image viewer under Robolectric. Each test stores a record for a device file, opens
 * the viewer on that path, and clicks its buttons. One test follows repeated rotate clicks. The
 * other checks that both the restore and the delete buttons, once confirmed, remove the stored
 * record.
 */
package com.selralor.eclipse.eclipse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.selralor.eclipse.eclipse.Models.MyFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DisplayImageActivityTest {

    /**
     * The record is saved before launch so the restore and delete buttons have one to remove.
     * setup() takes the activity through create, start and resume before it is returned.
     */
    private DisplayImageActivity show(File f) {
        assertTrue(MyFile.saveFile(RuntimeEnvironment.getApplication(), f.getName(), f.getPath(), ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayImageActivity.class)
                .putExtra("SRC_PATH", f.getPath());
        return Robolectric.buildActivity(DisplayImageActivity.class, intent).setup().get();
    }

    /**
     * Throws ClassCastException, failing the test, if the view holds any drawable other than a
     * BitmapDrawable.
     */
    private static Bitmap shown(ImageView iv) {
        return ((BitmapDrawable) iv.getDrawable()).getBitmap();
    }

    private static void answerYes() {
        ((android.support.v7.app.AlertDialog) Ui.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
    }

    @Test
    public void rotateStepsShowTheImageTurnedAndBackAtTheFourth() throws Exception {
        DisplayImageActivity activity = show(Ui.deviceFile("r.png", Ui.png()));
        ImageView image = activity.findViewById(R.id.imageIv);
        Bitmap original = shown(image);
        activity.findViewById(R.id.rotateIv).performClick();
        assertEquals(4, shown(image).getWidth());
        activity.findViewById(R.id.rotateIv).performClick();
        assertNotSame(original, shown(image));
        assertEquals(ImageView.ScaleType.FIT_CENTER, image.getScaleType());
        activity.findViewById(R.id.rotateIv).performClick();
        activity.findViewById(R.id.rotateIv).performClick();
        // assertSame checks identity, so the fourth turn puts back the very bitmap first shown
        // rather than a rotated copy.
        assertSame(original, shown(image));
    }

    @Test
    public void unhideWritesTheImageBackAndDeleteRemovesTheRecord() throws Exception {
        byte[] png = Ui.png();
        File restored = Ui.deviceFile("u.png", png);
        DisplayImageActivity activity = show(restored);
        // Deleting the device file after storing it means the bytes compared below can only come
        // from the stored copy.
        assertTrue(restored.delete());
        activity.findViewById(R.id.recoverIv).performClick();
        answerYes();
        assertArrayEquals(png, Files.readAllBytes(restored.toPath()));
        assertTrue(MyFile.getFileList(activity).isEmpty());
        assertTrue(activity.isFinishing());

        File deleted = Ui.deviceFile("d.png", png);
        activity = show(deleted);
        assertTrue(deleted.delete());
        activity.findViewById(R.id.delIv).performClick();
        answerYes();
        assertTrue(MyFile.getFileList(activity).isEmpty());
        // Delete drops the record without writing the file back, so the path stays absent.
        assertTrue(!deleted.exists());
    }
}
