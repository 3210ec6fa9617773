package io.realm;

/**
 * Stand-in for Realm (io.realm), written from the app's callers: the tables of a migrating file,
 * by class name. A table that has no rows yet is empty, whether got or created.
 */
public class RealmSchema {
    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    public RealmObjectSchema get(String className) {
        return new RealmObjectSchema(store.rows(className));
    }

    public RealmObjectSchema create(String className) {
        return new RealmObjectSchema(store.rows(className));
    }
}
