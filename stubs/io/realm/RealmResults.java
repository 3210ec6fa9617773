package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Stand-in for Realm (io.realm), written from the app's callers: the live result of a query,
 * read again whenever the store has changed since the last read.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort order;
    private List<E> rows;
    private int readAt;

    RealmResults(RealmQuery<E> query, String sortField, Sort order) {
        this.query = query;
        this.sortField = sortField;
        this.order = order;
    }

    @SuppressWarnings("unchecked")
    private List<E> rows() {
        // Rows are read again as soon as the shared counter moves, whichever thread or Realm of
        // the file moved it, whereas Realm shows another thread's commits only when this thread's
        // Realm refreshes.
        if (rows == null || readAt != query.store.changes) {
            rows = query.run();
            readAt = query.store.changes;
            if (sortField != null) {
                rows.sort((a, b) -> {
                    Comparable<Object> x = (Comparable<Object>) RealmStore.value(a, sortField);
                    Object y = RealmStore.value(b, sortField);
                    int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
                    return order == Sort.DESCENDING ? -c : c;
                });
            }
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public E first() {
        return get(0);
    }

    public RealmResults<E> sort(String field) {
        return new RealmResults<>(query, field, Sort.ASCENDING);
    }

    /** A long for integer fields, a double for float fields. */
    public Number sum(String field) {
        long whole = 0;
        double real = 0;
        boolean floating = false;
        for (E object : rows()) {
            Number n = (Number) RealmStore.value(object, field);
            floating |= n instanceof Float || n instanceof Double;
            whole += n.longValue();
            real += n.doubleValue();
        }
        return floating ? (Number) real : (Number) whole;
    }

    /** Null when there are no rows. */
    public Number max(String field) {
        Number max = null;
        for (E object : rows()) {
            Number n = (Number) RealmStore.value(object, field);
            if (max == null || n.doubleValue() > max.doubleValue()) {
                max = n;
            }
        }
        return max;
    }
}
