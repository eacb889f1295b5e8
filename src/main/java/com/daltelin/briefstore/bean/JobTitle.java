/*
 * Wraps a job title string and returns it from toString, or null while unset.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class JobTitle implements Serializable {
    private String jobtitle;

    public String getJobtitle() {
        return jobtitle;
    }

    @Override
    public String toString() {
        return jobtitle;
    }
}
