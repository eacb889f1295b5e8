package com.daltelin.briefstore.bean;

import java.io.Serializable;

/**
 * Wraps one read-only site string.
 */
public class CaseSiteBean implements Serializable {
    private String site;

    public String getSite() {
        return site;
    }
}
