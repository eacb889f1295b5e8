/*
 * Holds one release entry as plain data: an int id, a title, a content string and four further
 * strings (bt_img, banner_img, banner_txt, product_top_img). Each field has a getter and setter
 * that read or replace it directly. The class implements Serializable, so an instance can be
 * written through Java serialization.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class NewRelease implements Serializable {
    /**
     * An int, so an unset instance reports 0 rather than null.
     */
    private int new_release_id;
    private String title;
    /**
     * Content is kept as one string; nothing here parses, trims or limits it.
     */
    private String content;
    private String bt_img;
    private String banner_img;
    private String banner_txt;
    private String product_top_img;

    public int getNew_release_id() {
        return new_release_id;
    }

    public void setNew_release_id(int new_release_id) {
        this.new_release_id = new_release_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBt_img() {
        return bt_img;
    }

    public void setBt_img(String bt_img) {
        this.bt_img = bt_img;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public void setBanner_img(String banner_img) {
        this.banner_img = banner_img;
    }

    public String getBanner_txt() {
        return banner_txt;
    }

    public void setBanner_txt(String banner_txt) {
        this.banner_txt = banner_txt;
    }

    public String getProduct_top_img() {
        return product_top_img;
    }

    public void setProduct_top_img(String product_top_img) {
        this.product_top_img = product_top_img;
    }
}
