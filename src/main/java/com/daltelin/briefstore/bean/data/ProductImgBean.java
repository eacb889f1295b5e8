/*
 * Holds one product image entry, an id and an image path, listed in ProductBean's product_img.
 */
package com.daltelin.briefstore.bean.data;

import io.realm.RealmObject;
import io.realm.com_daltelin_briefstore_bean_data_ProductImgBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ProductImgBean extends RealmObject
        implements com_daltelin_briefstore_bean_data_ProductImgBeanRealmProxyInterface {
    /**
     * id is a String and not a primary key, so saving the parent again adds new image rows instead
     * of matching old ones.
     */
    private String id;
    private String img_path;

    public ProductImgBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Routed through realmGet$img_path so that a managed proxy reads the stored path.
     */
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
    public String realmGet$img_path() {
        return img_path;
    }

    @Override
    public void realmSet$img_path(String value) {
        this.img_path = value;
    }
}
