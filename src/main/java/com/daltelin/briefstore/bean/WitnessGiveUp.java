/*
 * Adds one is_giveup string to the fields inherited from BaseResponse, read and written through a
 * plain accessor pair.
 */
package com.daltelin.briefstore.bean;

public class WitnessGiveUp extends BaseResponse {
    private String is_giveup;

    public String getIs_giveup() {
        return is_giveup;
    }

    public void setIs_giveup(String is_giveup) {
        this.is_giveup = is_giveup;
    }
}
