/*
 * Realm entity for a product listed on a case, holding an int id plus name, model number and
 * preview strings. The plain getters for name, model number and preview delegate to realmGet$, so
 * managed proxies read from the database. The id is reachable only through its accessor pair.
 */
package com.daltelin.briefstore.bean.data;

import io.realm.RealmObject;
import io.realm.com_daltelin_briefstore_bean_data_CaseProductBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class CaseProductBean extends RealmObject
        implements com_daltelin_briefstore_bean_data_CaseProductBeanRealmProxyInterface {
    private int id;
    private String product_name;
    private String model_number;
    private String preview;

    /**
     * Proxy instances bind to their Realm context here; plain instances skip this step.
     */
    public CaseProductBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getProduct_name() {
        return realmGet$product_name();
    }

    public String getModel_number() {
        return realmGet$model_number();
    }

    public String getPreview() {
        return realmGet$preview();
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int value) {
        this.id = value;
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
    public String realmGet$model_number() {
        return model_number;
    }

    @Override
    public void realmSet$model_number(String value) {
        this.model_number = value;
    }

    @Override
    public String realmGet$preview() {
        return preview;
    }

    @Override
    public void realmSet$preview(String value) {
        this.preview = value;
    }
}
