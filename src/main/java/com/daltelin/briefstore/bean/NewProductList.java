/*
 * Holds one row of a product listing: a string id, a name, display strings, color and size
 * attributes, and a list of image entries that each wrap a single string. Fields are read and
 * replaced only through plain getters and setters. Neither this class nor its nested Img
 * implements Serializable.
 */
package com.daltelin.briefstore.bean;

import java.util.List;

public class NewProductList {
    /**
     * The id is a String here, whereas NewProductInfo keeps product_id as an int, so moving ids
     * between the two needs conversion.
     */
    private String new_product_id;
    private String product_name;
    private String bg_color;
    private String preview;
    private String attr_color;
    private String attr_size;

    /**
     * Null until set; the getter returns this same list, not a copy.
     */
    private List<Img> img_list;

    public String getNew_product_id() {
        return new_product_id;
    }

    public void setNew_product_id(String new_product_id) {
        this.new_product_id = new_product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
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

    public List<Img> getImg_list() {
        return img_list;
    }

    public void setImg_list(List<Img> img_list) {
        this.img_list = img_list;
    }

    /**
     * Each element of img_list carries one string in img. The class is static, so elements can be
     * created without an enclosing NewProductList.
     */
    public static class Img {
        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
