/*
 * Stand-in for Realm (io.realm): the real library needs its Gradle bytecode transformer and native
 * code built for Android, so it cannot run on the JVM under Robolectric. See Realm.java.
 */
package io.realm.exceptions;

/** The stand-in store has no schema versions, so it never throws this. */
public class RealmMigrationNeededException extends RuntimeException {
}
