/*
 * Stores one child attribute, with its id, name and image path, as a Realm-persisted object with
 * no further links; CaseAttrBean holds these in its sattrs list. Public accessors call the
 * realmGet$ and realmSet$ methods, which a Realm proxy overrides so that managed instances read
 * and write the database.
 */
package com.daltelin.briefstore.bean.data;

import io.realm.RealmObject;
import io.realm.com_daltelin_briefstore_bean_data_CaseAttrSattrBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class CaseAttrSattrBean extends RealmObject
        implements com_daltelin_briefstore_bean_data_CaseAttrSattrBeanRealmProxyInterface {

    /**
     * id : 4
     * attr_name : 北京
     * img_path :
     */
    private String id;
    private String attr_name;
    private String img_path;

    /**
     * A proxy instance gets its object context injected here. A plain instance built with new
     * skips this and holds its values in the fields.
     */
    public CaseAttrSattrBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getAttr_name() {
        return realmGet$attr_name();
    }

    public void setAttr_name(String attr_name) {
        realmSet$attr_name(attr_name);
    }

    public String getImg_path() {
        return realmGet$img_path();
    }

    public void setImg_path(String img_path) {
        realmSet$img_path(img_path);
    }

    @Override
    public String realmGet$attr_name() {
        return attr_name;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$img_path() {
        return img_path;
    }

    @Override
    public void realmSet$attr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$img_path(String img_path) {
        this.img_path = img_path;
    }

}
