/*
 * One field of an order form. It holds ids for itself and a parent item, a name, a value, preview
 * text and link, an int type, an image list and a list of selectable Item choices. The value, the
 * image list and the control flag can be changed in place, so the same object holds both the
 * received data and later edits.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class OrderItem implements Serializable {
    /**
     * setImageList replaces this whole list rather than adding to it.
     */
    private List<ImageList> imageList;
    private String is_edit;
    private String is_preposition;
    private String item_id;
    private String item_name;
    private String item_value;
    private String pa_item_id;
    private String preview_content;
    private String preview_url;
    private List<Item> sub_list;
    /**
     * Defaults to false and changes only through setControl.
     */
    private int type;
    private boolean control;

    public List<ImageList> getImageList() {
        return imageList;
    }

    public String getIs_edit() {
        return is_edit;
    }

    public String getIs_preposition() {
        return is_preposition;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getItem_value() {
        return item_value;
    }

    public String getPa_item_id() {
        return pa_item_id;
    }

    public String getPreview_content() {
        return preview_content;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public List<Item> getSub_list() {
        return sub_list;
    }

    public int getType() {
        return type;
    }

    public boolean isControl() {
        return control;
    }

    public void setControl(boolean control) {
        this.control = control;
    }

    public void setImageList(List<ImageList> imageList) {
        this.imageList = imageList;
    }

    /**
     * Overwrites the stored value without any check, so passing null clears it.
     */
    public void setItem_value(String item_value) {
        this.item_value = item_value;
    }

    /**
     * Has no no-argument constructor, only one taking sub_name, so every instance built in code
     * starts with a name and select set to false.
     */
    public static class Item implements Serializable {
        private String preposition_order_item_id;
        private String sub_name;
        private boolean select;

        public Item(String sub_name) {
            this.sub_name = sub_name;
        }

        public String getPreposition_order_item_id() {
            return preposition_order_item_id;
        }

        public String getSub_name() {
            return sub_name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * Returns sub_name so a list of choices can be shown directly as text; it is null when no
         * name was set.
         */
        @Override
        public String toString() {
            return sub_name;
        }
    }
}
