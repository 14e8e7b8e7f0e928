/*
 * Stand-in for Realm (io.realm): the real library needs its Gradle bytecode transformer and native
 * code built for Android, so it cannot run on the JVM under Robolectric. See Realm.java.
 */
package io.realm;

/** Base class of the stored models; the store reads and writes their fields by reflection. */
public abstract class RealmObject {
}
