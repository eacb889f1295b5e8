package com.daltelin.briefstore.bean;

import java.io.Serializable;

/**
 * Read-only payment reply holding account, order number, response, signature, target id and type;
 * it has no setters or constructor arguments, so it is filled only by deserialization.
 */
public class AlipayBean implements Serializable {
    private String account;
    private String order_num;
    private String response;
    private String sign;
    private String target_id;
    private String type;

    public String getAccount() {
        return account;
    }

    public String getOrder_num() {
        return order_num;
    }

    public String getResponse() {
        return response;
    }

    public String getSign() {
        return sign;
    }

    public String getTarget_id() {
        return target_id;
    }

    public String getType() {
        return type;
    }
}
