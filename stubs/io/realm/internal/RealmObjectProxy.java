// Stand-in for Realm (its AAR holds only Android native libraries, which do not load on the JVM): an in-memory store, only the members this app calls.
package io.realm.internal;

// Implemented by Realm's generated proxies only; the app's models check for it in their constructors.
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
