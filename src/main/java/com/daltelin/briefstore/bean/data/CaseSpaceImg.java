/*
 * Realm entity for one image inside a space-image group, holding id, path, content text and type
 * plus a to-many link to the products shown in it. It sits in the middle of a chain: CaseBean
 * links CaseSpaceImgArrt groups, which link these images, which link CaseSpaceImgProduct entries.
 * The plain getters delegate to realmGet$ so a managed proxy answers from the database; img_type
 * has no plain getter.
 */
package com.daltelin.briefstore.bean.data;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_daltelin_briefstore_bean_data_CaseSpaceImgRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class CaseSpaceImg extends RealmObject
        implements com_daltelin_briefstore_bean_data_CaseSpaceImgRealmProxyInterface {
    private String id;
    private String img_path;
    private String img_content;
    private String img_type;
    /**
     * Products shown on this image. The list is live when the object is managed, and null on an
     * unmanaged instance until set.
     */
    private RealmList<CaseSpaceImgProduct> product_list;

    public CaseSpaceImg() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public String getImg_path() {
        return realmGet$img_path();
    }

    public String getImg_content() {
        return realmGet$img_content();
    }

    /**
     * Returns the list itself rather than a copy, so edits on a managed object need a write
     * transaction.
     */
    public RealmList<CaseSpaceImgProduct> getProduct_list() {
        return realmGet$product_list();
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
    public String realmGet$img_path() {
        return img_path;
    }

    @Override
    public void realmSet$img_path(String value) {
        this.img_path = value;
    }

    @Override
    public String realmGet$img_content() {
        return img_content;
    }

    @Override
    public void realmSet$img_content(String value) {
        this.img_content = value;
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
    public RealmList<CaseSpaceImgProduct> realmGet$product_list() {
        return product_list;
    }

    @Override
    public void realmSet$product_list(RealmList<CaseSpaceImgProduct> value) {
        this.product_list = value;
    }
}
