/*
 * Groups a months label with a list of FollowRecord entries; the list reference is kept as given,
 * with no copy, sort or null check.
 */
package com.daltelin.briefstore.bean;

import java.util.List;

public class FollowList {
    private String months;
    private List<FollowRecord> months_data;

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public List<FollowRecord> getMonths_data() {
        return months_data;
    }

    public void setMonths_data(List<FollowRecord> months_data) {
        this.months_data = months_data;
    }
}
