/*
 * A list entry with an int image and a name for multi-type adapters of that library. getItemType
 * returns the stored itemType, which those adapters read to choose the view type.
 */
package com.daltelin.briefstore.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ItemBean implements MultiItemEntity {
    private int img;
    private String name;
    private int itemType;

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
