/*
 * Three read-only strings: an id, an is_owner flag and a types code. The flag is text, so checks
 * on it compare strings rather than booleans.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class MarketingCheck implements Serializable {
    private String id;
    private String is_owner;
    private String types;

    public String getId() {
        return id;
    }

    public String getIs_owner() {
        return is_owner;
    }

    public String getTypes() {
        return types;
    }
}
