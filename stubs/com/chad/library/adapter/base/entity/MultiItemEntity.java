// Stand-in for BaseRecyclerViewAdapterHelper 2.x (JitPack only, not served by Maven Central): only the members this app calls, written from its call sites.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
