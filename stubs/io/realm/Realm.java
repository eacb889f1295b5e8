// Stand-in for Realm (its AAR holds only Android native libraries, which do not load on the JVM): an in-memory store, only the members this app calls.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

// Every Realm of one name shares one in-memory store (a list of objects per model class) for the
// life of the process. Stored objects are the objects handed in; results re-run their query after
// any change.
public class Realm {
    private static final Map<String, Store> STORES = new HashMap<>();
    static final AtomicLong VERSION = new AtomicLong();

    private final Store store;
    private final Handler handler;
    private final List<Registration> listeners = new ArrayList<>();
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
        Looper looper = Looper.myLooper();
        handler = looper != null ? new Handler(looper) : null;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        Store store;
        synchronized (STORES) {
            store = STORES.get(configuration.name);
            if (store == null) {
                store = new Store();
                STORES.put(configuration.name, store);
            }
        }
        Realm realm = new Realm(store);
        synchronized (store) {
            store.open.add(realm);
        }
        return realm;
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        Store store;
        synchronized (STORES) {
            store = STORES.get(configuration.name);
        }
        if (store != null) {
            synchronized (store) {
                store.tables.clear();
            }
            VERSION.incrementAndGet();
        }
        return true;
    }

    // Nothing to compact in memory.
    public static boolean compactRealm(RealmConfiguration configuration) {
        return true;
    }

    public void close() {
        closed = true;
        synchronized (listeners) {
            listeners.clear();
        }
        synchronized (store) {
            store.open.remove(this);
        }
    }

    public boolean isClosed() {
        return closed;
    }

    // The store has no isolation: writes show at once, and a commit tells the listeners.
    public void beginTransaction() {
    }

    public void commitTransaction() {
        VERSION.incrementAndGet();
        List<Realm> open;
        synchronized (store) {
            open = new ArrayList<>(store.open);
        }
        for (Realm realm : open) {
            realm.notifyListeners();
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, () -> store.rows(clazz));
    }

    // An object whose @PrimaryKey matches a stored one overwrites that one's fields; others are added.
    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        synchronized (store) {
            for (RealmModel object : objects) {
                store.put(object);
            }
        }
        VERSION.incrementAndGet();
    }

    public void delete(Class<? extends RealmModel> clazz) {
        synchronized (store) {
            store.tables.remove(clazz);
        }
        VERSION.incrementAndGet();
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return ModelFields.deepCopy(realmObject);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            copies.add(ModelFields.deepCopy(object));
        }
        return copies;
    }

    void addListener(RealmResults<?> results, RealmChangeListener<?> listener) {
        synchronized (listeners) {
            listeners.add(new Registration(results, listener));
        }
    }

    void removeListener(RealmResults<?> results, RealmChangeListener<?> listener) {
        synchronized (listeners) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                Registration r = listeners.get(i);
                if (r.results == results && r.listener == listener) {
                    listeners.remove(i);
                }
            }
        }
    }

    // Listeners hear of a commit on the thread that opened this Realm, as with Realm itself.
    private void notifyListeners() {
        List<Registration> current;
        synchronized (listeners) {
            current = new ArrayList<>(listeners);
        }
        for (Registration r : current) {
            Runnable call = () -> {
                boolean registered;
                synchronized (listeners) {
                    registered = listeners.contains(r);
                }
                if (registered) {
                    r.call();
                }
            };
            if (handler != null) {
                handler.post(call);
            } else {
                call.run();
            }
        }
    }

    private static final class Registration {
        final RealmResults<?> results;
        final RealmChangeListener<?> listener;

        Registration(RealmResults<?> results, RealmChangeListener<?> listener) {
            this.results = results;
            this.listener = listener;
        }

        @SuppressWarnings("unchecked")
        void call() {
            ((RealmChangeListener<Object>) listener).onChange(results);
        }
    }

    private static final class Store {
        final Map<Class<?>, List<Object>> tables = new HashMap<>();
        final List<Realm> open = new ArrayList<>();

        @SuppressWarnings("unchecked")
        synchronized <E> List<E> rows(Class<E> clazz) {
            List<Object> table = tables.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>((List<E>) table);
        }

        void put(Object object) {
            Class<?> clazz = object.getClass();
            List<Object> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            Field key = ModelFields.primaryKey(clazz);
            if (key != null) {
                Object id = ModelFields.get(object, key.getName());
                for (Object stored : table) {
                    if (id != null && id.equals(ModelFields.get(stored, key.getName()))) {
                        ModelFields.copyInto(object, stored);
                        return;
                    }
                }
            }
            table.add(object);
        }
    }
}
