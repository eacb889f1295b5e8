/*
 * Realm record for one attribute of a template layer, holding the products filed under that
 * attribute.
 */
package com.daltelin.briefstore.bean.data;

import io.realm.RealmList;
import io.realm.RealmObject;

public class TemplateAttrBean extends RealmObject {
    private int id;                         //id
    private String attr_name;               //属性名
    /**
     * Stored as a string while the layer's own id is an int, so comparing it with
     * TemplateLayerBean.getId needs a conversion.
     */
    private String template_layer_id;       //模板图层id
    private RealmList<TemplateProductBean> template_product_list;  //模板单品集合

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAttr_name() {
        return attr_name;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    public String getTemplate_layer_id() {
        return template_layer_id;
    }

    public void setTemplate_layer_id(String template_layer_id) {
        this.template_layer_id = template_layer_id;
    }

    public RealmList<TemplateProductBean> getTemplate_product_list() {
        return template_product_list;
    }

    public void setTemplate_product_list(RealmList<TemplateProductBean> template_product_list) {
        this.template_product_list = template_product_list;
    }
}
