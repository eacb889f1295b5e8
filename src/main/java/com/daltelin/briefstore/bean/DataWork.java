/*
 * Holds five text values for one record, each kept exactly as passed to its setter and returned
 * unchanged by its getter; nothing is parsed, checked or computed here.
 */
package com.daltelin.briefstore.bean;

public class DataWork {

    /**
     * All five fields are String, so sums and the percent stay as text and a caller must parse
     * them before doing arithmetic; a field that was never set reads as null.
     */
    private String order_num;
    private String sum_fin_price;
    private String sum_fin_num;
    private String order_total_amount_percent;
    private String order_status;


    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getSum_fin_price() {
        return sum_fin_price;
    }

    public void setSum_fin_price(String sum_fin_price) {
        this.sum_fin_price = sum_fin_price;
    }


    public String getSum_fin_num() {
        return sum_fin_num;
    }

    public void setSum_fin_num(String sum_fin_num) {
        this.sum_fin_num = sum_fin_num;
    }

    public String getOrder_total_amount_percent() {
        return order_total_amount_percent;
    }

    public void setOrder_total_amount_percent(String order_total_amount_percent) {
        this.order_total_amount_percent = order_total_amount_percent;
    }


    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }
}
