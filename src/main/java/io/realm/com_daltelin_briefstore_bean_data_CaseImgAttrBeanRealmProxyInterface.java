package io.realm;

/**
 * Declares realmGet$ and realmSet$ pairs for the two String fields of the case image attribute
 * model.
 */
public interface com_daltelin_briefstore_bean_data_CaseImgAttrBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$attr_name();
    public void realmSet$attr_name(String value);
}
