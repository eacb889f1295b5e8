/*
 * Holds a designer's profile text, head image, job title and shop name, together with a list of
 * cases of type CaseFav.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class DesignerInfoBean implements Serializable {
    /**
     * The getter returns the stored list reference, so a caller that modifies it changes this
     * object's list, and it is null until set.
     */
    private List<CaseFav> case_list;
    private String content;
    private String headimg;
    private String honor;
    private String jobtitle;
    private String realname;
    private String shop_name;

    public List<CaseFav> getCase_list() {
        return case_list;
    }

    public String getContent() {
        return content;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getHonor() {
        return honor;
    }

    public String getJobtitle() {
        return jobtitle;
    }

    public String getRealname() {
        return realname;
    }

    public String getShop_name() {
        return shop_name;
    }
}
