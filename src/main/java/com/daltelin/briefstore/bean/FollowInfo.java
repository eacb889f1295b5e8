/*
 * One follow-up entry on an order, with contact, arrival and deal notes plus a flag for each, a
 * total amount and a select flag for screen state. Only select can change after creation, since
 * the other fields have no setters.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class FollowInfo implements Serializable {
    private String arrive_content;
    private String contact_content;
    private String create_time;
    private String deal_content;
    private String id;
    /**
     * The is_ flags are strings, so checks must compare text rather than test a boolean.
     */
    private String is_arrive;
    private String is_contact;
    private String is_count;
    private String is_deal;
    private String order_id;
    /**
     * The total is a double, so it reads 0.0 when unset and can carry binary rounding error for
     * decimal amounts.
     */
    private double total_amount;
    private String type;
    /**
     * Local selection state, set through setSelect and separate from the data fields.
     */
    private boolean select;

    public String getArrive_content() {
        return arrive_content;
    }

    public String getContact_content() {
        return contact_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDeal_content() {
        return deal_content;
    }

    public String getId() {
        return id;
    }

    public String getIs_arrive() {
        return is_arrive;
    }

    public String getIs_contact() {
        return is_contact;
    }

    public String getIs_count() {
        return is_count;
    }

    public String getIs_deal() {
        return is_deal;
    }

    public String getOrder_id() {
        return order_id;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
