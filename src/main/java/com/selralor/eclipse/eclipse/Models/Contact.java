/*
 * Realm-stored private contacts keyed by phone, each with a name, a hidden flag and an id, plus
 * static helpers that each open and close the default Realm. addContact inserts only numbers not
 * already stored and numbers each new row by the current row count. saveHidden and unhideContact
 * rewrite an existing row with the flag changed. The getters read every row in one query order, so
 * getNames, getPhones and getHidden line up by index. getPrivateContacts returns detached copies
 * that getExclusivePrivateContacts filters down to the non-hidden ones.
 */
package com.selralor.eclipse.eclipse.Models;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmMigrationNeededException;

import java.util.ArrayList;
import java.util.List;

public class Contact extends RealmObject {

    /**
     * Because phone is the primary key, copyToRealmOrUpdate on a stored phone replaces the whole
     * row, including name, hidden and id.
     */
    @PrimaryKey
    String phone;
    String name;
    /**
     * Rows with hidden true are dropped by getExclusivePrivateContacts; saveHidden and
     * unhideContact set or clear it.
     */
    boolean hidden;
    /**
     * Assigned in addContact from the row count at insert time, for example 2 stored rows give id
     * 3.
     */
    int id;

    public Contact(){}

    public String getName(){return name;}
    public String getPhone(){return phone;}
    public boolean hidden(){return hidden;}
    public int getId(){return id;}

    public void setName(String set){
        name = set;
    }
    public void setPhone(String set){
        phone = set;
    }
    public void setHidden(boolean set){
        hidden = set;
    }
    public void setId(int set){
        id = set;
    }

    public static void addContact(Context context, String contact_name, String contact_number){
        Contact contact = new Contact();

        // exists opens its own Realm instance; a phone already present makes the call do nothing,
        // so the existing name is kept.
        if(!exists(context, contact_number)) {

            Realm.init(context);
            Realm realm = Realm.getDefaultInstance();

            // getNumOfContacts is read before the transaction opens, so the count does not include
            // this contact.
            int c = getNumOfContacts(context) + 1;
            contact.setName(contact_name);
            contact.setPhone(contact_number);
            contact.setId(c);

            realm.beginTransaction();
            realm.copyToRealmOrUpdate(contact);
            realm.commitTransaction();
            realm.close();
        }
    }

    /**
     * Exact equality on phone, so the same number written in another format counts as absent.
     */
    public static boolean exists(Context context, String phone){
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();

        Contact contact = realm.where(Contact.class)
                .equalTo("phone", phone).findFirst();
        boolean flag = false;
        if(contact != null)
            flag = true;

        realm.close();
        return flag;
    }

    /**
     * Returns null when no row has this exact phone.
     */
    public static String getContactName(Context context, String phone){
        String name = null;
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();

        Contact results = realm.where(Contact.class)
                .equalTo("phone", phone).findFirst();

        if(results!=null)
            name = results.getName();

        realm.close();
        return name;
    }

    public static int getNumOfContacts(Context context){
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Contact> results = realm.where(Contact.class).findAll();
        int size = results.size();
        realm.close();
        return size;
    }

    public static List<String> getNames(Context context){
        List<String> priv_names = new ArrayList<>();
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Contact> results = realm.where(Contact.class).findAll();
        for(Contact contacts: results) {
            priv_names.add(contacts.getName());
        }
        realm.close();
        return priv_names;
    }

    /**
     * This is the only helper here that recovers when the default configuration needs a migration.
     * It reopens with schema version 0 and Migration, which adds missing AppSettings fields.
     */
    public static List<String> getPhones(Context context){
        List<String> priv_phones = new ArrayList<>();
        Realm.init(context);
        Realm realm;
        try {
            realm = Realm.getDefaultInstance();
        } catch (RealmMigrationNeededException e){
            RealmConfiguration configuration = new RealmConfiguration.Builder()
                    .schemaVersion(0)
                    .migration(new Migration())
                    .build();
            realm = Realm.getInstance(configuration);
        }

        RealmResults<Contact> results = realm.where(Contact.class).findAll();
        for(Contact contacts: results) {
            priv_phones.add(contacts.getPhone());
        }
        realm.close();
        return priv_phones;
    }

    public static List<Boolean> getHidden(Context context){
        List<Boolean> priv_hidden = new ArrayList<>();
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Contact> results = realm.where(Contact.class).findAll();
        for(Contact contacts: results) {
            priv_hidden.add(contacts.hidden());
        }
        realm.close();
        return priv_hidden;
    }

    /**
     * copyFromRealm makes unmanaged copies, so the returned contacts stay readable after
     * realm.close().
     */
    public static List<Contact> getPrivateContacts(Context context){
        List<Contact> privateContacts = new ArrayList<>();
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Contact> results = realm.where(Contact.class).findAll();
        for(Contact contact: results) {
            privateContacts.add(realm.copyFromRealm(contact));
        }
        realm.close();
        return  privateContacts;
    }

    public static List<Contact> getExclusivePrivateContacts(Context context){
        List<Contact> exPrivContacts = new ArrayList<>();
        // Works on the detached copies, so filtering happens after the Realm is already closed.
        List<Contact> privateContacts = getPrivateContacts(context);
        for(Contact contact: privateContacts){
            if(!contact.hidden())
                exPrivContacts.add(contact);
        }

        return  exPrivContacts;
    }

    /**
     * Returns true even when no row matches, in which case nothing is written. The update is done
     * with a new unmanaged Contact that copies id and name and is upserted by phone, rather than
     * by changing the managed row.
     */
    public static boolean saveHidden(Context context, String phone){
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();

        Contact prevContact = realm.where(Contact.class)
                    .equalTo("phone", phone).findFirst();

        if(prevContact != null) {
            Contact contact = new Contact();
            contact.setId(prevContact.getId());
            contact.setPhone(phone);
            contact.setName(prevContact.getName());
            contact.setHidden(true);

            realm.beginTransaction();
            realm.copyToRealmOrUpdate(contact);
            realm.commitTransaction();
        }
            realm.close();
            return true;
    }

    /**
     * The mirror of saveHidden with the flag cleared. It always returns true, and nothing is
     * written when the phone is absent.
     */
    public static boolean unhideContact(Context context, String phone){
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();

        Contact prevContact = realm.where(Contact.class)
                .equalTo("phone", phone).findFirst();

        if(prevContact != null) {
            Contact contact = new Contact();
            contact.setId(prevContact.getId());
            contact.setPhone(phone);
            contact.setName(prevContact.getName());
            contact.setHidden(false);

            realm.beginTransaction();
            realm.copyToRealmOrUpdate(contact);
            realm.commitTransaction();
        }
        realm.close();

        return true;
    }

    /**
     * Deletes by exact phone; an unknown phone leaves the store unchanged.
     */
    public static void deletePrivateContact(Context context, String phone){

        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();


        RealmResults<Contact> result = realm.where(Contact.class)
                .equalTo("phone", phone).findAll();

        realm.beginTransaction();
        result.deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();

    }

    /**
     * Clears only Contact rows; other Realm classes in the same default file are untouched.
     */
    public static void deleteAll(Context context){
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();

        RealmResults<Contact> result = realm.where(Contact.class)
                .findAll();

        realm.beginTransaction();
        result.deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();

    }
}
