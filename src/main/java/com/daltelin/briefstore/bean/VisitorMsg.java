/*
 * Represents one chat message between two im ids. It is built through one of two constructors and
 * then read or patched through setters. Besides the message data it keeps isPlaying, which neither
 * constructor sets and which starts false.
 */
package com.daltelin.briefstore.bean;

public class VisitorMsg {
    private String date;
    private String type;
    private String id;
    private String isreaded;
    private String from_im_id;
    private String to_im_id;
    private String content;
    private String timesize;

    private boolean isPlaying = false;  //是否正在播放

    /**
     * Sets every field except id and isPlaying, and id stays null until setId runs. The argument
     * order differs from the field order: content and timesize come before isreaded.
     */
    public VisitorMsg(String date, String type, String content, String timesize, String isreaded, String from_im_id, String to_im_id) {
        this.date = date;
        this.type = type;
        this.content = content;
        this.timesize = timesize;
        this.isreaded = isreaded;
        this.from_im_id = from_im_id;
        this.to_im_id = to_im_id;
    }

    /**
     * Sets only date, the read flag and the two im ids. type, content and timesize stay null, so
     * code reading them must handle null.
     */
    public VisitorMsg(String date, String isreaded, String from_im_id, String to_im_id) {
        this.date = date;
        this.isreaded = isreaded;
        this.from_im_id = from_im_id;
        this.to_im_id = to_im_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimesize() {
        return timesize;
    }

    public void setTimesize(String timesize) {
        this.timesize = timesize;
    }

    public String getIsreaded() {
        return isreaded;
    }

    public void setIsreaded(String isreaded) {
        this.isreaded = isreaded;
    }

    public String getFrom_im_id() {
        return from_im_id;
    }

    public void setFrom_im_id(String from_im_id) {
        this.from_im_id = from_im_id;
    }

    public String getTo_im_id() {
        return to_im_id;
    }

    public void setTo_im_id(String to_im_id) {
        this.to_im_id = to_im_id;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Writes the flag directly, and nothing else in the class resets it.
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
