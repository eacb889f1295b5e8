/*
 * Keeps one price option of a template product in Realm: a spec label, a price, a single area and
 * a single price, all as strings, plus a product id. As in TemplateProductBean, every accessor
 * goes through a realmGet$ or realmSet$ method so that a Realm proxy subclass can redirect it to
 * the database. TemplateSelect.getPriceList copies each row into a serializable ProductPrice.
 * TemplateSelect.getProduct also copies the first row's values into the Product's current spec and
 * price fields.
 */
package com.daltelin.briefstore.activity.template2.bean;

import io.realm.RealmObject;
import io.realm.com_daltelin_briefstore_activity_template2_bean_TemplateProductPriceBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class TemplateProductPriceBean extends RealmObject
        implements com_daltelin_briefstore_activity_template2_bean_TemplateProductPriceBeanRealmProxyInterface {
    private String spec;
    /**
     * Kept as text and copied unchanged into ProductPrice and Product. No parsing happens in these
     * classes.
     */
    private String price;
    /**
     * Neither getPriceList nor getProduct copies this field, so it stays only on the Realm row.
     */
    private String product_id;
    private String single_area;
    private String single_price;

    /**
     * When the instance is a managed proxy, injecting the object context binds it to its Realm
     * before the accessors are used.
     */
    public TemplateProductPriceBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getSpec() {
        return realmGet$spec();
    }

    public void setSpec(String spec) {
        realmSet$spec(spec);
    }

    public String getPrice() {
        return realmGet$price();
    }

    public void setPrice(String price) {
        realmSet$price(price);
    }

    public String getSingle_area() {
        return realmGet$single_area();
    }

    public void setSingle_area(String single_area) {
        realmSet$single_area(single_area);
    }

    public String getSingle_price() {
        return realmGet$single_price();
    }

    public void setSingle_price(String single_price) {
        realmSet$single_price(single_price);
    }

    public String getProduct_id() {
        return realmGet$product_id();
    }

    public void setProduct_id(String product_id) {
        realmSet$product_id(product_id);
    }

    /**
     * Plain field reads for unmanaged instances; a proxy overrides each one to read the database.
     */
    @Override
    public String realmGet$price() {
        return price;
    }

    @Override
    public String realmGet$product_id() {
        return product_id;
    }

    @Override
    public String realmGet$single_area() {
        return single_area;
    }

    @Override
    public String realmGet$single_price() {
        return single_price;
    }

    @Override
    public String realmGet$spec() {
        return spec;
    }

    /**
     * Plain field writes for unmanaged instances. A proxy's override writes to the database and
     * needs an open write transaction.
     */
    @Override
    public void realmSet$price(String price) {
        this.price = price;
    }

    @Override
    public void realmSet$product_id(String product_id) {
        this.product_id = product_id;
    }

    @Override
    public void realmSet$single_area(String single_area) {
        this.single_area = single_area;
    }

    @Override
    public void realmSet$single_price(String single_price) {
        this.single_price = single_price;
    }

    @Override
    public void realmSet$spec(String spec) {
        this.spec = spec;
    }
}
