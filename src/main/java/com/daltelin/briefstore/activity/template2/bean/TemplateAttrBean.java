/*
 * Realm model for one attribute of a template layer. It holds an integer id, a name, the id of its
 * layer kept as a string, and a RealmList of TemplateProductBean entries. Public getters and
 * setters call the realmGet$/realmSet$ methods of the proxy interface instead of touching the
 * fields. This lets a Realm proxy that overrides those methods serve a managed object, while an
 * unmanaged one uses the plain fields.
 */
package com.daltelin.briefstore.activity.template2.bean;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_daltelin_briefstore_activity_template2_bean_TemplateAttrBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class TemplateAttrBean extends RealmObject
        implements com_daltelin_briefstore_activity_template2_bean_TemplateAttrBeanRealmProxyInterface {

    private int id;
    private String attr_name;
    private String template_layer_id;
    private RealmList<TemplateProductBean> template_product_list;

    /**
     * When the instance is a Realm proxy, its object context is injected during construction.
     */
    public TemplateAttrBean() {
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

    public String getAttr_name() {
        return realmGet$attr_name();
    }

    public void setAttr_name(String attr_name) {
        realmSet$attr_name(attr_name);
    }

    public String getTemplate_layer_id() {
        return realmGet$template_layer_id();
    }

    public void setTemplate_layer_id(String template_layer_id) {
        realmSet$template_layer_id(template_layer_id);
    }

    /**
     * The interface method returns a raw RealmList, and this getter hands it back typed.
     */
    public RealmList<TemplateProductBean> getTemplate_product_list() {
        return realmGet$template_product_list();
    }

    public void setTemplate_product_list(RealmList<TemplateProductBean> template_product_list) {
        realmSet$template_product_list(template_product_list);
    }

    /**
     * These methods read and write the fields directly and are what the public accessors call.
     */
    @Override
    public String realmGet$attr_name() {
        return attr_name;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$template_layer_id() {
        return template_layer_id;
    }

    @Override
    public RealmList realmGet$template_product_list() {
        return template_product_list;
    }

    @Override
    public void realmSet$attr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$template_layer_id(String template_layer_id) {
        this.template_layer_id = template_layer_id;
    }

    @Override
    public void realmSet$template_product_list(RealmList template_product_list) {
        this.template_product_list = template_product_list;
    }
}
