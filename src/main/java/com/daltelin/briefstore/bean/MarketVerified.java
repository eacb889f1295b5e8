/*
 * Read-only record of one verification, holding names, a phone number, a source and a time, with
 * no setters.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class MarketVerified implements Serializable {
    private String comefrom;
    private String name;
    private String realname;
    private String tel;
    /**
     * Stored as an unparsed string, so format checks happen wherever it is read.
     */
    private String verite_time;

    public String getComefrom() {
        return comefrom;
    }

    public String getName() {
        return name;
    }

    public String getRealname() {
        return realname;
    }

    public String getTel() {
        return tel;
    }

    public String getVerite_time() {
        return verite_time;
    }
}
