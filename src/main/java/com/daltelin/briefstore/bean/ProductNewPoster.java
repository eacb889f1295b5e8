/*
 * Carries a new product id, a background colour string and a list of Img entries, exposed
 * read-only and serializable together.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class ProductNewPoster implements Serializable {
    private String bg_color;
    private List<Img> list;
    private String new_product_id;

    public String getBg_color() {
        return bg_color;
    }

    public List<Img> getList() {
        return list;
    }

    public String getNew_product_id() {
        return new_product_id;
    }
}
