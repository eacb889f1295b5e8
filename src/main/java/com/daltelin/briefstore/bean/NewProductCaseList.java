/*
 * One row in a product case listing, with a case id string, a name, a preview and a short product
 * list that holds only product names.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class NewProductCaseList implements Serializable {
    private String case_name;
    private String new_product_case_id;
    private String preview;
    private List<Product> product_list;

    public String getCase_name() {
        return case_name;
    }

    public String getNew_product_case_id() {
        return new_product_case_id;
    }

    public String getPreview() {
        return preview;
    }

    public List<Product> getProduct_list() {
        return product_list;
    }

    /**
     * Distinct from NewProductCaseInfo.Product and keeps only the name, so richer product data has
     * to come from the detail type.
     */
    public static class Product implements Serializable {
        private String product_name;

        public String getProduct_name() {
            return product_name;
        }
    }
}
