/*
 * One points log line with a date, an event name and a points value, all kept as text, so amounts
 * need parsing before summing.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class IntegralRecord implements Serializable {
    private String create_date;
    private String event_name;
    private String jifen;

    public String getCreate_date() {
        return create_date;
    }

    public String getEvent_name() {
        return event_name;
    }

    public String getJifen() {
        return jifen;
    }
}
