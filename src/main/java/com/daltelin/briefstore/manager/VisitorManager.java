/*
 * Posts requests to the IM_Webapi endpoints, one method per endpoint, through a shared singleton.
 * Each method copies its arguments into a fresh map under fixed key names, adds brand_id with the
 * fixed value "12", serializes the map with ConvertGson and sends it as a JSON body;
 * getNewBusinessMsg and regIMUser send no body at all. Every request carries the Access-User-Token
 * header, read from LoginManager at the moment of the call, so a changed token applies from the
 * next request on. Nothing is returned or cached here, and each outcome reaches only the
 * AbsCallback the caller passes in.
 */
package com.daltelin.briefstore.manager;

import com.daltelin.briefstore.app.ApiServer;
import com.daltelin.briefstore.util.ConvertGson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no per-request state; the only field is the shared instance, so methods can be called
 * independently and in any order.
 */
public class VisitorManager {
    /**
     * Stays null until the first getInstance call creates the object.
     */
    private static VisitorManager ourInstance = null;

    /**
     * Creates the instance lazily on the first call and hands back that same object on every later
     * call.
     */
    public static VisitorManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new VisitorManager();
        }
        return ourInstance;
    }

    /*********************************** API *****************************************/
    //在线用户行为分析统计
    public void getOnlineCustomerData(String date_type, String month_txt, String start_date, String end_date, String tag_user_id, String level_id,
                                      AbsCallback callback) {
        // A new map per call keeps one request's parameters out of the next; every argument is
        // stored even when null, and how a null entry appears in the JSON is decided by
        // ConvertGson.
        Map<String, Object> map = new HashMap<>();
        // brand_id is hard-coded to the string "12" here and in every other body this class
        // builds, so changing it means editing each method.
        map.put("brand_id", "12");
        map.put("date_type", date_type);
        map.put("month_txt", month_txt);
        map.put("start_date", start_date);
        map.put("end_date", end_date);
        map.put("tag_user_id", tag_user_id);
        map.put("level_id", level_id);
        // The chain sets the endpoint URL, attaches the current user token and uploads the map as
        // JSON, and then execute queues the request; the method returns at once and the server
        // result or error is delivered only through callback.
        OkGo.post(ApiManager.createRequestURL("IM_Webapi/getOnlineCustomerData"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //客户实时行为监控列表
    public void getOnlineCustomerList(String is_online, String tag_user_id, String rank_mode, String type,
                                      String page, String limit, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("is_online", is_online);
        map.put("tag_user_id", tag_user_id);
        map.put("rank_mode", rank_mode);
        map.put("type", type);
        // Paging is passed straight through as strings: page and limit are neither checked nor
        // converted, so values such as page "1" and limit "20" reach the server exactly as given.
        map.put("page", page);
        map.put("limit", limit);
        OkGo.post(ApiManager.createRequestURL("IM_Webapi/getOnlineCustomerList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //收藏名单
    public void setOnlineCustomerStar(String mp_user_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("mp_user_id", mp_user_id);
        OkGo.post(ApiManager.createRequestURL("IM_Webapi/setOnlineCustomerStar"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //客户实时监控页面统计信息
    public void getOnlineCustomerInfo(String mp_user_id, String event_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("mp_user_id", mp_user_id);
        map.put("event_id", event_id);
        // Here createRequestURL also receives ApiServer.OTHER_API, the same two-argument form used
        // by getFollowListV2, getFollowInfo, getOrderListByMPUserID and addFollowInfoO; the
        // remaining methods use the one-argument form.
        OkGo.post(ApiManager.createRequestURL("IM_Webapi/getOnlineCustomerInfo", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //获取到店和浏览记录列表
    public void getVisitRecordList(String ranktype, String is_filt, String is_show_case, String is_show_product,
                                   String is_show_brand, String mp_user_id, String page, String limit, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("ranktype", ranktype);
        // is_filt and the three is_show_* flags are forwarded as strings with no defaults, so the
        // caller must supply each value it wants the server to receive.
        map.put("is_filt", is_filt);
        map.put("is_show_case", is_show_case);
        map.put("is_show_product", is_show_product);
        map.put("is_show_brand", is_show_brand);
        map.put("mp_user_id", mp_user_id);
        map.put("page", page);
        map.put("limit", limit);
        OkGo.post(ApiManager.createRequestURL("IM_Webapi/getVisitRecordList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //获取最新待处理信息
    public void getNewBusinessMsg(AbsCallback callback) {
        // No map and no upJson call here: the request carries only the token header, so brand_id
        // is not sent to this endpoint.
        OkGo.post(ApiManager.createRequestURL("IM_Webapi/getNewBusinessMsg"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .execute(callback);
    }

    //获取预约列表
    public void getAppointList(String ranktype, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("ranktype", ranktype);
        OkGo.post(ApiManager.createRequestURL("IM_Webapi/getAppointList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //注册IM账号
    public void regIMUser(AbsCallback callback) {
        // Same bodyless form as getNewBusinessMsg; the only caller-specific data sent is the
        // Access-User-Token header.
        OkGo.post(ApiManager.createRequestURL("IM_Webapi/regIMUser"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .execute(callback);
    }

    //获取预约详情
    public void getAppointInfo(String mp_user_id, String appoint_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("mp_user_id", mp_user_id);
        map.put("appoint_id", appoint_id);
        OkGo.post(ApiManager.createRequestURL("IM_Webapi/getAppointInfo"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }


    //添加到店客户跟进信息
    public void addFollowInfo(String mp_user_id, String content, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("mp_user_id", mp_user_id);
        map.put("content", content);
        OkGo.post(ApiManager.createRequestURL("IM_Webapi/addFollowInfo"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //联系人列表
    public void getContactList(String searchtxt, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("searchtxt", searchtxt);
        OkGo.post(ApiManager.createRequestURL("IM_Webapi/getContactList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //发送消息
    public void sendMsg(String from_im_id, String to_im_id, String type, String content, String sound, String img,
                        String timesize, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("from_im_id", from_im_id);
        map.put("to_im_id", to_im_id);
        map.put("type", type);
        // content, sound, img and timesize are all put whatever the type value is, so for a text
        // message the caller still passes values, possibly null, for the unused media fields.
        map.put("content", content);
        map.put("sound", sound);
        map.put("img", img);
        map.put("timesize", timesize);
        OkGo.post(ApiManager.createRequestURL("IM_Webapi/sendMsg"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //获取消息列表
    public void getMsgList(String customer_im_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("customer_im_id", customer_im_id);
        OkGo.post(ApiManager.createRequestURL("IM_Webapi/getMsgList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //发送顾问信息
    public void sendMPIMMsg(String to_im_id, String msg, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("to_im_id", to_im_id);
        map.put("msg", msg);
        OkGo.post(ApiManager.createRequestURL("IM_Webapi/sendMPIMMsg"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //通知用户
    public void informUser(String to_im_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("to_im_id", to_im_id);
        OkGo.post(ApiManager.createRequestURL("IM_Webapi/informUser"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //获取技巧信息
    public void getMsgSkilltxt(AbsCallback callback) {
        // The body holds only brand_id, which separates this call from the bodyless
        // getNewBusinessMsg and regIMUser.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        OkGo.post(ApiManager.createRequestURL("IM_Webapi/getMsgSkilltxt"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //技巧信息日志
    public void logSkillTXT(String skill_txt, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("skill_txt", skill_txt);
        OkGo.post(ApiManager.createRequestURL("IM_Webapi/logSkillTXT"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //获取跟进列表
    public void getFollowListV2(String mp_user_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("mp_user_id", mp_user_id);
        // Uses the two-argument createRequestURL with ApiServer.OTHER_API, as
        // getOnlineCustomerInfo does.
        OkGo.post(ApiManager.createRequestURL("IM_Webapi/getFollowListV2", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //获取跟进信息
    public void getFollowInfo(String follow_id, String type, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("follow_id", follow_id);
        map.put("type", type);
        OkGo.post(ApiManager.createRequestURL("IM_Webapi/getFollowInfo", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //获取下单列表
    public void getOrderListByMPUserID(String mp_user_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("mp_user_id", mp_user_id);
        OkGo.post(ApiManager.createRequestURL("IM_Webapi/getOrderListByMPUserID", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //添加跟进
    public void addFollowInfoO(String mp_user_id, String is_contact, String contact_content, String is_arrive,
                               String arrive_content, String is_deal, String deal_content, String order_id,
                               AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("mp_user_id", mp_user_id);
        // Each is_* flag travels with its matching *_content string, and order_id is included as
        // well, so all eight fields are sent whatever the flag values are.
        map.put("is_contact", is_contact);
        map.put("contact_content", contact_content);
        map.put("is_arrive", is_arrive);
        map.put("arrive_content", arrive_content);
        map.put("is_deal", is_deal);
        map.put("deal_content", deal_content);
        map.put("order_id", order_id);
        // Posts to the same IM_Webapi/addFollowInfo path as addFollowInfo, but with
        // ApiServer.OTHER_API and this larger field set, so the two methods send different bodies
        // and cannot stand in for each other.
        OkGo.post(ApiManager.createRequestURL("IM_Webapi/addFollowInfo", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }
}
