/*
 * Holds one order record as ten string fields: id, creation date, level name, real name, reason,
 * is_count, an owner phone, the order customer's name and phone, and a final payment value. Each
 * is read and replaced through a plain getter and setter with no checks, and each reads null until
 * set. Its first six fields also appear in OrderBean.MonthsDataBean, but the two types are
 * unrelated, so values must be copied between them field by field.
 */
package com.daltelin.briefstore.bean;

public class OrderCheck {
    private String id;
    /**
     * A plain string, so no date parsing or ordering happens here.
     */
    private String createdate;
    private String level_name;
    private String realname;
    private String reason;
    private String is_count;
    private String owner_tel;
    private String order_customer_name;
    private String order_customer_tel;
    /**
     * A string; turning it into a number is left to callers.
     */
    private String final_payment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getOwner_tel() {
        return owner_tel;
    }

    public void setOwner_tel(String owner_tel) {
        this.owner_tel = owner_tel;
    }

    public String getOrder_customer_name() {
        return order_customer_name;
    }

    public void setOrder_customer_name(String order_customer_name) {
        this.order_customer_name = order_customer_name;
    }

    public String getOrder_customer_tel() {
        return order_customer_tel;
    }

    public void setOrder_customer_tel(String order_customer_tel) {
        this.order_customer_tel = order_customer_tel;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getIs_count() {
        return is_count;
    }

    public void setIs_count(String is_count) {
        this.is_count = is_count;
    }

    public String getFinal_payment() {
        return final_payment;
    }

    public void setFinal_payment(String final_payment) {
        this.final_payment = final_payment;
    }
}
