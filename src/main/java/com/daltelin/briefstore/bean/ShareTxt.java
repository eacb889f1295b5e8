package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class ShareTxt implements Serializable {
    private String id;
    private String share_txt;
    private String txt;

    public String getId() {
        return id;
    }

    public String getShare_txt() {
        return share_txt;
    }

    public String getTxt() {
        return txt;
    }

    /**
     * Whether any entry's text differs from content, so that a random pick can find a new one.
     */
    public static boolean anyOtherThan(List<ShareTxt> list, String content) {
        for (ShareTxt item : list) {
            if (!Objects.equals(item.getTxt(), content)) {
                return true;
            }
        }
        return false;
    }
}
