/*
 * Declares the accessor pairs Realm uses to read and write each stored field of a product record.
 * The fields are text and int columns plus five lists that link the product to image, parameter,
 * case, attribute and video records. Each realmGet$ has a realmSet$ of the same type, and reads
 * and writes on a stored product go through these methods instead of plain fields.
 */
package io.realm;

import com.daltelin.briefstore.bean.data.ProductAttrsBean;
import com.daltelin.briefstore.bean.data.ProductCaseBean;
import com.daltelin.briefstore.bean.data.ProductImgBean;
import com.daltelin.briefstore.bean.data.ProductParamsBean;
import com.daltelin.briefstore.bean.data.ProductVideoBean;

public interface com_daltelin_briefstore_bean_data_ProductBeanRealmProxyInterface {
    /**
     * The product id is an int, while image, parameter and video records use String ids, so
     * matching across them needs a conversion.
     */
    public int realmGet$id();

    public void realmSet$id(int value);

    public String realmGet$realname();

    public void realmSet$realname(String value);

    public String realmGet$product_name();

    public void realmSet$product_name(String value);

    public String realmGet$product_name_en();

    public void realmSet$product_name_en(String value);

    public String realmGet$type_id_str();

    public void realmSet$type_id_str(String value);

    public String realmGet$type_id();

    public void realmSet$type_id(String value);

    public String realmGet$type_name();

    public void realmSet$type_name(String value);

    public String realmGet$type_name_en();

    public void realmSet$type_name_en(String value);

    /**
     * isVR is held as a String, as are isCAD, ischeck, isback, is_fav, is_folder_fav and is_web3d,
     * so callers test it by string comparison rather than as a boolean.
     */
    public String realmGet$isVR();

    public void realmSet$isVR(String value);

    public String realmGet$VR_url();

    public void realmSet$VR_url(String value);

    public String realmGet$isCAD();

    public void realmSet$isCAD(String value);

    public String realmGet$CAD_url();

    public void realmSet$CAD_url(String value);

    public String realmGet$preview();

    public void realmSet$preview(String value);

    /**
     * otime is kept as text rather than a date type, so any ordering by it follows its string
     * form.
     */
    public String realmGet$otime();

    public void realmSet$otime(String value);

    public String realmGet$status();

    public void realmSet$status(String value);

    /**
     * is_top is the only is-prefixed field here stored as an int, so it is compared differently
     * from the String flags.
     */
    public int realmGet$is_top();

    public void realmSet$is_top(int value);

    public String realmGet$ischeck();

    public void realmSet$ischeck(String value);

    public String realmGet$isback();

    public void realmSet$isback(String value);

    public String realmGet$headimg();

    public void realmSet$headimg(String value);

    public String realmGet$content();

    public void realmSet$content(String value);

    /**
     * click_num, dow_num and sort are ints, so counting or ordering on them works numerically,
     * unlike the text fields.
     */
    public int realmGet$click_num();

    public void realmSet$click_num(int value);

    public int realmGet$dow_num();

    public void realmSet$dow_num(int value);

    public int realmGet$sort();

    public void realmSet$sort(int value);

    public String realmGet$video_path();

    public void realmSet$video_path(String value);

    public String realmGet$type_remark();

    public void realmSet$type_remark(String value);

    public String realmGet$model_number();

    public void realmSet$model_number(String value);

    public String realmGet$is_fav();

    public void realmSet$is_fav(String value);

    public String realmGet$html_content();

    public void realmSet$html_content(String value);

    public String realmGet$is_folder_fav();

    public void realmSet$is_folder_fav(String value);

    public String realmGet$is_web3d();

    public void realmSet$is_web3d(String value);

    /**
     * The five RealmList members link this product to records of other stored types, and each
     * setter takes the list as a whole rather than single elements.
     */
    public RealmList<ProductImgBean> realmGet$product_img();

    public void realmSet$product_img(RealmList<ProductImgBean> value);

    public RealmList<ProductParamsBean> realmGet$params();

    public void realmSet$params(RealmList<ProductParamsBean> value);

    public RealmList<ProductCaseBean> realmGet$case_list();

    public void realmSet$case_list(RealmList<ProductCaseBean> value);

    public RealmList<ProductAttrsBean> realmGet$attrs();

    public void realmSet$attrs(RealmList<ProductAttrsBean> value);

    public RealmList<ProductVideoBean> realmGet$video_list();

    public void realmSet$video_list(RealmList<ProductVideoBean> value);
}
