package com.daltelin.briefstore.bean;

import java.io.Serializable;

/**
 * A selectable card background: its id and background image path, both read-only strings.
 */
public class BusinessCardStyle implements Serializable {
    private String bg_img;
    private String id;

    public String getBg_img() {
        return bg_img;
    }

    public String getId() {
        return id;
    }
}
