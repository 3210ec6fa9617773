/*
 * Stores the data as JSON text, not in Realm's binary file format.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for Realm (io.realm), written from the app's callers: the data of one database file,
 * shared by every open Realm of that file. The file is JSON, {"version": n, "tables": {"Method":
 * [{field: value, ...}, ...], ...}}, read when the first Realm opens it (migrating older versions)
 * and written at each commit. A table becomes objects of its class when the class first asks.
 */
final class RealmStore {
    static final Gson GSON = new Gson();
    private static final Map<String, RealmStore> OPEN = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    final ReentrantLock writeLock = new ReentrantLock();
    /** Moves at every added or deleted object and every commit; live results re-read when it moves. */
    int changes;
    private final File file;
    private long version;
    private int users;
    private final Map<String, List<JsonObject>> rows = new LinkedHashMap<>();
    private final Map<String, List<RealmObject>> objects = new LinkedHashMap<>();
    private final Map<RealmObject, String> committed = new IdentityHashMap<>();

    static synchronized RealmStore open(RealmConfiguration config) {
        RealmStore store = OPEN.get(config.file.getAbsolutePath());
        if (store == null) {
            store = new RealmStore(config);
            OPEN.put(config.file.getAbsolutePath(), store);
        }
        store.users++;
        return store;
    }

    static synchronized void release(RealmStore store) {
        if (--store.users == 0) {
            OPEN.remove(store.file.getAbsolutePath());
        }
    }

    private RealmStore(RealmConfiguration config) {
        file = config.file;
        version = config.schemaVersion;
        if (!file.exists()) {
            return;
        }
        JsonObject root;
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
        for (Map.Entry<String, JsonElement> table : root.getAsJsonObject("tables").entrySet()) {
            List<JsonObject> list = rows(table.getKey());
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                list.add(row.getAsJsonObject());
            }
        }
        long stored = root.get("version").getAsLong();
        // With no migration set, an older file simply takes the new version; Realm throws
        // RealmMigrationNeededException instead.
        if (stored < version) {
            if (config.migration != null) {
                config.migration.migrate(new DynamicRealm(this), stored, version);
            }
            save();
        } else {
            // A file newer than the configuration is accepted and keeps its own version, where
            // Realm refuses a schema version lower than the stored one.
            version = stored;
        }
    }

    /** The stored rows of a table not yet read as objects (used by migrations). */
    List<JsonObject> rows(String table) {
        List<JsonObject> list = rows.get(table);
        if (list == null) {
            list = new ArrayList<>();
            rows.put(table, list);
        }
        return list;
    }

    List<RealmObject> table(Class<?> type) {
        String name = type.getSimpleName();
        List<RealmObject> list = objects.get(name);
        if (list == null) {
            list = new ArrayList<>();
            objects.put(name, list);
            List<JsonObject> stored = rows.remove(name);
            if (stored != null) {
                for (JsonObject row : stored) {
                    RealmObject object = manage((RealmObject) GSON.fromJson(row, type));
                    list.add(object);
                    committed.put(object, GSON.toJson(object));
                }
            }
        }
        return list;
    }

    /** Adds an object that is not in the store yet; a taken primary key throws. */
    <E extends RealmObject> E add(E object) {
        // Nothing checks that a transaction is open, so objects can be added outside one; Realm
        // throws IllegalStateException there.
        List<RealmObject> list = table(object.getClass());
        for (Field field : fields(object.getClass())) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                Object key = get(object, field);
                for (RealmObject other : list) {
                    if (Objects.equals(key, get(other, field))) {
                        throw new IllegalArgumentException("Primary key value already exists: " + key);
                    }
                }
            }
        }
        list.add(manage(object));
        changes++;
        return object;
    }

    void remove(RealmObject object) {
        List<RealmObject> list = table(object.getClass());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == object) {
                list.remove(i);
                break;
            }
        }
        committed.remove(object);
        object.store = null;
        changes++;
    }

    /** Writes the file and tells the listeners of the objects that changed, on this thread's looper. */
    void commit() {
        changes++;
        final List<RealmObject> changed = save();
        Runnable notify = () -> {
            for (RealmObject object : changed) {
                // Listeners added after the commit, before this runs, hear it too.
                if (object.listeners == null) {
                    continue;
                }
                for (RealmChangeListener listener : new ArrayList<>(object.listeners)) {
                    listener.onChange(object);
                }
            }
        };
        if (changed.isEmpty()) {
            return;
        }
        // With no looper the listeners run at once on the committing thread; Realm does not let a
        // thread without a looper add change listeners at all.
        if (Looper.myLooper() != null) {
            new Handler(Looper.myLooper()).post(notify);
        } else {
            notify.run();
        }
    }

    private List<RealmObject> save() {
        List<RealmObject> changed = new ArrayList<>();
        JsonObject tables = new JsonObject();
        for (Map.Entry<String, List<JsonObject>> table : rows.entrySet()) {
            JsonArray array = new JsonArray();
            for (JsonObject row : table.getValue()) {
                array.add(row);
            }
            tables.add(table.getKey(), array);
        }
        for (Map.Entry<String, List<RealmObject>> table : objects.entrySet()) {
            JsonArray array = new JsonArray();
            for (RealmObject object : table.getValue()) {
                JsonElement row = GSON.toJsonTree(object);
                array.add(row);
                String now = row.toString();
                String before = committed.put(object, now);
                if (before != null && !before.equals(now)) {
                    changed.add(object);
                }
            }
            tables.add(table.getKey(), array);
        }
        JsonObject root = new JsonObject();
        root.addProperty("version", version);
        root.add("tables", tables);
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
        return changed;
    }

    /** Marks the object as stored here and gives its RealmList fields an empty list where null. */
    private <E extends RealmObject> E manage(E object) {
        for (Field field : fields(object.getClass())) {
            if (field.getType() == RealmList.class && get(object, field) == null) {
                set(object, field, new RealmList<>());
            }
        }
        object.store = this;
        return object;
    }

    @SuppressWarnings("unchecked")
    static <E extends RealmObject> E copy(E object) {
        return (E) GSON.fromJson(GSON.toJsonTree(object), object.getClass());
    }

    /** The persisted fields: declared fields of the class and its superclasses, not static or transient. */
    static synchronized List<Field> fields(Class<?> type) {
        List<Field> result = FIELDS.get(type);
        if (result != null) {
            return result;
        }
        result = new ArrayList<>();
        for (Class<?> c = type; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    field.setAccessible(true);
                    result.add(field);
                }
            }
        }
        FIELDS.put(type, result);
        return result;
    }

    static Object value(Object object, String name) {
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(name)) {
                return get(object, field);
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + object.getClass().getSimpleName());
    }

    static Object get(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object object, Field field, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
