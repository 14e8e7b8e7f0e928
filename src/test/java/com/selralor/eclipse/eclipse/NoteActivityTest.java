/*
 * Checks when NoteActivity stores a Note in Realm: on the save button, and on back with prefilled
 * text. Back with both fields empty stores nothing and shows the cancel toast.
 */
package com.selralor.eclipse.eclipse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.selralor.eclipse.eclipse.Models.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {

    private static List<Note> notes() {
        // Realm is initialised before the default instance is taken, so this helper works at any
        // point in a test.
        Realm.init(RuntimeEnvironment.getApplication());
        return Realm.getDefaultInstance().where(Note.class).findAll();
    }

    @Test
    public void saveStoresTheTypedNoteAndBackWithBothFieldsEmptyStoresNone() {
        NoteActivity activity = Robolectric.buildActivity(NoteActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.tvTitle)).setText("Shopping");
        ((EditText) activity.findViewById(R.id.tvContent)).setText("milk");
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(1, notes().size());
        assertEquals("Shopping", notes().get(0).getName());
        assertEquals("milk", notes().get(0).getBody());

        // A second, untouched activity goes back with both fields empty, and the count stays at 1.
        Robolectric.buildActivity(NoteActivity.class).setup().get().onBackPressed();
        assertEquals(1, notes().size());
        Ui.idle();
        // The cancel text must be the latest toast shown.
        assertEquals(activity.getString(R.string.cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flagOnePrefillsTitleAndContentAndBackSavesAsANewNote() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteActivity.class)
                .putExtra("FLAG", "1").putExtra("Title", "T").putExtra("Content", "C");
        NoteActivity activity = Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
        assertEquals("T", ((EditText) activity.findViewById(R.id.tvTitle)).getText().toString());
        // With FLAG 1, back saves the prefilled note.
        activity.onBackPressed();
        // putExtra replaces FLAG on the same intent, so Title and Content are still set. With FLAG
        // 2 only the content is taken, as the second note has an empty name and body C.
        Robolectric.buildActivity(NoteActivity.class, intent.putExtra("FLAG", "2")).setup().get().onBackPressed();

        List<Note> notes = notes();
        assertEquals(2, notes.size());
        assertEquals("T", notes.get(0).getName());
        assertTrue(notes.get(1).getName().isEmpty());
        assertEquals("C", notes.get(1).getBody());
    }
}
