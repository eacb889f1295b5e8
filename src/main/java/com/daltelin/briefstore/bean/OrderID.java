package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class OrderID implements Serializable {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
