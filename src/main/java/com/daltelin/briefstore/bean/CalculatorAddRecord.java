/*
 * Flat holder for a calculator record's id, name, two prices and item data, every value a String,
 * including info_list, which CalculatorRecord keeps instead as a typed list.
 */
package com.daltelin.briefstore.bean;

public class CalculatorAddRecord {

    private String calculator_id;
    private String calculator_name;
    /**
     * Both prices are strings, so any arithmetic needs parsing by the caller; no format is
     * enforced here.
     */
    private String total_price;
    private String manual_price;
    private String info_list;

    public String getCalculator_id() {
        return calculator_id;
    }

    public void setCalculator_id(String calculator_id) {
        this.calculator_id = calculator_id;
    }

    public String getCalculator_name() {
        return calculator_name;
    }

    public void setCalculator_name(String calculator_name) {
        this.calculator_name = calculator_name;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getManual_price() {
        return manual_price;
    }

    public void setManual_price(String manual_price) {
        this.manual_price = manual_price;
    }

    public String getInfo_list() {
        return info_list;
    }

    public void setInfo_list(String info_list) {
        this.info_list = info_list;
    }


}
