/*
 * Holds one visitor record as eighteen String fields, each with a getter and setter that store and
 * return the value unchanged. Flags such as is_online, is_star, is_join and is_verite are text,
 * with samples of 0 or 1 in the comment above, so callers compare strings rather than booleans.
 * Counts and times are text as well, and any field left unset stays null.
 */
package com.daltelin.briefstore.bean;

public class VisitorBase {

    /**
     * is_counsel : 0
     * openid :
     * is_online : 1
     * last_time : 0
     * address :
     * headimg :
     * visit_num : 9   停留次数
     * see_page : 9     看过页面
     * tel : 1234567890 电话
     * is_star : 1      加无上加星标
     * source :
     * nickname :
     * time_txt : 2——8    时间
     * is_join : 0      是否加我
     * is_verite ：0     是否认证 0未认证 1认证
     * p_nickname : 上级
     */

    private String is_counsel;
    private String openid;
    /**
     * id and content have no entry in the sample block above, but they get accessors like the
     * rest.
     */
    private String id;
    private String is_online;
    private String last_time;
    private String address;
    private String headimg;
    /**
     * visit_num and see_page are counts held as text, so parse them before any arithmetic and
     * allow for null or an empty value.
     */
    private String visit_num;
    private String see_page;
    /**
     * tel is kept as a String, so leading zeros and any separators survive unchanged.
     */
    private String tel;
    private String content;
    private String is_star;
    private String source;
    private String nickname;
    /**
     * time_txt is display text, shown in the sample as a range. It is stored apart from last_time,
     * so setting one never updates the other.
     */
    private String time_txt;
    /**
     * is_join, like is_star, holds the flag text exactly as set, and no value is checked against 0
     * or 1.
     */
    private String is_join;
    private String p_nickname;
    private String is_verite;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getIs_online() {
        return is_online;
    }

    public void setIs_online(String is_online) {
        this.is_online = is_online;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getIs_counsel() {
        return is_counsel;
    }

    public void setIs_counsel(String is_counsel) {
        this.is_counsel = is_counsel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVisit_num() {
        return visit_num;
    }

    public void setVisit_num(String visit_num) {
        this.visit_num = visit_num;
    }

    public String getSee_page() {
        return see_page;
    }

    public void setSee_page(String see_page) {
        this.see_page = see_page;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIs_star() {
        return is_star;
    }

    public void setIs_star(String is_star) {
        this.is_star = is_star;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTime_txt() {
        return time_txt;
    }

    public void setTime_txt(String time_txt) {
        this.time_txt = time_txt;
    }

    public String getIs_join() {
        return is_join;
    }

    public void setIs_join(String is_join) {
        this.is_join = is_join;
    }

    public String getIs_verite() {
        return is_verite;
    }

    public void setIs_verite(String is_verite) {
        this.is_verite = is_verite;
    }

    public String getP_nickname() {
        return p_nickname;
    }

    public void setP_nickname(String p_nickname) {
        this.p_nickname = p_nickname;
    }

}
