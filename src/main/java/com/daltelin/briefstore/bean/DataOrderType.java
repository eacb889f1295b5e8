/*
 * Pairs an id with a type name, and toString returns only the name, so the object shows as its
 * name while the id stays available for lookups.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class DataOrderType implements Serializable {
    private String id;
    private String type_name;

    public DataOrderType(String id, String type_name) {
        this.id = id;
        this.type_name = type_name;
    }

    public String getId() {
        return id;
    }

    public String getType_name() {
        return type_name;
    }

    @Override
    public String toString() {
        return type_name;
    }
}
