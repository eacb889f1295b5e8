/*
 * Carries one is_star value as text, stored and returned unchanged.
 */
package com.daltelin.briefstore.bean;

public class IsStar {

    private String is_star;

    public String getIs_star() {
        return is_star;
    }

    public void setIs_star(String is_star) {
        this.is_star = is_star;
    }
}
