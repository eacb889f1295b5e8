/*
 * Holds one user's statistics header with a breakdown list by item. Its sum_score is text, unlike
 * the int sum_score in IntegralStatistics.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class IntegralStatisticsInfo implements Serializable {
    private String headimg;
    private String jobtitle;
    /**
     * Each entry is an IntegralStatisticsItem that carries its own dated values.
     */
    private List<IntegralStatisticsItem> list;
    private String realname;
    private String sum_score;

    public String getHeadimg() {
        return headimg;
    }

    public String getJobtitle() {
        return jobtitle;
    }

    public List<IntegralStatisticsItem> getList() {
        return list;
    }

    public String getRealname() {
        return realname;
    }

    public String getSum_score() {
        return sum_score;
    }
}
