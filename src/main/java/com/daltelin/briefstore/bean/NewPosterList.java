/*
 * One poster row with id, image and type, all read-only strings.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class NewPosterList implements Serializable {
    private String id;
    private String img;
    private String type;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }
}
