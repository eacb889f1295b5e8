package com.daltelin.briefstore.bean;

import java.io.Serializable;

/**
 * Read-only click and download counts for the item with the given id; both ints default to 0 when
 * absent.
 */
public class CaseClickDownNum implements Serializable {
    private int click_num;
    private int down_num;
    private String id;

    public int getClick_num() {
        return click_num;
    }

    public int getDown_num() {
        return down_num;
    }

    public String getId() {
        return id;
    }
}
