/*
 * Stand-in for Realm (io.realm): the real library needs its Gradle bytecode transformer and native
 * code built for Android, so it cannot run on the JVM under Robolectric. See Realm.java.
 */
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmObjectSchema {

    private final Map<String, Class<?>> fields = new HashMap<>();

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists: " + fieldName);
        }
        fields.put(fieldName, fieldType);
        return this;
    }
}
