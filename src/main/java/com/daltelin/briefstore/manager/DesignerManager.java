/*
 * Sends designer profile requests. Each method puts its arguments into a map, turns it into JSON,
 * adds the current Access-User-Token from LoginManager and posts it asynchronously through OkGo,
 * with the result going to the caller's AbsCallback. None of these calls add a brand_id, and only
 * getDesignerUserInfo targets ApiServer.OTHER_API.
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
 * 设计师
 */
public class DesignerManager {

    /**
     * Stays null until the first getInstance call; after that it holds the one shared instance.
     */
    private static DesignerManager ourInstance = null;

    /**
     * Creates the instance on first use and returns that same object on later calls.
     */
    public static DesignerManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new DesignerManager();
        }
        return ourInstance;
    }

    public void getDesignerUserInfo(String tag_user_id, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("tag_user_id", tag_user_id);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Designer_Webapi/getDesignerUserInfo", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }

    /**
     * city_code is the only filter and is passed through unchanged. This URL uses the one-argument
     * createRequestURL, unlike getDesignerUserInfo.
     */
    public void getDesignerList(String city_code, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("city_code", city_code);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Designer_Webapi/getDesignerList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }

    /**
     * No user id goes into the body; the only identifying value sent is the token header. All
     * three profile fields are put into the map whether or not the caller passes a value.
     */
    public void editDesignerUserInfo(String designer_headimg, String content, String honor, AbsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("designer_headimg",designer_headimg);
        params.put("content",content);
        params.put("honor",honor);
        PostRequest<String> postRequest = OkGo.<String>post(ApiManager.createRequestURL("Designer_Webapi/editDesignerUserInfo"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params));
        postRequest.execute(callback);
    }
}
