/*
 * Groups a titled, typed section of case entries. Each Info entry carries content text, an id, a
 * subtitle and its own list of Image entries, and each Image holds a single image string.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class MarketCase implements Serializable {
    private List<Info> list;
    private String title;
    private String type;

    public List<Info> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Declared as its own Serializable type so that serializing a case also writes the image list
     * inside each Info.
     */
    public static class Image implements Serializable {
        private String img;

        public String getImg() {
            return img;
        }
    }

    public static class Info implements Serializable {
        private String content;
        private String id;
        private List<Image> img_list;
        private String sub_title;

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

        public List<Image> getImg_list() {
            return img_list;
        }

        public String getSub_title() {
            return sub_title;
        }
    }
}
