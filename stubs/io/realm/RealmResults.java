// Stand-in for Realm (its AAR holds only Android native libraries, which do not load on the JVM): an in-memory store, only the members this app calls.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

// A live result: its query runs again whenever the store has changed since it last ran.
public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    private List<E> rows;
    private long version = -1;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    private synchronized List<E> rows() {
        long now = Realm.VERSION.get();
        if (rows == null || version != now) {
            rows = query.evaluate();
            version = now;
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

    // Iterates over the rows as they were when the loop started.
    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(rows()).iterator();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, this::rows);
    }

    public void setValue(String fieldName, Object value) {
        for (E row : rows()) {
            ModelFields.set(row, fieldName, value);
        }
        Realm.VERSION.incrementAndGet();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm.addListener(this, listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm.removeListener(this, listener);
    }
}
