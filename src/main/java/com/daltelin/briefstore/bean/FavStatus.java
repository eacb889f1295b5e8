/*
 * Pairs a target_img_id with an is_fav value, both text and stored unchanged; is_fav is not a
 * boolean, so callers must compare its string form.
 */
package com.daltelin.briefstore.bean;

public class FavStatus {
    private String target_img_id;
    private String is_fav;

    public String getTarget_img_id() {
        return target_img_id;
    }

    public void setTarget_img_id(String target_img_id) {
        this.target_img_id = target_img_id;
    }

    public String getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(String is_fav) {
        this.is_fav = is_fav;
    }
}
