package com.daltelin.briefstore.bean.data;

import io.realm.RealmObject;

/**
 * One price row of a template product (spec, price, area), kept as strings. Like TemplateProductBean
 * it is a plain RealmObject without a generated proxy interface.
 */
public class TemplateProductPriceBean extends RealmObject {
    private String spec;
    private String price;
    private String product_id;
    private String single_area;
    private String single_price;

    public String getSpec() {
        return spec;
    }

    public String getPrice() {
        return price;
    }

    public String getSingle_area() {
        return single_area;
    }

    public String getSingle_price() {
        return single_price;
    }
}
