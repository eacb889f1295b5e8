/*
 * Holds two int prices, price and war_report_price, each 0 until set and read or replaced through
 * a plain getter and setter.
 */
package com.daltelin.briefstore.bean;

public class PriceBean {
    private int price;
    private int war_report_price;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getWar_report_price() {
        return war_report_price;
    }

    public void setWar_report_price(int war_report_price) {
        this.war_report_price = war_report_price;
    }
}
