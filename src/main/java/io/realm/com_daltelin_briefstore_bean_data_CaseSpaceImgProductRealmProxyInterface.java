package io.realm;

/**
 * Declares accessor pairs for a product shown on a space image. product_id is an int here, while
 * the other product models store product_id as a String.
 */
public interface com_daltelin_briefstore_bean_data_CaseSpaceImgProductRealmProxyInterface {
    public String realmGet$model_number();
    public void realmSet$model_number(String value);
    public String realmGet$product_name();
    public void realmSet$product_name(String value);
    public String realmGet$product_name_en();
    public void realmSet$product_name_en(String value);
    public String realmGet$preview();
    public void realmSet$preview(String value);
    public int realmGet$product_id();
    public void realmSet$product_id(int value);
}
