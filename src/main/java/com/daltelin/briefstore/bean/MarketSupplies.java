/*
 * One downloadable item with id, title, image, a download link and a download count, all read-only
 * strings.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class MarketSupplies implements Serializable {
    /**
     * Held as text, so any arithmetic needs a parse, and a non-numeric value fails only at that
     * point.
     */
    private String down_num;
    private String download_link;
    private String id;
    private String img;
    private String title;

    public String getDown_num() {
        return down_num;
    }

    public String getDownload_link() {
        return download_link;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }
}
