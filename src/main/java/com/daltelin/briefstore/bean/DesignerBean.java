/*
 * Describes one designer entry with display text and a user id, all kept as strings. There are no
 * setters, so the values come only from how the object was created or deserialised.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class DesignerBean implements Serializable {
    /**
     * The count is text, so sorting or summing needs an explicit parse.
     */
    private String count;
    private String headimg;
    private String jobtitle;
    private String level_name;
    private String realname;
    private String user_id;

    public String getCount() {
        return count;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getJobtitle() {
        return jobtitle;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getRealname() {
        return realname;
    }

    public String getUser_id() {
        return user_id;
    }
}
