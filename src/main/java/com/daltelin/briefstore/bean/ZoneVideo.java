/*
 * Describes one video entry: path, preview, length and title, all as strings with plain accessors.
 * It is Serializable, so it can be written out whole. video_sec is text and must be parsed before
 * use as a number.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class ZoneVideo implements Serializable {

    /**
     * video_path :
     * video_preview :
     * video_sec :
     * title :
     */

    private String video_path;
    private String video_preview;
    private String video_sec;
    private String title;

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    public String getVideo_preview() {
        return video_preview;
    }

    public void setVideo_preview(String video_preview) {
        this.video_preview = video_preview;
    }

    public String getVideo_sec() {
        return video_sec;
    }

    public void setVideo_sec(String video_sec) {
        this.video_sec = video_sec;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
