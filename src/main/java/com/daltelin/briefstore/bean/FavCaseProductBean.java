/*
 * A favourite file entry that maps its own fields onto the FavoriteEntity row contract: id becomes
 * the item id, fav_name the name and path the image.
 */
package com.daltelin.briefstore.bean;

public class FavCaseProductBean extends FavoriteEntity {
    private String fav_name;
    private String id;
    private String path;
    private int taget_id;
    private String type;

    public String getFav_name() {
        return fav_name;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public int getTaget_id() {
        return taget_id;
    }

    public String getType() {
        return type;
    }

    @Override
    public String getItemId() {
        return id;
    }

    @Override
    public String getItemName() {
        return fav_name;
    }

    @Override
    public String getItemImage() {
        return path;
    }

    /**
     * The item type is fixed at 2 whatever the type field holds, which sets these rows apart from
     * folders (1) and witness entries (3).
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
