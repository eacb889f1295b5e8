/*
 * Wraps one read-only image string and nothing else.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class MarketingInfo implements Serializable {
    private String img;

    public String getImg() {
        return img;
    }
}
