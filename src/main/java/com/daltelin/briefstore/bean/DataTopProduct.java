/*
 * Holds a list of product entries, each with a count and a preview kept as text, plus product_name
 * and product_name_en.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class DataTopProduct implements Serializable {
    private List<TopProduct> product_list;

    public List<TopProduct> getProduct_list() {
        return product_list;
    }

    public static class TopProduct implements Serializable {
        private String num;
        private String preview;
        private String product_name;
        /**
         * This name has its own getter, and nothing here falls back from one name field to the
         * other when either is null.
         */
        private String product_name_en;

        public String getNum() {
            return num;
        }

        public String getPreview() {
            return preview;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_name_en() {
            return product_name_en;
        }
    }
}
