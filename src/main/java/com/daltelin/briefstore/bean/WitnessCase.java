/*
 * Serializable holder of a case's image, title, type and url strings, read through getters only;
 * nothing in the class assigns these fields.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class WitnessCase implements Serializable {
    private String img;
    private String title;
    private String type;
    private String url;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
