/*
 * Wraps a single read-only event id string.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class MarketScanCode implements Serializable {
    private String event_id;

    public String getEvent_id() {
        return event_id;
    }
}
