/*
 * Holds two strings, a download link and a content text, each read and replaced through a plain
 * getter and setter with no checks; both are null until set.
 */
package com.daltelin.briefstore.bean;

public class NewReleaseSupplies {
    private String download_link;
    private String content;

    public String getDownload_link() {
        return download_link;
    }

    public void setDownload_link(String download_link) {
        this.download_link = download_link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
