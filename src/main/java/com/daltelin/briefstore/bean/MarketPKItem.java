/*
 * Flat record pairing a level name with one value string and the same four is_* text flags that
 * MarketPKInfo and MarketStandards carry. Unlike MarketPKInfo it does not implement Serializable,
 * so it cannot be passed where Java serialization is required.
 */
package com.daltelin.briefstore.bean;

public class MarketPKItem {
    private String level_name;
    /**
     * Untyped text, so numeric use needs parsing.
     */
    private String value;
    private String is_big_area;
    private String is_sales_area;
    private String is_area;
    private String is_shop;

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIs_big_area() {
        return is_big_area;
    }

    public void setIs_big_area(String is_big_area) {
        this.is_big_area = is_big_area;
    }

    public String getIs_sales_area() {
        return is_sales_area;
    }

    public void setIs_sales_area(String is_sales_area) {
        this.is_sales_area = is_sales_area;
    }

    public String getIs_area() {
        return is_area;
    }

    public void setIs_area(String is_area) {
        this.is_area = is_area;
    }

    public String getIs_shop() {
        return is_shop;
    }

    public void setIs_shop(String is_shop) {
        this.is_shop = is_shop;
    }

}
