package io.realm;

import com.daltelin.briefstore.bean.data.CaseAttrBean;
import com.daltelin.briefstore.bean.data.CaseImgBean;
import com.daltelin.briefstore.bean.data.CaseParamBean;
import com.daltelin.briefstore.bean.data.CaseProductBean;
import com.daltelin.briefstore.bean.data.CaseSpaceImgArrt;
import com.daltelin.briefstore.bean.data.CaseVideoBean;

/**
 * Declares a realmGet$ and realmSet$ pair for each stored field of the case model, the widest
 * model here. Its scalar fields describe the case, its location, flags and links. Its six
 * RealmList relations reach attributes, products, images, params, videos and grouped space images,
 * several of which nest further lists.
 */
public interface com_daltelin_briefstore_bean_data_CaseBeanRealmProxyInterface {
    /**
     * id, sort, is_top, click_num, down_num and star are ints. Every other scalar field here is a
     * String, including the flag-like ones such as isep, ischeck, isback and is_fav.
     */
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$sort();
    public void realmSet$sort(int value);
    public String realmGet$isep();
    public void realmSet$isep(String value);
    /**
     * is_top is an int here but a String on the template layer model, so values cannot be compared
     * across the two directly.
     */
    public int realmGet$is_top();
    public void realmSet$is_top(int value);
    public int realmGet$click_num();
    public void realmSet$click_num(int value);
    public int realmGet$down_num();
    public void realmSet$down_num(int value);
    public int realmGet$star();
    public void realmSet$star(int value);
    public String realmGet$case_name();
    public void realmSet$case_name(String value);
    public String realmGet$type_id();
    public void realmSet$type_id(String value);
    public String realmGet$type_id_str();
    public void realmSet$type_id_str(String value);
    public String realmGet$type_name();
    public void realmSet$type_name(String value);
    public String realmGet$type_name_en();
    public void realmSet$type_name_en(String value);
    public String realmGet$type_remark();
    public void realmSet$type_remark(String value);
    /**
     * Accessor names copy the field name exactly, including the spelling enable_desgin and the
     * capitals in isVR, VR_url, isCAD and CAD_url. Renaming a field therefore changes its
     * accessors.
     */
    public String realmGet$enable_desgin();
    public void realmSet$enable_desgin(String value);
    public String realmGet$preview();
    public void realmSet$preview(String value);
    public String realmGet$headimg();
    public void realmSet$headimg(String value);
    public String realmGet$realname();
    public void realmSet$realname(String value);
    public String realmGet$city_code();
    public void realmSet$city_code(String value);
    public String realmGet$province_name();
    public void realmSet$province_name(String value);
    public String realmGet$city_name();
    public void realmSet$city_name(String value);
    public String realmGet$town_name();
    public void realmSet$town_name(String value);
    public String realmGet$address();
    public void realmSet$address(String value);
    public String realmGet$video_path();
    public void realmSet$video_path(String value);
    public String realmGet$otime();
    public void realmSet$otime(String value);
    public String realmGet$ischeck();
    public void realmSet$ischeck(String value);
    public String realmGet$isback();
    public void realmSet$isback(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$isVR();
    public void realmSet$isVR(String value);
    public String realmGet$VR_url();
    public void realmSet$VR_url(String value);
    public String realmGet$isCAD();
    public void realmSet$isCAD(String value);
    public String realmGet$CAD_url();
    public void realmSet$CAD_url(String value);
    public String realmGet$is_fav();
    public void realmSet$is_fav(String value);
    public String realmGet$is_folder_fav();
    public void realmSet$is_folder_fav(String value);
    public String realmGet$user_id();
    public void realmSet$user_id(String value);
    public String realmGet$kujiale_id();
    public void realmSet$kujiale_id(String value);
    /**
     * attrs, product_list, case_img, params and video_list are each RealmLists of their own bean
     * type, and together with space_img_group they are the case's six relations.
     */
    public RealmList<CaseAttrBean> realmGet$attrs();
    public void realmSet$attrs(RealmList<CaseAttrBean> value);
    public RealmList<CaseProductBean> realmGet$product_list();
    public void realmSet$product_list(RealmList<CaseProductBean> value);
    public RealmList<CaseImgBean> realmGet$case_img();
    public void realmSet$case_img(RealmList<CaseImgBean> value);
    public RealmList<CaseParamBean> realmGet$params();
    public void realmSet$params(RealmList<CaseParamBean> value);
    public RealmList<CaseVideoBean> realmGet$video_list();
    public void realmSet$video_list(RealmList<CaseVideoBean> value);
    public String realmGet$content();
    public void realmSet$content(String value);
    /**
     * space_img_group holds CaseSpaceImgArrt entries. Each of those holds a list of CaseSpaceImg,
     * and each CaseSpaceImg holds a list of CaseSpaceImgProduct, making three levels under the
     * case.
     */
    public RealmList<CaseSpaceImgArrt> realmGet$space_img_group();
    public void realmSet$space_img_group(RealmList<CaseSpaceImgArrt> value);
}
