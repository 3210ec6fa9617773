/*
 * Conditions are Java predicates tested against each stored object whenever results are read.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Stand-in for Realm (io.realm), written from the app's callers: conditions on the fields of one
 * class, all of which a result must meet.
 */
public class RealmQuery<E extends RealmObject> {
    final RealmStore store;
    private final Class<E> type;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(RealmStore store, Class<E> type) {
        this.store = store;
        this.type = type;
    }

    /**
     * An unknown field name throws only when a row is tested, so an empty table hides it; Realm
     * rejects the name as the query is built.
     */
    private RealmQuery<E> where(String field, Predicate<Object> test) {
        conditions.add(object -> test.test(RealmStore.value(object, field)));
        return this;
    }

    public RealmQuery<E> equalTo(String field, long value) {
        return where(field, x -> ((Number) x).longValue() == value);
    }

    public RealmQuery<E> equalTo(String field, boolean value) {
        return where(field, x -> x.equals(value));
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return where(field, x -> Objects.equals(x, value));
    }

    public RealmQuery<E> between(String field, long from, long to) {
        return where(field, x -> ((Number) x).longValue() >= from && ((Number) x).longValue() <= to);
    }

    public RealmQuery<E> lessThan(String field, long value) {
        return where(field, x -> ((Number) x).longValue() < value);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String field) {
        return findAllSorted(field, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String field, Sort order) {
        return new RealmResults<>(this, field, order);
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    public Number sum(String field) {
        return findAll().sum(field);
    }

    /** Null when nothing matches. */
    public Number max(String field) {
        return findAll().max(field);
    }

    @SuppressWarnings("unchecked")
    List<E> run() {
        List<E> found = new ArrayList<>();
        next:
        for (RealmObject object : store.table(type)) {
            for (Predicate<Object> condition : conditions) {
                if (!condition.test(object)) {
                    continue next;
                }
            }
            found.add((E) object);
        }
        return found;
    }
}
