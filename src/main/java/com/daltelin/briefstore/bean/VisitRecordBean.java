package com.daltelin.briefstore.bean;

import java.io.Serializable;

/**
 * Describes one visit record with id, name, subname, preview, type, num, last_time and is_fav, all
 * strings with getters only, so callers interpret is_fav and num themselves.
 */
public class VisitRecordBean implements Serializable {
    private String id;
    private String is_fav;
    private String last_time;
    private String name;
    private String num;
    private String preview;
    private String subname;
    private String type;

    public String getId() {
        return id;
    }

    public String getIs_fav() {
        return is_fav;
    }

    public String getLast_time() {
        return last_time;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getPreview() {
        return preview;
    }

    public String getSubname() {
        return subname;
    }

    public String getType() {
        return type;
    }
}
