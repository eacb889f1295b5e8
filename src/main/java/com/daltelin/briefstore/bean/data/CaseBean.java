/*
 * Realm entity for one case. It holds scalar attributes such as name, rating, location, video
 * path, VR and CAD flags and links. It also holds to-many RealmList links to attributes, products,
 * images, parameters, videos and grouped space images. Storage goes through the
 * realmGet$/realmSet$ pairs of the Realm proxy interface, and the plain getters and the single
 * plain setter delegate to those pairs. On an unmanaged instance the pairs simply read and write
 * the private fields, while on a managed object Realm's proxy subclass overrides them to use the
 * database row, so callers must use accessors rather than fields.
 */
package com.daltelin.briefstore.bean.data;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_daltelin_briefstore_bean_data_CaseBeanRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model of a case, synced page by page from the server (primary key id).
 */
public class CaseBean extends RealmObject
        implements com_daltelin_briefstore_bean_data_CaseBeanRealmProxyInterface {
    /**
     * Primary key. Realm keeps one row per id, so copyToRealmOrUpdate of a case whose id already
     * exists overwrites that row, while copyToRealm with an existing id throws. As an int it is 0
     * on a new unmanaged instance, so cases stored without setting it all share key 0.
     */
    @PrimaryKey
    private int id;
    /**
     * Ordering and counter values kept as ints default to 0 when never set, which cannot be told
     * apart from a real zero.
     */
    private int sort;
    /**
     * Flags such as isep, ischeck, isback, status, isVR, isCAD, is_fav and is_folder_fav are
     * strings, not booleans. Callers compare their text, and a missing value reads as null.
     */
    private String isep;
    private int is_top;
    private int click_num;
    private int down_num;
    private int star;
    private String case_name;
    private String type_id;
    private String type_id_str;
    private String type_name;
    private String type_name_en;
    private String type_remark;
    private String enable_desgin;
    private String preview;
    private String headimg;
    private String realname;
    /**
     * Only the city has a code here; province, city and town are otherwise kept as display names.
     */
    private String city_code;
    private String province_name;
    private String city_name;
    private String town_name;
    private String address;
    private String video_path;
    private String otime;
    private String ischeck;
    private String isback;
    private String status;
    private String isVR;
    private String VR_url;
    private String isCAD;
    private String CAD_url;
    private String is_fav;
    private String is_folder_fav;
    private String user_id;
    private String kujiale_id;
    /**
     * To-many links. On a managed object each list is live and backed by the database, so it
     * reflects later writes and changing it needs a write transaction. On an unmanaged instance
     * each list stays null until set.
     */
    private RealmList<CaseAttrBean> attrs;
    private RealmList<CaseProductBean> product_list;
    private RealmList<CaseImgBean> case_img;
    private RealmList<CaseParamBean> params;
    private RealmList<CaseVideoBean> video_list;
    private String content;
    /**
     * Space images arrive grouped: each CaseSpaceImgArrt names a group and links its own
     * CaseSpaceImg list, and each of those in turn links its products.
     */
    private RealmList<CaseSpaceImgArrt> space_img_group;

    /**
     * Realm creates managed objects through a proxy subclass. When this instance is one, the
     * constructor binds it to the object context Realm prepared for it, so the overridden
     * accessors can reach the row. A plain new CaseBean() is not a proxy, skips this and stays
     * unmanaged.
     */
    public CaseBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$id rather than the field, so a managed proxy returns the stored
     * value. Reading the field directly on a proxy would give only the unset default 0.
     */
    public int getId() {
        return realmGet$id();
    }

    public int getStar() {
        return realmGet$star();
    }

    public String getCase_name() {
        return realmGet$case_name();
    }

    public String getEnable_desgin() {
        return realmGet$enable_desgin();
    }

    public String getPreview() {
        return realmGet$preview();
    }

    public String getProvince_name() {
        return realmGet$province_name();
    }

    public String getCity_name() {
        return realmGet$city_name();
    }

    public String getTown_name() {
        return realmGet$town_name();
    }

    public String getVideo_path() {
        return realmGet$video_path();
    }

    public String getOtime() {
        return realmGet$otime();
    }

    public String getIsVR() {
        return realmGet$isVR();
    }

    public String getVR_url() {
        return realmGet$VR_url();
    }

    public String getIsCAD() {
        return realmGet$isCAD();
    }

    public String getIs_folder_fav() {
        return realmGet$is_folder_fav();
    }

    /**
     * The only plain setter. On a managed object it writes the database, so it must run inside a
     * Realm write transaction or Realm throws IllegalStateException. On an unmanaged copy it
     * changes just the field until the object is saved.
     */
    public void setIs_folder_fav(String is_folder_fav) {
        realmSet$is_folder_fav(is_folder_fav);
    }

    public String getUser_id() {
        return realmGet$user_id();
    }

    public String getKujiale_id() {
        return realmGet$kujiale_id();
    }

    /**
     * Returns the list itself, not a copy. On a managed object the list is live; on an unmanaged
     * one it may be null.
     */
    public RealmList<CaseAttrBean> getAttrs() {
        return realmGet$attrs();
    }

    public RealmList<CaseImgBean> getCase_img() {
        return realmGet$case_img();
    }

    public RealmList<CaseVideoBean> getVideo_list() {
        return realmGet$video_list();
    }

    public String getContent() {
        return realmGet$content();
    }

    public RealmList<CaseSpaceImgArrt> getSpace_img_group() {
        return realmGet$space_img_group();
    }

    /**
     * These accessor bodies touch only this object's fields. They take effect for unmanaged
     * instances, while Realm's proxy overrides them for managed ones.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int value) {
        this.id = value;
    }

    /**
     * Fields such as sort, isep, is_top, click_num, down_num, type_id, headimg, address and
     * CAD_url have no plain getter, so code reaches them only through these realmGet$ methods.
     */
    @Override
    public int realmGet$sort() {
        return sort;
    }

    @Override
    public void realmSet$sort(int value) {
        this.sort = value;
    }

    @Override
    public String realmGet$isep() {
        return isep;
    }

    @Override
    public void realmSet$isep(String value) {
        this.isep = value;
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
    public int realmGet$click_num() {
        return click_num;
    }

    @Override
    public void realmSet$click_num(int value) {
        this.click_num = value;
    }

    @Override
    public int realmGet$down_num() {
        return down_num;
    }

    @Override
    public void realmSet$down_num(int value) {
        this.down_num = value;
    }

    @Override
    public int realmGet$star() {
        return star;
    }

    @Override
    public void realmSet$star(int value) {
        this.star = value;
    }

    @Override
    public String realmGet$case_name() {
        return case_name;
    }

    @Override
    public void realmSet$case_name(String value) {
        this.case_name = value;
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
    public String realmGet$type_id_str() {
        return type_id_str;
    }

    @Override
    public void realmSet$type_id_str(String value) {
        this.type_id_str = value;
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
    public String realmGet$type_remark() {
        return type_remark;
    }

    @Override
    public void realmSet$type_remark(String value) {
        this.type_remark = value;
    }

    @Override
    public String realmGet$enable_desgin() {
        return enable_desgin;
    }

    @Override
    public void realmSet$enable_desgin(String value) {
        this.enable_desgin = value;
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
    public String realmGet$headimg() {
        return headimg;
    }

    @Override
    public void realmSet$headimg(String value) {
        this.headimg = value;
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
    public String realmGet$city_code() {
        return city_code;
    }

    @Override
    public void realmSet$city_code(String value) {
        this.city_code = value;
    }

    @Override
    public String realmGet$province_name() {
        return province_name;
    }

    @Override
    public void realmSet$province_name(String value) {
        this.province_name = value;
    }

    @Override
    public String realmGet$city_name() {
        return city_name;
    }

    @Override
    public void realmSet$city_name(String value) {
        this.city_name = value;
    }

    @Override
    public String realmGet$town_name() {
        return town_name;
    }

    @Override
    public void realmSet$town_name(String value) {
        this.town_name = value;
    }

    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public void realmSet$address(String value) {
        this.address = value;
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
    public String realmGet$otime() {
        return otime;
    }

    @Override
    public void realmSet$otime(String value) {
        this.otime = value;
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
    public String realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$status(String value) {
        this.status = value;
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
    public String realmGet$is_fav() {
        return is_fav;
    }

    @Override
    public void realmSet$is_fav(String value) {
        this.is_fav = value;
    }

    @Override
    public String realmGet$is_folder_fav() {
        return is_folder_fav;
    }

    /**
     * Backs setIs_folder_fav. A managed proxy's override of this method is what actually persists
     * the flag.
     */
    @Override
    public void realmSet$is_folder_fav(String value) {
        this.is_folder_fav = value;
    }

    @Override
    public String realmGet$user_id() {
        return user_id;
    }

    @Override
    public void realmSet$user_id(String value) {
        this.user_id = value;
    }

    @Override
    public String realmGet$kujiale_id() {
        return kujiale_id;
    }

    @Override
    public void realmSet$kujiale_id(String value) {
        this.kujiale_id = value;
    }

    @Override
    public RealmList<CaseAttrBean> realmGet$attrs() {
        return attrs;
    }

    @Override
    public void realmSet$attrs(RealmList<CaseAttrBean> value) {
        this.attrs = value;
    }

    @Override
    public RealmList<CaseProductBean> realmGet$product_list() {
        return product_list;
    }

    @Override
    public void realmSet$product_list(RealmList<CaseProductBean> value) {
        this.product_list = value;
    }

    @Override
    public RealmList<CaseImgBean> realmGet$case_img() {
        return case_img;
    }

    @Override
    public void realmSet$case_img(RealmList<CaseImgBean> value) {
        this.case_img = value;
    }

    /**
     * params has only this accessor pair; nothing else in the class reads it.
     */
    @Override
    public RealmList<CaseParamBean> realmGet$params() {
        return params;
    }

    @Override
    public void realmSet$params(RealmList<CaseParamBean> value) {
        this.params = value;
    }

    @Override
    public RealmList<CaseVideoBean> realmGet$video_list() {
        return video_list;
    }

    @Override
    public void realmSet$video_list(RealmList<CaseVideoBean> value) {
        this.video_list = value;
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
    public RealmList<CaseSpaceImgArrt> realmGet$space_img_group() {
        return space_img_group;
    }

    /**
     * Setting a list on an unmanaged object just replaces the reference. Realm copies the list's
     * elements when the whole case is copied into a Realm.
     */
    @Override
    public void realmSet$space_img_group(RealmList<CaseSpaceImgArrt> value) {
        this.space_img_group = value;
    }
}
