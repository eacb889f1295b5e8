/*
 * Holds a selected template and the products chosen for it, in a serializable form built from the
 * Realm template beans. getProduct turns one TemplateProductBean into a Product for a given layer:
 * it copies the whole price list through getPriceList and takes the first price entry as the
 * product's current spec and price. getIds then joins the chosen products' ids into one
 * comma-separated string.
 */
package com.daltelin.briefstore.bean;

import com.daltelin.briefstore.bean.data.TemplateProductBean;
import com.daltelin.briefstore.activity.template2.bean.TemplateProductPriceBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TemplateSelect implements Serializable {

    private int template_id;
    private String template_name;
    private String back_preview;
    /**
     * Transient, so the checked state is dropped when the object is serialized and comes back
     * false.
     */
    private transient boolean isCheck;
    private List<Product> product_list;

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

    /**
     * 产品id集合
     */
    public String getIds(){
        // Returns "" for a null or empty list. Otherwise it appends each id with a trailing comma
        // and cuts the last one, so ids 3 and 7 give "3,7," and then "3,7".
        String ids = "";
        // The early return also keeps substring from being called on an empty string, where the
        // end index would be -1.
        if (product_list == null || product_list .isEmpty()) {
            return ids;
        }
        for (Product product : product_list){
            ids += product.getId() + ",";
        }
        return ids.substring(0,ids.length() - 1);
    }

    /**
     * 根据模板单品生成单品信息
     */
    public static Product getProduct(TemplateProductBean product,int layer_id,String layer_name){
        // The layer id and name come from the caller, not from the source bean, and
        // template_attr_id is stored as attr_id.
        Product product1 = new Product();
        product1.setLayer_id(layer_id);
        product1.setLayer_name(layer_name);
        product1.setAttr_id(product.getTemplate_attr_id());
        product1.setProduct_id(product.getProduct_id());
        product1.setId(product.getId());
        product1.setModel_number(product.getModel_number());
        product1.setProduct_name(product.getProduct_name());
        product1.setPreview(product.getPreview());
        product1.setBack_preview(product.getBack_preview());
        // The full price list is copied, while the fields below hold only the first entry: with
        // entries (A, 100) and (B, 150) the product starts with spec A and price 100.
        product1.setPrice_list(getPriceList(product.getTemplate_product_price_list()));
        // An empty price list skips the defaults, leaving spec, single_area and single_price as ""
        // and price as null.
        if (!product.getTemplate_product_price_list().isEmpty()){
            TemplateProductPriceBean priceBean = product.getTemplate_product_price_list().get(0);
            product1.setSpec(priceBean.getSpec());
            product1.setPrice(priceBean.getPrice());
            product1.setSingle_area(priceBean.getSingle_area());
            product1.setSingle_price(priceBean.getSingle_price());
        }
        return product1;
    }


    public static List<ProductPrice> getPriceList(List<TemplateProductPriceBean> normal_price){
        // Makes one ProductPrice per entry, in the same order; an empty input gives an empty list.
        List<ProductPrice> list = new ArrayList<>();
        for (TemplateProductPriceBean bean : normal_price){
            list.add(new ProductPrice(bean.getSpec(),bean.getPrice(),bean.getSingle_area(),bean.getSingle_price()));
        }
        return list;
    }


    /**
     * Serializable snapshot of one selected product. Its area and total are transient, so they are
     * lost on serialization while the other fields are kept.
     */
    public static class Product implements Serializable {

        private int id;
        private String product_id;
        private int layer_id;
        private int attr_id;
        private String model_number;
        private String product_name;
        private String preview;
        private String back_preview;
        private String layer_name;

        /**
         * Price and area values are kept as strings here; only total is a number.
         */
        private String price;
        private transient String area;
        /**
         * spec, single_area and single_price start as "", so a product built without price entries
         * reports empty text rather than null.
         */
        private String spec = "";
        private String single_area = "";
        private String single_price = "";

        private List<ProductPrice> price_list;
        /**
         * Transient and starts at 0; it is not filled by getProduct and changes only through
         * setTotal.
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

        public String getSingle_price() {
            return single_price;
        }

        public void setSingle_price(String single_price) {
            this.single_price = single_price;
        }
    }

    /**
     * One price option: spec, price, single area and single price, all as strings. The no-argument
     * constructor leaves them null.
     */
    public static class ProductPrice implements Serializable {
        private String spec;
        private String price;
        private String single_area;
        private String single_price;

        public ProductPrice() {
        }

        /**
         * The argument order must match getPriceList's call (spec, price, single_area,
         * single_price); because all four are strings, swapped arguments would still compile and
         * mix the values.
         */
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
}
