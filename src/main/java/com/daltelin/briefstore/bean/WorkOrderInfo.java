/*
 * Read-only serializable detail of one work order. It holds header strings for the owner, location
 * codes and names, dates, level and totals, plus three nested lists of attachments, check
 * follow-ups and items. Nothing in the class assigns its fields, so they are filled by
 * reflection-based mapping or Java deserialization, and each field absent from the source stays
 * null.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class WorkOrderInfo implements Serializable {
    /**
     * Attachment images. This is null, not empty, when the source has no such list, so callers
     * check before iterating.
     */
    private List<ImageList> accessory_list;
    private String add_time;
    private List<OrderCheckFollow> check_follow_list;
    private String city;
    private String event_adds;
    /**
     * Province, city and town appear both as codes here and as names in province, city and town.
     * The class keeps the two apart and never reconciles them.
     */
    private String event_city_code;
    private String event_end_date;
    private String event_province_code;
    private String event_start_date;
    private String event_town_code;
    private String fin_num;
    private String fin_price;
    private String invite_num;
    private String is_count;
    private List<OrderItem> items;
    private String level_id;
    private String level_name;
    private String province;
    private String realname;
    private String serial_number;
    private String town;
    private String user_id;

    /**
     * Returns the list object itself, so changes a caller makes to it are seen by every holder of
     * this instance.
     */
    public List<ImageList> getAccessory_list() {
        return accessory_list;
    }

    public String getAdd_time() {
        return add_time;
    }

    public List<OrderCheckFollow> getCheck_follow_list() {
        return check_follow_list;
    }

    public String getCity() {
        return city;
    }

    public String getEvent_adds() {
        return event_adds;
    }

    public String getEvent_city_code() {
        return event_city_code;
    }

    public String getEvent_end_date() {
        return event_end_date;
    }

    public String getEvent_province_code() {
        return event_province_code;
    }

    public String getEvent_start_date() {
        return event_start_date;
    }

    public String getEvent_town_code() {
        return event_town_code;
    }

    public String getFin_num() {
        return fin_num;
    }

    public String getFin_price() {
        return fin_price;
    }

    public String getInvite_num() {
        return invite_num;
    }

    public String getIs_count() {
        return is_count;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public String getLevel_id() {
        return level_id;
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

    public String getSerial_number() {
        return serial_number;
    }

    public String getTown() {
        return town;
    }

    public String getUser_id() {
        return user_id;
    }
}
