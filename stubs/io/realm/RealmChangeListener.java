package io.realm;

/**
 * Stand-in for Realm (io.realm), written from the app's callers: hears the commits that change an
 * object, after them, on the committing thread's looper.
 */
public interface RealmChangeListener<T> {
    void onChange(T element);
}
