/*
 * Read-only serializable summary of a work order, with its id, owner name, location, level, dates
 * and totals, all kept as strings.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class WorkOrder implements Serializable {
    /**
     * No setter or constructor writes these private fields, so values reach them only through
     * reflection-based mapping or Java deserialization. Any field absent from the source stays
     * null.
     */
    private String add_time;
    private String city;
    private String event_start_date;
    private String fin_num;
    /**
     * Numeric-looking values such as fin_num and fin_price stay strings, so callers parse them and
     * must handle null or non-numeric text.
     */
    private String fin_price;
    private String id;
    private String is_count;
    private String level_name;
    private String province;
    private String realname;
    private String town;

    public String getAdd_time() {
        return add_time;
    }

    public String getCity() {
        return city;
    }

    public String getEvent_start_date() {
        return event_start_date;
    }

    public String getFin_num() {
        return fin_num;
    }

    public String getFin_price() {
        return fin_price;
    }

    public String getId() {
        return id;
    }

    public String getIs_count() {
        return is_count;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getProvince() {
        return province;
    }

    public String getRealname() {
        return realname;
    }

    public String getTown() {
        return town;
    }
}
