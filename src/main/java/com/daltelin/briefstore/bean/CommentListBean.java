package com.daltelin.briefstore.bean;

import java.io.Serializable;

/**
 * One comment with id, text, author's real name and an is_mine marker. Only comment and realname
 * have setters, so an entry built locally through the no-arg constructor has a null id and a null
 * is_mine.
 */
public class CommentListBean implements Serializable {
    private String comment;
    private String id;
    private String is_mine;
    private String realname;

    public CommentListBean() {
    }

    public String getComment() {
        return comment;
    }

    public String getId() {
        return id;
    }

    public String getIs_mine() {
        return is_mine;
    }

    public String getRealname() {
        return realname;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
}
