package io.realm;

import com.daltelin.briefstore.bean.data.CaseSpaceImg;

/**
 * Declares accessor pairs for one group of space images: a String id, attr_name, and a RealmList
 * of CaseSpaceImg entries.
 */
public interface com_daltelin_briefstore_bean_data_CaseSpaceImgArrtRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$attr_name();
    public void realmSet$attr_name(String value);
    public RealmList<CaseSpaceImg> realmGet$space_img_list();
    public void realmSet$space_img_list(RealmList<CaseSpaceImg> value);
}
