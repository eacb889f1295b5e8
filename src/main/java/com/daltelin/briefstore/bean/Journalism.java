/*
 * Wraps one content string that is read only through its getter.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class Journalism implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
