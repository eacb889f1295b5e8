/*
 * Serializable summary of a case: numeric id and star, preview, VR and CAD markers, favourite
 * flag, content, attribute text and city name. CustomerRecordBean keeps a list of these as its
 * case_list.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

/**
 * 案例收藏
 */

public class CaseFav implements Serializable {

    /**
     * id and star are ints, so an unset value reads as 0 rather than null, unlike the String
     * fields.
     */
    private int id;
    private String case_name;
    private int star;
    private String preview;
    private String isVR;
    private String isCAD;
    private String is_fav;
    private String content;
    private String attr_str;
    private String city_name;

    /**
     * Leaves every field at its default, for code that fills it through setters.
     */
    public CaseFav() {

    }


    /**
     * Sets only id, name and preview; star stays 0 and the remaining strings stay null.
     */
    public CaseFav(int id, String case_name, String preview) {
        this.id = id;
        this.case_name = case_name;
        this.preview = preview;
    }

    /**
     * Adds star and the VR and CAD markers to the short form; is_fav, content, attr_str and
     * city_name still start null.
     */
    public CaseFav(int id, String case_name, int star, String preview, String isVR, String isCAD) {
        this.id = id;
        this.case_name = case_name;
        this.star = star;
        this.preview = preview;
        this.isVR = isVR;
        this.isCAD = isCAD;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCase_name() {
        return case_name;
    }

    public void setCase_name(String case_name) {
        this.case_name = case_name;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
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

    public String getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(String is_fav) {
        this.is_fav = is_fav;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsCAD() {
        return isCAD;
    }

    public void setIsCAD(String isCAD) {
        this.isCAD = isCAD;
    }

    public String getAttr_str() {
        return attr_str;
    }

    public void setAttr_str(String attr_str) {
        this.attr_str = attr_str;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
