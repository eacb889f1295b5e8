// Stand-in for Realm (its AAR holds only Android native libraries, which do not load on the JVM): an in-memory store, only the members this app calls.
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
}
