/*
 * Realm migration that adds the hideCall, theme and hide_eclipse fields to the AppSettings schema
 * when they are missing, whatever the old and new version numbers are. Each addition is guarded by
 * hasField, so running it again adds nothing twice.
 */
package com.selralor.eclipse.eclipse.Models;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class Migration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        RealmSchema schema = realm.getSchema();
        // Add any AppSettings fields missing from older schemas

            RealmObjectSchema appSettingsSchema = schema.get("AppSettings");

            if (!appSettingsSchema.hasField("hideCall")) {
                appSettingsSchema.addField("hideCall",boolean.class);
            }
            if (!appSettingsSchema.hasField("theme")) {
                appSettingsSchema.addField("theme",String.class);
            }
            if (!appSettingsSchema.hasField("hide_eclipse")){
                appSettingsSchema.addField("hide_eclipse", boolean.class);
            }
    }

    @Override
    public int hashCode() {
        // Every instance has the same hash and equals any other Migration, so configurations each
        // built with new Migration() compare as the same configuration.
        return 37;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Migration;
    }
}
