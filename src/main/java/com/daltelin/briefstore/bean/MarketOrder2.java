/*
 * Carries one order row as fifteen independent strings: ids, event and level names, people, phone
 * numbers, a give-up reason, a counting flag and three money amounts. Nothing is computed or
 * validated here; each accessor reads or writes its own field. Because every value, numbers
 * included, is a String, any arithmetic or comparison has to parse the text first.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance go through Java object serialization. With no
 * serialVersionUID declared, the runtime derives one from the class shape, so adding, removing or
 * retyping a field changes it and breaks reading of previously serialized instances.
 */
public class MarketOrder2 implements Serializable{

    /**
     * id : 订单id
     * event_id : :活动id
     * event_name : 活动名称
     * createdate : 创建时间
     * level_name : 等级名称
     * realname : 责任人姓名
     * headimg :  头像
     * order_customer_name :  客户姓名
     * owner_tel : 门店  电话
     * order_customer_tel : 业务员电话
     * reason :  放弃原因
     * is_count : 是否算入统计，0--不算入，1--算入
     * final_payment : 尾款
     * total_amount : 客户总金额
     * gathering : 已收款
     */

    private String id;
    private String event_id;
    private String event_name;
    private String createdate;
    private String level_name;
    private String realname;
    private String headimg;
    private String order_customer_name;
    private String owner_tel;
    private String order_customer_tel;
    private String reason;
    /**
     * The flag is held as text, so a check on it must compare strings such as "1", not ints. It is
     * null when never set, which matches neither documented value.
     */
    private String is_count;
    /**
     * All three amounts are strings, so totals or differences need parsing first, and parsing
     * fails on null, empty or non-numeric text. Nothing here keeps final_payment, total_amount and
     * gathering consistent with each other.
     */
    private String final_payment;
    private String total_amount;
    private String gathering;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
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

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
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

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getGathering() {
        return gathering;
    }

    public void setGathering(String gathering) {
        this.gathering = gathering;
    }
}
