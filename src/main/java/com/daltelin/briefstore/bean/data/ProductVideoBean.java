/*
 * Persists one template video record through Realm as eight text fields. Each public getter and
 * setter goes through the matching realmGet$ or realmSet$ method instead of touching a field
 * directly. On a plain instance those methods just read or write the field. On a managed object,
 * the Realm-generated proxy subclass overrides them so that reads and writes reach the stored row.
 * The constructor hooks a proxy into its Realm context before any accessor is used.
 */
package com.daltelin.briefstore.bean.data;

import io.realm.RealmObject;
import io.realm.com_daltelin_briefstore_bean_data_ProductVideoBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 模板的视频
 */

public class ProductVideoBean extends RealmObject
        implements com_daltelin_briefstore_bean_data_ProductVideoBeanRealmProxyInterface {

    /**
     * Every value, including create_date and durage, is kept as an unparsed String. Realm derives
     * column names from these field names, so renaming a field changes the stored schema.
     */
    private String id;
    private String product_id;
    private String create_date;
    private String path;
    private String durage;
    private String status;
    private String type;
    private String video_content;

    public ProductVideoBean() {
        // Only a Realm proxy subclass passes this check. It gets its object context injected here,
        // and a plain new instance skips it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Routing through realmGet$ and realmSet$ lets a managed proxy's overrides take effect.
     * Reading the field directly would return the unmanaged copy, not the stored data.
     */
    public String getVideo_content() {
        return realmGet$video_content();
    }

    public void setVideo_content(String video_content) {
        realmSet$video_content(video_content);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getProduct_id() {
        return realmGet$product_id();
    }

    public void setProduct_id(String product_id) {
        realmSet$product_id(product_id);
    }

    public String getCreate_date() {
        return realmGet$create_date();
    }

    public void setCreate_date(String create_date) {
        realmSet$create_date(create_date);
    }

    public String getPath() {
        return realmGet$path();
    }

    public void setPath(String path) {
        realmSet$path(path);
    }

    public String getDurage() {
        return realmGet$durage();
    }

    public void setDurage(String durage) {
        realmSet$durage(durage);
    }

    public String getStatus() {
        return realmGet$status();
    }

    public void setStatus(String status) {
        realmSet$status(status);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    /**
     * On an unmanaged instance this returns the field as set. Managed proxies replace each
     * realmGet$ with a database read.
     */
    @Override
    public String realmGet$create_date() {
        return create_date;
    }

    @Override
    public String realmGet$durage() {
        return durage;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public String realmGet$product_id() {
        return product_id;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$video_content() {
        return video_content;
    }

    /**
     * Each realmSet$ writes only the local field here. On a managed proxy the override writes the
     * row instead, which Realm allows only inside a write transaction.
     */
    @Override
    public void realmSet$create_date(String create_date) {
        this.create_date = create_date;
    }

    @Override
    public void realmSet$durage(String durage) {
        this.durage = durage;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }

    @Override
    public void realmSet$product_id(String product_id) {
        this.product_id = product_id;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$video_content(String video_content) {
        this.video_content = video_content;
    }

}
