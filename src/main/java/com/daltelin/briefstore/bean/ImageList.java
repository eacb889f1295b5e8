/*
 * One image slot with a type and an optional path. The one-argument constructor leaves the path
 * null, and only the type can change afterwards.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class ImageList implements Serializable {
    private String path;
    private int type;

    public ImageList(int type) {
        this.type = type;
    }

    public ImageList(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
