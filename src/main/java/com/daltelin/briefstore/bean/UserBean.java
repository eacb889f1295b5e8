/*
 * Carries one user's profile as seven String fields, each with a getter and setter that store and
 * return the value unchanged, with no checks. It implements Serializable, so an instance can be
 * written out whole; every field is a String, so nothing blocks that. Fields left unset stay null.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class UserBean implements Serializable {

    /**
     * realname :
     * type_name : 普通会员
     * integral : 6176
     * integral_ranking : 0
     * headimg :
     * level_name :
     * tel :
     */

    private String realname;
    private String type_name;
    /**
     * Kept as a String even though the sample value is numeric. Any arithmetic needs the caller to
     * parse it and to handle an empty or non-numeric value.
     */
    private String integral;
    private String integral_ranking;
    private String headimg;
    private String level_name;
    private String tel;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getIntegral_ranking() {
        return integral_ranking;
    }

    public void setIntegral_ranking(String integral_ranking) {
        this.integral_ranking = integral_ranking;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }
}
