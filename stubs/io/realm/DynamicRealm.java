/*
 * Stand-in for Realm (io.realm): the real library needs its Gradle bytecode transformer and native
 * code built for Android, so it cannot run on the JVM under Robolectric. See Realm.java.
 */
package io.realm;

/** Schema access for a RealmMigration. The stand-in's schema is the model classes themselves. */
public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    public RealmSchema getSchema() {
        return schema;
    }
}
