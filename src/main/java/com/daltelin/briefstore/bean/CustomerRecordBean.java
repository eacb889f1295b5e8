/*
 * Serializable customer record combining scalar fields (id, num, time, datetime, remark,
 * new-customer code) with lists of cases, products, customer items and record templates. Only
 * getIs_new_customer transforms its value; every other accessor passes the field through.
 */
package com.daltelin.briefstore.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class CustomerRecordBean implements Serializable {


    private String id;
    private String num;
    /**
     * time is an int while datetime is a string; both are stored independently and nothing keeps
     * them in step.
     */
    private int time;
    private String datetime;
    private String record_remark;
    /**
     * Holds the raw code; the getter turns it into a display label while the setter stores its
     * argument unchanged, so copying a get into a set writes the label, not the code.
     */
    private String is_new_customer;
    private List<CaseFav> case_list;
    private List<ProductFav> product_list;
    private List<CustomerItem> customer_item_group;
    private List<RecordTemplate> template_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getRecord_remark() {
        return record_remark;
    }

    public void setRecord_remark(String record_remark) {
        this.record_remark = record_remark;
    }

    public List<CaseFav> getCase_list() {
        return case_list;
    }

    public void setCase_list(List<CaseFav> case_list) {
        this.case_list = case_list;
    }

    public List<ProductFav> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<ProductFav> product_list) {
        this.product_list = product_list;
    }

    /**
     * Returns the first label only when the code is exactly "2"; null, empty or any other code
     * such as "1" falls through to the second label.
     */
    public String getIs_new_customer() {
        if (!TextUtils.isEmpty(is_new_customer) && is_new_customer.equals("2")) {
            return "老客户";
        }
        return "新客户";
    }

    public void setIs_new_customer(String is_new_customer) {
        this.is_new_customer = is_new_customer;
    }

    public List<CustomerItem> getCustomer_item_group() {
        return customer_item_group;
    }

    public void setCustomer_item_group(List<CustomerItem> customer_item_group) {
        this.customer_item_group = customer_item_group;
    }

    public List<RecordTemplate> getTemplate_list() {
        return template_list;
    }

    public void setTemplate_list(List<RecordTemplate> template_list) {
        this.template_list = template_list;
    }



}
