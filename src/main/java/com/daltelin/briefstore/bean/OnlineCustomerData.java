/*
 * Holds three totals, for visitors, counsels and visits, twice over: once as overall sums and once
 * as fields with a _week suffix. All six are strings rather than numbers, so a caller must parse
 * them before doing arithmetic. Each reads null until set, and the class implements Serializable
 * with only plain getters and setters.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class OnlineCustomerData implements Serializable {
    /**
     * The overall sums; the three fields with the _week suffix below hold the matching week
     * values.
     */
    private String sum_visitor_num;
    private String sum_counsel_num;
    private String sum_visit_num;

    /**
     * The week values are stored separately and are not computed from the overall sums, so nothing
     * here keeps the two sets consistent.
     */
    private String sum_visitor_num_week;
    private String sum_counsel_num_week;
    private String sum_visit_num_week;

    public String getSum_visitor_num() {
        return sum_visitor_num;
    }

    public void setSum_visitor_num(String sum_visitor_num) {
        this.sum_visitor_num = sum_visitor_num;
    }

    public String getSum_visit_num() {
        return sum_visit_num;
    }

    public void setSum_visit_num(String sum_visit_num) {
        this.sum_visit_num = sum_visit_num;
    }

    public String getSum_counsel_num() {
        return sum_counsel_num;
    }

    public void setSum_counsel_num(String sum_counsel_num) {
        this.sum_counsel_num = sum_counsel_num;
    }

    public String getSum_visitor_num_week() {
        return sum_visitor_num_week;
    }

    public void setSum_visitor_num_week(String sum_visitor_num_week) {
        this.sum_visitor_num_week = sum_visitor_num_week;
    }

    public String getSum_visit_num_week() {
        return sum_visit_num_week;
    }

    public void setSum_visit_num_week(String sum_visit_num_week) {
        this.sum_visit_num_week = sum_visit_num_week;
    }

    public String getSum_counsel_num_week() {
        return sum_counsel_num_week;
    }

    public void setSum_counsel_num_week(String sum_counsel_num_week) {
        this.sum_counsel_num_week = sum_counsel_num_week;
    }
}
