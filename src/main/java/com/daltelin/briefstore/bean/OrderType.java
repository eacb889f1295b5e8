/*
 * Holds an order type's id, name and is_past value as strings, each with a getter and a setter,
 * and is Serializable so it can be passed as one object.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class OrderType implements Serializable {
    private String id;
    private String is_past;
    private String type_name;

    /**
     * The explicit no-argument constructor lets callers create an empty instance and fill it
     * through the setters.
     */
    public OrderType() {
    }

    public String getId() {
        return id;
    }

    public String getIs_past() {
        return is_past;
    }

    public String getType_name() {
        return type_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_past(String is_past) {
        this.is_past = is_past;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
