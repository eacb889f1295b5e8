/*
 * Describes one entry with author info, text, video and image list, counters for comments,
 * favourites, giveups and shares, flag strings such as is_fav and is_mine, and nested comment,
 * product, topic and case data. Counters are ints defaulting to zero while flags are strings, so
 * the two kinds need different checks. Only the giveup count, giveup flag and share count have
 * setters, letting callers change those values on an existing instance.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class WitnessBean implements Serializable {
    private String address;
    /**
     * Nested case data of type WitnessCase; null when absent.
     */
    private WitnessCase case_follow_info;
    private int comment_count;
    private List<CommentListBean> comment_list;
    private String content;
    private String create_time;
    private int fav_count;
    private int giveup_count;
    private String headimg;
    private String id;
    /**
     * Plain image strings, unlike the wrapper objects that the other lists here hold.
     */
    private List<String> img_list;
    private String is_fav;
    private String is_giveup;
    private String is_handpick;
    private String is_mine;
    private List<TopicProduct> product_list;
    private String realname;
    private int share_count;
    private List<TopicListBean> topic_list;
    private String user_id;
    private String video_url;

    public String getAddress() {
        return address;
    }

    public WitnessCase getCase_follow_info() {
        return case_follow_info;
    }

    public int getComment_count() {
        return comment_count;
    }

    public List<CommentListBean> getComment_list() {
        return comment_list;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getFav_count() {
        return fav_count;
    }

    public int getGiveup_count() {
        return giveup_count;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getId() {
        return id;
    }

    public List<String> getImg_list() {
        return img_list;
    }

    public String getIs_fav() {
        return is_fav;
    }

    public String getIs_giveup() {
        return is_giveup;
    }

    public String getIs_handpick() {
        return is_handpick;
    }

    public String getIs_mine() {
        return is_mine;
    }

    public List<TopicProduct> getProduct_list() {
        return product_list;
    }

    public String getRealname() {
        return realname;
    }

    public int getShare_count() {
        return share_count;
    }

    public List<TopicListBean> getTopic_list() {
        return topic_list;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    /**
     * Sets only the count; is_giveup must be updated separately through setIs_giveup to keep the
     * flag and the count consistent.
     */
    public void setGiveup_count(int giveup_count) {
        this.giveup_count = giveup_count;
    }

    public void setIs_giveup(String is_giveup) {
        this.is_giveup = is_giveup;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    /**
     * Holds a topic's id and title, the same shape as TopicBean but without setters.
     */
    public static class TopicListBean implements Serializable {
        private String title;
        private String id;

        public String getTitle() {
            return title;
        }

        public String getId() {
            return id;
        }
    }
}
