/*
 * Links the device's contacts provider with the app's own private contact store kept by Contact.
 * Phone numbers are matched by exact string equality first and then by PhoneNumberUtils.compare,
 * so differently formatted numbers can count as the same. Some methods delete or recreate entries
 * in the system address book, while the private store keeps each name, phone and hidden flag.
 * resetAllContacts walks the private list, writes each entry back into the address book and
 * unhides it. Instances only carry a number and name pair, returned by getPhoneContactsNotPrivate.
 */
package com.selralor.eclipse.eclipse.Managers;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import com.selralor.eclipse.eclipse.MainActivity;
import com.selralor.eclipse.eclipse.Models.Contact;
import com.selralor.eclipse.eclipse.R;

import java.util.ArrayList;
import java.util.List;

public class ContactManager {

    /**
     * Filled only by getPhoneContactsNotPrivate; one instance per phone row of the provider.
     */
    public String phoneNumber;
    public String displayName;

    public ContactManager() {
    }


    /**
     * Scans every phone row and, for each matching number, deletes the whole contact owning it.
     * Returns true when at least one delete removed rows, and false when the query returns null or
     * nothing matches.
     */
    public static boolean delContact(Context context, String phone) {
        Cursor cursor = null;
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = new String[] {Phone.NUMBER, Phone.CONTACT_ID};
        String contactId;
        int deleted=0;
        // No selection is passed, so all phone rows come back and the matching is done in Java.
        cursor = contentResolver.query(Phone.CONTENT_URI, projection, null, null, null, null);
        if( cursor != null ) {
            int phoneIdx = cursor.getColumnIndex(Phone.NUMBER);
            int idIdx = cursor.getColumnIndex(Phone.CONTACT_ID);
            if(cursor.moveToFirst()) {
                do {
                    String pnum = cursor.getString(phoneIdx);
                    //compare exactly or ignoring format
                    if( pnum.equals(phone)||PhoneNumberUtils.compare(pnum, phone) ) {
                        contactId = cursor.getString(idIdx);
                        // delete returns the number of rows removed; a contact already deleted
                        // through an earlier matching row adds 0.
                        deleted += delContactById(context, contactId);
                    }
                } while(cursor.moveToNext()) ;
            }
            cursor.close();
        }
        return deleted > 0;
    }

