package com.selralor.eclipse.eclipse.Models;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

/**
 * Realm record keyed by id. date holds the save time in milliseconds as text.
 */
public class Note extends RealmObject {

    @PrimaryKey
    private long id;
    private String name;
    private String body;
    private String date;
    private String type;

    public Note(){}

    public String getName(){return name;}
    public String getBody(){return body;}

    /**
     * id -1 stores a new note under the largest stored id plus 1; any other id replaces that note.
     */
    public static void saveNote(Context context, long id, String name, String body, String type, String date){
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();

        if(id == -1) {
            id = 0;
            RealmResults<Note> results = realm.where(Note.class).findAll();
            for(Note note: results) {
                id = Math.max(id, note.id);
            }
            id++;
        }

        Note note = new Note();
        note.id = id;
        note.name = name;
        note.body = body;
        note.type = type;
        note.date = date;

        realm.beginTransaction();
        realm.copyToRealmOrUpdate(note);
        realm.commitTransaction();
        realm.close();
    }
}
