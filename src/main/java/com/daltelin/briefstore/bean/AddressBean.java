package com.daltelin.briefstore.bean;

import java.io.Serializable;

/**
 * Mutable delivery address: recipient name, phone and street detail, plus province, city and town,
 * each kept as a code and a display name. Every field has a getter and a setter, so the address
 * can be filled field by field and passed as one serialized object.
 */
public class AddressBean implements Serializable {
    private String city_code;
    private String city_name;
    private String order_realname;
    private String order_tel;
    private String orderadds;
    private String province_code;
    private String province_name;
    private String town_code;
    private String town_name;

    /**
     * Leaves every field null, so callers fill it through the setters; readers must expect null
     * for any part not yet set.
     */
    public AddressBean() {
    }

    public String getCity_code() {
        return city_code;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getOrder_realname() {
        return order_realname;
    }

    public String getOrder_tel() {
        return order_tel;
    }

    public String getOrderadds() {
        return orderadds;
    }

    public String getProvince_code() {
        return province_code;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getTown_code() {
        return town_code;
    }

    public String getTown_name() {
        return town_name;
    }

    /**
     * Each code and its name are set separately, and nothing keeps city_code and city_name in
     * step, so set both together.
     */
    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setOrder_realname(String order_realname) {
        this.order_realname = order_realname;
    }

    public void setOrder_tel(String order_tel) {
        this.order_tel = order_tel;
    }

    public void setOrderadds(String orderadds) {
        this.orderadds = orderadds;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public void setTown_code(String town_code) {
        this.town_code = town_code;
    }

    public void setTown_name(String town_name) {
        this.town_name = town_name;
    }
}
