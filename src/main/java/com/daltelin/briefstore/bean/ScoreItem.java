/*
 * Describes one scoring item with its ids, name, creation time, tip text and date, an enable
 * value, the string flags is_accessory, is_gps and is_txt, and lists of nested Img and Tag
 * entries. Every flag is a string, so callers compare it as a string rather than as a boolean. Img
 * wraps one image string and Tag one tag name.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class ScoreItem implements Serializable {
    private String create_time;
    private String enable;
    private String id;
    private List<Img> img_list;
    private String is_accessory;
    private String is_gps;
    private String is_txt;
    private String item_id;
    private String item_name;
    /**
     * Left null unless a value was supplied, since no default list is created.
     */
    private List<Tag> tag_list;
    private String tip;
    private String tip_date;

    public String getCreate_time() {
        return create_time;
    }

    public String getEnable() {
        return enable;
    }

    public String getId() {
        return id;
    }

    public List<Img> getImg_list() {
        return img_list;
    }

    public String getIs_accessory() {
        return is_accessory;
    }

    public String getIs_gps() {
        return is_gps;
    }

    public String getIs_txt() {
        return is_txt;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public List<Tag> getTag_list() {
        return tag_list;
    }

    public String getTip() {
        return tip;
    }

    public String getTip_date() {
        return tip_date;
    }

    public static class Img implements Serializable {
        private String img;

        public String getImg() {
            return img;
        }
    }

    public static class Tag implements Serializable {
        private String tag_name;

        public String getTag_name() {
            return tag_name;
        }
    }
}
