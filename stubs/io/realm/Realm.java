package io.realm;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import io.realm.annotations.PrimaryKey;

/**
 * Stand-in for Realm (io.realm), written from the app's callers. Every Realm of one configuration
 * shares one in-memory store (RealmStore), loaded from its file when the first one opens and
 * dropped when the last one closes; commitTransaction writes the file.
 */
public class Realm {
    static Context context;
    private static RealmConfiguration defaultConfiguration;

    private final RealmStore store;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        store = RealmStore.open(configuration);
    }

    public static void init(Context context) {
        Realm.context = context;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return new Realm(defaultConfiguration);
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        if (!closed) {
            closed = true;
            RealmStore.release(store);
        }
    }

    public void beginTransaction() {
        store.writeLock.lock();
    }

    public void commitTransaction() {
        try {
            store.commit();
        } finally {
            store.writeLock.unlock();
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(store, type);
    }

    /** An object of this Realm comes back as it is; any other is copied in and the copy returned. */
    public <E extends RealmObject> E copyToRealm(E object) {
        if (object.store == store) {
            return object;
        }
        return store.add(RealmStore.copy(object));
    }

    public <E extends RealmObject> E createObject(Class<E> type) {
        return store.add(newObject(type));
    }

    public <E extends RealmObject> E createObject(Class<E> type, Object primaryKey) {
        E object = newObject(type);
        for (Field field : RealmStore.fields(type)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                RealmStore.set(object, field, primaryKey);
            }
        }
        return store.add(object);
    }

    /** Reads a JSON array of objects whose keys are the class's field names; a RealmList is an array of objects. */
    public <E extends RealmObject> void createAllFromJson(Class<E> type, InputStream in) throws IOException {
        JsonElement array = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (JsonElement element : array.getAsJsonArray()) {
            store.add(RealmStore.GSON.fromJson(element, type));
        }
    }

    private static <E> E newObject(Class<E> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + type.getSimpleName(), e);
        }
    }
}
