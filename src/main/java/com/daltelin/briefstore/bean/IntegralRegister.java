/*
 * Holds a total score, a today value and a type, each as text with no setters.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class IntegralRegister implements Serializable {
    private String sum_score;
    private String today;
    private String type;

    public String getSum_score() {
        return sum_score;
    }

    public String getToday() {
        return today;
    }

    public String getType() {
        return type;
    }
}
