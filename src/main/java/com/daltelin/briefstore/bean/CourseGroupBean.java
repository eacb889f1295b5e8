package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Top level of a course tree: group name, two icon paths and its sub-groups, each CourseSonBean
 * holding course items in turn.
 */
public class CourseGroupBean implements Serializable {
    private String icon;
    private String icon_f;
    private List<CourseSonBean> son_list;
    private String type_name;

    public String getIcon() {
        return icon;
    }

    public String getIcon_f() {
        return icon_f;
    }

    public List<CourseSonBean> getSon_list() {
        return son_list;
    }

    public String getType_name() {
        return type_name;
    }
}
