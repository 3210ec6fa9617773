package io.realm;

/**
 * Stand-in for Realm (io.realm), written from the app's callers: what a migration says of a new
 * field.
 */
public enum FieldAttribute {
    PRIMARY_KEY
}
