/*
 * Holds three account-name strings for a user, each with a plain getter and setter. Nothing is
 * validated, and a field stays null until its setter runs.
 */
package com.daltelin.briefstore.bean;

public class UserExtend {
    private String weixin;
    private String xiaohongshu;
    private String douyin;

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getXiaohongshu() {
        return xiaohongshu;
    }

    public void setXiaohongshu(String xiaohongshu) {
        this.xiaohongshu = xiaohongshu;
    }

    public String getDouyin() {
        return douyin;
    }

    public void setDouyin(String douyin) {
        this.douyin = douyin;
    }
}
