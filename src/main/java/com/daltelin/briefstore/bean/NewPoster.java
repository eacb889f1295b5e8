/*
 * Holds poster image references in three groups, fin_order, od_order and grand_order, each with a
 * _2x and a _3x variant, plus a grand_order_price string. Every field is independent and read or
 * written only through its own accessor.
 */
package com.daltelin.briefstore.bean;

/**
 * 新品管家卡券的新的海报
 */
public class NewPoster {
    /**
     * Each group stores its two sizes as separate strings, and nothing links them, so one size can
     * be set while the other stays null.
     */
    private String fin_order_2x;
    private String fin_order_3x;
    private String od_order_2x;
    private String od_order_3x;
    /**
     * The price is text, so no number format is enforced and any arithmetic on it needs parsing
     * first.
     */
    private String grand_order_price;
    private String grand_order_2x;
    private String grand_order_3x;



    public String getFin_order_2x() {
        return fin_order_2x;
    }

    public void setFin_order_2x(String fin_order_2x) {
        this.fin_order_2x = fin_order_2x;
    }

    public String getFin_order_3x() {
        return fin_order_3x;
    }

    public void setFin_order_3x(String fin_order_3x) {
        this.fin_order_3x = fin_order_3x;
    }

    public String getOd_order_2x() {
        return od_order_2x;
    }

    public void setOd_order_2x(String od_order_2x) {
        this.od_order_2x = od_order_2x;
    }

    public String getOd_order_3x() {
        return od_order_3x;
    }

    public void setOd_order_3x(String od_order_3x) {
        this.od_order_3x = od_order_3x;
    }

    public String getGrand_order_price() {
        return grand_order_price;
    }

    public void setGrand_order_price(String grand_order_price) {
        this.grand_order_price = grand_order_price;
    }

    public String getGrand_order_2x() {
        return grand_order_2x;
    }

    public void setGrand_order_2x(String grand_order_2x) {
        this.grand_order_2x = grand_order_2x;
    }

    public String getGrand_order_3x() {
        return grand_order_3x;
    }

    public void setGrand_order_3x(String grand_order_3x) {
        this.grand_order_3x = grand_order_3x;
    }

}
