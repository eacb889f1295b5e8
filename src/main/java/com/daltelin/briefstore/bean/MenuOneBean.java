/*
 * First-level entry of a two-level menu for the BaseRecyclerViewAdapterHelper multi-type adapter.
 * It owns a list of MenuTwoBean children plus expanded and selected flags. It reports item type 1,
 * so the adapter can tell it apart from children, which report 2.
 */
package com.daltelin.briefstore.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class MenuOneBean implements MultiItemEntity {
    private int img;
    private String name;
    private boolean expanded;
    private boolean select;
    private List<MenuTwoBean> subItems;

    public MenuOneBean(int img, String name, List<MenuTwoBean> subItems) {
        this.img = img;
        this.name = name;
        this.subItems = subItems;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns false for both a null and an empty child list, so calling this first avoids touching
     * a null list.
     */
    public boolean hasSubItem() {
        return subItems != null && !subItems.isEmpty();
    }

    public List<MenuTwoBean> getSubItems() {
        return subItems;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Must differ from MenuTwoBean's value of 2, because the adapter tells rows apart by this type
     * value.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
