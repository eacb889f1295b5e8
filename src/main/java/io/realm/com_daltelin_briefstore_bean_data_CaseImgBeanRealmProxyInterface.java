package io.realm;

import com.daltelin.briefstore.bean.data.CaseImgAttrBean;
import com.daltelin.briefstore.bean.data.CaseImgProductBean;

/**
 * Declares realmGet$ and realmSet$ pairs for the case image model: scalar fields plus two lists,
 * one of image attributes and one of image products.
 */
public interface com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    /**
     * case_id is an int, like the case model's id, while this model's own id is a String.
     */
    public int realmGet$case_id();
    public void realmSet$case_id(int value);
    public String realmGet$case_name();
    public void realmSet$case_name(String value);
    public String realmGet$img_path();
    public void realmSet$img_path(String value);
    public String realmGet$img_type();
    public void realmSet$img_type(String value);
    public RealmList<CaseImgAttrBean> realmGet$attr_list();
    public void realmSet$attr_list(RealmList<CaseImgAttrBean> value);
    public RealmList<CaseImgProductBean> realmGet$product_list();
    public void realmSet$product_list(RealmList<CaseImgProductBean> value);
}
