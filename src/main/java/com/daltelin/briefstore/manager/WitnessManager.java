/*
 * Posts requests to the Witness_Webapi endpoints, one method per endpoint, through a shared
 * singleton. Each method builds a fresh map, serializes it with ConvertGson into a JSON body and
 * sends it with the current Access-User-Token from LoginManager, leaving the result to the
 * caller's AbsCallback. Bodies differ in two ways: seven of the methods leave out brand_id "12",
 * and in most searches the optional text is dropped from the map when it is empty instead of being
 * sent blank.
 */
package com.daltelin.briefstore.manager;

import android.text.TextUtils;

import com.daltelin.briefstore.app.ApiServer;
import com.daltelin.briefstore.util.ConvertGson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no state besides the shared instance, so its methods can be called independently in any
 * order.
 */
public class WitnessManager {
    /**
     * Null until the first getInstance call.
     */
    private static WitnessManager ourInstance = null;

    /**
     * Builds the instance on first use and returns that same one on every later call.
     */
    public static WitnessManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new WitnessManager();
        }
        return ourInstance;
    }

    /*********************************** API *****************************************/
    //获取美好见证圈列表
    public void getWitnessList(String page, String limit, String search_title, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("page", page);
        map.put("limit", limit);
        // search_title is added only when non-empty: TextUtils.isEmpty is true for both null and
        // "", so with search_title "" the body holds just brand_id, page and limit, and the key is
        // absent rather than blank.
        if(!TextUtils.isEmpty(search_title)){
            map.put("search_title", search_title);
        }
        // getWitnessList, getMyWitnessList and getTagWitnessList pass ApiServer.OTHER_API to
        // createRequestURL; every other method here uses the one-argument form.
        OkGo.post(ApiManager.createRequestURL("Witness_Webapi/getWitnessList", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //获取我的美好见证圈列表
    public void getMyWitnessList(String page, String limit, String search_title, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("page", page);
        map.put("limit", limit);
        if(!TextUtils.isEmpty(search_title)){
            map.put("search_title", search_title);
        }
        OkGo.post(ApiManager.createRequestURL("Witness_Webapi/getMyWitnessList", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //见证圈放弃推荐
    public void witnessGiveUp(String witness_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // No brand_id in this body: only witness_id is sent, the same shape used by witnessFav,
        // delWitness and saveWitness.
        map.put("witness_id", witness_id);
        OkGo.post(ApiManager.createRequestURL("Witness_Webapi/witnessGiveUp"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //见证圈点赞
    public void witnessFav(String witness_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("witness_id", witness_id);
        OkGo.post(ApiManager.createRequestURL("Witness_Webapi/witnessFav"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //见证圈转发
    public void shareWitness(String witness_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // shareWitness, unlike witnessFav and witnessGiveUp, adds brand_id alongside witness_id.
        map.put("brand_id", "12");
        map.put("witness_id", witness_id);
        OkGo.post(ApiManager.createRequestURL("Witness_Webapi/shareWitness"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //见证圈评论
    public void WitnessComment(String witness_id, String comment, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("witness_id", witness_id);
        map.put("comment", comment);
        OkGo.post(ApiManager.createRequestURL("Witness_Webapi/WitnessComment"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //获取店铺下见证圈列表
    public void getTagWitnessList(String page, String limit, String search_title, String tag_user_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("page", page);
        map.put("limit", limit);
        // tag_user_id is put unconditionally, null included, while search_title below stays
        // optional.
        map.put("tag_user_id", tag_user_id);
        if(!TextUtils.isEmpty(search_title)){
            map.put("search_title", search_title);
        }
        OkGo.post(ApiManager.createRequestURL("Witness_Webapi/getTagWitnessList", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //获取见证圈话题标签
    public void getWitnessTopicList(String keyword, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        // keyword follows the same rule as search_title: it is left out when null or empty, so a
        // blank keyword sends only brand_id.
        if(!TextUtils.isEmpty(keyword)){
            map.put("keyword", keyword);
        }
        OkGo.post(ApiManager.createRequestURL("Witness_Webapi/getWitnessTopicList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //获取推荐见证圈话题标签
    public void getPushWitnessTopicList(AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        OkGo.post(ApiManager.createRequestURL("Witness_Webapi/getPushWitnessTopicList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //添加见证圈自定义标签
    public void addWitnessTopic(String title, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("title", title);
        OkGo.post(ApiManager.createRequestURL("Witness_Webapi/addWitnessTopic"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //添加见证圈
    public void addWitness(String content, String address, String topic_list, String video_url, String img_list, String video_img, String product_list, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("content", content);
        map.put("address", address);
        // topic_list, img_list and product_list are single strings, so any list must already be
        // encoded by the caller; every field is put even when null or empty.
        map.put("topic_list", topic_list);
        map.put("video_url", video_url);
        map.put("img_list", img_list);
        map.put("video_img", video_img);
        map.put("product_list", product_list);
        OkGo.post(ApiManager.createRequestURL("Witness_Webapi/addWitness"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //删除见证圈
    public void delWitness(String witness_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("witness_id", witness_id);
        OkGo.post(ApiManager.createRequestURL("Witness_Webapi/delWitness"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //举报见证贴
    public void reportWitness(String witness_id, String report, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("witness_id", witness_id);
        // Like the other witness_id-keyed actions, this body has no brand_id; report carries the
        // caller's text as given.
        map.put("report", report);
        OkGo.post(ApiManager.createRequestURL("Witness_Webapi/reportWitness"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //获取我的收藏列表
    public void getWitnessFavList(String search_title, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        // Unlike the other searches, search_title is put without an isEmpty check, so an empty
        // string or a null entry goes into the map as it is.
        map.put("search_title", search_title);
        OkGo.post(ApiManager.createRequestURL("Witness_Webapi/getWitnessFavList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //查看话题下见证贴
    public void topicGetWitnessList(String page, String limit, String topic_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // This topic query sends no brand_id, while getHandpickWitnessList below sends topic_id,
        // page and limit together with brand_id; the argument order also differs, with page first
        // here and topic_id first there.
        map.put("topic_id", topic_id);
        map.put("page", page);
        map.put("limit", limit);
        OkGo.post(ApiManager.createRequestURL("Witness_Webapi/topicGetWitnessList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //手动选择标签获取列表
    public void getHandpickWitnessList(String topic_id, String page, String limit, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("topic_id", topic_id);
        map.put("page", page);
        map.put("limit", limit);
        OkGo.post(ApiManager.createRequestURL("Witness_Webapi/getHandpickWitnessList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //删除评论
    public void delComment(String id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The comment is identified by the generic key id rather than witness_id, so the comment's
        // own id must be passed.
        map.put("id", id);
        OkGo.post(ApiManager.createRequestURL("Witness_Webapi/delComment"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //收藏见证贴
    public void saveWitness(String witness_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Same witness_id-only body and one-argument URL form as witnessFav, but a different
        // endpoint path.
        map.put("witness_id", witness_id);
        OkGo.post(ApiManager.createRequestURL("Witness_Webapi/saveWitness"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }


}
