/*
 * One member entry with id, name, level and parent level ids, job title, avatar and several is_
 * flags, extending BasePinynBean. Only the name can be changed after creation. toString returns
 * that name, so the object can be shown directly as text.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class MemberBean extends BasePinynBean implements Serializable {
    private String headimg;
    private String id;
    private String is_area;
    private String is_big_area;
    private String is_sales_area;
    private String is_shop;
    private String jobtitle;
    private String level_id;
    private String name;
    private String plevel_id;
    /**
     * The only numeric field in this class; it defaults to 0 when never given a value.
     */
    private int types;

    public MemberBean() {
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getId() {
        return id;
    }

    public String getIs_area() {
        return is_area;
    }

    public String getIs_big_area() {
        return is_big_area;
    }

    public String getIs_sales_area() {
        return is_sales_area;
    }

    public String getIs_shop() {
        return is_shop;
    }

    public String getJobtitle() {
        return jobtitle;
    }

    public String getLevel_id() {
        return level_id;
    }

    public String getName() {
        return name;
    }

    public String getPlevel_id() {
        return plevel_id;
    }

    public int getTypes() {
        return types;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns null when name was never set, so string concatenation with this object would print
     * "null".
     */
    @Override
    public String toString() {
        return name;
    }
}
