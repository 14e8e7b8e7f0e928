/*
 * Checks that CamouflagedContact keeps one row per phone and numbers its rows, and that a lookup
 * by phone ignores formatting.
 */
package com.selralor.eclipse.eclipse.Models;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class CamouflagedContactTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Bitmap icon = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);

    /**
     * Reads the stored id straight from Realm. findFirst returns null for an unknown phone, which
     * makes getId throw.
     */
    private int idOf(String phone) {
        return Realm.getDefaultInstance().where(CamouflagedContact.class).equalTo("phone", phone).findFirst().getId();
    }

    @Test
    public void onePhoneKeepsOneRowAndANewIdIsTheLastOnePlusOne() {
        CamouflagedContact.saveCamouflagedContact(app, "5550001", "Mum", "hi", icon, false);
        assertEquals(1, idOf("5550001"));
        CamouflagedContact.saveCamouflagedContact(app, "5550002", "Dad", "yo", icon, true);
        CamouflagedContact.saveCamouflagedContact(app, "5550001", "Mom", "hey", icon, false);
        assertEquals(Arrays.asList("5550001", "5550002"), CamouflagedContact.getPhones(app));
        assertEquals(Arrays.asList("Mom", "Dad"), CamouflagedContact.getNames(app));
        // Resaving 5550001 keeps a single row for it, still listed first, but with the new id 3
        // after ids 1 and 2 were used.
        assertEquals(3, idOf("5550001"));
        // Only Mom, saved with false as the last argument, is listed here; Dad, saved with true,
        // is not.
        assertEquals(Arrays.asList("Mom"), CamouflagedContact.getBitmapDistinctListNames(app));
    }

    @Test
    public void loadByPhoneMatchesANumberWrittenInAnotherFormat() {
        CamouflagedContact.saveCamouflagedContact(app, "(555) 123-4567", "Mum", "hi", icon, false);
        assertEquals("Mum", CamouflagedContact.loadByPhone(app, "5551234567").getName());
        // An unknown number returns a contact with an empty phone rather than null.
        assertEquals("", CamouflagedContact.loadByPhone(app, "5559999999").getPhone());
    }
}
