/*
 * Pairs a list of BusinessCardStyle entries with a choose_id string; the two are stored
 * independently, with no check that choose_id matches any entry in the list.
 */
package com.daltelin.briefstore.bean;

import java.util.List;

public class BusinessCardStyle_SC {
    private String choose_id;
    private List<BusinessCardStyle> list;

    public List<BusinessCardStyle> getList() {
        return list;
    }

    public void setList(List<BusinessCardStyle> list) {
        this.list = list;
    }

    public String getChoose_id() {
        return choose_id;
    }

    public void setChoose_id(String choose_id) {
        this.choose_id = choose_id;
    }
}
