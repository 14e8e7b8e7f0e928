/*
 * Stand-in for Realm (io.realm): the real library needs its Gradle bytecode transformer and native
 * code built for Android, so it cannot run on the JVM under Robolectric. See Realm.java.
 */
package io.realm;

/**
 * The stand-in keeps one store per files dir and no schema versions, so a configuration leads to
 * that same store whatever it holds.
 */
public class RealmConfiguration {

    public static class Builder {

        public Builder schemaVersion(long version) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
