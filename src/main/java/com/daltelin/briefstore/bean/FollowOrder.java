package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class FollowOrder implements Serializable {
    private String createdate;
    private String id;
    private String is_count;
    private String level_name;
    private String realname;
    private String total_amount;

    public String getCreatedate() {
        return createdate;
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

    public String getTotal_amount() {
        return total_amount;
    }
}
