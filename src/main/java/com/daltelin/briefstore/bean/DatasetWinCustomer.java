/*
 * Carries one set of counts, amounts, percents and labels as plain Serializable fields, with one
 * getter and one setter per field. No method derives one value from another, so the totals and
 * percents are only as consistent as the code that fills them in. Counts are int, amounts and
 * percents are double, and statuses and tips are String.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance be written out whole, including every field below;
 * each field is a primitive or a String, and both are serializable themselves.
 */
public class DatasetWinCustomer implements Serializable {

    /**
     * The share_ and saw_user_ fields form two parallel triples of count, status and percent; an
     * unset primitive reads as 0 or 0.0, and an unset String reads as null.
     */
    private int share_count;
    private String share_status;
    private double share_percent;
    private int saw_user_count;
    private String saw_user_status;
    private double saw_user_percent;
    /**
     * order_num is an int here, while the field of the same name in DataWork is a String, so a
     * value cannot move between the two types without conversion.
     */
    private int order_num;
    /**
     * Nothing ties order_total_amount_percent to order_total_amount or order_gathering, so each of
     * them has to be set on its own.
     */
    private double order_total_amount;
    private double order_gathering;
    private double order_total_amount_percent;
    private String order_status;
    /**
     * The two tips are free text, stored with no length or format rule.
     */
    private String full_tip;
    private String level_tip;
    /**
     * The fin_, nofin_ and tobedef_ prefixes repeat the same triple: an int order count, a double
     * total amount and a double gathering. No code sums them into the order-wide fields above. For
     * example, setting fin_order_num to 3 and nofin_order_num to 2 leaves order_num at whatever
     * was set separately, or at 0.
     */
    private int fin_order_num;
    private double fin_order_total_amount;
    private double fin_order_gathering;
    private int nofin_order_num;
    private double nofin_order_total_amount;
    private double nofin_order_gathering;
    private int tobedef_order_num;
    private double tobedef_order_total_amount;
    private double tobedef_order_gathering;

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public String getShare_status() {
        return share_status;
    }

    public void setShare_status(String share_status) {
        this.share_status = share_status;
    }

    public double getShare_percent() {
        return share_percent;
    }

    public void setShare_percent(double share_percent) {
        this.share_percent = share_percent;
    }

    public int getSaw_user_count() {
        return saw_user_count;
    }

    public void setSaw_user_count(int saw_user_count) {
        this.saw_user_count = saw_user_count;
    }

    public String getSaw_user_status() {
        return saw_user_status;
    }

    public void setSaw_user_status(String saw_user_status) {
        this.saw_user_status = saw_user_status;
    }

    public double getSaw_user_percent() {
        return saw_user_percent;
    }

    public void setSaw_user_percent(double saw_user_percent) {
        this.saw_user_percent = saw_user_percent;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public double getOrder_total_amount() {
        return order_total_amount;
    }

    public void setOrder_total_amount(double order_total_amount) {
        this.order_total_amount = order_total_amount;
    }

    public double getOrder_gathering() {
        return order_gathering;
    }

    public void setOrder_gathering(double order_gathering) {
        this.order_gathering = order_gathering;
    }

    public double getOrder_total_amount_percent() {
        return order_total_amount_percent;
    }

    public void setOrder_total_amount_percent(double order_total_amount_percent) {
        this.order_total_amount_percent = order_total_amount_percent;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getFull_tip() {
        return full_tip;
    }

    public void setFull_tip(String full_tip) {
        this.full_tip = full_tip;
    }

    public String getLevel_tip() {
        return level_tip;
    }

    public void setLevel_tip(String level_tip) {
        this.level_tip = level_tip;
    }

    public int getFin_order_num() {
        return fin_order_num;
    }

    public void setFin_order_num(int fin_order_num) {
        this.fin_order_num = fin_order_num;
    }

    public double getFin_order_total_amount() {
        return fin_order_total_amount;
    }

    public void setFin_order_total_amount(double fin_order_total_amount) {
        this.fin_order_total_amount = fin_order_total_amount;
    }

    public double getFin_order_gathering() {
        return fin_order_gathering;
    }

    public void setFin_order_gathering(double fin_order_gathering) {
        this.fin_order_gathering = fin_order_gathering;
    }

    public int getNofin_order_num() {
        return nofin_order_num;
    }

    public void setNofin_order_num(int nofin_order_num) {
        this.nofin_order_num = nofin_order_num;
    }

    public double getNofin_order_total_amount() {
        return nofin_order_total_amount;
    }

    public void setNofin_order_total_amount(double nofin_order_total_amount) {
        this.nofin_order_total_amount = nofin_order_total_amount;
    }

    public double getNofin_order_gathering() {
        return nofin_order_gathering;
    }

    public void setNofin_order_gathering(double nofin_order_gathering) {
        this.nofin_order_gathering = nofin_order_gathering;
    }

    public int getTobedef_order_num() {
        return tobedef_order_num;
    }

    public void setTobedef_order_num(int tobedef_order_num) {
        this.tobedef_order_num = tobedef_order_num;
    }

    public double getTobedef_order_total_amount() {
        return tobedef_order_total_amount;
    }

    public void setTobedef_order_total_amount(double tobedef_order_total_amount) {
        this.tobedef_order_total_amount = tobedef_order_total_amount;
    }

    public double getTobedef_order_gathering() {
        return tobedef_order_gathering;
    }

    /**
     * Like every setter in this class, this one overwrites the field with no range check, so a
     * negative or NaN amount is stored as given.
     */
    public void setTobedef_order_gathering(double tobedef_order_gathering) {
        this.tobedef_order_gathering = tobedef_order_gathering;
    }
}
