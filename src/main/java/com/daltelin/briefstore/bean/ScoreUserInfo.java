/*
 * Pairs a person's real name with a list of ScoreItem entries, both read-only.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class ScoreUserInfo implements Serializable {
    private List<ScoreItem> list;
    private String realname;

    public List<ScoreItem> getList() {
        return list;
    }

    public String getRealname() {
        return realname;
    }
}
