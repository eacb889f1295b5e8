/*
 * Wraps the order and payment endpoints as one-call methods. Each method builds a fresh parameter
 * map, serializes it into a JSON body with ConvertGson, and posts it through OkGo to a URL from
 * ApiManager.createOrderURL. Every request carries the current user token from LoginManager in the
 * Access-User-Token header and the fixed brand_id "12", and most also send LoginManager's user id.
 * The class keeps no per-request state, so calls can be made in any order. Each caller-supplied
 * AbsCallback receives the raw response asynchronously, and no method here parses or checks it.
 * Every request sets CacheMode.NO_CACHE, so OkGo neither reads nor stores a cached copy.
 */
package com.daltelin.briefstore.manager;

import com.daltelin.briefstore.util.ConvertGson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;

import java.util.HashMap;
import java.util.Map;

public class OrderManager {

    /**
     * Holds the instance handed out by getInstance; it stays null until the first call creates it.
     */
    private static OrderManager ourInstance = null;

    /**
     * Created lazily on first use. The constructor is public, so other instances can also be made.
     */
    public static OrderManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new OrderManager();
        }
        return ourInstance;
    }

    /**
     * The class has no instance fields, so any instance, shared or separately built, sends exactly
     * the same requests.
     */
    public OrderManager() {

    }

    /**
     * 购买图纸
     */
    public void buyCaseCAD(String case_id, AbsCallback callback) {
        // The user id and token are read from LoginManager at call time, not passed in, so the
        // purchase is made for whichever user is logged in when this runs.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("brand_id", "12");
        params_map.put("case_id", case_id);
        params_map.put("user_id", LoginManager.getInstance().getUserId());
        // execute returns at once and the outcome reaches callback later; nothing here retries a
        // failed request or inspects the reply.
        OkGo.<String>post(ApiManager.createOrderURL("Case_Cad_Order_Webapi/buyCaseCAD"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 阿里下单
     */
    public void alipay(String order_num, AbsCallback callback) {
        // Only brand_id and the order number go into the body; no user id is sent, so the token
        // header is the only user-identifying part of the request.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("brand_id", "12");
        params_map.put("order_num", order_num);
        OkGo.<String>post(ApiManager.createOrderURL("Case_Cad_Order_Webapi/alipay"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 查询订单
     */
    public void checkOrder(String order_num, AbsCallback callback) {
        // Builds the same body as alipay, brand_id plus order_num, and differs from it only in the
        // endpoint path.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("brand_id", "12");
        params_map.put("order_num", order_num);
        OkGo.<String>post(ApiManager.createOrderURL("Case_Cad_Order_Webapi/checkOrder"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 用用户id绑定支付宝/微信账号
     */
    public void bindAccount(String target_id, String account, String type, AbsCallback callback) {
        // target_id, account and type are passed through unchecked; a null argument still goes
        // into the map, and how it appears in the JSON depends on ConvertGson.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("brand_id", "12");
        params_map.put("target_id", target_id);
        params_map.put("account", account);
        params_map.put("type", type);
        params_map.put("user_id", LoginManager.getInstance().getUserId());
        OkGo.<String>post(ApiManager.createOrderURL("Case_Cad_Order_Webapi/bindAccount"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 解绑
     */
    public void unBindAccount( String account, AbsCallback callback) {
        // The binding is identified by account and the logged-in user id only; unlike bindAccount,
        // no target_id or type is sent.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("brand_id", "12");
        params_map.put("account", account);
        params_map.put("user_id", LoginManager.getInstance().getUserId());
        OkGo.<String>post(ApiManager.createOrderURL("Case_Cad_Order_Webapi/unBindAccount"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 根据用户ID获取Alipay Tagert ID
     */
    public void getAliPayTagertID( AbsCallback callback) {
        // Sends only brand_id and the user id; getPayAccount, getBuyRecordList and
        // getSellRecordList build this identical body and differ only in the endpoint.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("brand_id", "12");
        params_map.put("user_id", LoginManager.getInstance().getUserId());
        OkGo.<String>post(ApiManager.createOrderURL("Case_Cad_Order_Webapi/getAliPayTagertID"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 获取支付宝，微信账号
     */
    public void getPayAccount( AbsCallback callback) {
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("brand_id", "12");
        params_map.put("user_id", LoginManager.getInstance().getUserId());
        OkGo.<String>post(ApiManager.createOrderURL("Case_Cad_Order_Webapi/getPayAccount"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 获取支付宝授权登陆的authSign
     */
    public void getAliPayAuthSign(String target_id, AbsCallback callback) {
        // Takes target_id from the caller while the user id comes from LoginManager, the same
        // pairing that bindAccount sends.
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("brand_id", "12");
        params_map.put("target_id", target_id);
        params_map.put("user_id", LoginManager.getInstance().getUserId());
        OkGo.<String>post(ApiManager.createOrderURL("Case_Cad_Order_Webapi/getAliPayAuthSign"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }
    /**
     * 获取用户购买列表
     */
    public void getBuyRecordList( AbsCallback callback) {
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("brand_id", "12");
        params_map.put("user_id", LoginManager.getInstance().getUserId());
        OkGo.<String>post(ApiManager.createOrderURL("Case_Cad_Order_Webapi/getBuyRecordList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 获取创意出售记录
     */
    public void getSellRecordList( AbsCallback callback) {
        Map<String, Object> params_map = new HashMap<>();
        params_map.put("brand_id", "12");
        params_map.put("user_id", LoginManager.getInstance().getUserId());
        OkGo.<String>post(ApiManager.createOrderURL("Case_Cad_Order_Webapi/getSellRecordList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params_map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }
}
