/*
 * Serializable row comparing orders by name: an order count plus its percent and total amount. The
 * count is a String while the percent and amount are doubles, so an unset count is null but an
 * unset percent or amount reads as 0.0; DataOrderContrast_SC lists these rows.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class DataOrderContrast implements Serializable {


    private String name;
    private String order_num;
    private double order_num_percent;
    private double order_total_amount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getOrder_num_percent() {
        return order_num_percent;
    }

    public void setOrder_num_percent(double order_num_percent) {
        this.order_num_percent = order_num_percent;
    }

    public double getOrder_total_amount() {
        return order_total_amount;
    }

    public void setOrder_total_amount(double order_total_amount) {
        this.order_total_amount = order_total_amount;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }
}
