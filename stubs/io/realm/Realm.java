/*
 * Stand-in for Realm (io.realm), the app's object store. The real library needs its Gradle
 * bytecode transformer and native code built for Android, so it cannot run on the JVM under
 * Robolectric. This small store keeps each class's objects by their @PrimaryKey field, is
 * thread-safe, and is saved under Context.getFilesDir() at each commit and read back by init.
 * Only the members the app calls are here.
 */
package io.realm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    /** One store per file, so each app data dir (and each test) has its own. */
    private static final Map<String, Store> STORES = new HashMap<>();
    private static Store defaultStore;

    private final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        File file = new File(context.getFilesDir(), "default.realm");
        Store store = STORES.get(file.getAbsolutePath());
        if (store == null) {
            store = new Store(file);
            STORES.put(file.getAbsolutePath(), store);
        }
        defaultStore = store;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultStore == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        return new Realm(defaultStore);
    }

    /**
     * The configuration is ignored here and the default store is returned, whereas Realm opens the
     * realm that the configuration describes, with its schema version and migration.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        return getDefaultInstance();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * No transaction is opened here, so writes reach the store at once; Realm throws
     * IllegalStateException for writes made outside a transaction.
     */
    public void beginTransaction() {
    }

    /**
     * Writes the whole store to the file; Realm commits only the changes made in the transaction.
     */
    public void commitTransaction() {
        store.save();
    }

    /**
     * Does nothing here, while Realm releases the instance and rejects later use of it.
     */
    public void close() {
    }

    /**
     * Returns a detached copy, whereas Realm returns a managed object that is tied to the store.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        insertOrUpdate(object);
        return copyFromRealm(object);
    }

    public void insertOrUpdate(RealmObject object) {
        Map<String, Object> row = toRow(object);
        Object key = row.get(primaryKey(object.getClass()).getName());
        store.put(object.getClass().getName(), key, row);
    }

    /** A detached copy: later changes to it do not reach the store. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        return toObject((Class<E>) object.getClass(), toRow(object));
    }

    <E extends RealmObject> List<E> findAll(Class<E> clazz, Map<String, Object> conditions) {
        List<E> found = new ArrayList<>();
        for (Map<String, Object> row : store.rows(clazz.getName())) {
            boolean matches = true;
            for (Map.Entry<String, Object> condition : conditions.entrySet()) {
                Object value = row.get(condition.getKey());
                matches &= condition.getValue() == null ? value == null : condition.getValue().equals(value);
            }
            if (matches) {
                found.add(toObject(clazz, row));
            }
        }
        return found;
    }

    void delete(List<? extends RealmObject> objects) {
        for (RealmObject object : objects) {
            Field key = primaryKey(object.getClass());
            store.remove(object.getClass().getName(), get(key, object));
        }
    }

    private static Map<String, Object> toRow(RealmObject object) {
        Map<String, Object> row = new HashMap<>();
        for (Field f : fields(object.getClass())) {
            row.put(f.getName(), get(f, object));
        }
        return row;
    }

    private static <E> E toObject(Class<E> clazz, Map<String, Object> row) {
        try {
            java.lang.reflect.Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            E object = constructor.newInstance();
            for (Field f : fields(clazz)) {
                if (row.containsKey(f.getName())) {
                    f.set(object, row.get(f.getName()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Field f, Object object) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                return f;
            }
        }
        throw new IllegalArgumentException(clazz.getSimpleName() + " has no @PrimaryKey");
    }

    /** Rows by class name, then by primary key, in insertion order. */
    private static class Store {
        private final File file;
        private LinkedHashMap<String, LinkedHashMap<Object, Map<String, Object>>> tables = new LinkedHashMap<>();

        @SuppressWarnings("unchecked")
        Store(File file) {
            this.file = file;
            if (file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    tables = (LinkedHashMap<String, LinkedHashMap<Object, Map<String, Object>>>) in.readObject();
                } catch (IOException | ClassNotFoundException e) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            }
        }

        synchronized List<Map<String, Object>> rows(String table) {
            LinkedHashMap<Object, Map<String, Object>> rows = tables.get(table);
            return rows == null ? new ArrayList<Map<String, Object>>() : new ArrayList<>(rows.values());
        }

        synchronized void put(String table, Object key, Map<String, Object> row) {
            LinkedHashMap<Object, Map<String, Object>> rows = tables.get(table);
            if (rows == null) {
                rows = new LinkedHashMap<>();
                tables.put(table, rows);
            }
            rows.put(key, row);
        }

        synchronized void remove(String table, Object key) {
            LinkedHashMap<Object, Map<String, Object>> rows = tables.get(table);
            if (rows != null) {
                rows.remove(key);
            }
        }

        synchronized void save() {
            file.getParentFile().mkdirs();
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(tables);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + file, e);
            }
        }
    }
}
