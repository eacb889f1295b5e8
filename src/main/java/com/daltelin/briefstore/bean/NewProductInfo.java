/*
 * Holds the detail of one product as plain data: an int id, two names, display strings such as
 * bg_color and preview, color and size attributes, three button strings, and four lists of videos,
 * images, cases and topic entries. Every member is a field behind a getter and setter that reads
 * or replaces it directly, with no checks and no copying. A caller that gets a list and changes it
 * is changing the list this object holds. The class and its two nested types implement
 * Serializable, so writing a full instance through Java serialization also needs the element types
 * of any non-empty list to be serializable.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class NewProductInfo implements Serializable {
    /**
     * product_id is an int, so it reads 0 until set, while the string ids in the nested types read
     * null.
     */
    private int product_id;
    private String product_name;
    private String product_name_en;
    /**
     * Kept as the string it was given; no color format is parsed or checked here.
     */
    private String bg_color;
    private String preview;
    /**
     * attr_color and attr_size are free-text strings; nothing here splits or validates them.
     */
    private String attr_color;
    private String attr_size;

    /**
     * The three button values have no default and each reads null until its setter is called.
     */
    private String single_poster_btn;
    private String multi_img_btn;
    private String effect_img_btn;

    /**
     * All four lists start as null rather than empty, so callers must check for null before
     * iterating.
     */
    private List<ZoneVideo> video_list;
    private List<Img> product_img_list;
    private List<CaseList> case_list;
    private List<WitnessTopic> witness_topic_list;

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_name_en() {
        return product_name_en;
    }

    public void setProduct_name_en(String product_name_en) {
        this.product_name_en = product_name_en;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getAttr_color() {
        return attr_color;
    }

    public void setAttr_color(String attr_color) {
        this.attr_color = attr_color;
    }

    public String getAttr_size() {
        return attr_size;
    }

    public void setAttr_size(String attr_size) {
        this.attr_size = attr_size;
    }

    /**
     * Returns the held list itself rather than a copy, so changes made through it show up in this
     * object.
     */
    public List<ZoneVideo> getVideo_list() {
        return video_list;
    }

    public void setVideo_list(List<ZoneVideo> video_list) {
        this.video_list = video_list;
    }

    public List<Img> getProduct_img_list() {
        return product_img_list;
    }

    public void setProduct_img_list(List<Img> product_img_list) {
        this.product_img_list = product_img_list;
    }

    public List<CaseList> getCase_list() {
        return case_list;
    }

    public void setCase_list(List<CaseList> case_list) {
        this.case_list = case_list;
    }

    public String getSingle_poster_btn() {
        return single_poster_btn;
    }

    public void setSingle_poster_btn(String single_poster_btn) {
        this.single_poster_btn = single_poster_btn;
    }

    public String getMulti_img_btn() {
        return multi_img_btn;
    }

    public void setMulti_img_btn(String multi_img_btn) {
        this.multi_img_btn = multi_img_btn;
    }

    public String getEffect_img_btn() {
        return effect_img_btn;
    }

    public void setEffect_img_btn(String effect_img_btn) {
        this.effect_img_btn = effect_img_btn;
    }

    public List<WitnessTopic> getWitness_topic_list() {
        return witness_topic_list;
    }

    public void setWitness_topic_list(List<WitnessTopic> witness_topic_list) {
        this.witness_topic_list = witness_topic_list;
    }

    /**
     * One entry of case_list. case_id is an int while new_product_case_id is a string; they are
     * separate fields and neither is derived from the other.
     */
    public static class CaseList implements Serializable{
        private int case_id;
        private String case_name;
        private String new_product_case_id;
        private String preview;
        private String city_name;
        private String attr_style;
        /**
         * A string rather than a boolean; any value is accepted, because nothing here restricts
         * it.
         */
        private String is_video;

        public int getCase_id() {
            return case_id;
        }

        public void setCase_id(int case_id) {
            this.case_id = case_id;
        }

        public String getCase_name() {
            return case_name;
        }

        public void setCase_name(String case_name) {
            this.case_name = case_name;
        }

        public String getNew_product_case_id() {
            return new_product_case_id;
        }

        public void setNew_product_case_id(String new_product_case_id) {
            this.new_product_case_id = new_product_case_id;
        }

        public String getPreview() {
            return preview;
        }

        public void setPreview(String preview) {
            this.preview = preview;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getAttr_style() {
            return attr_style;
        }

        public void setAttr_style(String attr_style) {
            this.attr_style = attr_style;
        }

        public String getIs_video() {
            return is_video;
        }

        public void setIs_video(String is_video) {
            this.is_video = is_video;
        }
    }

    /**
     * One entry of witness_topic_list. Every field, including witness_count, is a string, so any
     * arithmetic on the count needs parsing first.
     */
    public static class WitnessTopic implements Serializable {
        private String id;
        private String title;
        private String witness_count;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getWitness_count() {
            return witness_count;
        }

        public void setWitness_count(String witness_count) {
            this.witness_count = witness_count;
        }
    }
}
