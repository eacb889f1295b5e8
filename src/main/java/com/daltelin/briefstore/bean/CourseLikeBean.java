package com.daltelin.briefstore.bean;

import java.io.Serializable;

/**
 * Holds an is_help flag and a like count as strings, the two values CourseBean can take by setter.
 */
public class CourseLikeBean implements Serializable {
    private String is_help;
    private String like_count;

    public String getIs_help() {
        return is_help;
    }

    public String getLike_count() {
        return like_count;
    }
}
