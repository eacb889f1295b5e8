/*
 * Builds one item record from constructor arguments and keeps it in mutable text fields, each with
 * a getter and a setter. There is no no-argument constructor, so an instance must come from the
 * nine-argument or the ten-argument form. Only the ten-argument form sets level_id.
 */
package com.daltelin.briefstore.bean;

public class ItemIntegralRule {

    private String item_id;
    private String item_name;
    /**
     * num is the only field with a default, "1"; neither constructor overrides it, so it changes
     * only through setNum.
     */
    private String num = "1";
    private String content;
    private String adds;
    private String latitude;
    private String longitude;
    private String gps_type;
    private String video_path;
    /**
     * img_list is a single String, not a collection, so it holds whatever one piece of text the
     * caller passes in.
     */
    private String img_list;
    /**
     * Neither constructor sets video_img, so it stays null until setVideo_img is called.
     */
    private String video_img;
    private String level_id;

    /**
     * Assigns each argument to the field of the same name, leaving level_id and video_img null and
     * num at "1".
     */
    public ItemIntegralRule(String item_id, String item_name, String content, String adds, String latitude, String longitude, String gps_type, String video_path, String img_list) {
        this.item_id = item_id;
        this.item_name = item_name;
        this.content = content;
        this.adds = adds;
        this.latitude = latitude;
        this.longitude = longitude;
        this.gps_type = gps_type;
        this.video_path = video_path;
        this.img_list = img_list;
    }

    /**
     * Does the same as the nine-argument form and also sets level_id; passing null for level_id
     * gives the same state as the shorter constructor.
     */
    public ItemIntegralRule(String item_id, String item_name, String content, String adds, String latitude, String longitude, String gps_type, String video_path, String img_list, String level_id) {
        this.item_id = item_id;
        this.item_name = item_name;
        this.content = content;
        this.adds = adds;
        this.latitude = latitude;
        this.longitude = longitude;
        this.gps_type = gps_type;
        this.video_path = video_path;
        this.img_list = img_list;
        this.level_id = level_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdds() {
        return adds;
    }

    public void setAdds(String adds) {
        this.adds = adds;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getGps_type() {
        return gps_type;
    }

    public void setGps_type(String gps_type) {
        this.gps_type = gps_type;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    public String getImg_list() {
        return img_list;
    }

    public void setImg_list(String img_list) {
        this.img_list = img_list;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }
}
