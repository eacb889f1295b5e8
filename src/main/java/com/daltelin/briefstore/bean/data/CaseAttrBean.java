/*
 * Stores one case attribute, with its id, name and image path, plus a RealmList of child
 * CaseAttrSattrBean entries, as a Realm-persisted object. Every public getter and setter goes
 * through a matching realmGet$ or realmSet$ method, which here simply reads or writes the field. A
 * Realm proxy subclass overrides those methods to read and write the database instead, so callers
 * must use the accessors rather than touch the fields.
 */
package com.daltelin.briefstore.bean.data;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_daltelin_briefstore_bean_data_CaseAttrBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class CaseAttrBean extends RealmObject
        implements com_daltelin_briefstore_bean_data_CaseAttrBeanRealmProxyInterface {
    /**
     * id : 6
     * attr_name : 政府/事业单位
     * img_path :
     * sattrs : [{"id":"7","attr_name":"地产","img_path":""},{"id":"8","attr_name":"咨询","img_path":""},{"id":"9","attr_name":"医疗","img_path":""},{"id":"10","attr_name":"IT/科技","img_path":""},{"id":"12","attr_name":"金融业","img_path":""},{"id":"13","attr_name":"能源业","img_path":""},{"id":"14","attr_name":"航空航天","img_path":""},{"id":"15","attr_name":"文体娱乐","img_path":""},{"id":"16","attr_name":"制造业","img_path":""},{"id":"17","attr_name":"文化传媒","img_path":""},{"id":"18","attr_name":"化工行业","img_path":""},{"id":"19","attr_name":"教育/旅游","img_path":""},{"id":"20","attr_name":"建筑/家装","img_path":""},{"id":"21","attr_name":"物流运输","img_path":""},{"id":"22","attr_name":"政府/事业单位","img_path":""},{"id":"23","attr_name":"其他","img_path":""}]
     */
    private String id;
    private String attr_name;
    private String img_path;
    /**
     * Child attributes are held as a RealmList, so the nesting in the sample above becomes a
     * one-to-many link to CaseAttrSattrBean rows.
     */
    private RealmList<CaseAttrSattrBean> sattrs;

    /**
     * When the instance is a Realm proxy, its object context is injected before any accessor runs.
     * A plain instance skips this and behaves as an unmanaged object.
     */
    public CaseAttrBean() {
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

    public RealmList<CaseAttrSattrBean> getSattrs() {
        return realmGet$sattrs();
    }

    public void setSattrs(RealmList<CaseAttrSattrBean> sattrs) {
        realmSet$sattrs(sattrs);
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

    /**
     * Returns the raw RealmList type, which getSattrs above passes through unchanged as a typed
     * list.
     */
    @Override
    public RealmList realmGet$sattrs() {
        return sattrs;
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

    @Override
    public void realmSet$sattrs(RealmList sattrs) {
        this.sattrs = sattrs;
    }

}
