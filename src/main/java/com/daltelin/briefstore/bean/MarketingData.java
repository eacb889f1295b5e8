/*
 * Serializable snapshot of target money and target headcount, each with its own integer percent.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class MarketingData implements Serializable {
    /**
     * Money is a double while its percent is an int, so the percent can only be a whole number,
     * for example 37 rather than 37.5.
     */
    private double event_taget_money;
    private int event_taget_money_percent;
    /**
     * All four fields default to 0 when unset, which cannot be told apart from a real zero.
     */
    private int event_taget_user_num;
    private int event_taget_user_num_percent;

    public int getEvent_taget_money_percent() {
        return event_taget_money_percent;
    }

    public void setEvent_taget_money_percent(int event_taget_money_percent) {
        this.event_taget_money_percent = event_taget_money_percent;
    }

    public int getEvent_taget_user_num_percent() {
        return event_taget_user_num_percent;
    }

    public void setEvent_taget_user_num_percent(int event_taget_user_num_percent) {
        this.event_taget_user_num_percent = event_taget_user_num_percent;
    }

    public double getEvent_taget_money() {
        return event_taget_money;
    }

    public void setEvent_taget_money(double event_taget_money) {
        this.event_taget_money = event_taget_money;
    }

    public int getEvent_taget_user_num() {
        return event_taget_user_num;
    }

    public void setEvent_taget_user_num(int event_taget_user_num) {
        this.event_taget_user_num = event_taget_user_num;
    }
}
