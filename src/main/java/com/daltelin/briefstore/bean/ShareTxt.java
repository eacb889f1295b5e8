package com.daltelin.briefstore.bean;

import java.io.Serializable;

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
}
