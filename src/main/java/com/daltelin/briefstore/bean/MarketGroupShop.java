/*
 * Describes a group or shop entry with its own ids, a parent group id, a type code and a user id.
 * Everything is read-only except the name.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class MarketGroupShop implements Serializable {
    private String group_id;
    private String group_shop_id;
    private String name;
    private String pgroup_id;
    private String types;
    private String user_id;

    public MarketGroupShop() {
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_shop_id() {
        return group_shop_id;
    }

    public String getName() {
        return name;
    }

    public String getPgroup_id() {
        return pgroup_id;
    }

    public String getTypes() {
        return types;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * The only setter, so a caller can relabel the entry while its ids stay fixed.
     */
    public void setName(String name) {
        this.name = name;
    }
}
