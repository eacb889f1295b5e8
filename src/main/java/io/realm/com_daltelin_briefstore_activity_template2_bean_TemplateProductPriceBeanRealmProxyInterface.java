package io.realm;

/**
 * Declares realmGet$ and realmSet$ pairs for the template product price model. Every field,
 * including price, single_price and single_area, is a String, so arithmetic needs parsing first.
 */
public interface com_daltelin_briefstore_activity_template2_bean_TemplateProductPriceBeanRealmProxyInterface {
    public String realmGet$product_id();
    public void realmSet$product_id(String value);
    public String realmGet$spec();
    public void realmSet$spec(String value);
    public String realmGet$price();
    public void realmSet$price(String value);
    public String realmGet$single_price();
    public void realmSet$single_price(String value);
    public String realmGet$single_area();
    public void realmSet$single_area(String value);
}
