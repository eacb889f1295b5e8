/*
 * Realm entity for one name/value parameter of a case. It stores three strings, read and written
 * only through the Realm accessor pairs.
 */
package com.daltelin.briefstore.bean.data;

import io.realm.RealmObject;
import io.realm.com_daltelin_briefstore_bean_data_CaseParamBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class CaseParamBean extends RealmObject
        implements com_daltelin_briefstore_bean_data_CaseParamBeanRealmProxyInterface {
    /**
     * No field is a primary key, so Realm allows several rows with the same id.
     */
    private String id;
    private String param_name;
    private String param_value;

    /**
     * Binds Realm's proxy subclass to its object context. A plain new instance stays unmanaged and
     * keeps its values in these fields.
     */
    public CaseParamBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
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
}
