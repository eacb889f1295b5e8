/*
 * Stores a product's scalar fields and its child lists of images, parameters, cases, attributes
 * and videos as one Realm object keyed by id. Reads go through realmGet$ accessors so that a
 * managed proxy can serve them from the database. The public getters wrap a subset of these
 * accessors, and is_folder_fav is the only field with a public setter. Child objects are reached
 * only through the RealmList fields, and Realm does not cascade deletes, so removing a product
 * leaves its child rows in place.
 */
package com.daltelin.briefstore.bean.data;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_daltelin_briefstore_bean_data_ProductBeanRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model of a product, synced page by page from the server (primary key id).
 */
public class ProductBean extends RealmObject
        implements com_daltelin_briefstore_bean_data_ProductBeanRealmProxyInterface {
    /**
     * As the primary key, id allows at most one row per value: copyToRealmOrUpdate or
     * insertOrUpdate with an existing id overwrites that row, while a plain copyToRealm with a
     * duplicate id throws. An unset id is 0, which also counts as a key value.
     */
    @PrimaryKey
    private int id;
    private String realname;
    private String product_name;
    private String product_name_en;
    private String type_id_str;
    private String type_id;
    private String type_name;
    private String type_name_en;
    /**
     * The is* fields here and below are strings, not booleans, stored as given; compare their text
     * instead of treating them as flags.
     */
    private String isVR;
    /**
     * Stored independently of isVR; nothing in this class checks one against the other.
     */
    private String VR_url;
    private String isCAD;
    private String CAD_url;
    private String preview;
    /**
     * otime is kept as text with no parsing, so sorting or comparing by it is a string comparison.
     */
    private String otime;
    private String status;
    /**
     * is_top, click_num, dow_num and sort are ints, so a missing value reads as 0, never null.
     */
    private int is_top;
    private String ischeck;
    private String isback;
    private String headimg;
    /**
     * content and html_content are separate fields; getContent returns only content.
     */
    private String content;
    private int click_num;
    private int dow_num;
    private int sort;
    private String video_path;
    private String type_remark;
    private String model_number;
    private String is_fav;
    private String html_content;
    private String is_folder_fav;
    private String is_web3d;
    /**
     * The five lists from here down are null on an unmanaged ProductBean until set through their
     * realmSet$ methods, so their getters can return null there; on a managed object Realm
     * supplies a live list that is never null.
     */
    private RealmList<ProductImgBean> product_img;
    private RealmList<ProductParamsBean> params;
    private RealmList<ProductCaseBean> case_list;
    private RealmList<ProductAttrsBean> attrs;
    private RealmList<ProductVideoBean> video_list;

    /**
     * Runs for both plain instances and Realm's proxy subclass; only the proxy injects its object
     * context, which its realmGet$ and realmSet$ overrides need before use.
     */
    public ProductBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns the primary key through realmGet$id, so on a managed object it reads the stored row
     * and not the Java field.
     */
    public int getId() {
        return realmGet$id();
    }

    public String getProduct_name() {
        return realmGet$product_name();
    }

    /**
     * The English name is stored separately; nothing here falls back to product_name when it is
     * null.
     */
    public String getProduct_name_en() {
        return realmGet$product_name_en();
    }

    public String getType_name() {
        return realmGet$type_name();
    }

    /**
     * Returns the raw isCAD string; any yes/no decision is left to the caller.
     */
    public String getIsCAD() {
        return realmGet$isCAD();
    }

    public String getPreview() {
        return realmGet$preview();
    }

    public String getOtime() {
        return realmGet$otime();
    }

    public String getContent() {
        return realmGet$content();
    }

    public String getIs_folder_fav() {
        return realmGet$is_folder_fav();
    }

    /**
     * On a managed object this write goes through Realm's proxy and must run inside a write
     * transaction, or Realm throws; on an unmanaged object it only sets the field.
     */
    public void setIs_folder_fav(String is_folder_fav) {
        realmSet$is_folder_fav(is_folder_fav);
    }

    public String getIs_web3d() {
        return realmGet$is_web3d();
    }

    public RealmList<ProductImgBean> getProduct_img() {
        return realmGet$product_img();
    }

    /**
     * Each attribute carries its own sattrs list, so walking attributes goes two levels deep.
     */
    public RealmList<ProductAttrsBean> getAttrs() {
        return realmGet$attrs();
    }

    public RealmList<ProductVideoBean> getVideo_list() {
        return realmGet$video_list();
    }

    /**
     * This and every realmGet$/realmSet$ pair below touch the Java field only on an unmanaged
     * object; Realm's proxy subclass overrides them to read and write the database row instead.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int value) {
        // Realm refuses to change the primary key of an object already stored, so set id before
        // the object is first saved.
        this.id = value;
    }

    @Override
    public String realmGet$realname() {
        return realname;
    }

    @Override
    public void realmSet$realname(String value) {
        this.realname = value;
    }

    @Override
    public String realmGet$product_name() {
        return product_name;
    }

    @Override
    public void realmSet$product_name(String value) {
        this.product_name = value;
    }

    @Override
    public String realmGet$product_name_en() {
        return product_name_en;
    }

    @Override
    public void realmSet$product_name_en(String value) {
        this.product_name_en = value;
    }

    @Override
    public String realmGet$type_id_str() {
        return type_id_str;
    }

    @Override
    public void realmSet$type_id_str(String value) {
        this.type_id_str = value;
    }

    @Override
    public String realmGet$type_id() {
        return type_id;
    }

    @Override
    public void realmSet$type_id(String value) {
        this.type_id = value;
    }

    @Override
    public String realmGet$type_name() {
        return type_name;
    }

    @Override
    public void realmSet$type_name(String value) {
        this.type_name = value;
    }

    @Override
    public String realmGet$type_name_en() {
        return type_name_en;
    }

    @Override
    public void realmSet$type_name_en(String value) {
        this.type_name_en = value;
    }

    @Override
    public String realmGet$isVR() {
        return isVR;
    }

    @Override
    public void realmSet$isVR(String value) {
        this.isVR = value;
    }

    @Override
    public String realmGet$VR_url() {
        return VR_url;
    }

    @Override
    public void realmSet$VR_url(String value) {
        this.VR_url = value;
    }

    @Override
    public String realmGet$isCAD() {
        return isCAD;
    }

    @Override
    public void realmSet$isCAD(String value) {
        this.isCAD = value;
    }

    @Override
    public String realmGet$CAD_url() {
        return CAD_url;
    }

    @Override
    public void realmSet$CAD_url(String value) {
        this.CAD_url = value;
    }

    @Override
    public String realmGet$preview() {
        return preview;
    }

    @Override
    public void realmSet$preview(String value) {
        this.preview = value;
    }

    @Override
    public String realmGet$otime() {
        return otime;
    }

    @Override
    public void realmSet$otime(String value) {
        this.otime = value;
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
    public int realmGet$is_top() {
        return is_top;
    }

    @Override
    public void realmSet$is_top(int value) {
        this.is_top = value;
    }

    @Override
    public String realmGet$ischeck() {
        return ischeck;
    }

    @Override
    public void realmSet$ischeck(String value) {
        this.ischeck = value;
    }

    @Override
    public String realmGet$isback() {
        return isback;
    }

    @Override
    public void realmSet$isback(String value) {
        this.isback = value;
    }

    @Override
    public String realmGet$headimg() {
        return headimg;
    }

    @Override
    public void realmSet$headimg(String value) {
        this.headimg = value;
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
    public int realmGet$click_num() {
        return click_num;
    }

    @Override
    public void realmSet$click_num(int value) {
        this.click_num = value;
    }

    @Override
    public int realmGet$dow_num() {
        return dow_num;
    }

    @Override
    public void realmSet$dow_num(int value) {
        this.dow_num = value;
    }

    @Override
    public int realmGet$sort() {
        return sort;
    }

    @Override
    public void realmSet$sort(int value) {
        this.sort = value;
    }

    @Override
    public String realmGet$video_path() {
        return video_path;
    }

    @Override
    public void realmSet$video_path(String value) {
        this.video_path = value;
    }

    @Override
    public String realmGet$type_remark() {
        return type_remark;
    }

    @Override
    public void realmSet$type_remark(String value) {
        this.type_remark = value;
    }

    @Override
    public String realmGet$model_number() {
        return model_number;
    }

    @Override
    public void realmSet$model_number(String value) {
        this.model_number = value;
    }

    @Override
    public String realmGet$is_fav() {
        return is_fav;
    }

    @Override
    public void realmSet$is_fav(String value) {
        this.is_fav = value;
    }

    @Override
    public String realmGet$html_content() {
        return html_content;
    }

    @Override
    public void realmSet$html_content(String value) {
        this.html_content = value;
    }

    @Override
    public String realmGet$is_folder_fav() {
        return is_folder_fav;
    }

    @Override
    public void realmSet$is_folder_fav(String value) {
        this.is_folder_fav = value;
    }

    @Override
    public String realmGet$is_web3d() {
        return is_web3d;
    }

    @Override
    public void realmSet$is_web3d(String value) {
        this.is_web3d = value;
    }

    @Override
    public RealmList<ProductImgBean> realmGet$product_img() {
        return product_img;
    }

    @Override
    public void realmSet$product_img(RealmList<ProductImgBean> value) {
        this.product_img = value;
    }

    /**
     * params and case_list have no plain getter in this class; callers read them through
     * realmGet$params and realmGet$case_list.
     */
    @Override
    public RealmList<ProductParamsBean> realmGet$params() {
        return params;
    }

    @Override
    public void realmSet$params(RealmList<ProductParamsBean> value) {
        this.params = value;
    }

    @Override
    public RealmList<ProductCaseBean> realmGet$case_list() {
        return case_list;
    }

    @Override
    public void realmSet$case_list(RealmList<ProductCaseBean> value) {
        this.case_list = value;
    }

    @Override
    public RealmList<ProductAttrsBean> realmGet$attrs() {
        return attrs;
    }

    /**
     * On a managed object the proxy copies the new items into the stored list; the old child rows
     * are unlinked, not deleted.
     */
    @Override
    public void realmSet$attrs(RealmList<ProductAttrsBean> value) {
        this.attrs = value;
    }

    @Override
    public RealmList<ProductVideoBean> realmGet$video_list() {
        return video_list;
    }

    @Override
    public void realmSet$video_list(RealmList<ProductVideoBean> value) {
        this.video_list = value;
    }
}
