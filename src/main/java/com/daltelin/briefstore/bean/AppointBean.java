package com.daltelin.briefstore.bean;

import java.io.Serializable;

/**
 * Read-only appointment record: ids, nickname, real name, phone, avatar, address, requested info
 * and the time it was added. Every field is a string with only a getter, so values come from
 * deserialization, and a missing one reads as null.
 */
public class AppointBean implements Serializable {
    private String add_time;
    private String address;
    private String headimg;
    private String id;
    private String mp_user_id;
    private String needinfo;
    private String nickname;
    private String realname;
    private String tel;

    public String getAdd_time() {
        return add_time;
    }

    public String getAddress() {
        return address;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getId() {
        return id;
    }

    public String getMp_user_id() {
        return mp_user_id;
    }

    public String getNeedinfo() {
        return needinfo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRealname() {
        return realname;
    }

    public String getTel() {
        return tel;
    }
}
