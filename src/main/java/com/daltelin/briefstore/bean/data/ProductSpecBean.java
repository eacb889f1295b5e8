/*
 * Holds one product spec as a Realm object keyed by id: its text, size, price and creation time,
 * plus a list of ProductSpecModeBean entries. It refers to a product only through the int
 * product_id, not through a Realm relation. Looking specs up by product therefore means querying
 * on that field.
 */
package com.daltelin.briefstore.bean.data;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_daltelin_briefstore_bean_data_ProductSpecBeanRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model of one product spec (primary key id).
 */
public class ProductSpecBean extends RealmObject
        implements com_daltelin_briefstore_bean_data_ProductSpecBeanRealmProxyInterface {
    @PrimaryKey
    private int id;
    /**
     * Being a plain int, product_id defaults to 0 when not set, and nothing here checks it against
     * any ProductBean.
     */
    private int product_id;
    private String spec;
    private String content;
    /**
     * height, width and price are strings, so parse them before doing arithmetic.
     */
    private String height;
    private String width;
    /**
     * create_time is text, so ordering by it compares strings.
     */
    private String create_time;
    private String price;
    /**
     * Null on an unmanaged instance until set; there is no plain getter, only realmGet$web3d_mode.
     */
    private RealmList<ProductSpecModeBean> web3d_mode;
    private String is_web3d;

    public ProductSpecBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getSpec() {
        return realmGet$spec();
    }

    public String getContent() {
        return realmGet$content();
    }

    /**
     * Returns price as stored text, without formatting.
     */
    public String getPrice() {
        return realmGet$price();
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    /**
     * Realm does not allow the primary key of a stored object to change, so assign id before
     * saving.
     */
    @Override
    public void realmSet$id(int value) {
        this.id = value;
    }

    @Override
    public int realmGet$product_id() {
        return product_id;
    }

    @Override
    public void realmSet$product_id(int value) {
        this.product_id = value;
    }

    @Override
    public String realmGet$spec() {
        return spec;
    }

    @Override
    public void realmSet$spec(String value) {
        this.spec = value;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public void realmSet$content(String value) {
        this.content = value;
    }

    @Override
    public String realmGet$height() {
        return height;
    }

    @Override
    public void realmSet$height(String value) {
        this.height = value;
    }

    @Override
    public String realmGet$width() {
        return width;
    }

    @Override
    public void realmSet$width(String value) {
        this.width = value;
    }

    @Override
    public String realmGet$create_time() {
        return create_time;
    }

    @Override
    public void realmSet$create_time(String value) {
        this.create_time = value;
    }

    @Override
    public String realmGet$price() {
        return price;
    }

    @Override
    public void realmSet$price(String value) {
        this.price = value;
    }

    @Override
    public RealmList<ProductSpecModeBean> realmGet$web3d_mode() {
        return web3d_mode;
    }

    @Override
    public void realmSet$web3d_mode(RealmList<ProductSpecModeBean> value) {
        this.web3d_mode = value;
    }

    @Override
    public String realmGet$is_web3d() {
        return is_web3d;
    }

    @Override
    public void realmSet$is_web3d(String value) {
        this.is_web3d = value;
    }
}
