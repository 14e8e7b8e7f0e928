/*
 * Realm-stored records keyed by phone, each pairing a contact name with a message and a
 * PNG-encoded icon, plus static helpers that each open the default Realm, read or write, and close
 * it again. saveCamouflagedContact builds an unmanaged object, gives it an id one above the last
 * stored row's id, and upserts it by phone. The list getters walk every row in the same query
 * order, so getPhones, getMessages, getNames and getBitmapList line up by index. The two
 * "Distinct" getters skip rows flagged duplicated, so they line up only with each other.
 * loadByPhone finds a row by a loose number match and returns a detached copy.
 */
package com.selralor.eclipse.eclipse.Models;

import android.content.Context;
import android.graphics.Bitmap;
import android.telephony.PhoneNumberUtils;

import com.selralor.eclipse.eclipse.Managers.CamouflagedManager;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CamouflagedContact extends RealmObject{

    /**
     * As the primary key, saving a phone that is already stored replaces that row instead of
     * adding a second one.
     */
    @PrimaryKey
    private String phone;
    private String name;
    /**
     * When true, the row is left out of getBitmapDistinctListToByteArray and
     * getBitmapDistinctListNames but still appears in every other getter.
     */
    private boolean duplicatedIcon;
    /**
     * PNG bytes from bitmapToByte, turned back into a Bitmap by
     * CamouflagedManager.byteArrayToBitmap in getBitmapList.
     */
    private byte[] bitmapToByteArray;
    private String message;
    /**
     * Set by saveCamouflagedContact from getNewId; it is not the key, so nothing in the store
     * keeps it unique.
     */
    private int id;


    public CamouflagedContact(){
        // A no-argument constructor is needed because Realm creates instances reflectively.
        id = 0;
    }

    public int getId(){
        return id;
    }

    public String getName(){
        return name;
    }
    public boolean duplicated() {return duplicatedIcon; }
    public String getPhone(){
        return phone;
    }
    public String getMessage(){
        return message;
    }
    public byte[] getBitmapToByteArray(){
        return bitmapToByteArray;
    }

    public void setId(int set){
        id = set;
    }

    public void setName(String set){
        name = set;
    }
    public void setDuplicated(boolean d) {
        duplicatedIcon = d;
    }
    public void setPhone(String set){
        phone = set;
    }

    public void setMsg(String set){
        message = set;
    }

    public void setBitmapToByteArray(byte[] set){
        bitmapToByteArray = set;
    }

    /**
     * Returns false when any step that fills the object throws, for example a null bmp inside
     * bitmapToByte, but the transaction below still runs and stores the fields set before the
     * throw.
     */
    public static boolean saveCamouflagedContact(Context context, String contactPhone, String contactName,
                                                 String msg, Bitmap bmp, boolean duplicated){
        boolean saved = true;
        // Each helper calls Realm.init before getDefaultInstance, so any of them can be the first
        // Realm call in the process.
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();

        CamouflagedContact cc = new CamouflagedContact();

        try{
            // getNewId opens and closes its own Realm instance while this one stays open; both
            // refer to the same default file.
            cc.setId(getNewId(context));
            cc.setDuplicated(duplicated);
            cc.setName(contactName);
            cc.setPhone(contactPhone);
            cc.setMsg(msg);
            cc.setBitmapToByteArray(bitmapToByte(bmp));
        }catch (Exception e){
           saved = false;
        }

        realm.beginTransaction();
        realm.copyToRealmOrUpdate(cc);
        realm.commitTransaction();
        realm.close();
        return saved;
    }

    private static int getNewId(Context context){
        // Example: if the last row in query order has id 4, the new id is 5. With no rows,
        // getLastId gives 0, so the first id is 1.
        return getLastId(context) + 1;
    }

    private static int getLastId(Context context){

        int lastId =0;
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();

        // last() takes the final row in query order, not the highest id.
        RealmResults<CamouflagedContact> results = realm.where(CamouflagedContact.class).findAll();
        try {
            // last() throws on an empty result, and the empty catch leaves lastId at 0.
            lastId = results.last().getId();
        }catch(Exception e){
        }
        realm.close();

        return lastId;

    }

    private static byte[] bitmapToByte(Bitmap bmp){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality argument of 0 and keeps the full image.
        bmp.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }

    /**
     * Returns a raw List whose elements are the String phones, in the same row order as
     * getMessages and getNames.
     */
    public static List getPhones(Context context){
        List<String> phones = new ArrayList<>();
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();
        RealmResults<CamouflagedContact> results = realm.where(CamouflagedContact.class).findAll();

            for (CamouflagedContact camouflaged : results) {
                phones.add(camouflaged.getPhone());
            }
        realm.close();
        return phones;
    }

    public static List getMessages(Context context){
        List<String> messages = new ArrayList<>();
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();
        RealmResults<CamouflagedContact> results = realm.where(CamouflagedContact.class).findAll();

        for (CamouflagedContact camouflaged : results) {
            messages.add(camouflaged.getMessage());
        }
        realm.close();
        return messages;
    }

    public static List getNames(Context context){
        List<String> names = new ArrayList<>();

        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();
        RealmResults<CamouflagedContact> results = realm.where(CamouflagedContact.class).findAll();

        for (CamouflagedContact camouflaged : results) {
            names.add(camouflaged.getName());
        }
        realm.close();
        return names;
    }

    /**
     * Skipping duplicated rows here and in getBitmapDistinctListNames keeps the icon at index i
     * paired with the name at index i.
     */
    public static List getBitmapDistinctListToByteArray(Context context){
        List<byte[]> bitmapList = new ArrayList<>();
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();
        RealmResults<CamouflagedContact> results = realm.where(CamouflagedContact.class).findAll();

        for (CamouflagedContact camouflaged : results) {
            if(!camouflaged.duplicated()) {
                bitmapList.add(camouflaged.getBitmapToByteArray());
            }
        }
        realm.close();
        return bitmapList;
    }

    public static List<String> getBitmapDistinctListNames(Context context){
        List<String> names = new ArrayList<>();
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();
        RealmResults<CamouflagedContact> results = realm.where(CamouflagedContact.class).findAll();

        for (CamouflagedContact camouflaged : results) {
            if(!camouflaged.duplicated()) {
                names.add(camouflaged.getName());
            }
        }
        realm.close();
        return names;
    }

    /**
     * Unlike the Distinct getters, every row is included, so the bitmaps pair by index with
     * getPhones and getNames.
     */
    public static List<Bitmap> getBitmapList(Context context){
        List<Bitmap> bitmapList = new ArrayList<>();
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();
        RealmResults<CamouflagedContact> results = realm.where(CamouflagedContact.class).findAll();

        for (CamouflagedContact camouflaged : results) {
            byte[] imgByteArray = camouflaged.getBitmapToByteArray();
            bitmapList.add(CamouflagedManager.byteArrayToBitmap(imgByteArray));
        }

        realm.close();
        return bitmapList;
    }

    /**
     * Matches phone exactly, so a differently formatted number deletes nothing; an empty match
     * still commits an empty transaction.
     */
    public static void delByPhone(Context context, String phone){
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();

        RealmResults<CamouflagedContact> result = realm.where(CamouflagedContact.class)
                .equalTo("phone", phone)
                .findAll();

        realm.beginTransaction();
        result.deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Scans every row, trying exact equality first and then PhoneNumberUtils.compare, which
     * tolerates formatting differences between numbers. Only name, phone, message and icon are
     * copied, so id stays 0 and duplicated stays false. With no match, the result has phone "",
     * which callers can test for.
     */
    public static CamouflagedContact loadByPhone(Context context, String senderNum){
        CamouflagedContact cam = new CamouflagedContact();
        cam.setPhone("");
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();

        RealmResults<CamouflagedContact> results = realm.where(CamouflagedContact.class).findAll();

        for (CamouflagedContact camouflaged : results) {
            String camPhone = camouflaged.getPhone();
            if (camPhone.equals(senderNum) ||
                    PhoneNumberUtils.compare(camPhone, senderNum))
            {
                cam.setName(camouflaged.getName());
                cam.setPhone(camouflaged.getPhone());
                cam.setMsg(camouflaged.getMessage());
                cam.setBitmapToByteArray(camouflaged.getBitmapToByteArray());
                break;
            }
        }
        // Closing is fine because cam is an unmanaged object whose fields were copied out before
        // the close.
        realm.close();

        return cam;
    }

}
