/*
 * One ordered product line: name, preview, quantity, a chosen spec id and spec text, a remark, a
 * check flag and a list of Spec options. Quantity, spec id, spec text and remark have setters, and
 * nothing ties product_spec_id to spec, so a caller choosing a Spec should set both.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class OrderProductSpec implements Serializable {
    /**
     * Quantity is a string, and setNum stores any text without checking that it is a number.
     */
    private String num;
    private String preview;
    private String product_name;
    private String product_spec_id;
    private String remark;
    private String spec;
    private List<Spec> spec_list;
    private boolean check;

    public String getNum() {
        return num;
    }

    public String getPreview() {
        return preview;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_spec_id() {
        return product_spec_id;
    }

    public String getRemark() {
        return remark;
    }

    public String getSpec() {
        return spec;
    }

    public List<Spec> getSpec_list() {
        return spec_list;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setProduct_spec_id(String product_spec_id) {
        this.product_spec_id = product_spec_id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    /**
     * toString returns the spec text so a list of options can be shown directly; it gives null
     * when spec was never set.
     */
    public static class Spec implements Serializable {
        private String id;
        private String spec;

        public String getId() {
            return id;
        }

        public String getSpec() {
            return spec;
        }

        @Override
        public String toString() {
            return spec;
        }
    }
}
