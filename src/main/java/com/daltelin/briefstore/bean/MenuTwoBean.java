package com.daltelin.briefstore.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MenuTwoBean implements MultiItemEntity {
    private int img;
    private String name;
    private boolean select;

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
