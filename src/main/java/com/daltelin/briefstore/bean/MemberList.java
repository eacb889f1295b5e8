/*
 * Wraps the list of MemberBean entries; the list stays null when none was supplied.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class MemberList implements Serializable {
    private List<MemberBean> list;

    public List<MemberBean> getList() {
        return list;
    }
}
