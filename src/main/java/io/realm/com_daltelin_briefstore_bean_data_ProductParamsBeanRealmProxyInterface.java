/*
 * Accessor pairs for a stored parameter record with text id, param_name and param_value, plus
 * is_show kept as a String rather than a boolean.
 */
package io.realm;

public interface com_daltelin_briefstore_bean_data_ProductParamsBeanRealmProxyInterface {
    public String realmGet$id();

    public void realmSet$id(String value);

    public String realmGet$param_name();

    public void realmSet$param_name(String value);

    public String realmGet$param_value();

    public void realmSet$param_value(String value);

    public String realmGet$is_show();

    public void realmSet$is_show(String value);
}
