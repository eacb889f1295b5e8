/*
 * Holds a single record_id string, null until set, behind a plain getter and setter.
 */
package com.daltelin.briefstore.bean;

public class RecordStart {
    private String record_id;

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }
}
