package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Middle level of the course tree: a sub-group name, an icon and its list of CourseBean items,
 * which is null when absent.
 */
public class CourseSonBean implements Serializable {
    private String icon;
    private List<CourseBean> slist;
    private String type_name;

    public String getIcon() {
        return icon;
    }

    public List<CourseBean> getSlist() {
        return slist;
    }

    public String getType_name() {
        return type_name;
    }
}
