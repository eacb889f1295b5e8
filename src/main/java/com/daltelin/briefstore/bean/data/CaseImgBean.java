/*
 * Realm entity for one image of a case. It holds the image id, the owning case's id and name, the
 * path and the type, plus to-many links to image attributes and image products. The plain getters
 * cover id, case id, case name and path, each delegating to realmGet$ so a managed proxy answers
 * from the database. img_type and both lists are reached only through the accessor pairs.
 */
package com.daltelin.briefstore.bean.data;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model of one case image; superclass of the generated io.realm proxy.
 */
public class CaseImgBean extends RealmObject
        implements com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface {
    private String id;
    /**
     * The owning case is stored as a plain int, not a link to CaseBean, and nothing in this class
     * ties it to the parent's id; it is 0 when unset. No field here is a primary key, so copying
     * the same image twice stores two rows.
     */
    private int case_id;
    private String case_name;
    private String img_path;
    private String img_type;
    private RealmList<CaseImgAttrBean> attr_list;
    private RealmList<CaseImgProductBean> product_list;

    /**
     * The constructor only binds Realm's proxy subclass to its context; plain instances stay
     * unmanaged.
     */
    public CaseImgBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public int getCase_id() {
        return realmGet$case_id();
    }

    public String getCase_name() {
        return realmGet$case_name();
    }

    public String getImg_path() {
        return realmGet$img_path();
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
    public int realmGet$case_id() {
        return case_id;
    }

    @Override
    public void realmSet$case_id(int value) {
        this.case_id = value;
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
    public String realmGet$img_path() {
        return img_path;
    }

    @Override
    public void realmSet$img_path(String value) {
        this.img_path = value;
    }

    @Override
    public String realmGet$img_type() {
        return img_type;
    }

    @Override
    public void realmSet$img_type(String value) {
        this.img_type = value;
    }

    @Override
    public RealmList<CaseImgAttrBean> realmGet$attr_list() {
        return attr_list;
    }

    @Override
    public void realmSet$attr_list(RealmList<CaseImgAttrBean> value) {
        this.attr_list = value;
    }

    @Override
    public RealmList<CaseImgProductBean> realmGet$product_list() {
        return product_list;
    }

    @Override
    public void realmSet$product_list(RealmList<CaseImgProductBean> value) {
        this.product_list = value;
    }
}
