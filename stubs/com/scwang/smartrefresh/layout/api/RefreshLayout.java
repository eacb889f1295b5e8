// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by Maven Central): only the members this app calls, written from its call sites.
package com.scwang.smartrefresh.layout.api;

/** The layout handed to the refresh/load-more listener. */
public interface RefreshLayout {
}
