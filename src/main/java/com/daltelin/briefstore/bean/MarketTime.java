/*
 * One named time window whose start and end are raw strings. The class does not check that start
 * comes before end.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class MarketTime implements Serializable {
    private String end_time;
    private String name;
    private String start_time;

    public String getEnd_time() {
        return end_time;
    }

    public String getName() {
        return name;
    }

    public String getStart_time() {
        return start_time;
    }
}
