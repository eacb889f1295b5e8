/*
 * Accessor pairs for a stored video record whose fields, including id, product_id and status, are
 * all held as Strings.
 */
package io.realm;

public interface com_daltelin_briefstore_bean_data_ProductVideoBeanRealmProxyInterface {
    public String realmGet$id();

    public void realmSet$id(String value);

    /**
     * product_id is a String here but an int on the spec record and on the product's id, so
     * matching a video to its product needs a conversion.
     */
    public String realmGet$product_id();

    public void realmSet$product_id(String value);

    public String realmGet$path();

    public void realmSet$path(String value);

    public String realmGet$durage();

    public void realmSet$durage(String value);

    public String realmGet$type();

    public void realmSet$type(String value);

    public String realmGet$video_content();

    public void realmSet$video_content(String value);

    public String realmGet$create_date();

    public void realmSet$create_date(String value);

    public String realmGet$status();

    public void realmSet$status(String value);
}
