// Stand-in for StickyDecoration (com.gavin.com.library, not served by Maven Central): only the members this app calls, written from its call sites.
package com.gavin.com.library.listener;

public interface OnGroupClickListener {
    /** position: first adapter position of the tapped group; id: id of the tapped view inside the header. */
    void onClick(int position, int id);
}
