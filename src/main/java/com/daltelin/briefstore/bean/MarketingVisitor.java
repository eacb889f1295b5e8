/*
 * Serializable set of visitor figures: a visitor count, a visit count and a join count, all ints,
 * plus a change percent.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class MarketingVisitor implements Serializable {
    private int visitor_num;
    private int visite_num;
    private int join_num;
    /**
     * Text rather than a number, unlike MarketingJoin.change_percent, so it may carry formatting
     * and is null, not 0, when unset.
     */
    private String change_percent;

    public int getVisitor_num() {
        return visitor_num;
    }

    public void setVisitor_num(int visitor_num) {
        this.visitor_num = visitor_num;
    }

    public int getVisite_num() {
        return visite_num;
    }

    public void setVisite_num(int visite_num) {
        this.visite_num = visite_num;
    }

    public int getJoin_num() {
        return join_num;
    }

    public void setJoin_num(int join_num) {
        this.join_num = join_num;
    }

    public String getChange_percent() {
        return change_percent;
    }

    public void setChange_percent(String change_percent) {
        this.change_percent = change_percent;
    }
}
