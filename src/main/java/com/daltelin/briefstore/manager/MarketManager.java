/*
 * Wraps each marketing-event endpoint of the Event_Webapi service in one method that sends an
 * authenticated JSON POST through OkGo. A caller takes the shared instance from getInstance, calls
 * one method with string arguments and an AbsCallback, and gets the reply or failure only inside
 * that callback. Each method reads the current user token from LoginManager at call time and
 * builds its URL with ApiManager.createRequestURL. Most methods pass ApiServer.OTHER_API as the
 * server; the two grand-order sharing calls use the one-argument form. The class keeps no state
 * besides its single instance and enforces no order between calls.
 */
package com.daltelin.briefstore.manager;

import com.daltelin.briefstore.app.ApiServer;
import com.daltelin.briefstore.util.ConvertGson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 营销活动管理类
 */

public class MarketManager {

    /**
     * Created lazily by getInstance and never reset or replaced afterwards; the class declares no
     * other fields, so this one object is all the state it keeps.
     */
    private static MarketManager ourInstance = null;

    /**
     * Returns the shared instance, building it on the first call. The class declares no
     * constructor, so the implicit public one also remains; any extra instance would behave the
     * same, since no per-instance data exists.
     */
    public static MarketManager getInstance() {
        // Only the first call sees null here; every later call skips straight to the return with
        // the object already stored.
        if (ourInstance == null) {
            ourInstance = new MarketManager();
        }
        return ourInstance;
    }

