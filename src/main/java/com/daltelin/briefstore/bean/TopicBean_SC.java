/*
 * Holds two TopicBean lists, push_list and new_hot_list. Each list is read and replaced whole
 * through its getter and setter, and stays null until set.
 */
package com.daltelin.briefstore.bean;

import java.util.List;

public class TopicBean_SC {
    private List<TopicBean> push_list;
    private List<TopicBean> new_hot_list;

    public List<TopicBean> getPush_list() {
        return push_list;
    }

    public void setPush_list(List<TopicBean> push_list) {
        this.push_list = push_list;
    }

    public List<TopicBean> getNew_hot_list() {
        return new_hot_list;
    }

    public void setNew_hot_list(List<TopicBean> new_hot_list) {
        this.new_hot_list = new_hot_list;
    }
}
