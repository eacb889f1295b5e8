/*
 * Serializable sales comparison holding six summary values as strings and six Statistics series.
 * Five summaries share a name with a series, such as share_count with share_count_list;
 * order_percent has no matching series and get_order_list has no matching summary. Statistics rows
 * pair a time_name label with a double num.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class DataSellContrast implements Serializable {


    /**
     * Summary values, percents included, are strings, so callers parse them before computing; an
     * unset one is null.
     */
    private String share_count;
    private String win_customer_percent;
    private String saw_user_count;
    private String change_customer_percent;
    private String order_num;
    private String order_percent;
    /**
     * Each series is stored and returned by reference and stays null until set; nothing checks
     * that two series share a length or time labels.
     */
    private List<Statistics> win_customer_percent_list;
    private List<Statistics> change_customer_percent_list;
    /**
     * The only series without a same-named summary field; order_num_list is a separate series.
     */
    private List<Statistics> get_order_list;
    private List<Statistics> share_count_list;
    private List<Statistics> saw_user_count_list;
    private List<Statistics> order_num_list;

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public String getWin_customer_percent() {
        return win_customer_percent;
    }

    public void setWin_customer_percent(String win_customer_percent) {
        this.win_customer_percent = win_customer_percent;
    }

    public String getSaw_user_count() {
        return saw_user_count;
    }

    public void setSaw_user_count(String saw_user_count) {
        this.saw_user_count = saw_user_count;
    }

    public String getChange_customer_percent() {
        return change_customer_percent;
    }

    public void setChange_customer_percent(String change_customer_percent) {
        this.change_customer_percent = change_customer_percent;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public List<Statistics> getWin_customer_percent_list() {
        return win_customer_percent_list;
    }

    public void setWin_customer_percent_list(List<Statistics> win_customer_percent_list) {
        this.win_customer_percent_list = win_customer_percent_list;
    }

    public List<Statistics> getChange_customer_percent_list() {
        return change_customer_percent_list;
    }

    public void setChange_customer_percent_list(List<Statistics> change_customer_percent_list) {
        this.change_customer_percent_list = change_customer_percent_list;
    }

    public List<Statistics> getGet_order_list() {
        return get_order_list;
    }

    public void setGet_order_list(List<Statistics> get_order_list) {
        this.get_order_list = get_order_list;
    }

    public List<Statistics> getShare_count_list() {
        return share_count_list;
    }

    public void setShare_count_list(List<Statistics> share_count_list) {
        this.share_count_list = share_count_list;
    }

    public List<Statistics> getSaw_user_count_list() {
        return saw_user_count_list;
    }

    public void setSaw_user_count_list(List<Statistics> saw_user_count_list) {
        this.saw_user_count_list = saw_user_count_list;
    }

    public List<Statistics> getOrder_num_list() {
        return order_num_list;
    }

    public void setOrder_num_list(List<Statistics> order_num_list) {
        this.order_num_list = order_num_list;
    }

    public String getOrder_percent() {
        return order_percent;
    }

    public void setOrder_percent(String order_percent) {
        this.order_percent = order_percent;
    }

    /**
     * Static nested, so points serialize without an enclosing DataSellContrast; num reads 0.0 when
     * unset, while time_name stays null.
     */
    public static class Statistics implements Serializable {
        private String time_name;
        /**
         * A double even where the matching summary field is a string, so a series point and its
         * summary need different handling.
         */
        private double num;

        public String getTime_name() {
            return time_name;
        }

        public void setTime_name(String time_name) {
            this.time_name = time_name;
        }

        public double getNum() {
            return num;
        }

        public void setNum(double num) {
            this.num = num;
        }
    }
}
