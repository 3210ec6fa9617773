package io.realm;

/**
 * Stand-in for Realm (io.realm), written from the app's callers: the stored rows during a
 * migration, reached by table name rather than by class.
 */
public class DynamicRealm {
    private final RealmStore store;

    DynamicRealm(RealmStore store) {
        this.store = store;
    }

    public RealmSchema getSchema() {
        return new RealmSchema(store);
    }
}
