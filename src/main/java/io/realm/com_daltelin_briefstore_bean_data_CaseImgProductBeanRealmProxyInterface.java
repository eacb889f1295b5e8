package io.realm;

/**
 * Declares realmGet$ and realmSet$ pairs for the four String fields of the case image product
 * model, product_id included.
 */
public interface com_daltelin_briefstore_bean_data_CaseImgProductBeanRealmProxyInterface {
    public String realmGet$product_id();
    public void realmSet$product_id(String value);
    public String realmGet$model_number();
    public void realmSet$model_number(String value);
    public String realmGet$product_name();
    public void realmSet$product_name(String value);
    public String realmGet$preview();
    public void realmSet$preview(String value);
}
