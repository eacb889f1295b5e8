/*
 * Describes a video sharing platform: its type and type name, an Android package value, a site
 * value, button and icon images, and a list of SlistBean entries that each hold TipListBean paths.
 * The no-argument constructor plus setters for every scalar field let callers build a platform
 * entry by hand, while slist has no setter and stays null in such instances.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class ShareVideoPlatform implements Serializable {
    private String android_pack;
    private String android_site;
    private String btn_img;
    private String icon;
    private List<SlistBean> slist;
    private String type;
    private String type_name;

    public ShareVideoPlatform() {
    }

    public String getAndroid_pack() {
        return android_pack;
    }

    public String getAndroid_site() {
        return android_site;
    }

    public String getBtn_img() {
        return btn_img;
    }

    public String getIcon() {
        return icon;
    }

    public List<SlistBean> getSlist() {
        return slist;
    }

    public String getType() {
        return type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setAndroid_pack(String android_pack) {
        this.android_pack = android_pack;
    }

    public void setAndroid_site(String android_site) {
        this.android_site = android_site;
    }

    public void setBtn_img(String btn_img) {
        this.btn_img = btn_img;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public static class TipListBean implements Serializable {
        private String path;

        public String getPath() {
            return path;
        }
    }

    /**
     * Holds only a list of tip entries, each TipListBean wrapping one path string.
     */
    public static class SlistBean implements Serializable {
        private List<TipListBean> tip_list;

        public List<TipListBean> getTip_list() {
            return tip_list;
        }
    }
}
