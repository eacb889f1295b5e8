/*
 * Realm record for one product placed in a template, with its names, preview images, owning
 * attribute and price options. TemplateSelect.getProduct copies it into a serializable Product.
 */
package com.daltelin.briefstore.bean.data;

import com.daltelin.briefstore.activity.template2.bean.TemplateProductPriceBean;

import io.realm.RealmList;
import io.realm.RealmObject;

public class TemplateProductBean extends RealmObject {

    /**
     * Record id, separate from product_id. getProduct copies both, and TemplateSelect.getIds joins
     * this int id, not product_id.
     */
    private int id;

    /**
     * A string, while id and template_attr_id are ints.
     */
    private String product_id;                             //单品id

    /**
     * getProduct copies neither sort nor alias_name, so both are lost in the selected Product.
     */
    private int sort;                                       //排序

    private String alias_name;                              //单品昵称

    private String preview;                                 //单品预览图

    private String back_preview;                            //单品预览图背景层级

    private String product_name;                            //单品名称

    private String model_number;                            //单品型号

    /**
     * Copied into Product.attr_id by getProduct.
     */
    private int template_attr_id;                           //属性id

    /**
     * Each entry becomes a ProductPrice in the same order, and the first entry sets the Product's
     * default spec and price. getProduct iterates this list and calls isEmpty on it, so it must be
     * non-null when converted.
     */
    private RealmList<TemplateProductPriceBean> template_product_price_list;  //单品价格集合

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getAlias_name() {
        return alias_name;
    }

    public void setAlias_name(String alias_name) {
        this.alias_name = alias_name;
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

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public int getTemplate_attr_id() {
        return template_attr_id;
    }

    public void setTemplate_attr_id(int template_attr_id) {
        this.template_attr_id = template_attr_id;
    }

    public RealmList<TemplateProductPriceBean> getTemplate_product_price_list() {
        return template_product_price_list;
    }

    public void setTemplate_product_price_list(RealmList<TemplateProductPriceBean> template_product_price_list) {
        this.template_product_price_list = template_product_price_list;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getModel_number() {
        return model_number;
    }

    public void setModel_number(String model_number) {
        this.model_number = model_number;
    }
}
