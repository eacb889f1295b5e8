/*
 * Holds one mode entry of a spec, a guid and a name, kept in ProductSpecBean's web3d_mode list.
 */
package com.daltelin.briefstore.bean.data;

import io.realm.RealmObject;
import io.realm.com_daltelin_briefstore_bean_data_ProductSpecModeBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ProductSpecModeBean extends RealmObject
        implements com_daltelin_briefstore_bean_data_ProductSpecModeBeanRealmProxyInterface {
    /**
     * guid is not a primary key, so Realm does not merge duplicates by it; only the realmGet$
     * accessors expose these fields.
     */
    private String guid;
    private String mode_name;

    public ProductSpecModeBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$guid() {
        return guid;
    }

    @Override
    public void realmSet$guid(String value) {
        this.guid = value;
    }

    @Override
    public String realmGet$mode_name() {
        return mode_name;
    }

    @Override
    public void realmSet$mode_name(String value) {
        this.mode_name = value;
    }
}
