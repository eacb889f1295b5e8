/*
 * Describes one shop's integral value, name and address along with its ranking, which, unlike the
 * string integral, is an int and defaults to zero.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class ShopIntegralBean implements Serializable {
    private String integral;
    private int ranking;
    private String shop_address;
    private String shop_name;

    public String getIntegral() {
        return integral;
    }

    public int getRanking() {
        return ranking;
    }

    public String getShop_address() {
        return shop_address;
    }

    public String getShop_name() {
        return shop_name;
    }
}
