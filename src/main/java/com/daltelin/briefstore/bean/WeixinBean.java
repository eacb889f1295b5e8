/*
 * Wraps a single weixin string with a getter and setter, and it stays null until set.
 */
package com.daltelin.briefstore.bean;

public class WeixinBean {

    /**
     * weixin :
     */

    private String weixin;

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }
}
