/*
 * Holds gathering_score and final_payment_score as text; neither is parsed or summed here, so any
 * total of the two must be computed by the caller after parsing.
 */
package com.daltelin.briefstore.bean;

public class IntegralTodayOrderScore {
    private String gathering_score;
    private String final_payment_score;

    public String getGathering_score() {
        return gathering_score;
    }

    public void setGathering_score(String gathering_score) {
        this.gathering_score = gathering_score;
    }

    public String getFinal_payment_score() {
        return final_payment_score;
    }

    public void setFinal_payment_score(String final_payment_score) {
        this.final_payment_score = final_payment_score;
    }
}
