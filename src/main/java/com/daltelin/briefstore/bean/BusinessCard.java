package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Read-only business card: owner's name, job title, tel, weixin, avatar, background image, card
 * text, level name and address, like count and distance, plus lists of users who viewed it and of
 * tags. Counts and distance are strings, so numeric use needs parsing.
 */
public class BusinessCard implements Serializable {
    private String bg_img;
    private String business_card_content;
    private String distance;
    private String headimg;
    private String jobtitle;
    private String level_address;
    private String level_name;
    private String like_num;
    private String realname;
    private List<SawUser> saw_user_list;
    private List<TagList> tag_list;
    private String tel;
    private String weixin;

    public String getBg_img() {
        return bg_img;
    }

    public String getBusiness_card_content() {
        return business_card_content;
    }

    public String getDistance() {
        return distance;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getJobtitle() {
        return jobtitle;
    }

    public String getLevel_address() {
        return level_address;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getLike_num() {
        return like_num;
    }

    public String getRealname() {
        return realname;
    }

    public List<SawUser> getSaw_user_list() {
        return saw_user_list;
    }

    public List<TagList> getTag_list() {
        return tag_list;
    }

    public String getTel() {
        return tel;
    }

    public String getWeixin() {
        return weixin;
    }

    /**
     * A viewer reduced to an avatar path; no id or name is kept.
     */
    public static class SawUser implements Serializable {
        private String headimg;

        public String getHeadimg() {
            return headimg;
        }
    }

    /**
     * One tag as id, name and value; like SawUser, it is Serializable so the card's lists
     * serialize with it.
     */
    public static class TagList implements Serializable {
        private String id;
        private String tag_name;
        private String tag_value;

        public String getId() {
            return id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public String getTag_value() {
            return tag_value;
        }
    }
}
