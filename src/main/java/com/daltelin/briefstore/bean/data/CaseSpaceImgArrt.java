/*
 * Realm entity for a named group of space images, holding an id, the group name and a to-many link
 * to its CaseSpaceImg entries. CaseBean's space_img_group list holds these groups. Plain getters
 * exist for the name and the list; the id is reached only through its accessor pair.
 */
package com.daltelin.briefstore.bean.data;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_daltelin_briefstore_bean_data_CaseSpaceImgArrtRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class CaseSpaceImgArrt extends RealmObject
        implements com_daltelin_briefstore_bean_data_CaseSpaceImgArrtRealmProxyInterface {
    private String id;
    private String attr_name;
    private RealmList<CaseSpaceImg> space_img_list;

    public CaseSpaceImgArrt() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getAttr_name() {
        return realmGet$attr_name();
    }

    /**
     * Returns the live Realm list for a managed object, or the field, possibly null, for an
     * unmanaged one.
     */
    public RealmList<CaseSpaceImg> getSpace_img_list() {
        return realmGet$space_img_list();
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

    @Override
    public RealmList<CaseSpaceImg> realmGet$space_img_list() {
        return space_img_list;
    }

    @Override
    public void realmSet$space_img_list(RealmList<CaseSpaceImg> value) {
        this.space_img_list = value;
    }
}
