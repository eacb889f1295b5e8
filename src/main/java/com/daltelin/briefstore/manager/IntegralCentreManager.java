/*
 * Wraps the points-center endpoints. The rankings go to User_Webapi; the balance, change history,
 * goods levels, goods list and details, exchange orders, service phone and receipt confirmation go
 * to Jifen_Webapi. Every method posts asynchronously through OkGo with the Access-User-Token
 * header read from LoginManager at call time, and reports through the caller's AbsCallback.
 * Methods that take arguments send a JSON body that starts with the fixed brand_id; the methods
 * without arguments send no body at all. The only state is the lazily built instance.
 */
package com.daltelin.briefstore.manager;

import com.daltelin.briefstore.util.ConvertGson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 积分中心
 */
public class IntegralCentreManager {

    /**
     * Stays null until the first getInstance call creates the shared instance.
     */
    private static IntegralCentreManager ourInstance = null;
    /**
     * Creates the instance on first use and returns the same object on every later call.
     */
    public static IntegralCentreManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new IntegralCentreManager();
        }
        return ourInstance;
    }
    //标记:获取积分排行榜
    public void getIntegralRanking(AbsCallback callback){
        // No body is sent, so the only input this request carries is the token header.
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("User_Webapi/getIntegralRanking"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        postRequest.execute(callback);
    }
    //标记:获取商家积分排行榜
    public void getShopIntegralRanking(AbsCallback callback){
        // Has the same shape as getIntegralRanking and differs only in endpoint path.
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("User_Webapi/getShopIntegralRanking"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        postRequest.execute(callback);
    }
    //标记:获取我的积分变动记录
    public void getJifenRecord(String page, String limit, AbsCallback callback){
        // page and limit are strings passed through unchanged, with no numeric check. For example,
        // page "2" with limit "10" goes into the body as those two strings alongside brand_id.
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("page", page);
        params.put("limit", limit);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Jifen_Webapi/getJifenRecord"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }
    //标记:查询我当前的积分
    public void checkCurrentJifen(AbsCallback callback){
        // Takes no arguments and sends no body; the balance comes back only through the callback.
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Jifen_Webapi/checkCurrentJifen"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        postRequest.execute(callback);
    }
    //标记:获取积分商品等级
    public void getJifenGoodLevel(AbsCallback callback){
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Jifen_Webapi/getJifenGoodLevel"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        postRequest.execute(callback);
    }
    //标记:积分商品列表
    public void getJifenGoodList(String min_jifen, String max_jifen, AbsCallback callback){
        // The bounds are strings and are not compared here, so a min_jifen greater than max_jifen
        // reaches the server exactly as given.
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("min_jifen", min_jifen);
        params.put("max_jifen", max_jifen);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Jifen_Webapi/getJifenGoodList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }
    //标记:积分商品详情
    public void getJifenGoodInfo(String id, AbsCallback callback){
        // Sends brand_id and the id chosen by the caller; the id is not checked before sending.
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("id", id);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Jifen_Webapi/getJifenGoodInfo"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }
    //标记:积分兑换
    public void Exchange(String id, String order_realname, String order_tel, String province_code,
                         String city_code, String town_code, String order_adds, AbsCallback callback){
        // Puts the item id, recipient name, phone, three region codes and street address into one
        // body, which has eight keys counting brand_id. Nothing here is checked before sending,
        // and the path is the lowercase exchange endpoint.
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("id", id);
        params.put("order_realname", order_realname);
        params.put("order_tel", order_tel);
        params.put("province_code", province_code);
        params.put("city_code", city_code);
        params.put("town_code", town_code);
        params.put("order_adds", order_adds);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Jifen_Webapi/exchange"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }
    //标记:我的兑换记录
    public void getExchangeOrderList(String type, AbsCallback callback){
        // type is the only filter besides brand_id and is passed as a string.
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("type", type);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Jifen_Webapi/getExchangeOrderList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }
    //标记:我的兑换记录详情
    public void getExchangeOrderInfo(String id, AbsCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("id", id);
        // The endpoint path is getExchangeRecordInfo even though the method is named
        // getExchangeOrderInfo. The body key is id, the same key ReceiptExchangeRecord sends.
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Jifen_Webapi/getExchangeRecordInfo"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }

    //标记:获取积分中心客服电话
    public void getServiceTel(AbsCallback callback){
        // Sends no body, only the token header.
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Jifen_Webapi/getServiceTel"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        postRequest.execute(callback);
    }
    //标记:确认用户已收货
    public void ReceiptExchangeRecord(String id, AbsCallback callback){
        // Sends the same brand_id and id pair as getExchangeOrderInfo, but to the
        // ReceiptExchangeRecord path. The callback is the only place to learn whether the receipt
        // was recorded.
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("id", id);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Jifen_Webapi/ReceiptExchangeRecord"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }

}
