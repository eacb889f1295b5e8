/*
 * Describes one showcase entry with id, title, preview and click count, where click_num is a
 * string and needs parsing before any numeric use.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class ShowCaseList implements Serializable {
    private String click_num;
    private String id;
    private String preview;
    private String title;

    public String getClick_num() {
        return click_num;
    }

    public String getId() {
        return id;
    }

    public String getPreview() {
        return preview;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Wraps one image string.
     */
    public static class Img implements Serializable {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
