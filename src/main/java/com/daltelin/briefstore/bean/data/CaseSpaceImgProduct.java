/*
 * Realm entity for a product shown in a space image. It holds the model number, product_name and
 * product_name_en, the preview and an int product id. Only product_name and product_id have plain
 * getters; the rest go through the Realm accessor pairs, which Realm's proxy subclass overrides
 * for managed objects.
 */
package com.daltelin.briefstore.bean.data;

import io.realm.RealmObject;
import io.realm.com_daltelin_briefstore_bean_data_CaseSpaceImgProductRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class CaseSpaceImgProduct extends RealmObject
        implements com_daltelin_briefstore_bean_data_CaseSpaceImgProductRealmProxyInterface {
    private String model_number;
    private String product_name;
    private String product_name_en;
    private String preview;
    /**
     * product_id is an int and is 0 when never set, so a 0 from getProduct_id may mean the id is
     * missing.
     */
    private int product_id;

    public CaseSpaceImgProduct() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getProduct_name() {
        return realmGet$product_name();
    }

    /**
     * Delegates to realmGet$product_id, so a managed proxy returns the stored id rather than the
     * field's default.
     */
    public int getProduct_id() {
        return realmGet$product_id();
    }

    @Override
    public String realmGet$model_number() {
        return model_number;
    }

    @Override
    public void realmSet$model_number(String value) {
        this.model_number = value;
    }

    @Override
    public String realmGet$product_name() {
        return product_name;
    }

    @Override
    public void realmSet$product_name(String value) {
        this.product_name = value;
    }

    @Override
    public String realmGet$product_name_en() {
        return product_name_en;
    }

    @Override
    public void realmSet$product_name_en(String value) {
        this.product_name_en = value;
    }

    @Override
    public String realmGet$preview() {
        return preview;
    }

    @Override
    public void realmSet$preview(String value) {
        this.preview = value;
    }

    @Override
    public int realmGet$product_id() {
        return product_id;
    }

    @Override
    public void realmSet$product_id(int value) {
        this.product_id = value;
    }
}
