package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Customer record with name, sex, phone, address, remark, type, a count, creation time, the owning
 * user's ids and name, and groups of custom fields. It extends BasePinynBean. Only name, sex,
 * phone, id and realname have setters, so a record built through the no-arg constructor has nulls
 * elsewhere and 0 for num.
 */
public class CustomerBean extends BasePinynBean implements Serializable {
    private String adds;
    private String create_time;
    /**
     * Grouped custom fields; each CustomerItem holds a group name and items whose values can be
     * changed in place.
     */
    private List<CustomerItem> customer_item_group;
    private String customer_name;
    private String customer_sex;
    private String customer_tel;
    private String id;
    private String jobtitle;
    private String mp_user_id;
    /**
     * An int, unlike the string fields around it, so it reads 0 when absent.
     */
    private int num;
    private String realname;
    private String remark;
    private String type;

    public CustomerBean() {
    }

    public String getAdds() {
        return adds;
    }

    public String getCreate_time() {
        return create_time;
    }

    public List<CustomerItem> getCustomer_item_group() {
        return customer_item_group;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_sex() {
        return customer_sex;
    }

    public String getCustomer_tel() {
        return customer_tel;
    }

    public String getId() {
        return id;
    }

    public String getJobtitle() {
        return jobtitle;
    }

    public String getMp_user_id() {
        return mp_user_id;
    }

    public int getNum() {
        return num;
    }

    public String getRealname() {
        return realname;
    }

    public String getRemark() {
        return remark;
    }

    public String getType() {
        return type;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setCustomer_sex(String customer_sex) {
        this.customer_sex = customer_sex;
    }

    public void setCustomer_tel(String customer_tel) {
        this.customer_tel = customer_tel;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
}
