/*
 * One row in a case listing, carrying id, title, type and creation time as read-only strings with
 * no parsing applied.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class MarketCaseList implements Serializable {
    private String create_time;
    private String id;
    private String title;
    private String type;

    public String getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
