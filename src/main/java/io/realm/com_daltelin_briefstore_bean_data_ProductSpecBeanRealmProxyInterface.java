/*
 * Accessor pairs for a stored spec record that refers to its product through the int product_id
 * and carries a list of mode records in web3d_mode.
 */
package io.realm;

import com.daltelin.briefstore.bean.data.ProductSpecModeBean;

public interface com_daltelin_briefstore_bean_data_ProductSpecBeanRealmProxyInterface {
    public int realmGet$id();

    public void realmSet$id(int value);

    public int realmGet$product_id();

    public void realmSet$product_id(int value);

    public String realmGet$spec();

    public void realmSet$spec(String value);

    public String realmGet$content();

    public void realmSet$content(String value);

    /**
     * height, width and price are Strings, so any arithmetic or numeric comparison on them needs
     * parsing first.
     */
    public String realmGet$height();

    public void realmSet$height(String value);

    public String realmGet$width();

    public void realmSet$width(String value);

    public String realmGet$create_time();

    public void realmSet$create_time(String value);

    public String realmGet$price();

    public void realmSet$price(String value);

    /**
     * web3d_mode is set as a whole list, separate from the String flag is_web3d.
     */
    public RealmList<ProductSpecModeBean> realmGet$web3d_mode();

    public void realmSet$web3d_mode(RealmList<ProductSpecModeBean> value);

    public String realmGet$is_web3d();

    public void realmSet$is_web3d(String value);
}
