/*
 * Wraps a list of OrderItem entries; the list stays null when none was supplied.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class OrderItem_SC implements Serializable {
    private List<OrderItem> type_item_list;

    public List<OrderItem> getType_item_list() {
        return type_item_list;
    }
}
