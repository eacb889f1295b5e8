/*
 * Wraps the app's public endpoints as OkGo POST requests that return at once and report back only
 * through the AbsCallback the caller passes in. Most methods put request fields in a HashMap, turn
 * it into JSON with ConvertGson and upload that as the body. Most URLs come from
 * ApiManager.createRequestURL, whose optional second argument picks the server. The two
 * checkWorkWXUse methods post to a fixed absolute address instead. The class keeps no request
 * state, so its methods can be called in any order.
 */
package com.daltelin.briefstore.manager;

import com.daltelin.briefstore.app.ApiServer;
import com.daltelin.briefstore.util.ConvertGson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.util.HashMap;
import java.util.Map;

/*
 *  公共管理类
 */
public class PublicManager {

    /**
     * Shared instance, built on the first getInstance call and reused after that.
     */
    private static PublicManager ourInstance = null;

    /**
     * Creates the instance lazily, so every later call returns the same object. The constructor is
     * also public, and an instance made with new behaves the same because the class has no other
     * fields.
     */
    public static PublicManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new PublicManager();
        }
        return ourInstance;
    }

    public PublicManager() {
    }

    /**
     * 获得广告页面
     */
    public void getADList(AbsCallback dialogCallback) {
        Map<String, Object> map = new HashMap<>();
        // brand_id goes out as the string "12", not a number, so the body is {"brand_id":"12"}.
        // Most methods here send this same field.
        map.put("brand_id", "12");

        OkGo.post( ApiManager.createRequestURL("Public_Webapi/getADList") )
                .upJson(ConvertGson.toJson(map))
                .execute(dialogCallback);
    }

    /**
     * 检查app更新
     */
    public void checkVersion(AbsCallback dialogCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "3");
        // HashMap does not keep insertion order, so the JSON keys may come out as brand_id before
        // type. The server has to match fields by name, not by position.
        map.put("brand_id", "12");
        OkGo.post( ApiManager.createRequestURL("Public_Webapi/checkVersion"))
                .upJson(ConvertGson.toJson(map))
                .execute(dialogCallback);
    }

    /**
     * 城市编码
     */
    public void getCityCode(String city_name, AbsCallback dialogCallback) {
        Map<String, Object> map = new HashMap<>();
        // city_name is passed through unchanged. It is the only field in this body, with no
        // brand_id.
        map.put("city_name", city_name);
        OkGo.post( ApiManager.createRequestURL("Public_Webapi/getCityCode"))
                .upJson(ConvertGson.toJson(map))
                .execute(dialogCallback);
    }

    /**
     * 城市编码v1版本
     */
    public void getCityCodeV1(AbsCallback dialogCallback) {
        // Same path as getCityCode, but on the server chosen by ApiServer.V1 and with no body. The
        // result therefore cannot depend on a city name.
        OkGo.post( ApiManager.createRequestURL("Public_Webapi/getCityCode", ApiServer.V1))
                .execute(dialogCallback);
    }

    /**
     * 检查企业微信使用
     */
    public void checkWorkWXUse(AbsCallback dialogCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "3");
        // Skips ApiManager, so a change to the server choice there has no effect on this call. The
        // body carries only type "3".
        OkGo.post( "https://api.example/smi/v2/Login_Webapi/checkWorkWXUse")
                .upJson(ConvertGson.toJson(map))
                .execute(dialogCallback);
    }


    /**
     * 检查企业微信使用V2
     */
    public void checkWorkWXUseV2(AbsCallback dialogCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "3");
        // Differs from checkWorkWXUse only in the last path segment.
        OkGo.post( "https://api.example/smi/v2/Login_Webapi/checkWorkWXUseV2")
                .upJson(ConvertGson.toJson(map))
                .execute(dialogCallback);
    }

    /**
     * 获得职位
     */
    public void getJobTitle(AbsCallback dialogCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        OkGo.post( ApiManager.createRequestURL("Public_Webapi/getJobTitle"))
                .upJson(ConvertGson.toJson(map))
                .execute(dialogCallback);
    }

    /**
     * 获得店铺类型
     */
    public void getLevelList(AbsCallback dialogCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        OkGo.post( ApiManager.createRequestURL("Public_Webapi/getLevelList"))
                .upJson(ConvertGson.toJson(map))
                .execute(dialogCallback);
    }

    /**
     * 获取分类
     */
    public void getAddCaseSite(AbsCallback dialogCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        // Posted under Temp_Webapi, not Public_Webapi like its neighbours.
        OkGo.post( ApiManager.createRequestURL("Temp_Webapi/getAddCaseSite"))
                .upJson(ConvertGson.toJson(map))
                .execute(dialogCallback);
    }

    /**
     * 获取新增买货证言的分类
     */
    public void getNewProductCaseWitness(AbsCallback dialogCallback) {

        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        OkGo.post( ApiManager.createRequestURL("Public_Webapi/getNewProductCaseWitness"))
                .upJson(ConvertGson.toJson(map))
                .execute(dialogCallback);
    }

    /**
     * 通过token获取userID
     */
    public void getMyUserID(String token, AbsCallback dialogCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        // Uses the OTHER_API server and sends the token in the JSON body as {"token": ...}, not in
        // a header.
        OkGo.post( ApiManager.createRequestURL("Public_Webapi/getMyUserID", ApiServer.OTHER_API))
                .upJson(ConvertGson.toJson(map))
                .execute(dialogCallback);
    }

    /**
     * 获得视频平台
     */
    public void getShareVideoPlatform(AbsCallback dialogCallback) {
        // Sends no body. Instead, the Access-User-Token header carries whatever LoginManager
        // returns at the moment of the call.
        OkGo.post( ApiManager.createRequestURL("VideoPlatform_Webapi/getShareVideoPlatform"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .execute(dialogCallback);
    }

    /**
     * 话术
     */
    public void getShareTXT(AbsCallback dialogCallback) {

        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        OkGo.post( ApiManager.createRequestURL("Public_Webapi/getShareTXT"))
                .upJson(ConvertGson.toJson(map))
                .execute(dialogCallback);
    }

    /**
     * 检查店铺
     */
    public void checkShop(String level_id, AbsCallback dialogCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        // The body combines the fixed brand_id with the caller's level. For example, level_id "5"
        // gives {"brand_id":"12","level_id":"5"}, in either key order.
        map.put("level_id", level_id);
        OkGo.post( ApiManager.createRequestURL("Public_Webapi/checkShop"))
                .upJson(ConvertGson.toJson(map))
                .execute(dialogCallback);
    }

    /**
     * 获得用户菜单权限
     */
    public void getMenuItem(AbsCallback dialogCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        // Posted to the OTHER_API server, like getMyUserID.
        OkGo.post( ApiManager.createRequestURL("Public_Webapi/getMenuItem", ApiServer.OTHER_API))
                .upJson(ConvertGson.toJson(map))
                .execute(dialogCallback);
    }

    /**
     * 获取海报
     */
    public void getPosterTemplateList(AbsCallback dialogCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        // Sends only brand_id. The template list comes back through the callback.
        OkGo.post( ApiManager.createRequestURL("Public_Webapi/getPosterTemplateList"))
                .upJson(ConvertGson.toJson(map))
                .execute(dialogCallback);
    }
}
