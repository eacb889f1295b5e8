/*
 * Holds a chosen template — its id, name and back preview — together with a list of Product
 * entries. Every class here implements Serializable, so a selection can be written with Java
 * serialization. The static getProduct and getPriceList convert Realm-backed TemplateProductBean
 * and TemplateProductPriceBean objects into plain Product and ProductPrice copies, adding the
 * layer id and name the caller passes in. Each Product starts with its first price row's spec,
 * price, single area and single price, while price_list keeps all rows. Transient fields (isCheck,
 * area, total) are not serialized and come back as false, null and 0.0 after deserializing.
 */
package com.daltelin.briefstore.activity.template2.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TemplateSelect implements Serializable {

    private int template_id;
    private String template_name;
    private String back_preview;
    private List<Product> product_list;
    /**
     * Transient, so a deserialized copy always reads as unchecked.
     */
    private transient boolean isCheck;

    public int getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }

    public String getBack_preview() {
        return back_preview;
    }

    public void setBack_preview(String back_preview) {
        this.back_preview = back_preview;
    }

    public List<Product> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<Product> product_list) {
        this.product_list = product_list;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    // Comma-separated product ids without the trailing comma
    public String getIds() {
        // Example: products with ids 3 and 7 make the loop build "3,7,", and the final substring
        // returns "3,7". A null or empty list returns "".
        String ids = "";
        if (product_list != null && !product_list.isEmpty()) {
            for (Product product : product_list) {
                // Joins the integer Product.id, not the string product_id.
                ids += product.getId() + ",";
            }
        }
        // Without this guard, substring(0, -1) on an empty string would throw
        // StringIndexOutOfBoundsException.
        if (ids.isEmpty()) {
            return ids;
        }
        return ids.substring(0, ids.length() - 1);
    }

    /**
     * Builds a detached Product from a Realm bean, so the result can be serialized without the
     * database. getPriceList runs before the isEmpty() check, so a bean whose price list is null
     * fails there with NullPointerException.
     */
    public static Product getProduct(TemplateProductBean productBean, int layer_id, String layer_name) {
        Product product = new TemplateSelect.Product();
        product.setLayer_id(layer_id);
        product.setLayer_name(layer_name);
        // The bean's template_attr_id becomes the Product's attr_id.
        product.setAttr_id(productBean.getTemplate_attr_id());
        product.setProduct_id(productBean.getProduct_id());
        product.setId(productBean.getId());
        product.setModel_number(productBean.getModel_number());
        product.setProduct_name(productBean.getProduct_name());
        product.setPreview(productBean.getPreview());
        product.setBack_preview(productBean.getBack_preview());
        product.setPrice_list(getPriceList(productBean.getTemplate_product_price_list()));

        // With no price rows, spec, single_area and single_price keep their empty-string initial
        // values and price stays null.
        if (!productBean.getTemplate_product_price_list().isEmpty()) {
            // Row 0 is the default choice. With rows A and B, the Product shows A's spec and
            // prices, while price_list still holds both.
            TemplateProductPriceBean priceBean = productBean.getTemplate_product_price_list().get(0);
            product.setSpec(priceBean.getSpec());
            product.setPrice(priceBean.getPrice());
            product.setSingle_area(priceBean.getSingle_area());
            product.setSingle_price(priceBean.getSingle_price());
        }
        return product;
    }

    /**
     * Returns a new ArrayList with one ProductPrice per row, in the same order. An empty input
     * gives an empty list, a null input throws NullPointerException, and each row's product_id is
     * dropped.
     */
    public static List<ProductPrice> getPriceList(List<TemplateProductPriceBean> template_product_price_list) {
        List<ProductPrice> priceBeans = new ArrayList<>();
        for (TemplateProductPriceBean bean : template_product_price_list) {
            ProductPrice price = new ProductPrice(bean.getSpec(), bean.getPrice(), bean.getSingle_area(), bean.getSingle_price());
            priceBeans.add(price);
        }
        return priceBeans;
    }

    /**
     * Serializable copy of one price row with no link to Realm. The no-argument constructor leaves
     * every field null.
     */
    public static class ProductPrice implements Serializable {
        private String spec;
        private String price;
        private String single_area;
        private String single_price;

        public ProductPrice() {
        }

        public ProductPrice(String spec, String price, String single_area, String single_price) {
            this.spec = spec;
            this.price = price;
            this.single_area = single_area;
            this.single_price = single_price;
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
    }

    /**
     * Serializable snapshot of one product placed on a layer. The product fields come from a
     * TemplateProductBean, and the layer fields come from the caller of getProduct.
     */
    public static class Product implements Serializable {

        private int id;
        private String model_number;
        private String product_name;
        private String preview;
        private String back_preview;
        private List<ProductPrice> price_list;
        private String price;
        /**
         * These three start as empty strings, so a Product built from a bean with no price rows
         * still returns non-null values. price has no such default.
         */
        private String spec = "";
        private String single_area = "";
        private String single_price = "";
        /**
         * Transient and never set by getProduct, so it is null until setArea runs and null again
         * after deserializing.
         */
        private transient String area;

        /**
         * String id copied from the bean. It is distinct from the integer id that getIds joins.
         */
        private String product_id;
        private int layer_id;
        private String layer_name;
        private int attr_id;
        /**
         * Transient, so it resets to 0.0 after deserializing. Only setTotal changes it.
         */
        private transient double total = 0;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getBack_preview() {
            return back_preview;
        }

        public void setBack_preview(String back_preview) {
            this.back_preview = back_preview;
        }

        public String getLayer_name() {
            return layer_name;
        }

        public void setLayer_name(String layer_name) {
            this.layer_name = layer_name;
        }

        public int getAttr_id() {
            return attr_id;
        }

        public void setAttr_id(int attr_id) {
            this.attr_id = attr_id;
        }

        /**
         * Returns whatever setTotal last stored; a fresh or deserialized Product returns 0.0.
         */
        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Null unless setArea was called on this instance after it was created or deserialized.
         */
        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public int getLayer_id() {
            return layer_id;
        }

        public void setLayer_id(int layer_id) {
            this.layer_id = layer_id;
        }

        /**
         * Holds every price row in bean order. spec and price hold just the row currently applied,
         * which starts as row 0.
         */
        public List<ProductPrice> getPrice_list() {
            return price_list;
        }

        public void setPrice_list(List<ProductPrice> price_list) {
            this.price_list = price_list;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public String getSingle_area() {
            return single_area;
        }

        public void setSingle_area(String single_area) {
            this.single_area = single_area;
        }

        /**
         * Starts as the first price row's single price, or the empty string when the bean had no
         * rows.
         */
        public String getSingle_price() {
            return single_price;
        }

        public void setSingle_price(String single_price) {
            this.single_price = single_price;
        }
    }
}
