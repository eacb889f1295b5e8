package com.daltelin.briefstore.bean;

import java.io.Serializable;

/**
 * Holds a topic's id and title, with a no-argument constructor and setters so callers can create
 * and fill a topic directly.
 */
public class TopicBean implements Serializable {
    private String id;
    private String title;

    public TopicBean() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
