/*
 * A favourites folder row. It has no image, so getItemImage returns null, and its item type is
 * fixed at 1.
 */
package com.daltelin.briefstore.bean;

public class FolderBean extends FavoriteEntity {
    private String folder_name;
    private String id;

    public String getFolder_name() {
        return folder_name;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getItemId() {
        return id;
    }

    @Override
    public String getItemName() {
        return folder_name;
    }

    @Override
    public String getItemImage() {
        return null;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
