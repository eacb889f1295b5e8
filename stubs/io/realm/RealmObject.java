// Stand-in for Realm (its AAR holds only Android native libraries, which do not load on the JVM): an in-memory store, only the members this app calls.
package io.realm;

// No instance fields: Gson serialises the app's models, which extend this class.
public abstract class RealmObject implements RealmModel {
}
