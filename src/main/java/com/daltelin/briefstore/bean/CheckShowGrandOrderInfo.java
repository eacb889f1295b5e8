/*
 * Wraps a single showGrandOrderInfo string flag with a getter and setter; no parsing or default
 * applies.
 */
package com.daltelin.briefstore.bean;

public class CheckShowGrandOrderInfo {
    private String showGrandOrderInfo;

    public String getShowGrandOrderInfo() {
        return showGrandOrderInfo;
    }

    public void setShowGrandOrderInfo(String showGrandOrderInfo) {
        this.showGrandOrderInfo = showGrandOrderInfo;
    }
}
