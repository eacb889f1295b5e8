/*
 * Serializable container for two lists, case_list and product_list, of the nested FavList type;
 * each entry pairs an int id with an is_fav string.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class FolderDeleteBean implements Serializable {

    /**
     * The setters keep the list references as passed, without copying them, and each list reads as
     * null until it is set.
     */
    private List<FavList> case_list;
    private List<FavList> product_list;

    public List<FavList> getCase_list() {
        return case_list;
    }

    public void setCase_list(List<FavList> case_list) {
        this.case_list = case_list;
    }

    public List<FavList> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<FavList> product_list) {
        this.product_list = product_list;
    }

    /**
     * Static nested, so a FavList can be built without an enclosing FolderDeleteBean; it is
     * Serializable so the outer lists can be written out.
     */
    public static class FavList implements Serializable {
        private int id;
        private String is_fav;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIs_fav() {
            return is_fav;
        }

        public void setIs_fav(String is_fav) {
            this.is_fav = is_fav;
        }
    }

}
