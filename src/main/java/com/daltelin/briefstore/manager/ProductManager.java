/*
 * Wraps the product catalogue endpoints as one-call methods. Each method puts the caller's
 * arguments into a new HashMap, serializes it into a JSON body with ConvertGson, and posts it
 * through OkGo, always with the user token from LoginManager in the Access-User-Token header. URLs
 * come from ApiManager.createRequestURL, which a few methods call with ApiServer.OTHER_API as a
 * second argument. Only some bodies include the fixed brand_id "12", and only some requests set
 * CacheMode.NO_CACHE; the others keep whatever cache mode OkGo is configured with. Beyond the
 * login token no shared state is read, and responses go unparsed to the caller's AbsCallback.
 */
package com.daltelin.briefstore.manager;

import com.daltelin.briefstore.app.ApiServer;
import com.daltelin.briefstore.util.ConvertGson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;

import java.util.HashMap;
import java.util.Map;

public class ProductManager {

    /**
     * Instance returned by getInstance; it stays null until the first call creates it.
     */
    private static ProductManager ourInstance = null;

    /**
     * Returns the shared instance, creating it on the first call. Because the constructor is
     * public and the class has no other fields, a separately built instance sends identical
     * requests.
     */
    public static ProductManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new ProductManager();
        }
        return ourInstance;
    }

    public ProductManager() {
    }

    /**
     * 获取产品更新
     */
    public void getProductUpdate(int page, int limit, String otime, String update_type, AbsCallback callback) {
        // page and limit go into the map as boxed Integer values, while brand_id and the other
        // fields are strings; for page 2 and limit 20 the map holds Integer 2 and Integer 20.
        // otime and update_type are passed through unchanged.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("brand_id", "12");
        params_map.put("page", page);
        params_map.put("limit", limit);
        params_map.put("otime", otime);
        params_map.put("update_type", update_type);
        // No cacheMode is set, so this request uses OkGo's configured default, unlike the NO_CACHE
        // calls further down.
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/getProductUpdate"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .execute(callback);
    }

    /**
     * 获取属性FilterAttr
     */
    public void getProductAttr(AbsCallback callback) {
        // The body is only brand_id; getProductType, getProductWeb3D, getProductSpec and
        // getProductSubjectList send this same body to their own endpoints.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("brand_id", "12");
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/getProductAttr"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .execute(callback);
    }

    /**
     * 获取产品分类列表
     */
    public void getProductType(AbsCallback callback) {
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("brand_id", "12");
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/getProductType"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .execute(callback);
    }

    /**
     * 上传离线FAV列表
     */
    public void productFavOffLine(String productfav_list, AbsCallback callback) {
        // productfav_list is put into the map as one string, so a list the caller has already
        // turned into text is sent as that text, not as a nested array. No brand_id is added.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("productfav_list", productfav_list);
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/productFavOffLine"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .execute(callback);
    }

    /**
     * 获取用户FavList
     */
    public void getProductFav(String searchtxt, AbsCallback callback) {
        // Sends only the search text; the user is identified solely by the token header, since the
        // body holds neither a user id nor brand_id.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("searchtxt", searchtxt);
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/getProductFav"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .execute(callback);
    }

    /**
     * 轻量版产品列表
     */
    public void getProductListLite(String searchtxt, AbsCallback callback) {
        // Passes searchtxt through unchanged with no trimming or empty check; an empty string is
        // posted as is.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("searchtext", searchtxt);
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/getProductListLite"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .execute(callback);
    }

    /**
     * 用户分享产品
     */
    public void productShare(String product_id, AbsCallback callback) {
        // Uses the one-argument form of createRequestURL, unlike recordProductVideoShare and
        // recordProductPosterShare below, which pass ApiServer.OTHER_API.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("product_id", product_id);
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/productShare"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 记录产品视频分享
     */
    public void recordProductVideoShare(String product_id, String type, AbsCallback callback) {
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("product_id", product_id);
        params_map.put("type", type);
        // ApiServer.OTHER_API is passed as the second argument to createRequestURL, the same form
        // used by recordProductPosterShare, getProductSame and getProductCaseImgByStyle; any
        // change to how that argument is handled affects all four.
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/recordProductVideoShare", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 记录产品海报分享
     */
    public void recordProductPosterShare(String product_id, String type, String id, String txt_id, AbsCallback callback) {
        // All four identifiers are strings taken as given; id and txt_id sit beside product_id and
        // type, and none is checked for null or empty before sending.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("product_id", product_id);
        params_map.put("type", type);
        params_map.put("id", id);
        params_map.put("txt_id", txt_id);
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/recordProductPosterShare", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 发送产品CAD到邮箱
     */
    public void sendProductCAD(String mail, String product_id, AbsCallback callback) {
        // The mail address is sent exactly as given, with no format check in this method.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("brand_id", "12");
        params_map.put("mail", mail);
        params_map.put("product_id", product_id);
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/sendProductCAD"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 获取产品Img
     */
    public void getProductImgUpdate(String otime, String update_type, AbsCallback callback) {
        // Takes the same otime and update_type as getProductUpdate but no page or limit, and it
        // turns caching off where getProductUpdate does not.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("brand_id", "12");
        params_map.put("otime", otime);
        params_map.put("update_type", update_type);
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/getProductImgUpdate"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 添加产品单击
     */
    public void addProductClick(String product_id, AbsCallback callback) {
        // Each call posts one request for product_id; callback is still required because execute
        // takes it directly.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("product_id", product_id);
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/addProductClick"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 获取产品HTML内容
     */
    public void getHTMLContent(String product_id, AbsCallback callback) {
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("product_id", product_id);
        // The method name getHTMLContent differs from the endpoint path
        // Product_Webapi/getProductHTMLContent, so searching by path needs the longer name.
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/getProductHTMLContent"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 获取相似产品列表
     */
    public void getProductSame(String product_id, AbsCallback callback) {
        // product_id is put in before brand_id, but HashMap keeps no insertion order, so the field
        // order in the resulting JSON should not be relied on.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("product_id", product_id);
        params_map.put("brand_id", "12");
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/getProductSame", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 获取新产品海报
     */
    public void getNewProductPoster(String product_id, AbsCallback callback) {
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("brand_id", "12");
        params_map.put("product_id", product_id);
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/getNewProductPoster"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 根据产品类型获取视频列表
     */
    public void getProductVideoByTypeID(String type_id, AbsCallback callback) {
        // The body holds type_id alone; brand_id is not sent with this request.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("type_id", type_id);
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/getProductVideoByTypeID"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 用户搜索产品后 保存搜索过关键词
     */
    public void saveProductSearchtxt(String searchtxt, AbsCallback callback) {
        // The text is stored exactly as passed; this method does not check whether the same
        // keyword was saved before.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("searchtxt", searchtxt);
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/saveProductSearchtxt"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 获取3D模型列表
     */
    public void getProductWeb3D(AbsCallback callback) {
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("brand_id", "12");
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/getProductWeb3D"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 保存用户产品中筛选的属性
     */
    public void saveProductAttr(String attr_id_str, AbsCallback callback) {
        // attr_id_str arrives as one pre-joined string; this method does not build it from a list,
        // so its format is fixed entirely by the caller.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("attr_id_str", attr_id_str);
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/saveProductAttr"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 获取产品规格
     */
    public void getProductSpec(AbsCallback callback) {
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("brand_id", "12");
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/getProductSpec"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 获取专题列表
     */
    public void getProductSubjectList(AbsCallback callback) {
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("brand_id", "12");
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/getProductSubjectList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 用户收藏产品
     */
    public void sendProductFav(String product_id, AbsCallback callback) {
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("brand_id", "12");
        params_map.put("product_id", product_id);
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/productFav"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 按款式获取案例图
     */
    public void getProductCaseImgByStyle(String product_id, String space_attr, AbsCallback callback) {
        // space_attr is sent alongside product_id and brand_id, and the URL uses
        // ApiServer.OTHER_API like getProductSame.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("brand_id", "12");
        params_map.put("product_id", product_id);
        params_map.put("space_attr", space_attr);
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/getProductCaseImgByStyle", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 记录3D模型观看次数
     */
    public void setWeb3DModeWatchNum(String mode_guid, String mode_name, AbsCallback callback) {
        // From here to the end of the class, requests set no cacheMode and fall back to OkGo's
        // default, unlike the NO_CACHE calls just above.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("brand_id", "12");
        params_map.put("mode_guid", mode_guid);
        params_map.put("mode_name", mode_name);
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/setWeb3DModeWatchNum"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .execute(callback);
    }

    /**
     * 记录是否有效观看产品视频
     */
    public void setProductVideoSaw(String product_video_id, String start_time, String end_time, String view_time, AbsCallback callback) {
        // start_time, end_time and view_time are strings passed through as given, and nothing is
        // computed from them here. For example, view_time need not equal end_time minus start_time
        // unless the caller makes it so.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("brand_id", "12");
        params_map.put("product_video_id", product_video_id);
        params_map.put("start_time", start_time);
        params_map.put("end_time", end_time);
        params_map.put("view_time", view_time);
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/setProductVideoSaw"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .execute(callback);
    }

    /**
     * 产品视频下载
     */
    public void setProductVideoDownload(String product_video_id, AbsCallback callback) {
        // Posts only brand_id and product_video_id; the video itself is not downloaded by this
        // method.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("brand_id", "12");
        params_map.put("product_video_id", product_video_id);
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/setProductVideoDownload"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .execute(callback);
    }

    /**
     * 记录产品视频开启
     */
    public void setProductVideoTurnon(String product_video_id, String paltform, AbsCallback callback) {
        // The map key "paltform" is a literal string, so renaming the parameter leaves the JSON
        // field name unchanged.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("brand_id", "12");
        params_map.put("product_video_id", product_video_id);
        params_map.put("paltform", paltform);
        OkGo.<String>post(ApiManager.createRequestURL("Product_Webapi/setProductVideoTurnon"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .execute(callback);
    }
}
