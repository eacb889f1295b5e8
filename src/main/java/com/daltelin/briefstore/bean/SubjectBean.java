/*
 * Describes a subject with id, heading, path, preview and count, plus the phone_button_color and
 * phone_na_color strings; every field is a read-only string.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class SubjectBean implements Serializable {
    /**
     * Kept as a string, so any numeric use requires parsing first.
     */
    private String count;
    private String heading;
    private String id;
    private String path;
    private String phone_button_color;
    private String phone_na_color;
    private String preview;

    public String getCount() {
        return count;
    }

    public String getHeading() {
        return heading;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getPhone_button_color() {
        return phone_button_color;
    }

    public String getPhone_na_color() {
        return phone_na_color;
    }

    public String getPreview() {
        return preview;
    }
}
