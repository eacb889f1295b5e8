/*
 * Serializable holder for one spec option: its id, price fields, spec text, mode name and single
 * area and price, all kept as strings. CalculatorRecord.RecordBean holds a list of these, and
 * toString yields only the spec text, so list widgets or string concatenation show that label.
 */
package com.daltelin.briefstore.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class CalculatorProductSpec implements Serializable {
    private String id;
    private String price;
    private String price_value;
    private String spec;
    private String mode_name;
    private String single_area;
    private String single_price;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_value() {
        return price_value;
    }

    public void setPrice_value(String price_value) {
        this.price_value = price_value;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getMode_name() {
        return mode_name;
    }

    public void setMode_name(String mode_name) {
        this.mode_name = mode_name;
    }

    public String getSingle_area() {
        return single_area;
    }

    public void setSingle_area(String single_area) {
        this.single_area = single_area;
    }

    public String getSingle_price() {
        return single_price;
    }

    public void setSingle_price(String single_price) {
        this.single_price = single_price;
    }

    /**
     * Returns the spec field unchanged; any code that displays this object through toString
     * therefore shows spec alone, not the id or prices.
     */
    @NonNull
    @Override
    public String toString() {
        return spec;
    }
}
