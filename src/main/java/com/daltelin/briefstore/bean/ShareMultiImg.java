/*
 * Organises multi-image poster data in three levels: a list of MoreposterGroup entries, each with
 * a group name and main images, and each MoreposterImg with an id, an image string and a sub list
 * of ShareImg entries. MoreposterImg keeps its own group_name, separate from the group's, and
 * setGroup_name lets callers copy the parent group's name onto each image so it can be read
 * without the parent.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class ShareMultiImg implements Serializable {
    private List<MoreposterGroup> moreposter_list;

    public List<MoreposterGroup> getMoreposter_list() {
        return moreposter_list;
    }

    public static class MoreposterGroup implements Serializable {
        private String group_name;
        private List<MoreposterImg> moreposter_main_list;

        public String getGroup_name() {
            return group_name;
        }

        public List<MoreposterImg> getMoreposter_main_list() {
            return moreposter_main_list;
        }
    }

    public static class MoreposterImg implements Serializable {
        private String group_name;
        private String id;
        private String img;
        private List<ShareImg> moreposter_sub_list;

        public String getGroup_name() {
            return group_name;
        }

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public List<ShareImg> getMoreposter_sub_list() {
            return moreposter_sub_list;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }
    }

    /**
     * Wraps a single sub image string.
     */
    public static class ShareImg implements Serializable {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
