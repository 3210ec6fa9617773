package io.realm;

/**
 * Stand-in for Realm (io.realm), written from the app's callers: the order of sorted results.
 */
public enum Sort {
    ASCENDING, DESCENDING
}
