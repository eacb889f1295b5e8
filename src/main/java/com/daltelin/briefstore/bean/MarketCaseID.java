/*
 * Pairs follow_id with follow_info_id, both text and set independently; nothing checks that the
 * two belong together or that either is non-null.
 */
package com.daltelin.briefstore.bean;

public class MarketCaseID {

    private String follow_id;
    private String follow_info_id;

    public String getFollow_id() {
        return follow_id;
    }

    public void setFollow_id(String follow_id) {
        this.follow_id = follow_id;
    }

    public String getFollow_info_id() {
        return follow_info_id;
    }

    public void setFollow_info_id(String follow_info_id) {
        this.follow_info_id = follow_info_id;
    }
}
