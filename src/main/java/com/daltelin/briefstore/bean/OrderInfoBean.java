/*
 * Full read-only detail of one order: customer name, phone and address, province, city and town
 * names with their codes, dates, amounts and a serial number. It ties together three other types:
 * OrderCheckFollow for the review trail, OrderItem for form fields and OrderProductSpec for the
 * ordered products.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class OrderInfoBean implements Serializable {
    /**
     * Stays null when no review entries were supplied, so callers iterating it should check first.
     */
    private List<OrderCheckFollow> check_follow_list;
    private String city;
    /**
     * Each region name is paired with a separate code field, and nothing here keeps the two in
     * step.
     */
    private String city_code;
    private String createdate;
    private String gathering;
    private String is_count;
    /**
     * Items are OrderItem objects, which can be edited in place through their own setters even
     * though this class has none.
     */
    private List<OrderItem> items;
    private String level_id;
    private String level_name;
    private String order_customer_add;
    private String order_customer_name;
    private String order_customer_tel;
    private String owner_tel;
    private List<OrderProductSpec> product_list;
    private String province;
    private String province_code;
    private String realname;
    private String reason;
    private String remark;
    private String serial_number;
    /**
     * Money kept as a string, so sums need parsing, and a non-numeric value fails only at that
     * point.
     */
    private String total_amount;
    private String town;
    private String town_code;

    public List<OrderCheckFollow> getCheck_follow_list() {
        return check_follow_list;
    }

    public String getCity() {
        return city;
    }

    public String getCity_code() {
        return city_code;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getGathering() {
        return gathering;
    }

    public String getIs_count() {
        return is_count;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public String getLevel_id() {
        return level_id;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getOrder_customer_add() {
        return order_customer_add;
    }

    public String getOrder_customer_name() {
        return order_customer_name;
    }

    public String getOrder_customer_tel() {
        return order_customer_tel;
    }

    public String getOwner_tel() {
        return owner_tel;
    }

    public List<OrderProductSpec> getProduct_list() {
        return product_list;
    }

    public String getProvince() {
        return province;
    }

    public String getProvince_code() {
        return province_code;
    }

    public String getRealname() {
        return realname;
    }

    public String getReason() {
        return reason;
    }

    public String getRemark() {
        return remark;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getTown() {
        return town;
    }

    public String getTown_code() {
        return town_code;
    }
}
