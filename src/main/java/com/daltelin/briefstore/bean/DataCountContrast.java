/*
 * Serializable comparison result: an analysis text plus a list of Contrast rows, each a name with
 * share_count and saw_user_count values.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class DataCountContrast implements Serializable {

    private String analysis;
    /**
     * Null until set; getList returns the stored list itself.
     */
    private List<Contrast> list;

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public List<Contrast> getList() {
        return list;
    }

    public void setList(List<Contrast> list) {
        this.list = list;
    }

    /**
     * Static nested, so rows serialize without an enclosing DataCountContrast. Its counts are
     * doubles defaulting to 0, whereas DataSellContrast holds the same-named totals as strings.
     */
    public static class Contrast implements Serializable {

        private String name;
        private double share_count;
        private double saw_user_count;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getShare_count() {
            return share_count;
        }

        public void setShare_count(double share_count) {
            this.share_count = share_count;
        }

        public double getSaw_user_count() {
            return saw_user_count;
        }

        public void setSaw_user_count(double saw_user_count) {
            this.saw_user_count = saw_user_count;
        }
    }
}
