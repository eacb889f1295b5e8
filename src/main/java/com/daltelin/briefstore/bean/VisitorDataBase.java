/*
 * Holds six visitor totals, three for the previous day and three for the last seven days going by
 * the sample block. Each is a String with a plain getter and setter. Because the totals are text,
 * any sum, comparison or chart needs the caller to parse them and decide how to treat null or an
 * empty value.
 */
package com.daltelin.briefstore.bean;

public class VisitorDataBase {

    /**
     * sum_visitor_num : 1    昨日来访总数
     * sum_visit_num : 205     昨日网页浏览总数
     * sum_counsel_num : 0      昨日网页咨询总数
     * sum_visitor_num_week : 25 近7日来访次数总数
     * sum_visit_num_week : 23 近7日网页浏览次数总数
     * sum_counsel_num_week : 23 近7日网页咨询次数总数
     */

    private String sum_visitor_num;
    private String sum_visit_num;
    private String sum_counsel_num;
    /**
     * The _week fields mirror the three daily ones above, pairing sum_visitor_num with
     * sum_visitor_num_week, sum_visit_num with sum_visit_num_week, and so on.
     */
    private String sum_visitor_num_week;
    private String sum_visit_num_week;
    private String sum_counsel_num_week;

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
