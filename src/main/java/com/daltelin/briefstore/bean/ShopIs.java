/*
 * Holds one is_shop string, null until set, behind a plain getter and setter.
 */
package com.daltelin.briefstore.bean;

public class ShopIs {
    private String is_shop;

    public String getIs_shop() {
        return is_shop;
    }

    public void setIs_shop(String is_shop) {
        this.is_shop = is_shop;
    }
}
