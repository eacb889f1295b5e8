/*
 * Realm model for one layer of a template. It holds an id, a name, a sort value, top and state
 * flags kept as strings, the owning template's id as a string, x and y coordinates, and two
 * product collections. Products sit either under TemplateAttrBean attributes in template_attr_list
 * or directly in template_product_no_attr_list. Accessors go through realmGet$/realmSet$ so a
 * Realm proxy can take over field access for managed objects.
 */
package com.daltelin.briefstore.activity.template2.bean;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_daltelin_briefstore_activity_template2_bean_TemplateLayerBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class TemplateLayerBean extends RealmObject
        implements com_daltelin_briefstore_activity_template2_bean_TemplateLayerBeanRealmProxyInterface {

    private int id;
    private String template_layer_name;
    /**
     * sort is only stored; nothing in this class orders by it.
     */
    private int sort;
    /**
     * is_top and state are strings, and this class gives their values no meaning.
     */
    private String is_top;
    private String state;
    /**
     * template_id is a string while TemplateBean.id is an int, so matching a layer to its template
     * needs a conversion.
     */
    private String template_id;
    /**
     * Attribute groups, each carrying its own TemplateProductBean list.
     */
    private RealmList<TemplateAttrBean> template_attr_list;
    /**
     * Products of this layer that belong to no attribute, kept apart from those reached through
     * template_attr_list.
     */
    private RealmList<TemplateProductBean> template_product_no_attr_list;
    /**
     * Coordinates are doubles, and this class fixes neither their unit nor their origin.
     */
    private double x_coordinate;
    private double y_coordinate;

    /**
     * When the instance is a Realm proxy, its object context is injected during construction.
     */
    public TemplateLayerBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getTemplate_layer_name() {
        return realmGet$template_layer_name();
    }

    public void setTemplate_layer_name(String template_layer_name) {
        realmSet$template_layer_name(template_layer_name);
    }

    public int getSort() {
        return realmGet$sort();
    }

    public void setSort(int sort) {
        realmSet$sort(sort);
    }

    public String getIs_top() {
        return realmGet$is_top();
    }

    public void setIs_top(String is_top) {
        realmSet$is_top(is_top);
    }

    public String getState() {
        return realmGet$state();
    }

    public void setState(String state) {
        realmSet$state(state);
    }

    public String getTemplate_id() {
        return realmGet$template_id();
    }

    public void setTemplate_id(String template_id) {
        realmSet$template_id(template_id);
    }

    /**
     * The interface method returns a raw RealmList, and this getter hands it back typed.
     */
    public RealmList<TemplateAttrBean> getTemplate_attr_list() {
        return realmGet$template_attr_list();
    }

    public void setTemplate_attr_list(RealmList<TemplateAttrBean> template_attr_list) {
        realmSet$template_attr_list(template_attr_list);
    }

    public RealmList<TemplateProductBean> getTemplate_product_no_attr_list() {
        return realmGet$template_product_no_attr_list();
    }

    public void setTemplate_product_no_attr_list(RealmList<TemplateProductBean> template_product_no_attr_list) {
        realmSet$template_product_no_attr_list(template_product_no_attr_list);
    }

    /**
     * Returns the stored value, which on an unmanaged object is 0.0 until set, the Java default
     * for a double field.
     */
    public double getX_coordinate() {
        return realmGet$x_coordinate();
    }

    public void setX_coordinate(double x_coordinate) {
        realmSet$x_coordinate(x_coordinate);
    }

    public double getY_coordinate() {
        return realmGet$y_coordinate();
    }

    public void setY_coordinate(double y_coordinate) {
        realmSet$y_coordinate(y_coordinate);
    }

    /**
     * The realmGet$ and realmSet$ methods below read and write the fields directly and are what
     * the public accessors call.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$is_top() {
        return is_top;
    }

    @Override
    public int realmGet$sort() {
        return sort;
    }

    @Override
    public String realmGet$state() {
        return state;
    }

    @Override
    public RealmList realmGet$template_attr_list() {
        return template_attr_list;
    }

    @Override
    public String realmGet$template_id() {
        return template_id;
    }

    @Override
    public String realmGet$template_layer_name() {
        return template_layer_name;
    }

    @Override
    public RealmList realmGet$template_product_no_attr_list() {
        return template_product_no_attr_list;
    }

    @Override
    public double realmGet$x_coordinate() {
        return x_coordinate;
    }

    @Override
    public double realmGet$y_coordinate() {
        return y_coordinate;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$is_top(String is_top) {
        this.is_top = is_top;
    }

    @Override
    public void realmSet$sort(int sort) {
        this.sort = sort;
    }

    @Override
    public void realmSet$state(String state) {
        this.state = state;
    }

    @Override
    public void realmSet$template_attr_list(RealmList template_attr_list) {
        this.template_attr_list = template_attr_list;
    }

    @Override
    public void realmSet$template_id(String template_id) {
        this.template_id = template_id;
    }

    @Override
    public void realmSet$template_layer_name(String template_layer_name) {
        this.template_layer_name = template_layer_name;
    }

    @Override
    public void realmSet$template_product_no_attr_list(RealmList template_product_no_attr_list) {
        this.template_product_no_attr_list = template_product_no_attr_list;
    }

    @Override
    public void realmSet$x_coordinate(double x_coordinate) {
        this.x_coordinate = x_coordinate;
    }

    @Override
    public void realmSet$y_coordinate(double y_coordinate) {
        this.y_coordinate = y_coordinate;
    }
}
