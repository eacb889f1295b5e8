package com.daltelin.briefstore.bean;

import java.io.Serializable;

/**
 * One browsing footprint sent with a store-visit record: type 1 product, 2 case, 3 template products.
 */
public class FootersBean implements Serializable {
    private String type;
    private String id;

    public FootersBean(String type, String id) {
        this.type = type;
        this.id = id;
    }
}
