/*
 * Builds and sends POST requests for the statistics screens. Each method copies its arguments into
 * a HashMap, turns it into a JSON body through ConvertGson, adds the current user token from
 * LoginManager as the Access-User-Token header, and hands the request to OkGo with the caller's
 * AbsCallback. The class keeps no request state, so its methods can be called in any order, and
 * the only shared value is the lazily created instance. URLs come from
 * ApiManager.createRequestURL, and every method except getOrderTypeList passes ApiServer.OTHER_API
 * as the second argument.
 */
package com.daltelin.briefstore.manager;

import com.daltelin.briefstore.app.ApiServer;
import com.daltelin.briefstore.util.ConvertGson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据统计的相关API
 */
public class DatasetManager {

    /**
     * Holds the single instance and stays null until the first getInstance call creates it.
     */
    private static DatasetManager ourInstance = null;
    /**
     * After the first call, this returns the same object every time. The class has no other
     * fields, so callers share this object but no request data.
     */
    public static DatasetManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new DatasetManager();
        }
        return ourInstance;
    }

    /**
     * 标记:获取中奖会员数据
     */
    public void getWinCustomerData(String date_type,String month_txt,String level_id,String order_type, AbsCallback callback){
        // A new map is built on each call, so parameters from overlapping requests stay apart.
        // Every method in this class adds the fixed brand_id entry except getUserCity.
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("date_type", date_type);
        params.put("month_txt", month_txt);
        params.put("level_id", level_id);
        params.put("order_type", order_type);
        // The token is read from LoginManager while the request is being built, not cached here. A
        // call made after login or logout therefore carries whatever token LoginManager returns at
        // that moment.
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("DataCenter_Webapi/getWinCustomerDataV2", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        // OkGo's execute(callback) runs the request asynchronously and reports the result only
        // through the callback. This method returns before any response arrives.
        postRequest.execute(callback);
    }
    /**
     * 标记:获取订单量数据
     */
    public void getODData(String date_type,String month_txt,String level_id,String start_date,String end_date,
                          AbsCallback callback){
        // Besides month_txt, this query also sends an explicit start_date and end_date. These
        // strings go into the body unchanged, and nothing here checks their format or whether
        // start comes before end.
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("date_type", date_type);
        params.put("month_txt", month_txt);
        params.put("start_date", start_date);
        params.put("end_date", end_date);
        params.put("level_id", level_id);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("DataCenter_Webapi/getODData", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }

    /**
     * 标记:获取订单类型
     */
    public void getOrderTypeList(AbsCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        // This is the only URL in the class built with the one-argument createRequestURL, so it
        // does not pass ApiServer.OTHER_API the way the other methods do.
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Order_Webapi/getOrderTypeList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }
    /**
     * 标记:获取订单对比
     */
    public void getOrderContrast(String date_type,String month_txt,String level_id,
                                        AbsCallback callback){
        // getOrderContrast, getShareCountContrast, getSawUserCountContrast and getOrderChannelData
        // send the same four keys: brand_id, date_type, month_txt and level_id. They differ only
        // in endpoint path, so a change to this shared filter has to be made in all four.
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("date_type", date_type);
        params.put("month_txt", month_txt);
        params.put("level_id", level_id);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("DataCenter_Webapi/getOrderContrast", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }
    /**
     * 标记:获取分享对比
     */
    public void getShareCountContrast(String date_type,String month_txt,String level_id,
                                 AbsCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("date_type", date_type);
        params.put("month_txt", month_txt);
        params.put("level_id", level_id);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("DataCenter_Webapi/getShareCountContrast", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }
    /**
     * 标记:获取观看人数对比
     */
    public void getSawUserCountContrast(String date_type,String month_txt,String level_id,
                                      AbsCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("date_type", date_type);
        params.put("month_txt", month_txt);
        params.put("level_id", level_id);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("DataCenter_Webapi/getSawUserCountContrast", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }
    /**
     * 标记:获取销售对比
     */
    public void getSellContrast(String date_type,String level_id,AbsCallback callback){
        // There is no month_txt here, so only brand_id, date_type and level_id reach the server,
        // and this query cannot be narrowed by month.
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("date_type", date_type);
        params.put("level_id", level_id);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("DataCenter_Webapi/getSellContrast", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }
    /**
     * 标记:获取订单渠道数据
     */
    public void getOrderChannelData(String date_type,String month_txt,String level_id,
                                   AbsCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("date_type", date_type);
        params.put("month_txt", month_txt);
        params.put("level_id", level_id);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("DataCenter_Webapi/getOrderChannelData", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }
    /**
     * 标记:获取产品排行
     */
    public void getTopTenProduct(String date_type,String month_txt,String level_id,String platform_type,
                                    AbsCallback callback){
        // platform_type is the extra key that separates the ranking queries from the contrast
        // queries. The body ends up with five keys: brand_id, date_type, month_txt, level_id and
        // platform_type.
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("date_type", date_type);
        params.put("month_txt", month_txt);
        params.put("level_id", level_id);
        params.put("platform_type",platform_type);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("DataCenter_Webapi/getTopTenProduct", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }
    /**
     * 标记:获取案例排行
     */
    public void getTopTenCase(String date_type,String month_txt,String level_id,String platform_type,
                                 AbsCallback callback){
        // Takes the same parameter set as getTopTenProduct but posts to the getTopTenCase path.
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("date_type", date_type);
        params.put("month_txt", month_txt);
        params.put("level_id", level_id);
        params.put("platform_type",platform_type);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("DataCenter_Webapi/getTopTenCase", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }
    /**
     * 标记:获取用户城市
     */
    public void getUserCity(AbsCallback callback){
        // No upJson call is made, so this POST has no JSON body, and the only user-specific value
        // it sends is the token header.
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("DataCenter_Webapi/getUserCity", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        postRequest.execute(callback);
    }


}
