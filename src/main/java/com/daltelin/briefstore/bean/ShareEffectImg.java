/*
 * Holds an effect image and its attribute id, plus a check flag that starts false and is toggled
 * with setCheck for selection.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class ShareEffectImg implements Serializable {
    private String attr_id;
    private String img;
    private boolean check;

    public String getAttr_id() {
        return attr_id;
    }

    public String getImg() {
        return img;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
