/*
 * Describes a visitor card tag with id, name, type, tip, a current tag_value and a list of TagItem
 * choices whose toString returns the item name. tag_value and business_card_tag_id are the only
 * writable fields, so a caller can record a chosen value and the card tag id on an instance before
 * passing it on.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class VisitorCardTag implements Serializable {
    private String id;
    private List<TagItem> tag_item_list;
    private String tag_name;
    private String tag_value;
    private String tip;
    private String type;
    private String business_card_tag_id;

    public VisitorCardTag() {
    }

    public String getId() {
        return id;
    }

    public List<TagItem> getTag_item_list() {
        return tag_item_list;
    }

    public String getTag_name() {
        return tag_name;
    }

    public String getTag_value() {
        return tag_value;
    }

    public String getTip() {
        return tip;
    }

    public String getType() {
        return type;
    }

    public void setBusiness_card_tag_id(String business_card_tag_id) {
        this.business_card_tag_id = business_card_tag_id;
    }

    public void setTag_value(String tag_value) {
        this.tag_value = tag_value;
    }

    public static class TagItem implements Serializable {
        private String item_name;

        public String getItem_name() {
            return item_name;
        }

        @Override
        public String toString() {
            return item_name;
        }
    }
}
