/*
 * Describes one chat-list entry for a visitor conversation. It holds the ids, display name,
 * avatar, the latest message and its time, and an unread count, all as plain storage with matching
 * getters and setters.
 */
package com.daltelin.briefstore.bean;

public class VisitorChat {

    /**
     * mp_user_id : 60
     * im_id : 60_57
     * nickname :
     * headimg :
     * unread_num : 10
     * last_time :
     * last_time_txt : 14:02
     * last_msg : 好的
     */

    private String mp_user_id;
    private String im_id;
    private String nickname;
    private String headimg;
    /**
     * Unlike the other fields this is an int, so it defaults to 0 rather than null when absent and
     * can be summed or compared directly.
     */
    private int unread_num;
    private String last_time;
    /**
     * last_time_txt is preformatted display text kept apart from last_time, so updating one does
     * not change the other.
     */
    private String last_time_txt;
    private String last_msg;

    public String getMp_user_id() {
        return mp_user_id;
    }

    public void setMp_user_id(String mp_user_id) {
        this.mp_user_id = mp_user_id;
    }

    public String getIm_id() {
        return im_id;
    }

    public void setIm_id(String im_id) {
        this.im_id = im_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getUnread_num() {
        return unread_num;
    }

    public void setUnread_num(int unread_num) {
        this.unread_num = unread_num;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getLast_time_txt() {
        return last_time_txt;
    }

    public void setLast_time_txt(String last_time_txt) {
        this.last_time_txt = last_time_txt;
    }

    public String getLast_msg() {
        return last_msg;
    }

    public void setLast_msg(String last_msg) {
        this.last_msg = last_msg;
    }
}