    private static int delContactById(Context context, String id) {
        // The URI is built from the contact id, not the phone row id, so the delete removes the
        // contact together with all its numbers.
        Uri uris = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id);
        ContentResolver contentResolver = context.getContentResolver();
        return contentResolver.delete(uris, null, null);
    }


    //APP ONLY CONTACTS
    public static void makePrivateContact(Context c, String contact_name, String contact_number) {
        Contact.addContact(c, contact_name, contact_number);
    }

    public static List<String> getPrivateContactsNames(Context c) {
        return Contact.getNames(c);
    }

    public static List<String> getPrivateContactsPhones(Context c) {
        return Contact.getPhones(c);
    }

    /**
     * Returns the raw stored number strings without normalising them. When the query returns null
     * it shows a toast and returns an empty list.
     */
    private static List<String> getContactsPhones(Context c) {

        Cursor phones = null;
        ContentResolver contentResolver = c.getContentResolver();
        String[] projection = new String[] {Phone.NUMBER};

        phones = contentResolver.query(Phone.CONTENT_URI, projection, null, null, null, null);

        List<String> contacts_phones = new ArrayList<>();

        if( phones != null ) {
            int phoneIdx = phones.getColumnIndex(Phone.NUMBER);
            String phoneNumber;
            if(phones.moveToFirst()) {
                do {
                    phoneNumber = phones.getString(phoneIdx);
                    contacts_phones.add(phoneNumber);
                } while(phones.moveToNext()) ;
            }
            phones.close();
        } else {
            AppManager.myToast(c, c.getString(R.string.no_contacts_msg));
        }

        return contacts_phones;
    }

    /**
     * Adds one identical icon per private contact, so the list lines up by index with
     * getPrivateContactsPhones.
     */
    public static List<Drawable> getPrivateContactsIcons(Context c) {

        List<Drawable> icons = new ArrayList<>();
        int n = getPrivateContactsPhones(c).size();
        for(int i=0; i<n; i++) {
            Drawable d = FileManager.resourceToDrawable(c, R.drawable.businessman);
            icons.add(d);
        }

        return icons;
    }

    /**
     * Turns each flag into "1" or "0", keeping the order of Contact.getHidden.
     */
    public static List<String> getPrivateContactsHiddenFlag(Context c) {
        List<String> hidden = new ArrayList<>();
        List<Boolean> hiddenFlag = Contact.getHidden(c);
        for( Boolean h : hiddenFlag ) {
            hidden.add(h?"1":"0");
        }
        return hidden;
    }


    public static void updateToHidden(Context c, String phoneNum) {
        Contact.saveHidden(c, phoneNum);
    }


    //get name of each number in the list
    public static List<String> getNameListOfNumbers(Context c, List<String> distinctNumberList, boolean isFragment) {
        // Looks up each number in the system contacts first, then among the private phones. With
        // isFragment set, the bare name is added. Otherwise the entry is "name\nnumber" when a
        // name was found, or the plain number when the name is empty.
        List<String> distinctNameList = new ArrayList<>();

        for(String num : distinctNumberList){
            String name = getContactName(c, num);

            if(name==null || name.equals("")) {    //normal number (from phone contacts)
                // Both private lists are re-read for every number not found in the system
                // contacts.
                List<String> privContactsPhones = Contact.getPhones(c);
                int p = findInList(privContactsPhones, num);   //look in app numbers
                if(p >= 0) {
                    List<String> pContactsNames = Contact.getNames(c);
                    // Relies on getPhones and getNames returning the same contacts in the same
                    // order, so index p names the matched phone.
                    name = pContactsNames.get(p);
                }
            }

            if(isFragment) {
                distinctNameList.add(name);
                continue;
            }
            //if it is for main activity list (folders of different contacts) =====================
            if(name == null || name.length() > 0)
                num = name+"\n"+num;

            distinctNameList.add(num);
        }
        return distinctNameList;
    }


    /**
     * Linear search that returns the first index matching exactly or by format-insensitive
     * compare. Returns -1 when nothing matches or arr is null. A null val is searched as "".
     */
    public static int findInList(List<String> arr, String val) {
        int p=-1;
        if(val==null) val="";
        if(arr!=null)
            for(int i=0; i<arr.size(); i++) {
                if(val.equals(arr.get(i)) || PhoneNumberUtils.compare(arr.get(i), val)) {
                    p = i;
                    break;
                }
            }
        return p;
    }


    /**
     * ph1 must not be null, because equals is called on it.
     */
    public static boolean isSamePhone(String ph1, String ph2) {
        return ph1.equals(ph2)||PhoneNumberUtils.compare(ph1, ph2);
    }

    /**
     * The contains check answers exact matches directly; findInList then catches numbers that
     * differ only in format.
     */
    public static boolean isPrivate(Context c, String incomingNumber) {
        boolean isPrivate = false;
        List<String> prPhones = Contact.getPhones(c);
        //first try exact match
        if(prPhones.contains(incomingNumber)) {
            isPrivate = true;
        } else {            //if not then compare ignoring format
            int p2 = findInList(prPhones, incomingNumber);
            if(p2!=-1)
                isPrivate = true;
        }
        return isPrivate;
    }


    /**
     * Returns "" rather than null when READ_CONTACTS is not granted, when the query fails, or when
     * no contact matches; otherwise it returns the display name of the first matching row.
     * Uri.encode keeps characters such as '+' or '#' intact in the path segment.
     */
    static String getContactName(Context context, String phoneNumber) {
        String contactName = "";
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            ContentResolver cr = context.getContentResolver();
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(phoneNumber));
            Cursor cursor = null;

            try {
                cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME
                }, null, null, null);
            } catch (Exception e) {
                // The failure is swallowed; cursor stays null, so the next check returns "".
                e.printStackTrace();
            }
            if (cursor == null) {
                return contactName;
            } else {
                if (cursor.moveToFirst()) {
                    contactName = cursor.getString(cursor.
                            getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                }

                if (!cursor.isClosed()) {
                    cursor.close();
                }

            }
            if(contactName==null){
                contactName = "";
            }
        }

        return contactName;
    }


    public static void createContact(Context c, String name, String phone) {

        // Skips the insert when the exact number string is already stored, so a number that
        // differs only in formatting is added again. It uses the legacy Contacts.People API: the
        // first insert creates the person, and the second adds the number under that person's
        // phones directory as a mobile number.
        List<String> contactPhones = getContactsPhones(c);
        if (!contactPhones.contains(phone)) {
            ContentValues values = new ContentValues();
                /* name */
            values.put(Contacts.People.NAME, name );
            values.put(Contacts.People.LABEL, name );
                /* number */
            values.put(Contacts.People.NUMBER, phone );
            values.put(Contacts.People.TYPE, Contacts.Phones.TYPE_CUSTOM);
                /* ok,now create */

            Uri uri = c.getContentResolver().insert(Contacts.People.CONTENT_URI,values);

                /* now the other part */
            Uri numberUri = Uri.withAppendedPath(uri, Contacts.People.Phones.CONTENT_DIRECTORY);
            // Cleared so that the person columns are not sent along with the phone insert.
            values.clear();
            values.put(Contacts.Phones.TYPE, Contacts.PhonesColumns.TYPE_MOBILE);
            values.put(Contacts.Phones.NUMBER, phone);

            c.getContentResolver().insert(numberUri, values);
        }
    }


    /**
     * progress holds {done, total, 0} and is reported after each contact. For example, 3 private
     * contacts give updates of 1/3, 2/3 and 3/3. Each contact is recreated in the address book if
     * its exact number is missing, then marked unhidden in the app store.
     */
    public void resetAllContacts(Context c, MainActivity.MyAsyncTask myAsyncTask) {

        List<Contact> privContacts = Contact.getPrivateContacts(c);

        Integer[] progress = {0, privContacts.size(), 0} ;

        for(Contact contact : privContacts) {
            String name = contact.getName();
            String phone = contact.getPhone();

            createContact(c, name, phone);
            Contact.unhideContact(c, phone);

            progress[0]++;                     //count up contacts
            myAsyncTask.updateProgress(progress);
        }
    }


    /**
     * Gives one entry per phone row, so a contact with two numbers appears twice. Exclusion uses
     * exact contains only, so a private number stored in another format is still listed. The
     * private phones are read once, and only when the cursor has rows.
     */
    public static List<ContactManager> getPhoneContactsNotPrivate(Context c) {

        List<ContactManager> phoneContacts = new ArrayList<>();
        String phoneNumber;
        String displayName;

        Cursor cursor = null;
        ContentResolver contentResolver = c.getContentResolver();

        String[] projection = new String[] {CommonDataKinds.Phone.NUMBER, CommonDataKinds.Phone.DISPLAY_NAME};

        cursor = contentResolver.query(CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null, null);

        if( cursor != null ) {
            int indexPhone = cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER);
            int indexDisplayName = cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME);
            if(cursor.moveToFirst()) {

                List<String> priv_contacts = getPrivateContactsPhones(c);

                do {
                    phoneNumber = cursor.getString(indexPhone);
                    if(!priv_contacts.contains(phoneNumber)) {
                        displayName = cursor.getString(indexDisplayName);

                        ContactManager cm = new ContactManager();
                        cm.phoneNumber = phoneNumber;
                        cm.displayName = displayName;

                        phoneContacts.add(cm);
                    }

                } while(cursor.moveToNext()) ;
            }
            cursor.close();
        }


        return phoneContacts;
    }

    /**
     * Lookup in three stages: system contacts, then Contact.getContactName, then an index search
     * of getPhones applied to getPrivateContacts. The third stage runs only when the second
     * returns null, not "", and the result may still be null. It assumes both private lists share
     * one order.
     */
    public static String findNameIfExists(Context c, String phone) {
        Log.v("ContactManager", "---------findNameIfExists()");
        //OBTAIN NAME
        String name = getContactName(c, phone);

        if(name==null || name.equals("")) {
            Log.v("ContactManager", "---------find name from phone contacts");
            name = Contact.getContactName(c, phone);
            Log.v("ContactManager", "---------find name from app contacts");

            if(name == null) {
                List<Contact> pContacts = Contact.getPrivateContacts(c);
                List<String> privContactsPhones = Contact.getPhones(c);

                int p2 = findInList(privContactsPhones, phone);        //look in phone numbers
                if(p2>=0) {
                    name = pContacts.get(p2).getName();
                }
            }
        }
        Log.v("ContactManager", "---------name = "+name);

        return name;
    }


}
