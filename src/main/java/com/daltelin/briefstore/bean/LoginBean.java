/*
 * Holds the signed-in user's profile as plain values: a token, identity and contact fields,
 * several is_ flags kept as strings, and a list of Permission entries that each hold one guid.
 * Only headimg can be changed after construction, through its setter. Every other field keeps
 * whatever value reached it from outside this class, and the flags are text, so checks on them
 * compare strings rather than booleans.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class LoginBean implements Serializable {
    private String access_user_token;
    private String headimg;
    private String im_id;
    private String is_area;
    private String is_big_area;
    private String is_more_level;
    private String is_sales_area;
    private String is_shop;
    private String jobtitle;
    private String level_id;
    private String level_name;
    /**
     * Permission must be Serializable too, because serializing a LoginBean also writes each
     * element of this list, and a non-serializable element would make that throw.
     */
    private List<Permission> permission_list;
    private String realname;
    private String shop;
    private String tel;

    public LoginBean() {
    }

    public String getAccess_user_token() {
        return access_user_token;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getIm_id() {
        return im_id;
    }

    public String getIs_area() {
        return is_area;
    }

    public String getIs_big_area() {
        return is_big_area;
    }

    public String getIs_more_level() {
        return is_more_level;
    }

    public String getIs_sales_area() {
        return is_sales_area;
    }

    public String getIs_shop() {
        return is_shop;
    }

    public String getJobtitle() {
        return jobtitle;
    }

    public String getLevel_id() {
        return level_id;
    }

    public String getLevel_name() {
        return level_name;
    }

    public List<Permission> getPermission_list() {
        return permission_list;
    }

    public String getRealname() {
        return realname;
    }

    public String getShop() {
        return shop;
    }

    public String getTel() {
        return tel;
    }

    /**
     * The only mutator, so the avatar value can be replaced in place without rebuilding the bean.
     */
    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public static class Permission implements Serializable {
        private String guid;

        public String getGuid() {
            return guid;
        }
    }
}
