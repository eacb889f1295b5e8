/*
 * Accessor pairs for a stored case record: an int id with text case_name and preview fields.
 */
package io.realm;

public interface com_daltelin_briefstore_bean_data_ProductCaseBeanRealmProxyInterface {
    public int realmGet$id();

    public void realmSet$id(int value);

    public String realmGet$case_name();

    public void realmSet$case_name(String value);

    public String realmGet$preview();

    public void realmSet$preview(String value);
}
