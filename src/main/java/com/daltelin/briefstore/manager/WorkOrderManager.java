package com.daltelin.briefstore.manager;

import com.daltelin.briefstore.util.ConvertGson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper for the OD_Order_Webapi endpoints. Each method builds a map, sends it as a JSON POST
 * body with the fixed brand_id "12", and adds the current user token in the Access-User-Token
 * header. The call is asynchronous, and its result arrives only through the given callback.
 */
public class WorkOrderManager {
    //创建单例
    private static WorkOrderManager ourInstance = null;
    /**
     * Creates the single instance lazily on the first call.
     */
    public static WorkOrderManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new WorkOrderManager();
        } 
        return ourInstance;
    }

    /**
     * Every filter is sent to the server exactly as given. HashMap does not keep insertion order,
     * so the order of keys in the JSON is not fixed.
     */
    public void getOrderList(String level_id, String searchtxt, String type, String order_type_id, String start_date, String end_date, AbsCallback callback) {
        // The token is read from LoginManager while the request is being built. A token that
        // changes later applies only to later calls.
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("level_id", level_id);
        params.put("searchtxt", searchtxt);
        params.put("type", type);
        params.put("order_type_id", order_type_id);
        params.put("start_date", start_date);
        params.put("end_date", end_date);
        OkGo.post(ApiManager.createRequestURL("OD_Order_Webapi/getOrderList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params))
                .execute(callback);
    }

    /**
     * Fetches one order by its id.
     */
    public void getOrderInfo(String order_id, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("order_id", order_id);
        OkGo.post(ApiManager.createRequestURL("OD_Order_Webapi/getOrderInfo"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params))
                .execute(callback);
    }

    /**
     * The body holds only brand_id.
     */
    public void getOrderTypeList(AbsCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id","12");
        OkGo.post(ApiManager.createRequestURL("OD_Order_Webapi/getOrderTypeList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params))
                .execute(callback);
    }

    /**
     * Every field is typed as String, including the counts and the price, so all of them go out as
     * JSON strings and the caller must format them. JSON text passed in items or accessory_list is
     * sent escaped inside a string, not as a nested array.
     */
    public void addOrder( String level_id, String user_id, String type_id, String items, String event_start_date,
                          String event_end_date, String event_province_code, String event_city_code, String event_town_code, String event_adds,
                          String invite_num, String fin_num, String fin_price, String accessory_list, AbsCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id","12");
        params.put("level_id", level_id);
        params.put("user_id",user_id);
        params.put("type_id", type_id);
        params.put("items",items);
        params.put("event_start_date",event_start_date);
        params.put("event_end_date",event_end_date);
        params.put("event_province_code",event_province_code);
        params.put("event_city_code",event_city_code);
        params.put("event_town_code",event_town_code);
        params.put("event_adds",event_adds);
        params.put("invite_num",invite_num);
        params.put("fin_num",fin_num);
        params.put("fin_price",fin_price);
        params.put("accessory_list",accessory_list);
        OkGo.post(ApiManager.createRequestURL("OD_Order_Webapi/addOrder"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params))
                .execute(callback);
    }

    /**
     * Sends the same keys as addOrder plus order_id. Keep the two key sets in step when adding a
     * field.
     */
    public void editOrder(String order_id, String level_id, String user_id, String type_id, String items, String event_start_date, String event_end_date, String event_province_code, String event_city_code, String event_town_code, String event_adds, String invite_num, String fin_num, String fin_price, String accessory_list, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id","12");
        params.put("order_id", order_id);
        params.put("level_id", level_id);
        params.put("user_id",user_id);
        params.put("type_id", type_id);
        params.put("items",items);
        params.put("event_start_date",event_start_date);
        params.put("event_end_date",event_end_date);
        params.put("event_province_code",event_province_code);
        params.put("event_city_code",event_city_code);
        params.put("event_town_code",event_town_code);
        params.put("event_adds",event_adds);
        params.put("invite_num",invite_num);
        params.put("fin_num",fin_num);
        params.put("fin_price",fin_price);
        params.put("accessory_list",accessory_list);
        OkGo.post(ApiManager.createRequestURL("OD_Order_Webapi/editOrder"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params))
                .execute(callback);
    }

    //订单物料和物料包
    public void getOrderItem(String order_type_id, AbsCallback callback) {
        // Materials and material packages for one order type.
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id","12");
        params.put("order_type_id",order_type_id);
        OkGo.post(ApiManager.createRequestURL("OD_Order_Webapi/getOrderItem"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params))
                .execute(callback);
    }

    //稽核员审核
    public void checkOrder(String order_id, String check_status, String reason, AbsCallback callback) {
        // check_status and reason are sent unchanged.
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id","12");
        params.put("order_id", order_id);
        params.put("check_status",check_status);
        params.put("reason", reason);
        OkGo.post(ApiManager.createRequestURL("OD_Order_Webapi/checkOrder"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params))
                .execute(callback);
    }

    //工单管理
    public void getAllOrderList(String searchtxt, String is_count, String level_id, String start_date, String end_date,
                                String page, String limit, AbsCallback callback) {
        // page, limit and is_count are strings, so the server receives them as JSON strings, not
        // numbers.
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("searchtxt", searchtxt);
        params.put("is_count", is_count);
        params.put("level_id", level_id);
        params.put("start_date", start_date);
        params.put("end_date", end_date);
        params.put("page", page);
        params.put("limit", limit);
        OkGo.post(ApiManager.createRequestURL("OD_Order_Webapi/getAllOrderList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params))
                .execute(callback);
    }

    //获取推广海报列表
    public void getNewPoster(AbsCallback callback) {
        // The body holds only brand_id.
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id","12");
        OkGo.post(ApiManager.createRequestURL("OD_Order_Webapi/getNewPoster"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params))
                .execute(callback);
    }
}
