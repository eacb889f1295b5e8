package com.daltelin.briefstore.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class MenuOneBean implements MultiItemEntity {
    private int img;
    private String name;
    private boolean expanded;
    private boolean select;
    private List<MenuTwoBean> subItems;

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public boolean hasSubItem() {
        return subItems != null && !subItems.isEmpty();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isSelect() {
        return select;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
