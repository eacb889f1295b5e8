/*
 * Builds and sends the score system's web API calls. Each public method puts its arguments into a
 * map, turns the map into a JSON body with ConvertGson, and posts it through OkGo to a
 * Score_Webapi path built by ApiManager.createRequestURL. Every request carries the same fixed
 * brand_id and an Access-User-Token header read from LoginManager at the moment of the call. No
 * reply is handled here: each method returns once the request is queued, and OkGo delivers the
 * result to the AbsCallback the caller passed in. The class keeps no state between calls other
 * than its one shared instance, so the methods can be called in any order.
 */
package com.daltelin.briefstore.manager;

import com.daltelin.briefstore.app.ApiServer;
import com.daltelin.briefstore.bean.ItemIntegralRule;
import com.daltelin.briefstore.util.ConvertGson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each method only builds a request. Several come in pairs, named with an O or V2 suffix, that hit
 * the same or a related path but differ in the server argument or in a parameter key.
 */
public class IntegralManager {

    /**
     * Set on the first getInstance call and never reset in this class, so every later caller
     * shares the same object.
     */
    private static com.daltelin.briefstore.manager.IntegralManager ourInstance = null;

    /**
     * Returns the shared manager and creates it only when none exists yet; later calls get back
     * that same object.
     */
    public static com.daltelin.briefstore.manager.IntegralManager getInstance() {
        if (ourInstance == null)
            ourInstance = new com.daltelin.briefstore.manager.IntegralManager();
        return ourInstance;
    }

    //获取积分活动级别状态
    public void getScoreLevelStatus(String level_id, AbsCallback callback) {
        // A new map is built on every call, so values from one request never carry over to the
        // next. HashMap does not keep insertion order, so the order of fields in the JSON body is
        // not fixed.
        Map<String, Object> params = new HashMap<>();
        // Every request in this class sends brand_id as the string "12", not as a number, and
        // callers cannot change it.
        params.put("brand_id", "12");
        params.put("level_id", level_id);

        // The two-argument createRequestURL picks the ApiServer.OTHER_API base for this path. The
        // token is read now, so a login or logout between calls affects the next request. upJson
        // sends the serialised map as a JSON request body.
        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/getScoreLevelStatus", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        // Runs asynchronously: the method returns before the server answers, and success, failure
        // and parsing of the reply are all left to the callback.
        request.execute(callback);
    }

