/*
 * Holds a main video path and a list of further Video entries, each wrapping a single path string;
 * fields are read and replaced through plain getters and setters.
 */
package com.daltelin.briefstore.bean;

import java.util.List;

public class ProductVideoBean {
    private String main_video_path;
    /**
     * Kept apart from main_video_path, since nothing here adds the main path to the list; the list
     * is null until set.
     */
    private List<Video> video_list;

    public String getMain_video_path() {
        return main_video_path;
    }

    public void setMain_video_path(String main_video_path) {
        this.main_video_path = main_video_path;
    }

    public List<Video> getVideo_list() {
        return video_list;
    }

    public void setVideo_list(List<Video> video_list) {
        this.video_list = video_list;
    }

    /**
     * Wraps one path string so that it can be an element of video_list.
     */
    public static class Video {
        private String video_path;

        public String getVideo_path() {
            return video_path;
        }

        public void setVideo_path(String video_path) {
            this.video_path = video_path;
        }
    }
}
