/*
 * Groups the data of a release push: two lists of Product entries and a single Case. One nested
 * Product type fills both push_product_list and new_product_list, so a caller can tell the entries
 * apart only by which list holds them. Every member is a plain field behind a getter and setter,
 * with no checks or copies. None of the three classes implements Serializable.
 */
package com.daltelin.briefstore.bean;

import java.util.List;

public class NewReleasePush {
    /**
     * Null until set; the getter returns this same list, so edits made through it change this
     * object.
     */
    private List<Product> push_product_list;
    /**
     * A single case object, not a list; it is null until set.
     */
    private Case case_data;
    /**
     * Uses the same Product element type as push_product_list, so its entries also carry an
     * is_push value.
     */
    private List<Product> new_product_list;

    public List<Product> getPush_product_list() {
        return push_product_list;
    }

    public void setPush_product_list(List<Product> push_product_list) {
        this.push_product_list = push_product_list;
    }

    public Case getCase_data() {
        return case_data;
    }

    public void setCase_data(Case case_data) {
        this.case_data = case_data;
    }

    public List<Product> getNew_product_list() {
        return new_product_list;
    }

    public void setNew_product_list(List<Product> new_product_list) {
        this.new_product_list = new_product_list;
    }

    /**
     * product_id is an int while new_product_id is a string; they are kept in separate fields and
     * neither is derived from the other. is_push is a string rather than a boolean.
     */
    public static class Product {
        private int product_id;
        private String product_name;
        private String product_name_en;
        private String new_product_id;
        private String preview;
        private String is_push;

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getProduct_name_en() {
            return product_name_en;
        }

        public void setProduct_name_en(String product_name_en) {
            this.product_name_en = product_name_en;
        }

        public String getNew_product_id() {
            return new_product_id;
        }

        public void setNew_product_id(String new_product_id) {
            this.new_product_id = new_product_id;
        }

        public String getPreview() {
            return preview;
        }

        public void setPreview(String preview) {
            this.preview = preview;
        }

        public String getIs_push() {
            return is_push;
        }

        public void setIs_push(String is_push) {
            this.is_push = is_push;
        }
    }

    /**
     * Has the same fields as NewProductInfo.CaseList except that case_id is a String here and
     * there is no is_video, so values moved between the two types must be converted by hand.
     */
    public static class Case {
        private String case_id;
        private String case_name;
        private String new_product_case_id;
        private String preview;
        private String city_name;
        private String attr_style;

        public String getCase_id() {
            return case_id;
        }

        public void setCase_id(String case_id) {
            this.case_id = case_id;
        }

        public String getCase_name() {
            return case_name;
        }

        public void setCase_name(String case_name) {
            this.case_name = case_name;
        }

        public String getNew_product_case_id() {
            return new_product_case_id;
        }

        public void setNew_product_case_id(String new_product_case_id) {
            this.new_product_case_id = new_product_case_id;
        }

        public String getPreview() {
            return preview;
        }

        public void setPreview(String preview) {
            this.preview = preview;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getAttr_style() {
            return attr_style;
        }

        public void setAttr_style(String attr_style) {
            this.attr_style = attr_style;
        }
    }
}
