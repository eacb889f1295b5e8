/*
 * Read-only serializable row for a work-order check, keyed by order_id and carrying location,
 * level, dates and the is_count flag as strings.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class WorkOrderCheck implements Serializable {
    private String add_time;
    private String city;
    private String event_start_date;
    private String is_count;
    private String level_name;
    /**
     * Holds the order's key under order_id rather than id. Its getter returns the raw string, or
     * null when the source omitted it.
     */
    private String order_id;
    private String province;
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

    public String getIs_count() {
        return is_count;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getProvince() {
        return province;
    }

    public String getTown() {
        return town;
    }
}
