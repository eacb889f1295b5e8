package io.realm;

/**
 * Declares accessor pairs for a case product: an int id and three Strings, product_name,
 * model_number and preview.
 */
public interface com_daltelin_briefstore_bean_data_CaseProductBeanRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$product_name();
    public void realmSet$product_name(String value);
    public String realmGet$model_number();
    public void realmSet$model_number(String value);
    public String realmGet$preview();
    public void realmSet$preview(String value);
}
