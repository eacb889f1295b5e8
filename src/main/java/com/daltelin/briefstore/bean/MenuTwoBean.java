/*
 * Second-level menu entry holding an int image value, a name and a selected flag, which reports
 * item type 2 to the multi-type adapter.
 */
package com.daltelin.briefstore.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MenuTwoBean implements MultiItemEntity {
    private int img;
    private String name;
    private boolean select;

    public MenuTwoBean(int img, String name) {
        this.img = img;
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Changing this to 1 would make these rows indistinguishable from MenuOneBean rows.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
