/*
 * Holds an image path with its type and two time values as text, and only the path has a setter
 * for replacing it later.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class ImageUpdate implements Serializable {
    private String otime;
    private String path;
    private String type;
    private String updatetime;

    /**
     * A no-argument constructor that leaves every field null.
     */
    public ImageUpdate() {
    }

    public String getOtime() {
        return otime;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
