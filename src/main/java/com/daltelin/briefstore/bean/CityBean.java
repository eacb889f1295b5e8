package com.daltelin.briefstore.bean;

import java.io.Serializable;

/**
 * City entry with a read-only code and name and a click flag that callers may set; it extends
 * BasePinynBean.
 */
public class CityBean extends BasePinynBean implements Serializable {
    private String code;
    private String name;
    private boolean click;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
