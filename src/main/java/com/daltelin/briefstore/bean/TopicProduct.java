/*
 * Describes a product entry by id, name and preview, all set once through the constructor, plus a
 * check flag that is the only mutable field.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;

public class TopicProduct implements Serializable {
    private String preview;
    private String product_id;
    private String product_name;
    /**
     * Starts false for every new instance, because the constructor does not take it.
     */
    private boolean check;

    public TopicProduct(String product_id, String product_name, String preview) {
        this.product_id = product_id;
        this.product_name = product_name;
        this.preview = preview;
    }

    public String getPreview() {
        return preview;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
