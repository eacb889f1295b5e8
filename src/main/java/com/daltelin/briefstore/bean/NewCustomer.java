/*
 * Read-only customer summary with id, name, sex and an is_new flag, all strings, so the flag is
 * compared as text.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class NewCustomer implements Serializable {
    private String customer_id;
    private String customer_name;
    private String customer_sex;
    private String is_new;

    public String getCustomer_id() {
        return customer_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_sex() {
        return customer_sex;
    }

    public String getIs_new() {
        return is_new;
    }
}
