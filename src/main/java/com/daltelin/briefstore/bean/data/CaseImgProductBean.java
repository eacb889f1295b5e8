/*
 * Realm entity for a product tagged on a case image, holding product id, model number, name and
 * preview as strings. It has no plain getters, so all reads and writes go through the
 * realmGet$/realmSet$ pairs. Realm's proxy subclass overrides those pairs for managed objects.
 */
package com.daltelin.briefstore.bean.data;

import io.realm.RealmObject;
import io.realm.com_daltelin_briefstore_bean_data_CaseImgProductBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class CaseImgProductBean extends RealmObject
        implements com_daltelin_briefstore_bean_data_CaseImgProductBeanRealmProxyInterface {
    /**
     * product_id is a string here, unlike the int ids in CaseProductBean and CaseSpaceImgProduct,
     * so matching across these types needs a conversion.
     */
    private String product_id;
    private String model_number;
    private String product_name;
    private String preview;

    public CaseImgProductBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$product_id() {
        return product_id;
    }

    @Override
    public void realmSet$product_id(String value) {
        this.product_id = value;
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
    public String realmGet$preview() {
        return preview;
    }

    @Override
    public void realmSet$preview(String value) {
        this.preview = value;
    }
}
