/*
 * Summarises targets for one group: a group name, a target headcount as int and target money as
 * double, each with a percent string, and the list of MarketTarget entries behind them. It does
 * not implement Serializable itself, although its list elements do.
 */
package com.daltelin.briefstore.bean;

import java.util.List;

public class MarketTarget_SC {
    /**
     * Totals are numeric here, 0 and 0.0 when unset, while each MarketTarget keeps the same
     * figures as text, so summing the entries to check a total requires parsing each string.
     */
    private int event_taget_user_num;
    private String group_name;
    private String event_taget_user_num_percent;
    private double event_taget_money;
    private String event_taget_money_percent;
    /**
     * Null until set; nothing here ties its contents to the totals above.
     */
    private List<MarketTarget> list;

    public int getEvent_taget_user_num() {
        return event_taget_user_num;
    }

    public void setEvent_taget_user_num(int event_taget_user_num) {
        this.event_taget_user_num = event_taget_user_num;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getEvent_taget_user_num_percent() {
        return event_taget_user_num_percent;
    }

    public void setEvent_taget_user_num_percent(String event_taget_user_num_percent) {
        this.event_taget_user_num_percent = event_taget_user_num_percent;
    }

    public double getEvent_taget_money() {
        return event_taget_money;
    }

    public void setEvent_taget_money(double event_taget_money) {
        this.event_taget_money = event_taget_money;
    }

    public String getEvent_taget_money_percent() {
        return event_taget_money_percent;
    }

    public void setEvent_taget_money_percent(String event_taget_money_percent) {
        this.event_taget_money_percent = event_taget_money_percent;
    }

    public List<MarketTarget> getList() {
        return list;
    }

    public void setList(List<MarketTarget> list) {
        this.list = list;
    }
}
