/*
 * Serializable group of two counts, joins and business orders, with a change percent; all three
 * are ints that default to 0.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class MarketingJoin implements Serializable {
    private int join_num;
    private int business_order_num;
    /**
     * Kept as an int here, whereas MarketingVisitor keeps its change_percent as a String.
     */
    private int change_percent;

    public int getJoin_num() {
        return join_num;
    }

    public void setJoin_num(int join_num) {
        this.join_num = join_num;
    }

    public int getBusiness_order_num() {
        return business_order_num;
    }

    public void setBusiness_order_num(int business_order_num) {
        this.business_order_num = business_order_num;
    }

    public int getChange_percent() {
        return change_percent;
    }

    public void setChange_percent(int change_percent) {
        this.change_percent = change_percent;
    }
}
