/*
 * Serializable share data: a path string, a qcode string and an int share_count.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class CourseShareBean implements Serializable {


    private String path;
    private String qcode;
    /**
     * An int, so it defaults to 0 when never set, unlike the two strings, which default to null.
     */
    private int share_count;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getQcode() {
        return qcode;
    }

    public void setQcode(String qcode) {
        this.qcode = qcode;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }
}
