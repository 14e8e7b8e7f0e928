/*
 * Stand-in for Realm (io.realm): the real library needs its Gradle bytecode transformer and native
 * code built for Android, so it cannot run on the JVM under Robolectric. See Realm.java.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
