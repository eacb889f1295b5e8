package com.daltelin.briefstore.bean;

import java.io.Serializable;

/**
 * Carries nine string fields for one record: id, creation time, ischeck, name, real name, shop
 * name, phone, type name and types. Nothing converts them, so ischeck and create_time reach
 * callers exactly as stored.
 */
public class VerifyBean implements Serializable {
    private String create_time;
    private String id;
    private String ischeck;
    private String name;
    private String realname;
    private String shop_name;
    private String tel;
    private String type_name;
    private String types;

    public String getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public String getIscheck() {
        return ischeck;
    }

    public String getName() {
        return name;
    }

    public String getRealname() {
        return realname;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getTel() {
        return tel;
    }

    public String getType_name() {
        return type_name;
    }

    public String getTypes() {
        return types;
    }
}
