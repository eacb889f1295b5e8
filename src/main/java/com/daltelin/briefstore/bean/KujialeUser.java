/*
 * Holds one is_bind flag as a string rather than a boolean.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class KujialeUser implements Serializable {
    private String is_bind;

    public String getIs_bind() {
        return is_bind;
    }
}
