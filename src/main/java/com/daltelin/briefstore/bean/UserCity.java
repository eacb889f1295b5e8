package com.daltelin.briefstore.bean;

import java.io.Serializable;

/**
 * Wraps a user's city name as one read-only string.
 */
public class UserCity implements Serializable {
    private String city_name;

    public String getCity_name() {
        return city_name;
    }
}
