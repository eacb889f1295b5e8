package io.realm;

import com.daltelin.briefstore.bean.data.ProductAttrsSattrBean;

/**
 * Declares realmGet$ and realmSet$ pairs for a product attribute: three String fields and a
 * RealmList of ProductAttrsSattrBean entries.
 */
public interface com_daltelin_briefstore_bean_data_ProductAttrsBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$attr_name();
    public void realmSet$attr_name(String value);
    public String realmGet$img_path();
    public void realmSet$img_path(String value);
    public RealmList<ProductAttrsSattrBean> realmGet$sattrs();
    public void realmSet$sattrs(RealmList<ProductAttrsSattrBean> value);
}
