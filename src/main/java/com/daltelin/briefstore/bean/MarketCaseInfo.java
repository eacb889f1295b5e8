/*
 * Detail of one case entry, holding content text, a subtitle and a list of Image items that each
 * keep one image string, all read-only.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class MarketCaseInfo implements Serializable {
    private String content;
    private List<Image> list;
    private String sub_title;

    public String getContent() {
        return content;
    }

    public List<Image> getList() {
        return list;
    }

    public String getSub_title() {
        return sub_title;
    }

    /**
     * A separate type from MarketCase.Image even though both have one img field, so lists of the
     * two types cannot be swapped.
     */
    public static class Image implements Serializable {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
