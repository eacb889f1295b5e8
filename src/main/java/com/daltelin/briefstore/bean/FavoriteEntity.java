package com.daltelin.briefstore.bean;

import java.io.Serializable;

/**
 * A row of the favourites screens: a folder (item type 1) or a favourite file. Keeps the row's
 * selection state.
 */
public abstract class FavoriteEntity implements Serializable {
    private boolean check;

    public abstract String getItemId();

    public abstract String getItemName();

    public abstract String getItemImage();

    public abstract int getItemType();

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
