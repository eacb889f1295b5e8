/*
 * An image record with an id and two separate image fields, img and img_path, each returned as
 * stored.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class Img implements Serializable {
    private String id;
    private String img;
    private String img_path;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getImg_path() {
        return img_path;
    }
}
