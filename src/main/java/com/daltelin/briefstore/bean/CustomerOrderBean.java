package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class CustomerOrderBean implements Serializable {
    private String createdate;
    private String event_id;
    private String event_name;
    private String gathering;
    private String headimg;
    private String id;
    private String is_count;
    private String level_name;
    private String realname;
    private String reason;
    private String total_amount;

    public String getCreatedate() {
        return createdate;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public String getGathering() {
        return gathering;
    }

    public String getHeadimg() {
        return headimg;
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

    public String getRealname() {
        return realname;
    }

    public String getReason() {
        return reason;
    }

    public String getTotal_amount() {
        return total_amount;
    }
}