    //获取正在参加的活动列表
    public void getActivEvent(AbsCallback callback) {
        // Every method in this class builds a fresh map with brand_id, posts it as a JSON body and
        // sets the Access-User-Token header. execute(callback) returns at once, and the result or
        // error reaches the caller only through the callback.
        Map<String, Object> data = new HashMap<>();
        // brand_id is a fixed string literal repeated in every method of this class, never taken
        // from a parameter, so changing it means editing each method one by one.
        data.put("brand_id", "12");
        // The endpoint path and ApiServer.OTHER_API go to ApiManager.createRequestURL, which
        // builds the final address. The token is fetched from LoginManager at this moment rather
        // than cached, so a change of login is picked up by the next request.
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getActivEvent",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取营销活动列表
    public void getEventList(String status, String is_official, AbsCallback callback) {
        // HashMap keeps no insertion order, so the key order in the JSON body need not match the
        // order of the put calls below; only key names and values matter to the request.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        // status and is_official are forwarded exactly as the caller gives them. For example,
        // getEventList("1", "0", cb) posts the three keys brand_id "12", status "1" and
        // is_official "0".
        data.put("status", status);
        data.put("is_official", is_official);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventList",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取营销活动详细信息
    public void getEventInfo(String event_id, AbsCallback callback) {
        // Identifies the event by event_id alone; the same two-key body shape recurs in many
        // methods below, which differ only in the endpoint path they post to.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventInfo",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取营销活动得分进度
    public void getEventScoreProgress(String event_id, AbsCallback callback) {
        // Same keys as getEventInfo; since only the path differs, the shape of the reply is set by
        // the server and the callback must parse it for this endpoint.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventScoreProgress",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取层级考核标准
    public void getEventLevelStandards(String event_id, String level_id, AbsCallback callback) {
        // event_id and level_id together select one level of one event. HashMap.put stores a null
        // argument without complaint, so a missing id is not caught here; what reaches the body
        // then depends on ConvertGson.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        data.put("level_id", level_id);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventLevelStandards",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取层级PK信息
    public void getEventLevelPKInfo(String event_id, String level_id, AbsCallback callback) {
        // Body matches getEventLevelStandards key for key; only the endpoint path separates the
        // two calls.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        data.put("level_id", level_id);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventLevelPKInfo",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取PK层级列表
    public void getPKLevelList(String event_id, AbsCallback callback) {
        // Needs only event_id. The level ids used by the level-scoped calls around it are supplied
        // by the caller each time; this class holds none of them.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getPKLevelList",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取层级PK项目信息
    public void getEventLevelPKItemInfo(String event_id, String level_id, String type, String start_date, String end_date, AbsCallback callback) {
        // Six keys in all. start_date and end_date are plain strings, so this method does no date
        // parsing or range checking, and any format rule is left to the server.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        data.put("level_id", level_id);
        data.put("type", type);
        data.put("start_date", start_date);
        data.put("end_date", end_date);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventLevelPKItemInfo",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取电子资料
    public void getEventSupplies(String event_id, AbsCallback callback) {
        // Fetched by event_id alone, while sendEventSupplies below takes an id and a mail string
        // and no event_id.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventSupplies",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取培训课程
    public void getEventCourse(String event_id, AbsCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventCourse",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //发送电子资料
    public void sendEventSupplies(String id, String mail, AbsCallback callback) {
        // Unlike the event queries, this body carries id and mail but no event_id; the mail text
        // is posted as given, with no format check in this method.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("id", id);
        data.put("mail", mail);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/sendEventSupplies",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //扫码
    public void scanCode(String coupon_num, AbsCallback callback) {
        // coupon_num is the only caller-supplied key; the scanned text is forwarded as received,
        // with no trimming or validation before the post.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("coupon_num", coupon_num);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/scanCode",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取二维码
    public void getEventShareQRCode(String event_id, AbsCallback callback) {
        // Single event_id body; the callback receives whatever the server returns for the code,
        // and this method neither decodes nor caches it.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventShareQRCode",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //检查是否显示 验证大单
    public void checkShowGrandOrderInfo(AbsCallback callback) {
        // Takes no caller arguments: the body holds only brand_id, so the user is identified
        // solely through the Access-User-Token header.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/checkShowGrandOrderInfo",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //大单分享
    public void shareEventGrandOrder(String event_id, String order_id, String order_headimg, String customer_shop_info, String follow_info, String lightspot, AbsCallback callback) {
        // Six caller strings plus brand_id make up the body; each is put unconditionally, so null
        // or empty arguments still occupy their keys in the map.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        data.put("order_id", order_id);
        data.put("order_headimg", order_headimg);
        data.put("customer_shop_info", customer_shop_info);
        data.put("follow_info", follow_info);
        data.put("lightspot", lightspot);
        // Uses the one-argument createRequestURL without ApiServer.OTHER_API, so the base that
        // ApiManager picks for this form applies instead of the one most methods here pass.
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/shareEventGrandOrder"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取大单分享信息
    public void getShareEventGrandOrderInfo(String order_id, AbsCallback callback) {
        // Looks up by order_id only, with no event_id.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("order_id", order_id);
        // Like shareEventGrandOrder, this uses the one-argument createRequestURL, so the two
        // grand-order sharing calls resolve their base the same way as each other.
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getShareEventGrandOrderInfo"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取活动分享图片
    public void getEventShareImg(String event_id, AbsCallback callback) {
        // Same keys as getEventShareQRCode; the two calls differ only in endpoint path and in what
        // the server sends back.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventShareImg",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取营销活动排行榜
    public void getEventVeriteRecord(String event_id, String id, String types, String rank_mode, AbsCallback callback) {
        // id, types and rank_mode travel beside event_id. For example, getEventVeriteRecord("5",
        // "7", "1", "2", cb) posts five keys holding those exact string values plus brand_id "12".
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        data.put("id", id);
        data.put("types", types);
        data.put("rank_mode", rank_mode);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventVeriteRecord",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }
    //获取子营销链数据
    public void getEventSubGroupShop(String event_id, String id, String types, AbsCallback callback) {
        // Sends the same event_id, id and types triple as getEventFinTagerData and
        // getEventFunnelData; only the endpoint path separates these three calls.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        data.put("id", id);
        data.put("types", types);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventSubGroupShop",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取目标及达成数据
    public void getEventFinTagerData(String event_id, String id, String types, AbsCallback callback) {
        // Keys match getEventSubGroupShop exactly, so one set of filter values from the caller
        // serves both requests.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        data.put("id", id);
        data.put("types", types);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventFinTagerData",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取人流量数据
    public void getEventVisitorData(String event_id, String id, String types, String date_type, String month_txt, String start_date, String end_date, AbsCallback callback) {
        // Eight keys in all. date_type, month_txt, start_date and end_date are each put
        // unconditionally, so all four are present in the map even when the caller leaves some
        // empty; which ones the server reads is not decided here.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        data.put("id", id);
        data.put("types", types);
        data.put("date_type", date_type);
        data.put("month_txt", month_txt);
        data.put("start_date", start_date);
        data.put("end_date", end_date);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventVisitorData",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取营业额数据
    public void getEventBusinessData(String event_id, String id, String types, String date_type, String month_txt, String start_date, String end_date, AbsCallback callback) {
        // Parameter list and body mirror getEventVisitorData one for one, so a caller can pass the
        // same filter values to both and only the path changes.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        data.put("id", id);
        data.put("types", types);
        data.put("date_type", date_type);
        data.put("month_txt", month_txt);
        data.put("start_date", start_date);
        data.put("end_date", end_date);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventBusinessData",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //检查活动分组负责人
    public void checkEventGroupOwner(String event_id, AbsCallback callback) {
        // Single event_id body; the owner check concerns the user behind the token header, as the
        // body holds no user field.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/checkEventGroupOwner",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取漏斗转化数据
    public void getEventFunnelData(String event_id, String id, String types, AbsCallback callback) {
        // Same three-key body as getEventSubGroupShop and getEventFinTagerData.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        data.put("id", id);
        data.put("types", types);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventFunnelData",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取单子列表
    public void getEventOrderList(String event_id, String rank_mode, AbsCallback callback) {
        // rank_mode pairs with event_id alone here, without the id and types keys that
        // getEventVeriteRecord sends with it.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        data.put("rank_mode", rank_mode);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventOrderList",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取参观列表
    public void getEventVisitorList(String event_id, String rank_mode, String type, String page, String limit, AbsCallback callback) {
        // page and limit are Strings put into the map, so they reach ConvertGson as text rather
        // than numbers; asking for the second page of 20 rows means passing "2" and "20".
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        data.put("rank_mode", rank_mode);
        data.put("type", type);
        data.put("page", page);
        data.put("limit", limit);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventVisitorList",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取促销目标
    public void getEventJoinTarget(String event_id, String group_id, AbsCallback callback) {
        // Keyed by event_id and group_id, whereas the matching edit call editEventJoinTarget sends
        // types and target_data and no group_id.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        data.put("group_id", group_id);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventJoinTarget",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取订单目标
    public void getEventOrderTarget(String event_id, String group_id, AbsCallback callback) {
        // Body shape is the same as getEventJoinTarget; only the endpoint path tells the server
        // which target set to return.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        data.put("group_id", group_id);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventOrderTarget",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //编辑促销目标
    public void editEventJoinTarget(String event_id, String types, String target_data, AbsCallback callback) {
        // Writes rather than reads; the same four keys are used by editEventOrderTarget below.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        data.put("types", types);
        // target_data is a String, so any structured target list must already be serialized by the
        // caller; ConvertGson then receives it as one text value inside the outer object.
        data.put("target_data", target_data);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/editEventJoinTarget",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //编辑订单目标
    public void editEventOrderTarget(String event_id, String types, String target_data, AbsCallback callback) {
        // Identical in shape to editEventJoinTarget; only the path tells the server which target
        // set is changed.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        data.put("types", types);
        data.put("target_data", target_data);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/editEventOrderTarget",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取促销案例跟进列表
    public void getEventCaseFollowList(String event_id, AbsCallback callback) {
        // Lists cases by event_id. Calls on a single case then switch to follow_id, and calls on a
        // single record under a case switch to follow_info_id.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventCaseFollowList",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取案例跟进详情
    public void getEventCaseFollow(String follow_id, AbsCallback callback) {
        // Takes only follow_id, with no event_id, so the case is addressed on its own.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("follow_id", follow_id);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventCaseFollow",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取跟进记录详情
    public void getEventCaseFollowInfo(String follow_info_id, AbsCallback callback) {
        // The key name is fixed as follow_info_id, so a follow_id value passed here by mistake is
        // still posted under follow_info_id.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("follow_info_id", follow_info_id);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventCaseFollowInfo",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //添加案例跟进
    public void addEventCaseFollow(String event_id, String title, String type, AbsCallback callback) {
        // Creates a case under event_id from title and type; editEventCaseFollow below sends the
        // same title and type keys.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        data.put("title", title);
        data.put("type", type);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/addEventCaseFollow",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //编辑案例跟进
    public void editEventCaseFollow(String follow_id, String title, String type, AbsCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        // follow_id stands in place of event_id, so the edit names an existing case rather than
        // the event it belongs to.
        data.put("follow_id", follow_id);
        data.put("title", title);
        data.put("type", type);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/editEventCaseFollow",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //删除案例跟进
    public void delEventCaseFollow(String follow_id, AbsCallback callback) {
        // Only follow_id is sent and the request goes out at once; any user confirmation has to
        // happen before this call.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("follow_id", follow_id);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/delEventCaseFollow",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //添加跟进记录
    public void addEventCaseFollowInfo(String follow_id, String sub_title, String content, String img_path_str, AbsCallback callback) {
        // Adds a record under the case named by follow_id.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("follow_id", follow_id);
        data.put("sub_title", sub_title);
        data.put("content", content);
        // img_path_str is a single string, not a list, so several image paths have to be combined
        // by the caller before the call.
        data.put("img_path_str", img_path_str);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/addEventCaseFollowInfo",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //编辑跟进记录
    public void editEventCaseFollowInfo(String follow_info_id, String sub_title, String content, String img_path_str, AbsCallback callback) {
        // Same fields as addEventCaseFollowInfo, but keyed by follow_info_id instead of follow_id,
        // so the edit names the record rather than its case.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("follow_info_id", follow_info_id);
        data.put("sub_title", sub_title);
        data.put("content", content);
        data.put("img_path_str", img_path_str);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/editEventCaseFollowInfo",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //删除跟进记录
    public void delEventCaseFollowInfo(String follow_info_id, AbsCallback callback) {
        // Removes one record by follow_info_id; the parent case's follow_id is not part of this
        // body.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("follow_info_id", follow_info_id);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/delEventCaseFollowInfo",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取活动考核排名
    public void getEventScoreRank(String event_id, AbsCallback callback) {
        // Single event_id body, the same shape as getEventInfo.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventScoreRank",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //跟进案例分享
    public void shareEventCaseFollow(String follow_id, AbsCallback callback) {
        // Shares a case by follow_id alone and, unlike the grand-order share calls, passes
        // ApiServer.OTHER_API.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("follow_id", follow_id);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/shareEventCaseFollow",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取我营销活动数据
    public void getMyEventData(String event_id, AbsCallback callback) {
        // getMyEventData and getMyEventDataV2 send identical bodies; the caller chooses the
        // variant, and only the V2 suffix in the path differs.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getMyEventData",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取我营销活动数据
    public void getMyEventDataV2(String event_id, AbsCallback callback) {
        // Same arguments and keys as getMyEventData; only the endpoint path carries the V2 suffix.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getMyEventDataV2",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取子营销链数据
    public void getSubLevelEventData(String event_id, String level_id, AbsCallback callback) {
        // getSubLevelEventData and getSubLevelEventDataV2 share the event_id and level_id body and
        // differ only in path.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        data.put("level_id", level_id);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getSubLevelEventData",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取子营销链数据
    public void getSubLevelEventDataV2(String event_id, String level_id, AbsCallback callback) {
        // Mirrors getSubLevelEventData key for key; only the path differs.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        data.put("level_id", level_id);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getSubLevelEventDataV2",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取考核得分数据
    public void getTaskScoreDataInfo(String event_id, String level_id, AbsCallback callback) {
        // Same event_id and level_id pair as the sub-level calls above, posted to its own
        // endpoint.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        data.put("level_id", level_id);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getTaskScoreDataInfo",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取考核目标
    public void getTaskTarget(String event_id, String level_id, String type, String rebuild, AbsCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        data.put("level_id", level_id);
        data.put("type", type);
        // rebuild is forwarded like every other argument; this method only passes it on and
        // behaves the same whatever its value.
        data.put("rebuild", rebuild);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getTaskTarget",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取考核目标
    public void getTaskTargetV2(String event_id, String level_id, String type, String rebuild, AbsCallback callback) {
        // Identical body to getTaskTarget, including rebuild; only the V2 path differs.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        data.put("level_id", level_id);
        data.put("type", type);
        data.put("rebuild", rebuild);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getTaskTargetV2",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //营销活动营业额排行榜
    public void getEventCityTurnoverRank(String event_id, String city_rank, AbsCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        // city_rank is forwarded as given; getEventCityTurnoverRankV2 and getEventCityScoreRank
        // take the same two arguments and differ only in path.
        data.put("city_rank", city_rank);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventCityTurnoverRank",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //营销活动营业额排行榜
    public void getEventCityTurnoverRankV2(String event_id, String city_rank, AbsCallback callback) {
        // Same event_id and city_rank body as getEventCityTurnoverRank, sent to the V2 path.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        data.put("city_rank", city_rank);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventCityTurnoverRankV2",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //营销活动得分排行榜
    public void getEventCityScoreRank(String event_id, String city_rank, AbsCallback callback) {
        // Same two caller keys as the turnover ranking calls; only the endpoint path differs.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        data.put("event_id", event_id);
        data.put("city_rank", city_rank);
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getEventCityScoreRank",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取用户排行类型
    public void getUserRankType(AbsCallback callback) {
        // Takes no caller arguments, like checkShowGrandOrderInfo: brand_id plus the token header
        // is all the server receives.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getUserRankType",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取大单文案
    public void getOrderShareTXT(AbsCallback callback){
        // Argument-free body holding only brand_id; the user comes from the token header.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getOrderShareTXT",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }

    //获取我的大单数据
    public void getGrandOrderValue(AbsCallback callback){
        // Argument-free as well; the grand-order data returned is tied to the user through the
        // Access-User-Token header alone.
        Map<String, Object> data = new HashMap<>();
        data.put("brand_id", "12");
        OkGo.post(ApiManager.createRequestURL("Event_Webapi/getGrandOrderValue",
                ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(data))
                .execute(callback);
    }
}
