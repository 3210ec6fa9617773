package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for Realm (io.realm), written from the app's callers: a list field of a schema class,
 * stored inside its owner's row.
 */
public class RealmList<E> extends ArrayList<E> {
}
