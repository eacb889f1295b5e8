/*
 * Holds one option value and returns that same value from toString, so its text form is the value
 * itself.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class CustomerRecodOption implements Serializable {
    private String customer_item_value;

    public String getCustomer_item_value() {
        return customer_item_value;
    }

    @Override
    public String toString() {
        return customer_item_value;
    }
}
