package com.daltelin.briefstore.bean;

import java.io.Serializable;

/**
 * Read-only record with an id, date-time and time, a count, platform type, template number, bgm
 * and a new-customer marker, all strings, so flags and counts need parsing before use.
 */
public class CustomerInfoRecordBean implements Serializable {
    private String bgm;
    private String datetime;
    private String id;
    private String is_new_customer;
    private String num;
    private String platform_type;
    private String template_num;
    private String time;

    public String getBgm() {
        return bgm;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getId() {
        return id;
    }

    public String getIs_new_customer() {
        return is_new_customer;
    }

    public String getNum() {
        return num;
    }

    public String getPlatform_type() {
        return platform_type;
    }

    public String getTemplate_num() {
        return template_num;
    }

    public String getTime() {
        return time;
    }
}
