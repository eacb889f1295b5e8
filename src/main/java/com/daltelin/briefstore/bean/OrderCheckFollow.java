/*
 * One step in an order's review trail: who acted, given by name, job title and avatar, a pass flag
 * as a string, the reason given, and the update time, all read-only.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class OrderCheckFollow implements Serializable {
    private String headimg;
    /**
     * A string flag, so tests on it compare text rather than a boolean.
     */
    private String ischeck;
    private String jobtitle;
    private String realname;
    private String reason;
    private String update_time;

    public String getHeadimg() {
        return headimg;
    }

    public String getIscheck() {
        return ischeck;
    }

    public String getJobtitle() {
        return jobtitle;
    }

    public String getRealname() {
        return realname;
    }

    public String getReason() {
        return reason;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
