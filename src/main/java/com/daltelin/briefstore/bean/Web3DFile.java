/*
 * Pairs a file path with its update_time string, both stored and returned unchanged through
 * getters and setters.
 */
package com.daltelin.briefstore.bean;

public class Web3DFile {
    private String path;
    private String update_time;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
