/*
 * One level with the int ids level_id and plevel_id, a name and three is_ area flags kept as
 * strings. toString returns the name.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class LevelList implements Serializable {
    private String is_area;
    private String is_big_area;
    private String is_sales_area;
    private int level_id;
    private String level_name;
    private int plevel_id;

    /**
     * Builds a level from a name only, leaving both int ids at 0 and the flags null, so it cannot
     * be told apart from a level whose real id is 0.
     */
    public LevelList(String level_name) {
        this.level_name = level_name;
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

    public int getLevel_id() {
        return level_id;
    }

    public String getLevel_name() {
        return level_name;
    }

    public int getPlevel_id() {
        return plevel_id;
    }

    @Override
    public String toString() {
        return level_name;
    }
}
