// Stand-in for StickyDecoration (com.gavin.com.library, not served by Maven Central): only the members this app calls, written from its call sites.
package com.gavin.com.library.listener;

import android.view.View;

public interface PowerGroupListener {
    /** Name of the group the item at position belongs to; consecutive items with equal names form one group. */
    String getGroupName(int position);

    View getGroupView(int position);
}
