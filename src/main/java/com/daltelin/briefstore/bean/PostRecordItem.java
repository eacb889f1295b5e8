package com.daltelin.briefstore.bean;

import java.io.Serializable;

/**
 * One filled-in customer item sent with a store-visit record (customer_item).
 */
public class PostRecordItem implements Serializable {
    private String customer_item_id;
    private String customer_item_value;

    public PostRecordItem(String customer_item_id, String customer_item_value) {
        this.customer_item_id = customer_item_id;
        this.customer_item_value = customer_item_value;
    }
}
