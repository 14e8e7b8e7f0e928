package com.selralor.eclipse.eclipse.Models;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The app's settings, kept in a single Realm row. With no row stored every flag reads false.
 */
public class AppSettings extends RealmObject {

    @PrimaryKey
    private int id;
    private boolean hide_eclipse;
    private boolean image_capture_notification;

    public AppSettings(){}

    private static AppSettings load(Context context){
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();
        AppSettings settings = realm.where(AppSettings.class).findFirst();
        // Detached, so the caller may read and change it after close.
        settings = settings == null ? new AppSettings() : realm.copyFromRealm(settings);
        realm.close();
        return settings;
    }

    public static boolean getImageCaptureNotification(Context context){
        return load(context).image_capture_notification;
    }

    public static boolean getHideEclipse(Context context){
        return load(context).hide_eclipse;
    }

    public static void setImageCaptureNotification(Context context, boolean set){
        AppSettings settings = load(context);
        settings.image_capture_notification = set;

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(settings);
        realm.commitTransaction();
        realm.close();
    }
}
