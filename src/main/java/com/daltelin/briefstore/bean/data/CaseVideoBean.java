/*
 * Realm entity for one video of a case, holding id, case_id, path, type, status, durage and
 * create_date, all as strings. The plain getters cover id, path and type, delegating to realmGet$
 * so managed proxies read from the database. The other fields are reached only through their
 * accessor pairs.
 */
package com.daltelin.briefstore.bean.data;

import io.realm.RealmObject;
import io.realm.com_daltelin_briefstore_bean_data_CaseVideoBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class CaseVideoBean extends RealmObject
        implements com_daltelin_briefstore_bean_data_CaseVideoBeanRealmProxyInterface {
    private String id;
    /**
     * case_id is a string here, while CaseImgBean keeps its case id as an int, so comparing the
     * two needs a conversion. Nothing links this video to CaseBean beyond this value.
     */
    private String case_id;
    private String path;
    private String type;
    private String status;
    private String durage;
    /**
     * create_date is plain text; no parsing or format check happens here.
     */
    private String create_date;

    /**
     * Binds a proxy instance to its Realm context; plain instances stay unmanaged.
     */
    public CaseVideoBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public String getPath() {
        return realmGet$path();
    }

    public String getType() {
        return realmGet$type();
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String value) {
        this.id = value;
    }

    @Override
    public String realmGet$case_id() {
        return case_id;
    }

    @Override
    public void realmSet$case_id(String value) {
        this.case_id = value;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public void realmSet$path(String value) {
        this.path = value;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(String value) {
        this.type = value;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$status(String value) {
        this.status = value;
    }

    @Override
    public String realmGet$durage() {
        return durage;
    }

    @Override
    public void realmSet$durage(String value) {
        this.durage = value;
    }

    @Override
    public String realmGet$create_date() {
        return create_date;
    }

    @Override
    public void realmSet$create_date(String value) {
        this.create_date = value;
    }
}
