/*
 * Holds one product entry as plain data: an int id, product_name and product_name_en, a model
 * number, a preview, and three string values isVR, isCAD and is_fav. Every field is a plain value
 * behind a getter and setter, and the class implements Serializable.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class ProductFav implements Serializable {
    /**
     * An int, so an unset entry reports id 0 rather than null.
     */
    private int id;
    private String product_name;
    private String product_name_en;
    private String model_number;
    private String preview;
    /**
     * isVR and isCAD use camel case while the other fields use underscores, so any code that maps
     * fields by name must use these spellings exactly.
     */
    private String isVR;
    private String isCAD;
    /**
     * A string rather than a boolean; nothing here restricts its values.
     */
    private String is_fav;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getModel_number() {
        return model_number;
    }

    public void setModel_number(String model_number) {
        this.model_number = model_number;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getIsVR() {
        return isVR;
    }

    public void setIsVR(String isVR) {
        this.isVR = isVR;
    }

    public String getIsCAD() {
        return isCAD;
    }

    public void setIsCAD(String isCAD) {
        this.isCAD = isCAD;
    }

    public String getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(String is_fav) {
        this.is_fav = is_fav;
    }

    public String getProduct_name_en() {
        return product_name_en;
    }

    public void setProduct_name_en(String product_name_en) {
        this.product_name_en = product_name_en;
    }
}
