/*
 * Holds one case entry of a product, made of an int id, a name and a preview image path, and kept
 * in ProductBean's case_list.
 */
package com.daltelin.briefstore.bean.data;

import io.realm.RealmObject;
import io.realm.com_daltelin_briefstore_bean_data_ProductCaseBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ProductCaseBean extends RealmObject
        implements com_daltelin_briefstore_bean_data_ProductCaseBeanRealmProxyInterface {
    private int id;
    private String case_name;
    private String preview;

    public ProductCaseBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The class has no public getters, so every read goes through these realmGet$ accessors.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int value) {
        this.id = value;
    }

    @Override
    public String realmGet$case_name() {
        return case_name;
    }

    @Override
    public void realmSet$case_name(String value) {
        this.case_name = value;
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
