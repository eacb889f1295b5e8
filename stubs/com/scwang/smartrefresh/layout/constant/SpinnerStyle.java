// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by Maven Central): only the members this app calls, written from its call sites.
package com.scwang.smartrefresh.layout.constant;

/** Translate: the content moves aside while the header/footer shows. */
public enum SpinnerStyle {
    Translate
}
