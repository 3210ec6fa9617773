package io.realm;

/**
 * Stand-in for Realm (io.realm), written from the app's callers: run when a stored file's schema
 * version is below the configuration's.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
