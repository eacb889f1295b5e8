/*
 * A named range of points whose minimum and maximum are kept as text.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class IntegralGoodLevel implements Serializable {
    private String level_name;
    private String max_jifen;
    private String min_jifen;

    /**
     * The arguments run minimum before maximum, the reverse of the order in which the fields are
     * declared.
     */
    public IntegralGoodLevel(String level_name, String min_jifen, String max_jifen) {
        this.level_name = level_name;
        this.min_jifen = min_jifen;
        this.max_jifen = max_jifen;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getMax_jifen() {
        return max_jifen;
    }

    public String getMin_jifen() {
        return min_jifen;
    }
}
