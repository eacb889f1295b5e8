/*
 * Accessor pairs for a stored mode record identified by a text guid and carrying mode_name.
 */
package io.realm;

public interface com_daltelin_briefstore_bean_data_ProductSpecModeBeanRealmProxyInterface {
    public String realmGet$guid();

    public void realmSet$guid(String value);

    public String realmGet$mode_name();

    public void realmSet$mode_name(String value);
}
