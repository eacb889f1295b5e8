/*
 * Keeps a template product in a local Realm database: an integer id, a string product id, names, a
 * model number, front and back preview images, an attribute id, a sort value and a list of price
 * rows. Every public getter and setter goes through a matching realmGet$ or realmSet$ method
 * instead of touching the field. On an unmanaged object those methods read and write the plain
 * fields; a Realm proxy subclass overrides them so the same calls reach the database.
 * TemplateSelect.getProduct reads these getters to build a serializable Product and takes the
 * first price row as that Product's default price.
 */
package com.daltelin.briefstore.activity.template2.bean;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_daltelin_briefstore_activity_template2_bean_TemplateProductBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class TemplateProductBean extends RealmObject
        implements com_daltelin_briefstore_activity_template2_bean_TemplateProductBeanRealmProxyInterface {
    /**
     * Integer row id. TemplateSelect.getProduct copies it into Product.id, and
     * TemplateSelect.getIds joins those values.
     */
    private int id;
    private String product_id;
    private String alias_name;
    private String model_number;
    private String product_name;
    private String preview;
    private String back_preview;
    /**
     * TemplateSelect.getProduct copies this into Product.attr_id under that shorter name.
     */
    private int template_attr_id;
    private int sort;
    /**
     * Price rows belonging to this product. TemplateSelect.getProduct calls isEmpty() and iterates
     * this list with no null check, so the list must be set before a bean is passed there.
     */
    private RealmList<TemplateProductPriceBean> template_product_price_list;

    /**
     * Realm needs a public no-argument constructor. When the instance is a managed proxy,
     * injecting the object context here binds it to its Realm before any accessor runs.
     */
    public TemplateProductBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$id rather than the field so that a proxy subclass can send the read
     * to the database. Every getter and setter below follows the same rule.
     */
    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getProduct_id() {
        return realmGet$product_id();
    }

    public void setProduct_id(String product_id) {
        realmSet$product_id(product_id);
    }

    public String getAlias_name() {
        return realmGet$alias_name();
    }

    public void setAlias_name(String alias_name) {
        realmSet$alias_name(alias_name);
    }

    public String getPreview() {
        return realmGet$preview();
    }

    public void setPreview(String preview) {
        realmSet$preview(preview);
    }

    public String getBack_preview() {
        return realmGet$back_preview();
    }

    public void setBack_preview(String back_preview) {
        realmSet$back_preview(back_preview);
    }

    public String getProduct_name() {
        return realmGet$product_name();
    }

    public void setProduct_name(String product_name) {
        realmSet$product_name(product_name);
    }

    public int getTemplate_attr_id() {
        return realmGet$template_attr_id();
    }

    public void setTemplate_attr_id(int template_attr_id) {
        realmSet$template_attr_id(template_attr_id);
    }

    public int getSort() {
        return realmGet$sort();
    }

    public void setSort(int sort) {
        realmSet$sort(sort);
    }

    public RealmList<TemplateProductPriceBean> getTemplate_product_price_list() {
        return realmGet$template_product_price_list();
    }

    public void setTemplate_product_price_list(RealmList<TemplateProductPriceBean> template_product_price_list) {
        realmSet$template_product_price_list(template_product_price_list);
    }

    public String getModel_number() {
        return realmGet$model_number();
    }

    public void setModel_number(String model_number) {
        realmSet$model_number(model_number);
    }

    /**
     * On an unmanaged instance these return the fields directly. A managed proxy overrides each of
     * them, so other code must not read the fields itself or it would miss stored values.
     */
    @Override
    public String realmGet$alias_name() {
        return alias_name;
    }

    @Override
    public String realmGet$back_preview() {
        return back_preview;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$model_number() {
        return model_number;
    }

    @Override
    public String realmGet$preview() {
        return preview;
    }

    @Override
    public String realmGet$product_id() {
        return product_id;
    }

    @Override
    public String realmGet$product_name() {
        return product_name;
    }

    @Override
    public int realmGet$sort() {
        return sort;
    }

    @Override
    public int realmGet$template_attr_id() {
        return template_attr_id;
    }

    @Override
    public RealmList<TemplateProductPriceBean> realmGet$template_product_price_list() {
        return template_product_price_list;
    }

    /**
     * On an unmanaged instance these write only the in-memory fields. On a managed proxy the
     * override writes to the database, which Realm allows only inside a write transaction.
     */
    @Override
    public void realmSet$alias_name(String alias_name) {
        this.alias_name = alias_name;
    }

    @Override
    public void realmSet$back_preview(String back_preview) {
        this.back_preview = back_preview;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$model_number(String model_number) {
        this.model_number = model_number;
    }

    @Override
    public void realmSet$preview(String preview) {
        this.preview = preview;
    }

    @Override
    public void realmSet$product_id(String product_id) {
        this.product_id = product_id;
    }

    @Override
    public void realmSet$product_name(String product_name) {
        this.product_name = product_name;
    }

    @Override
    public void realmSet$sort(int sort) {
        this.sort = sort;
    }

    @Override
    public void realmSet$template_attr_id(int template_attr_id) {
        this.template_attr_id = template_attr_id;
    }

    @Override
    public void realmSet$template_product_price_list(RealmList<TemplateProductPriceBean> template_product_price_list) {
        this.template_product_price_list = template_product_price_list;
    }
}
