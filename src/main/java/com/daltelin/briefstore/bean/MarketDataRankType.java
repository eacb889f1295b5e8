/*
 * Holds a city_rank string and builds its text form in toString.
 */
package com.daltelin.briefstore.bean;

import androidx.annotation.NonNull;

public class MarketDataRankType {

    private String city_rank;

    public String getCity_rank() {
        return city_rank;
    }

    public void setCity_rank(String city_rank) {
        this.city_rank = city_rank;
    }

    /**
     * Appends the fixed suffix "城市" to city_rank; string concatenation turns a null city_rank into
     * "null城市".
     */
    @NonNull
    @Override
    public String toString() {
        return city_rank + "城市";
    }
}
