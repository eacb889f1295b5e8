/*
 * Status holder for a case: CAD, buy, kujiale and prive flags plus a price, each stored as a
 * String with plain accessors. The flags are strings rather than booleans, so their values are
 * whatever the setter received and callers compare them as text.
 */
package com.daltelin.briefstore.bean;

public class CaseCADBuyStatus {



    private String is_CAD;
    private String is_buy;
    private String is_kujiale;
    private String is_prive;
    private String price;

    public String getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(String is_buy) {
        this.is_buy = is_buy;
    }

    public String getIs_prive() {
        return is_prive;
    }

    public void setIs_prive(String is_prive) {
        this.is_prive = is_prive;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIs_CAD() {
        return is_CAD;
    }

    public void setIs_CAD(String is_CAD) {
        this.is_CAD = is_CAD;
    }

    public String getIs_kujiale() {
        return is_kujiale;
    }

    public void setIs_kujiale(String is_kujiale) {
        this.is_kujiale = is_kujiale;
    }
}
