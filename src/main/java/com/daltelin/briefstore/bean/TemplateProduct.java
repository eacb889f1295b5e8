/*
 * Holds one product line of a template: ids, model number, name, preview, layer name, and a spec
 * with its price, single area and single price, along with a list of Spec options that carry those
 * same four values. Nothing here copies a Spec into the top-level fields, so a caller that picks
 * an option must set spec, price, single_area and single_price itself. total and area are
 * transient, so Java serialization leaves them out; after deserialization, total is 0.0 and area
 * is null.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class TemplateProduct implements Serializable {
    private String template_product_id;
    private String product_id;
    private String model_number;
    private String product_name;
    private String preview;
    private String layer_name;
    /**
     * spec, single_area and single_price start as empty strings rather than null, so reading them
     * before any setter gives "". price has no such default and reads null. A setter can still
     * store null in any of them.
     */
    private String spec = "";
    private String price;
    private String single_area = "";
    private String single_price = "";
    /**
     * Holds a double, unlike the string price fields, and nothing in this class computes it from
     * them; being transient, it is not written by Java serialization.
     */
    private transient double total = 0;
    /**
     * Also transient, so a deserialized copy has area null even if it was set before writing.
     */
    private transient String area;

    /**
     * Null until set; each Spec carries its own spec, price, single_area and single_price strings,
     * matching the top-level fields.
     */
    private List<Spec> spec_list;

    public String getTemplate_product_id() {
        return template_product_id;
    }

    public void setTemplate_product_id(String template_product_id) {
        this.template_product_id = template_product_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getModel_number() {
        return model_number;
    }

    public void setModel_number(String model_number) {
        this.model_number = model_number;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getLayer_name() {
        return layer_name;
    }

    public void setLayer_name(String layer_name) {
        this.layer_name = layer_name;
    }

    public List<Spec> getSpec_list() {
        return spec_list;
    }

    public void setSpec_list(List<Spec> spec_list) {
        this.spec_list = spec_list;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSingle_area() {
        return single_area;
    }

    public void setSingle_area(String single_area) {
        this.single_area = single_area;
    }

    public String getSingle_price() {
        return single_price;
    }

    public void setSingle_price(String single_price) {
        this.single_price = single_price;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * One option in spec_list. Unlike the outer class, its fields have no empty-string defaults
     * and read null until set.
     */
    public static class Spec implements Serializable {
        private String spec;
        private String price;
        private String single_area;
        private String single_price;

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSingle_area() {
            return single_area;
        }

        public void setSingle_area(String single_area) {
            this.single_area = single_area;
        }

        public String getSingle_price() {
            return single_price;
        }

        public void setSingle_price(String single_price) {
            this.single_price = single_price;
        }
    }
}
