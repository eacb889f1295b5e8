/*
 * Wraps a single image path string, which is null until populated.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class ImgPath implements Serializable {
    private String img_path;

    public String getImg_path() {
        return img_path;
    }
}
