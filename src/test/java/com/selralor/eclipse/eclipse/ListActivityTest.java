/*
 * Checks the icon chooser that ListActivity shows when started with PLAN set to CHOOSE_ICON.
 * Built-in icons come first, and a final choose row opens FileBrowserActivity for result. A
 * built-in icon is returned as PNG bytes with IS_DUPLICATED "true". A picture picked through the
 * browser becomes a new row and returns "false".
 */
package com.selralor.eclipse.eclipse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ListView;
import android.widget.TextView;

import com.selralor.eclipse.eclipse.FileBrowser.FileBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    @Test
    public void chooseIconReturnsABuiltInIconAsDuplicatedAndAPickedPictureAsNot() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListActivity.class).putExtra("PLAN", "CHOOSE_ICON");
        ListActivity activity = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listView1);
        int rows = list.getAdapter().getCount();
        assertEquals("businessman", list.getAdapter().getItem(0));
        assertEquals(activity.getString(R.string.choose), list.getAdapter().getItem(rows - 1));

        // A built-in row sets the result and finishes at once; POSITION carries the row index as a
        // string.
        Ui.clickRow(list, 0);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("true", result.getStringExtra("IS_DUPLICATED"));
        assertEquals("0", result.getStringExtra("POSITION"));
        byte[] image = result.getByteArrayExtra("IMAGE");
        Bitmap decoded = BitmapFactory.decodeByteArray(image, 0, image.length);
        assertNotNull(decoded);
        // Bytes 1 to 3 of a PNG signature spell PNG, so this checks the icon was encoded as PNG
        // and not only that it decodes.
        assertEquals("PNG", new String(image, 1, 3));
        assertTrue(activity.isFinishing());

        // A fresh activity is built because the first one has finished.
        activity = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.listView1);
        Ui.clickRow(list, rows - 1);
        ShadowActivity.IntentForResult browse = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FileBrowserActivity.class.getName(), browse.intent.getComponent().getClassName());
        File picked = Ui.deviceFile("face.png", Ui.png());
        // The browser's result carries the picked path under file_0.
        shadowOf(activity).receiveResult(browse.intent, Activity.RESULT_OK, new Intent().putExtra("file_0", picked.getPath()));

        assertEquals(rows + 1, list.getAdapter().getCount());
        // The picked file lands at index rows - 1, where the choose row stood, and the list grows
        // by one.
        TextView name = list.getAdapter().getView(rows - 1, null, list).findViewById(R.id.text1);
        assertEquals("face.png", name.getText().toString());
        Ui.clickRow(list, rows - 1);
        assertEquals("false", shadowOf(activity).getResultIntent().getStringExtra("IS_DUPLICATED"));
    }
}
