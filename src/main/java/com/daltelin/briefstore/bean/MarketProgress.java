/*
 * Serializable record of a date label, a level name and an integer progress; progress is 0 until
 * set and the two strings are null until set.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class MarketProgress implements Serializable {
    private String date_txt;
    private String level_name;
    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getDate_txt() {
        return date_txt;
    }

    public void setDate_txt(String date_txt) {
        this.date_txt = date_txt;
    }
}
