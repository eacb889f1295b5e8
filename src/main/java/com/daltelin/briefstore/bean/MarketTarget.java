/*
 * Serializable record of one target entry: an id, a name, a target headcount and target money,
 * both as text, plus three group identifiers and a types string. MarketTarget_SC holds a list of
 * these next to its own totals, so the per-entry figures here are strings while the totals there
 * are an int and a double.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class MarketTarget implements Serializable {
    private String id;
    /**
     * Field names must match the data keys exactly for name-based binding, so they are kept as
     * spelled.
     */
    private String event_taget_user_num;
    private String name;
    private String event_taget_money;
    /**
     * The three group ids are independent strings; nothing here links a group to its parent or
     * shop id.
     */
    private String group_id;
    private String pgroup_id;
    private String group_shop_id;
    private String types;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getPgroup_id() {
        return pgroup_id;
    }

    public void setPgroup_id(String pgroup_id) {
        this.pgroup_id = pgroup_id;
    }

    public String getGroup_shop_id() {
        return group_shop_id;
    }

    public void setGroup_shop_id(String group_shop_id) {
        this.group_shop_id = group_shop_id;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEvent_taget_user_num() {
        return event_taget_user_num;
    }

    public void setEvent_taget_user_num(String event_taget_user_num) {
        this.event_taget_user_num = event_taget_user_num;
    }

    public String getEvent_taget_money() {
        return event_taget_money;
    }

    public void setEvent_taget_money(String event_taget_money) {
        this.event_taget_money = event_taget_money;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
