/*
 * One named item with a score and a unit, all held as strings and read only through getters.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class IntegralRegisterItem implements Serializable {
    private String item_name;
    private String score;
    private String unit;

    public String getItem_name() {
        return item_name;
    }

    public String getScore() {
        return score;
    }

    public String getUnit() {
        return unit;
    }
}