    //设置积分活动级别状态
    public void setScoreLevelStatus(String level_id, String status, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("level_id", level_id);
        // The status string is sent exactly as given. Nothing here checks it against allowed
        // values, so the server decides what it accepts.
        params.put("status", status);

        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/setScoreLevelStatus", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //获取积分活动级别岗位列表
    public void getScoreLevelJobList(String level_id, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("level_id", level_id);

        // The body is the same level_id-only shape as in getScoreLevelStatus; only the endpoint
        // path tells the two requests apart.
        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/getScoreLevelJobList", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //设置积分活动级别岗位状态
    public void setScoreLevelJobStatus(String level_id, String jobtitle, String jobtitle_gid, String status, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("level_id", level_id);
        // jobtitle and jobtitle_gid are both forwarded unchanged next to level_id. Nothing here
        // checks that the two agree with each other.
        params.put("jobtitle", jobtitle);
        params.put("jobtitle_gid", jobtitle_gid);
        params.put("status", status);

        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/setScoreLevelJobStatus", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //设置积分级别设置指标状态
    public void setScoreLevelJobItemStatus(String gani_score_level_job_id, String item_id, String status, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        // Unlike the level-based calls, this one is keyed by gani_score_level_job_id plus item_id
        // rather than by level_id.
        params.put("gani_score_level_job_id", gani_score_level_job_id);
        params.put("item_id", item_id);
        params.put("status", status);

        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/setScoreLevelJobItemStatus", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //获取积分活动指标列表
    public void getScoreItemList(String level_id, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("level_id", level_id);

        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/getScoreItemList", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //获取积分活动指标列表V2
    public void getScoreItemListV2(String level_id, String event_id, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("level_id", level_id);
        // The V2 call differs from getScoreItemList only by the added event_id and the V2 path.
        // Both still go to OTHER_API.
        params.put("event_id", event_id);

        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/getScoreItemListV2", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //获取员工今日订单积分
    public void getTodayOrderScore(String user_id, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        // Only user_id identifies the target. No date and no level_id are sent, so the client does
        // not choose the day.
        params.put("user_id", user_id);

        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/getTodayOrderScore", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //查看今日当前级别员工积分列表
    public void getTodayScoreUserList(String level_id, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        // Same body shape as getScoreItemList; only the endpoint path differs.
        params.put("level_id", level_id);

        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/getTodayScoreUserList", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //查看今日当前级别员工积分列表V2
    public void getTodayScoreUserListV2(String level_id, String event_id, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("level_id", level_id);
        params.put("event_id", event_id);

        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/getTodayScoreUserListV2", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //获取今日部分员工积分指标详情
    public void getTodayScoreUserInfo(String user_id, String level_id, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("user_id", user_id);
        // Both ids are put into the map whether or not the caller passed null. How a null entry
        // appears in the JSON depends on how ConvertGson is set up.
        params.put("level_id", level_id);

        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/getTodayScoreUserInfo", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //获取今日部分员工积分指标详情V2
    public void getTodayScoreUserInfoV2(String user_id, String level_id, String event_id, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("user_id", user_id);
        params.put("level_id", level_id);
        // Adds event_id to the getTodayScoreUserInfo body and targets the V2 path, still on
        // OTHER_API.
        params.put("event_id", event_id);

        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/getTodayScoreUserInfoV2", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //编辑员工的积分指标
    public void editScoreUserItem(String user_id, String item_id, String item_name, String num, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("user_id", user_id);
        params.put("item_id", item_id);
        params.put("item_name", item_name);
        // num is a String, so the count goes out as JSON text rather than a number. For example,
        // passing "3" yields "num":"3" in the body.
        params.put("num", num);

        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/editScoreUserItem", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //点级别统计数据
    public void getScoreLevelStatistics(String level_id, String start_date, String end_date, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("level_id", level_id);
        // start_date and end_date are forwarded as given. Their format is neither checked nor
        // converted here.
        params.put("start_date", start_date);
        params.put("end_date", end_date);

        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/getScoreLevelStatistics", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //用户积分明细
    public void getScoreLevelStatisticsInfo(String user_id, String start_date, String end_date, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        // Takes the same date range as getScoreLevelStatistics but is keyed by user_id instead of
        // level_id.
        params.put("user_id", user_id);
        params.put("start_date", start_date);
        params.put("end_date", end_date);

        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/getScoreLevelStatisticsInfo", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //分享积分统计数据
    public void sendScoreLevelStatistics(String level_id, String start_date, String end_date, String email, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("level_id", level_id);
        params.put("start_date", start_date);
        params.put("end_date", end_date);
        // email is the only field added compared with getScoreLevelStatistics. It is sent as
        // given, with no validation on the client.
        params.put("email", email);

        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/sendScoreLevelStatistics", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //获取当天员工积分数据
    public void getScoreUserToday(String user_id, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("user_id", user_id);

        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/getScoreUserToday", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //员工积分数据统计汇总V2
    public void getScoreUserTodayV2(String event_id, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        // Unlike getScoreUserToday, this V2 call sends no user_id at all, only event_id.
        params.put("event_id", event_id);

        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/getScoreUserTodayV2", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //    保存员工指标数据
    public void setScoreUserToday(String user_id, String level_id, List<ItemIntegralRule> item_list, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("user_id", user_id);
        params.put("level_id", level_id);
        // The list is placed in the map as is and serialised with the rest of the body below,
        // giving a nested JSON array of ItemIntegralRule objects; an empty list goes out as an
        // empty array.
        params.put("item_list", item_list);

        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/setScoreUserToday", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //    保存员工指标数据V2
    public void setScoreUserTodayV2O(String user_id, String level_id, List<ItemIntegralRule> item_list, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("user_id", user_id);
        params.put("level_id", level_id);
        params.put("item_list", item_list);

        // setScoreUserTodayV2O and setScoreUserTodayV2 build identical bodies for the same path.
        // They differ only here, where this one passes ApiServer.OTHER_API.
        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/setScoreUserTodayV2", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //    保存员工指标数据V2
    public void setScoreUserTodayV2(String user_id, String level_id, List<ItemIntegralRule> item_list, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("user_id", user_id);
        params.put("level_id", level_id);
        params.put("item_list", item_list);

        // The one-argument createRequestURL is used, so the base address is the one ApiManager
        // chooses by default rather than OTHER_API.
        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/setScoreUserTodayV2"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //新版积分设置
    public void setScoreUser(List<ItemIntegralRule> item_list, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        // Only brand_id and the item list are sent, with no user_id or level_id, so the list
        // entries are the only content that changes from call to call.
        params.put("item_list", item_list);

        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/setScoreUser"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //获取积分级别详情
    public void getScoreLevelUserInfoO(String gani_score_level_user_id, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        // This O variant sends the key gani_score_level_user_id to OTHER_API.
        // getScoreLevelUserInfo below hits the same path with the key score_level_user_id on the
        // default base, so the two cannot stand in for each other.
        params.put("gani_score_level_user_id", gani_score_level_user_id);

        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/getScoreLevelUserInfo", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //    获取积分级别详情V2
    public void getScoreLevelUserInfo(String score_level_user_id, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("score_level_user_id", score_level_user_id);

        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/getScoreLevelUserInfo"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //分享积分指标库
    public void shareScoreItemO(String score_level_user_id, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("score_level_user_id", score_level_user_id);

        // Same path and body as shareScoreItem below; only the server argument differs, OTHER_API
        // here versus the default base there.
        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/shareScoreItem", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //分享积分指标库V2
    public void shareScoreItem(String score_level_user_id, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("score_level_user_id", score_level_user_id);

        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/shareScoreItem"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //分享新品积分指标
    public void shareNewReleaseScoreItem(String score_level_user_id, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("score_level_user_id", score_level_user_id);

        // Uses the default base and the same single score_level_user_id key as shareScoreItem;
        // only the path differs.
        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/shareNewReleaseScoreItem"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //    积分系统判断推送事件
    public void sendScoreTaskEvent(String event_name, String event_id, String order_id, String course_id, String level_id, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("event_name", event_name);
        params.put("event_id", event_id);
        params.put("order_id", order_id);
        // All five identifiers always go into the map, even when a caller has only some of them.
        // For example, an order-based event may pass a null course_id, and how that entry is
        // serialised is up to ConvertGson.
        params.put("course_id", course_id);
        params.put("level_id", level_id);

        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/sendScoreTaskEvent", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //获取员工的新品积分情况
    public void getScoreUserInfoByNewRelease(String level_id, String new_release_id, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("level_id", level_id);
        // The parameter order here is level_id, then new_release_id. getNewReleaseScoreProgress
        // below takes them the other way round, so swapped arguments would still compile and send
        // the wrong ids.
        params.put("new_release_id", new_release_id);

        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/getScoreUserInfoByNewRelease"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //    积分系统判断推送事件（新品）
    public void sendScoreTaskEventByNewRelease(String event_name, String new_release_id, String order_id, String course_id, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand_id", "12");
        params.put("event_name", event_name);
        // The new-release event sends new_release_id where sendScoreTaskEvent sends event_id, and
        // it sends no level_id.
        params.put("new_release_id", new_release_id);
        params.put("order_id", order_id);
        params.put("course_id", course_id);

        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/sendScoreTaskEventByNewRelease"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }

    //获取新品积分进度
    public void getNewReleaseScoreProgress(String new_release_id, String level_id,AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The signature order is new_release_id, then level_id, but the map is filled in the
        // reverse order. HashMap ignores insertion order, so this has no effect on the body.
        params.put("brand_id", "12");
        params.put("level_id", level_id);
        params.put("new_release_id", new_release_id);

        PostRequest request = OkGo.post(ApiManager.createRequestURL("Score_Webapi/getNewReleaseScoreProgress"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));

        request.execute(callback);
    }
}
