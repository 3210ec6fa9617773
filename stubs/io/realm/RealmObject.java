package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm (io.realm), written from the app's callers: the base of the schema classes.
 * An object is managed while store is set; its listeners hear the commits that change it.
 */
public abstract class RealmObject {
    transient RealmStore store;
    transient List<RealmChangeListener> listeners;

    public final void deleteFromRealm() {
        store.remove(this);
    }

    public final <E extends RealmObject> void addChangeListener(RealmChangeListener<E> listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public final void removeAllChangeListeners() {
        listeners = null;
    }
}
