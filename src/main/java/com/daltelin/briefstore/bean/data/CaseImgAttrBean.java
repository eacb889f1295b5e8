/*
 * Realm entity for one named attribute of a case image, holding an id and attr_name. Both are
 * stored and read only through the Realm accessor pairs, as the class has no plain getters.
 */
package com.daltelin.briefstore.bean.data;

import io.realm.RealmObject;
import io.realm.com_daltelin_briefstore_bean_data_CaseImgAttrBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class CaseImgAttrBean extends RealmObject
        implements com_daltelin_briefstore_bean_data_CaseImgAttrBeanRealmProxyInterface {
    private String id;
    private String attr_name;

    /**
     * Binds Realm's proxy subclass to its object context. A plain new instance skips this and
     * stays unmanaged.
     */
    public CaseImgAttrBean() {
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
    public String realmGet$attr_name() {
        return attr_name;
    }

    @Override
    public void realmSet$attr_name(String value) {
        this.attr_name = value;
    }
}
