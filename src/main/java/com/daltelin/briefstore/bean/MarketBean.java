/*
 * Read-only record of one event: its name, image, start and end times as strings, status and type
 * codes, a rejection text, and several is_ flags held as text. It also carries a nested list of
 * MarketTime entries, each with its own name and start and end strings. Nothing in the class
 * parses or checks these values, so any format rules apply only where the values are read.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class MarketBean implements Serializable {
    private String end_time;
    private String event_img;
    private String event_name;
    /**
     * No default list is created here, so this stays null when no value was supplied, and callers
     * iterating it need a null check.
     */
    private List<MarketTime> event_time_setting;
    private String id;
    private String is_event_case_follow;
    private String is_level_only;
    private String is_official;
    private String is_pk;
    private String is_statistics;
    private String notpass_txt;
    private String order_type_id;
    private String start_time;
    private String statistics_type;
    private String status;
    private String type;

    /**
     * Returns the raw stored string, with no parsing and no check that it falls after start_time.
     */
    public String getEnd_time() {
        return end_time;
    }

    public String getEvent_img() {
        return event_img;
    }

    public String getEvent_name() {
        return event_name;
    }

    public List<MarketTime> getEvent_time_setting() {
        return event_time_setting;
    }

    public String getId() {
        return id;
    }

    public String getIs_event_case_follow() {
        return is_event_case_follow;
    }

    public String getIs_level_only() {
        return is_level_only;
    }

    public String getIs_official() {
        return is_official;
    }

    public String getIs_pk() {
        return is_pk;
    }

    public String getIs_statistics() {
        return is_statistics;
    }

    public String getNotpass_txt() {
        return notpass_txt;
    }

    public String getOrder_type_id() {
        return order_type_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStatistics_type() {
        return statistics_type;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }
}
