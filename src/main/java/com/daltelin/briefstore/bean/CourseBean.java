package com.daltelin.briefstore.bean;

import java.io.Serializable;

/**
 * Read-only course item: title, text, type, preview, links, a video path, and counts for clicks,
 * likes and shares, all strings. Only is_help, like_count and share_count are settable, so these
 * three can be updated in place after the item is built.
 */
public class CourseBean implements Serializable {
    private String click_num;
    private String content;
    private String id;
    private String is_help;
    private String like_count;
    private String link;
    private String out_video_link;
    private String pan;
    private String preview;
    private String share_count;
    private String title;
    private String type;
    private String video_path;

    public String getClick_num() {
        return click_num;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getIs_help() {
        return is_help;
    }

    public String getLike_count() {
        return like_count;
    }

    public String getLink() {
        return link;
    }

    public String getOut_video_link() {
        return out_video_link;
    }

    public String getPan() {
        return pan;
    }

    public String getPreview() {
        return preview;
    }

    public String getShare_count() {
        return share_count;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getVideo_path() {
        return video_path;
    }

    /**
     * Pairs with setLike_count: CourseLikeBean carries both values, so set them together to keep
     * the flag and the count consistent.
     */
    public void setIs_help(String is_help) {
        this.is_help = is_help;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }
}
