package io.realm;

import com.daltelin.briefstore.bean.data.CaseSpaceImgProduct;

/**
 * Declares accessor pairs for one space image: four String fields describing the image and a
 * RealmList of CaseSpaceImgProduct entries, the lowest level under a case.
 */
public interface com_daltelin_briefstore_bean_data_CaseSpaceImgRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$img_path();
    public void realmSet$img_path(String value);
    public String realmGet$img_content();
    public void realmSet$img_content(String value);
    public String realmGet$img_type();
    public void realmSet$img_type(String value);
    public RealmList<CaseSpaceImgProduct> realmGet$product_list();
    public void realmSet$product_list(RealmList<CaseSpaceImgProduct> value);
}
