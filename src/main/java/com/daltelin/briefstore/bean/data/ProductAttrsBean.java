/*
 * Holds one product attribute as a Realm object: an id, a name, an image path and a list of
 * ProductAttrsSattrBean sub-attributes, and it is itself listed in ProductBean's attrs. The public
 * getters call the realmGet$ accessors, which Realm's proxy subclass overrides to read the stored
 * row when the object is managed. On a plain unmanaged instance those accessors return the fields
 * below.
 */
package com.daltelin.briefstore.bean.data;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_daltelin_briefstore_bean_data_ProductAttrsBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ProductAttrsBean extends RealmObject
        implements com_daltelin_briefstore_bean_data_ProductAttrsBeanRealmProxyInterface {
    private String id;
    private String attr_name;
    private String img_path;
    /**
     * Null on an unmanaged instance until realmSet$sattrs is called, so getSattrs can return null
     * there; on a managed object Realm supplies a live list that is never null.
     */
    private RealmList<ProductAttrsSattrBean> sattrs;

    /**
     * Realm builds managed copies as proxy subclasses, and the instanceof check lets such a proxy
     * attach its database context during construction; a plain new instance skips this step.
     */
    public ProductAttrsBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getAttr_name() {
        return realmGet$attr_name();
    }

    public RealmList<ProductAttrsSattrBean> getSattrs() {
        return realmGet$sattrs();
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
    public String realmGet$img_path() {
        return img_path;
    }

    @Override
    public void realmSet$img_path(String value) {
        this.img_path = value;
    }

    @Override
    public RealmList<ProductAttrsSattrBean> realmGet$sattrs() {
        return sattrs;
    }

    @Override
    public void realmSet$sattrs(RealmList<ProductAttrsSattrBean> value) {
        this.sattrs = value;
    }
}
