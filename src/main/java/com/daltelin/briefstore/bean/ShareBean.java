/*
 * Holds share data: two mnp strings, a site, an int share count and a qrcode string. Fields are
 * plain values behind getters and setters, and the class implements Serializable. toString reports
 * only two of the five fields.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class ShareBean implements Serializable{

    private String mnp_path;
    private String mnp_qcode;
    private String site;
    private int share_count;
    private String qrcode;

    public String getMnp_qcode() {
        return mnp_qcode;
    }

    public void setMnp_qcode(String mnp_qcode) {
        this.mnp_qcode = mnp_qcode;
    }

    public String getMnp_path() {
        return mnp_path;
    }

    public void setMnp_path(String mnp_path) {
        this.mnp_path = mnp_path;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    /**
     * Only mnp_path and share_count are printed. For example, mnp_path "p" and share_count 3 give
     * ShareBean{ mnp_path='p', share_count=3}, with a space after the brace.
     */
    @Override
    public String toString() {
        return "ShareBean{" +
                " mnp_path='" + mnp_path + '\'' +
                ", share_count=" + share_count +
                '}';
    }
}
