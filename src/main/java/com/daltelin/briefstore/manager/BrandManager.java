/*
 * Lazily created singleton for the article endpoints. Each method builds a small map, serialises
 * it to JSON with ConvertGson and posts it to a Cms_Webapi path carrying the current user token,
 * handing the response to the caller's callback. Nothing is returned; results arrive only through
 * the callback.
 */
package com.daltelin.briefstore.manager;

import com.daltelin.briefstore.util.ConvertGson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 品牌资讯
 */

public class BrandManager {
    private static BrandManager ourInstance = null;

    /**
     * The instance is made on the first call and reused by every later one.
     */
    public static BrandManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new BrandManager();
        }
        return ourInstance;
    }

    public void getCmsTypeList(AbsCallback callback){
        Map<String, Object> maps = new HashMap<>();
        maps.put("brand_id","12");

        // The token is read on each call, so a login change takes effect on the next request.
        OkGo.post(ApiManager.createRequestURL("Cms_Webapi/getCmsTypeList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(maps)).execute(callback);
    }
    /**
     * Sends only type_id, with no brand_id, unlike the other calls here.
     */
    public void getCmsList (String type_id,AbsCallback callback){
        Map<String, Object> maps = new HashMap<>();
        maps.put("type_id",type_id);

        OkGo.post(ApiManager.createRequestURL("Cms_Webapi/getCmsList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(maps)).execute(callback);
    }
    /**
     * Sends the article id together with the fixed brand_id.
     */
    public void getCmsShareImg (String cms_id,AbsCallback callback){
        Map<String, Object> maps = new HashMap<>();
        maps.put("cms_id",cms_id);
        maps.put("brand_id","12");

        OkGo.post(ApiManager.createRequestURL("Cms_Webapi/getCmsShareImg"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(maps)).execute(callback);
    }
    /**
     * Fetches one article's details by id plus the fixed brand_id.
     */
    public void getCmsInfo(String id,AbsCallback callback){
        Map<String, Object> maps = new HashMap<>();
        maps.put("brand_id","12");
        maps.put("id",id);

        OkGo.post(ApiManager.createRequestURL("Cms_Webapi/getCmsInfo"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(maps)).execute(callback);
    }
}
