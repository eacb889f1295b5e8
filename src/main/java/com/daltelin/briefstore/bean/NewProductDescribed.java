/*
 * Carries a product id, a product name and preview text as three independent strings with plain
 * accessors and no validation.
 */
package com.daltelin.briefstore.bean;

/**
 * 新品管家推荐商品，详情传值的bean
 */
public class NewProductDescribed {
    private String new_product_id;
    private String product_name;
    /**
     * Defaults to null and is not checked against the id or the name.
     */
    private String preview;

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getNew_product_id() {
        return new_product_id;
    }

    public void setNew_product_id(String new_product_id) {
        this.new_product_id = new_product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
}
