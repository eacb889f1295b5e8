/*
 * Holds one name/value parameter row of a product, listed in ProductBean's params, together with
 * an is_show marker.
 */
package com.daltelin.briefstore.bean.data;

import io.realm.RealmObject;
import io.realm.com_daltelin_briefstore_bean_data_ProductParamsBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ProductParamsBean extends RealmObject
        implements com_daltelin_briefstore_bean_data_ProductParamsBeanRealmProxyInterface {
    /**
     * None of these fields is a primary key, so Realm keeps duplicate rows as separate objects.
     */
    private String id;
    private String param_name;
    private String param_value;
    /**
     * is_show is a string with no public getter; read it through realmGet$is_show.
     */
    private String is_show;

    public ProductParamsBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * param_name and param_value have plain getters that pass through the Realm accessors, so on a
     * managed object they return the stored values.
     */
    public String getParam_name() {
        return realmGet$param_name();
    }

    public String getParam_value() {
        return realmGet$param_value();
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String value) {
        this.id = value;
    }

    @Override
    public String realmGet$param_name() {
        return param_name;
    }

    @Override
    public void realmSet$param_name(String value) {
        this.param_name = value;
    }

    @Override
    public String realmGet$param_value() {
        return param_value;
    }

    @Override
    public void realmSet$param_value(String value) {
        this.param_value = value;
    }

    @Override
    public String realmGet$is_show() {
        return is_show;
    }

    @Override
    public void realmSet$is_show(String value) {
        this.is_show = value;
    }
}
