/*
 * Realm record for one layer of a template: its name, order, position and state, the attributes it
 * offers with their products, and, separately, the products that belong to no attribute.
 */
package com.daltelin.briefstore.bean.data;

import io.realm.RealmList;
import io.realm.RealmObject;

public class TemplateLayerBean extends RealmObject {
    /**
     * Not a primary key, so Realm does not enforce unique layer ids.
     */
    private int id;                                     //id
    private String template_layer_name;                 //模板图层名称
    /**
     * Holds the sort value, but this class applies no order itself; list order is as stored.
     */
    private int sort;                                   //排序
    /**
     * is_top and state are strings, not booleans or enums, so checks on them compare text values.
     */
    private String is_top;                              //是否置顶
    private String state;                               //状态
    /**
     * A string, while TemplateBean's id is an int.
     */
    private String template_id;                         //模板id
    /**
     * Coordinates are doubles kept as received; this class applies no unit or range.
     */
    private double x_coordinate;                        //X坐标
    private double y_coordinate;                        //Y坐标
    private RealmList<TemplateAttrBean> template_attr_list;                             //模板属性列表
    /**
     * Products with no attribute live here instead of under template_attr_list, so collecting all
     * of a layer's products needs both lists.
     */
    private RealmList<TemplateProductBean> template_product_no_attr_list;               //模板单品无属性集合

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTemplate_layer_name() {
        return template_layer_name;
    }

    public void setTemplate_layer_name(String template_layer_name) {
        this.template_layer_name = template_layer_name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public RealmList<TemplateAttrBean> getTemplate_attr_list() {
        return template_attr_list;
    }

    public void setTemplate_attr_list(RealmList<TemplateAttrBean> template_attr_list) {
        this.template_attr_list = template_attr_list;
    }

    public RealmList<TemplateProductBean> getTemplate_product_no_attr_list() {
        return template_product_no_attr_list;
    }

    public void setTemplate_product_no_attr_list(RealmList<TemplateProductBean> template_product_no_attr_list) {
        this.template_product_no_attr_list = template_product_no_attr_list;
    }

    public double getX_coordinate() {
        return x_coordinate;
    }

    public void setX_coordinate(double x_coordinate) {
        this.x_coordinate = x_coordinate;
    }

    public double getY_coordinate() {
        return y_coordinate;
    }

    public void setY_coordinate(double y_coordinate) {
        this.y_coordinate = y_coordinate;
    }
}
