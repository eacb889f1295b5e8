/*
 * Holds five text values, three _num fields and two _change_percent fields, each stored and
 * returned unchanged.
 */
package com.daltelin.briefstore.bean;

public class MarketFunnel {

    private String visitor_num;
    /**
     * Nothing recomputes a percent when a count changes: setting join_num from "30" to "40" leaves
     * join_change_percent at its earlier text. All five values are Strings, so a caller must parse
     * them before comparing; as text, "9" sorts after "10".
     */
    private String join_change_percent;
    private String join_num;
    private String business_change_percent;
    private String business_order_num;

    public String getVisitor_num() {
        return visitor_num;
    }

    public void setVisitor_num(String visitor_num) {
        this.visitor_num = visitor_num;
    }

    public String getJoin_change_percent() {
        return join_change_percent;
    }

    public void setJoin_change_percent(String join_change_percent) {
        this.join_change_percent = join_change_percent;
    }

    public String getJoin_num() {
        return join_num;
    }

    public void setJoin_num(String join_num) {
        this.join_num = join_num;
    }

    public String getBusiness_change_percent() {
        return business_change_percent;
    }

    public void setBusiness_change_percent(String business_change_percent) {
        this.business_change_percent = business_change_percent;
    }

    public String getBusiness_order_num() {
        return business_order_num;
    }

    public void setBusiness_order_num(String business_order_num) {
        this.business_order_num = business_order_num;
    }
}
