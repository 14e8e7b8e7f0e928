/*
 * Serves contact queries under ContactsContract.AUTHORITY from a static list. install fills that
 * list and registers the provider with Robolectric. query answers lookup URIs with matching
 * numbers only. delete records ids for a test to inspect, and the remaining operations do nothing.
 */
package com.selralor.eclipse.eclipse;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The phone book for the tests: rows of contact id, name and number. */
public class PhoneBook extends ContentProvider {

    /**
     * Static so install and every provider instance share the same rows. Each row is contact id,
     * name and number, in the cursor's column order.
     */
    static final List<String[]> rows = new ArrayList<>();
    static final List<String> deletedIds = new ArrayList<>();

    /**
     * Clears both lists first, so each install starts from the given contacts only.
     */
    static void install(String[]... contacts) {
        rows.clear();
        deletedIds.clear();
        for (String[] c : contacts) {
            rows.add(c);
        }
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER});
        // Paths starting with /phone_lookup filter by number with PhoneNumberUtils.compare, which
        // tolerates formatting. Any other URI returns every row, whatever the projection,
        // selection or sort.
        boolean lookup = uri.getPath().startsWith("/phone_lookup");
        for (String[] row : rows) {
            if (!lookup || PhoneNumberUtils.compare(row[2], uri.getLastPathSegment())) {
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Records the last path segment, the id in a contact URI, and always reports one row
        // deleted.
        deletedIds.add(uri.getLastPathSegment());
        return 1;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
