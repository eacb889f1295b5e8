package io.realm;

/**
 * Declares String accessor pairs for id, attr_name and img_path, the bottom level under a product
 * attribute, with no further list.
 */
public interface com_daltelin_briefstore_bean_data_ProductAttrsSattrBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$attr_name();
    public void realmSet$attr_name(String value);
    public String realmGet$img_path();
    public void realmSet$img_path(String value);
}
