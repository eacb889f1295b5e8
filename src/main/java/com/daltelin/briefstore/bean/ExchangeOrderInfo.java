/*
 * Serializable holder for sixteen text fields: good_name and cost_jifen, then order_realname,
 * order_tel and the address fields, then type, reason and tracking_number. Every accessor just
 * stores or returns its field. Nothing parses the codes, joins the address parts or checks that
 * the fields agree with each other.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class ExchangeOrderInfo implements Serializable {
    private String good_name;
    private String cost_jifen;
    private String preview;
    private String order_number;
    /**
     * create_time and create_date are two separate fields with no link in code; setting one leaves
     * the other unchanged, and neither is held to a date format.
     */
    private String create_time;
    private String order_realname;
    private String order_tel;
    /**
     * province_code, city_code and town_code are stored as text, and no lookup or hierarchy check
     * ties a city code to its province.
     */
    private String province_code;
    private String city_code;
    private String town_code;
    /**
     * order_adds and order_full_adds are independent, and order_full_adds is not built from the
     * codes and order_adds, so a caller that edits one part must update order_full_adds itself if
     * the two should match.
     */
    private String order_adds;
    private String order_full_adds;
    /**
     * type is free text with no set of allowed values, and reason is stored whatever type holds.
     */
    private String type;
    private String reason;
    private String tracking_number;
    private String create_date;

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCost_jifen() {
        return cost_jifen;
    }

    public void setCost_jifen(String cost_jifen) {
        this.cost_jifen = cost_jifen;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getTracking_number() {
        return tracking_number;
    }

    public void setTracking_number(String tracking_number) {
        this.tracking_number = tracking_number;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getOrder_realname() {
        return order_realname;
    }

    public void setOrder_realname(String order_realname) {
        this.order_realname = order_realname;
    }

    public String getOrder_tel() {
        return order_tel;
    }

    public void setOrder_tel(String order_tel) {
        this.order_tel = order_tel;
    }

    public String getProvince_code() {
        return province_code;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getTown_code() {
        return town_code;
    }

    public void setTown_code(String town_code) {
        this.town_code = town_code;
    }

    public String getOrder_adds() {
        return order_adds;
    }

    public void setOrder_adds(String order_adds) {
        this.order_adds = order_adds;
    }

    public String getOrder_full_adds() {
        return order_full_adds;
    }

    public void setOrder_full_adds(String order_full_adds) {
        this.order_full_adds = order_full_adds;
    }
}
