package com.daltelin.briefstore.bean;

import java.io.Serializable;

/**
 * One uploaded attachment of a feedback: type 1 image, 2 audio.
 */
public class FileBean implements Serializable {
    private String type;
    private String path;

    public FileBean(String type, String path) {
        this.type = type;
        this.path = path;
    }
}
