/*
 * Accessor pairs for a stored image record whose id and img_path are both text.
 */
package io.realm;

public interface com_daltelin_briefstore_bean_data_ProductImgBeanRealmProxyInterface {
    public String realmGet$id();

    public void realmSet$id(String value);

    public String realmGet$img_path();

    public void realmSet$img_path(String value);
}
