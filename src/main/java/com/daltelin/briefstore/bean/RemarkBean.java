/*
 * Wraps one remark string, and toString returns that remark, or null when it is unset.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class RemarkBean implements Serializable {
    private String remark;

    public String getRemark() {
        return remark;
    }

    @Override
    public String toString() {
        return remark;
    }
}
