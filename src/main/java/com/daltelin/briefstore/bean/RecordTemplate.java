/*
 * Holds a template with an int id, a remark and an image path, plus a nested Product type that
 * carries layer and attribute ids. The outer class has no field of the nested type, so the two are
 * filled and used independently. Both implement Serializable and expose only plain getters and
 * setters.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class RecordTemplate implements Serializable {
    /**
     * An int, so an unset template reports 0.
     */
    private int template_id;
    private String remark;
    private String img_path;

    public int getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    /**
     * All four values are strings, including the ids, so comparing ids here means string equality,
     * not numeric comparison.
     */
    public static class Product implements Serializable {
        private String layer_product_id;
        private String layer_id;
        private String layer_attr_name;
        private String layer_product_attr_id;

        public String getLayer_product_id() {
            return layer_product_id;
        }

        public void setLayer_product_id(String layer_product_id) {
            this.layer_product_id = layer_product_id;
        }

        public String getLayer_product_attr_id() {
            return layer_product_attr_id;
        }

        public void setLayer_product_attr_id(String layer_product_attr_id) {
            this.layer_product_attr_id = layer_product_attr_id;
        }

        public String getLayer_attr_name() {
            return layer_attr_name;
        }

        public void setLayer_attr_name(String layer_attr_name) {
            this.layer_attr_name = layer_attr_name;
        }

        public String getLayer_id() {
            return layer_id;
        }

        public void setLayer_id(String layer_id) {
            this.layer_id = layer_id;
        }
    }
}
