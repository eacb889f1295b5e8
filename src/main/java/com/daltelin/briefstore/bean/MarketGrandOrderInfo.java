/*
 * Holds four text values for a first-order display record, each reached through a plain getter and
 * setter pair with no checks, defaults or derived values. Every field stays null until set. The
 * snake_case names are kept as spelled, so a binder that matches fields by name can fill them only
 * from keys with exactly the same spelling.
 */
package com.daltelin.briefstore.bean;

/**
 * 首单信息
 */
public class MarketGrandOrderInfo {
    /**
     * order_headimg : 头像
     * customer_shop_info : 客源门店信息
     * follow_info : 跟进人信息
     * lightspot : 首单亮点
     */

    private String order_headimg;
    private String customer_shop_info;
    private String follow_info;
    private String lightspot;

    public String getOrder_headimg() {
        return order_headimg;
    }

    public void setOrder_headimg(String order_headimg) {
        this.order_headimg = order_headimg;
    }

    public String getCustomer_shop_info() {
        return customer_shop_info;
    }

    public void setCustomer_shop_info(String customer_shop_info) {
        this.customer_shop_info = customer_shop_info;
    }

    public String getFollow_info() {
        return follow_info;
    }

    public void setFollow_info(String follow_info) {
        this.follow_info = follow_info;
    }

    public String getLightspot() {
        return lightspot;
    }

    public void setLightspot(String lightspot) {
        this.lightspot = lightspot;
    }
}
