/*
 * Groups FollowInfo entries under one record that has its own id, type, creation time and update
 * time.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class FollowRecord implements Serializable {
    private String create_time;
    private String id;
    /**
     * The getter returns the stored list and yields null until populated.
     */
    private List<FollowInfo> info_list;
    private String type;
    private String update_time;

    public String getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public List<FollowInfo> getInfo_list() {
        return info_list;
    }

    public String getType() {
        return type;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
