/*
 * Lazily created singleton for the business card endpoints. Every method puts the fixed brand_id,
 * plus any arguments, into a map, serialises it with ConvertGson and posts it to a
 * BusinessCard_Webapi path with the current user token in the Access-User-Token header. The
 * outcome is reported only through the callback passed in, and requests run in no order fixed
 * here, so the caller has to sequence them, for example by picking a template only after the
 * template list has arrived.
 */
package com.daltelin.briefstore.manager;

import com.daltelin.briefstore.util.ConvertGson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.util.HashMap;
import java.util.Map;

public class BusinessCardManager {
    private static BusinessCardManager ourInstance = null;

    /**
     * Created on first call; later calls get the same object.
     */
    public static BusinessCardManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new BusinessCardManager();
        }
        return ourInstance;
    }

    /**
     * Latitude and longitude travel as strings exactly as given; no parsing or range check happens
     * here.
     */
    public void getBusinessCardInfoV2(String latitude,String longitude,AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id","12");
        map.put("latitude",latitude);
        map.put("longitude",longitude);

        OkGo.post(ApiManager.createRequestURL("BusinessCard_Webapi/getBusinessCardInfoV2"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //服务码名片
    public void editBusinessCardInfoV2(String headimg, String business_card_content, String weixin,String template_id,String tag_json_str,AbsCallback callback){
        // All six fields are sent on every edit, so a field the caller leaves null is still put
        // into the map as a null value.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id","12");
        map.put("headimg",headimg);
        map.put("business_card_content",business_card_content);
        map.put("weixin",weixin);
        map.put("template_id",template_id);
        // tag_json_str goes into the map as a String, so it is carried as one string field rather
        // than as nested JSON.
        map.put("tag_json_str",tag_json_str);

        OkGo.post(ApiManager.createRequestURL("BusinessCard_Webapi/editBusinessCardInfoV2"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    //v1
    public void getBusinessCardTemplate(AbsCallback callback){
        // V1 and V2 template requests differ only in endpoint path; both send brand_id alone.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id","12");

        OkGo.post(ApiManager.createRequestURL("BusinessCard_Webapi/getBusinessCardTemplate"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }
    //v2
    public void getBusinessCardTemplateV2(AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id","12");

        OkGo.post(ApiManager.createRequestURL("BusinessCard_Webapi/getBusinessCardTemplateV2"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    public void getBusinessTagList(AbsCallback callback){
        // Returns the available tags through the callback; only brand_id is sent.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id","12");

        OkGo.post(ApiManager.createRequestURL("BusinessCard_Webapi/getBusinessTagList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * id names the template to apply, normally one taken from a template list response.
     */
    public void pickBusinessCardTemplate(String id,AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id","12");
        map.put("id",id);

        OkGo.post(ApiManager.createRequestURL("BusinessCard_Webapi/pickBusinessCardTemplate"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * Takes no arguments beyond the fixed brand_id; the server identifies the card from the token.
     */
    public void shareBusinessCard(AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id","12");

        OkGo.post(ApiManager.createRequestURL("BusinessCard_Webapi/shareBusinessCard"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }
}
