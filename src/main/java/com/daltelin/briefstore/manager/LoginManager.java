/*
 * Keeps the signed-in user's profile and token, and builds the account-related HTTP requests.
 * setLoginBean stores the profile as JSON and its token in SPUtils storage. getLoginBean restores
 * the profile from there on first use, and getUserToken reads the token back from storage on every
 * call. Each request method puts its fields into a HashMap, and all but addLoginToken2 serialize
 * that map with ConvertGson, post it as the JSON body through OkGo to a URL from ApiManager, and
 * hand the response to the caller's AbsCallback. Calls that carry the token read it while the
 * request is built, so a token must already have been stored by setLoginBean, in this run or an
 * earlier one.
 */
package com.daltelin.briefstore.manager;

import android.text.TextUtils;

import com.daltelin.briefstore.app.ApiServer;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.enums.LoginTag;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginManager {
    /**
     * In-memory copy of the profile. It is null until setLoginBean runs or getLoginBean loads it;
     * after that getLoginBean returns it without reading storage.
     */
    private LoginBean loginBean;


    private LoginManager() {
    }

    /**
     * Holder is loaded, and INSTANCE created, only when getInstance first refers to it. JVM class
     * initialization creates it once, even if several threads call getInstance at the same time.
     */
    private static class Holder {
        private static final LoginManager INSTANCE = new LoginManager();
    }

    public static LoginManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Passing null clears only the in-memory copy. The stored JSON and token stay, so the next
     * getLoginBean reads the old profile back from storage and getUserToken keeps returning the
     * old token.
     */
    public void setLoginBean(LoginBean bean) {
        this.loginBean = bean;
        if (loginBean != null) {
            SPUtils.getInstance().put(LoginTag.LOGIN_INFO.name(), ConvertGson.toJson(loginBean));
            // The token is also stored under its own key, so getUserToken can read it without
            // parsing the profile JSON.
            SPUtils.getInstance().put(LoginTag.USER_TOKEN.name(), loginBean.getAccess_user_token());
        }
    }

    public LoginBean getLoginBean() {
        // Loads lazily. When nothing is stored, getString falls back to "", and an empty LoginBean
        // is created and cached in place of a parsed one.
        if (loginBean == null) {
            String info = SPUtils.getInstance().getString(LoginTag.LOGIN_INFO.name(), "");
            if (TextUtils.isEmpty(info))
                loginBean = new LoginBean();
            else
                loginBean = ConvertGson.fromJson(info, LoginBean.class);
        }
        return loginBean;
    }

    /**
     * Reads storage on each call, not the cached bean, so it returns the last token setLoginBean
     * saved, or "" when none was saved.
     */
    public String getUserToken() {
        return SPUtils.getInstance().getString(LoginTag.USER_TOKEN.name(), "");
    }

    /**
     * Nothing in this class writes the USER_ID key, so the value is whatever other code stored
     * there, or "" when absent.
     */
    public String getUserId() {
        return SPUtils.getInstance().getString(LoginTag.USER_ID.name(), "");
    }

    /**
     * description 获取用户权限
     */
    public boolean getUserPermission(String guid) {
        // Goes through getLoginBean, so the profile is loaded from storage if it is not in memory
        // yet.
        LoginBean userInfo = LoginManager.getInstance().getLoginBean();
        boolean isPer = false;
        if (userInfo != null) {
            List<LoginBean.Permission> permission_list = userInfo.getPermission_list();
            if (permission_list != null && !permission_list.isEmpty()) {
                for (LoginBean.Permission per : permission_list) {
                    // equals is called on guid, so guid must not be null; list entries whose own
                    // guid is null never match. Example: with entries whose guids are A and B and
                    // a guid of B, the loop stops at the second entry and the method returns true.
                    // A null or empty list returns false.
                    if (guid.equals(per.getGuid())) {
                        isPer = true;
                        break;
                    }
                }
            }
        }
        return isPer;
    }

    /**
     * description  登录页面请求
     * Login_Webapi/workWXLogin
     */
    public void workWXLogin(String code, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        // The code and brand_id form the whole body, and no Access-User-Token header is attached,
        // unlike up_login_log.
        map.put("code", code);
        map.put("brand_id", "12");
        // upJson sends the map as the JSON request body.
        OkGo.post(ApiManager.createRequestURL("Login_Webapi/workWXLogin"))
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * description 添加登录日志
     * User_Webapi/up_login_log
     */
    public void up_login_log(String time, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("time", time);
        // The token is read when the request is built, so a call made before any token was stored
        // sends an empty header value.
        OkGo.post(ApiManager.createRequestURL("User_Webapi/up_login_log"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }


    /******************************登录注册相关信息****************************************/

    /**
     * description    app登录
     * Login_Webapi/login
     */
    public void login(String user_name,
                      String password,
                      String alias,
                      AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_name", user_name);
        map.put("password", password);
        map.put("alias", alias);
        map.put("brand_id", "12");
        // Sent with a fixed App-Type header and no user token; user_name, password and alias go
        // into the JSON body unchanged.
        OkGo.post(ApiManager.createRequestURL("Login_Webapi/login"))
                .headers("App-Type", "3")
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * description    注销账号
     * User_Webapi/removeAccount
     */
    public void removeAccount(AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        // NO_CACHE makes OkGo neither read nor write its response cache for this request, so every
        // call goes to the network.
        OkGo.post(ApiManager.createRequestURL("User_Webapi/removeAccount"))
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * description    获取验证码
     * Login_Webapi/sms
     */
    public void getSms(String tel,
                       String type,
                       AbsCallback absCallback) {
        // tel and type are forwarded as given; this method does not check either value.
        Map<String, Object> map = new HashMap<>();
        map.put("tel", tel);
        map.put("type", type);
        map.put("brand_id", "12");
        OkGo.post(ApiManager.createRequestURL("Login_Webapi/sms"))
                .cacheMode(CacheMode.NO_CACHE)
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * description    注册
     * Login_Webapi/rsg
     */
    public void register(String user_name,
                         String tel,
                         String password,
                         String realname,
                         String level_id,
                         String code,
                         String jobtitle,
                         AbsCallback absCallback) {
        // Eight fields go into the body; none is checked here, and a caller's empty string is sent
        // as it is.
        Map<String, Object> map = new HashMap<>();
        map.put("user_name", user_name);
        map.put("tel", tel);
        map.put("password", password);
        map.put("realname", realname);
        map.put("level_id", level_id);
        map.put("code", code);
        map.put("brand_id", "12");
        map.put("jobtitle", jobtitle);
        OkGo.post(ApiManager.createRequestURL("Login_Webapi/rsg"))
                .cacheMode(CacheMode.NO_CACHE)
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * description    忘记密码
     * Login_Webapi/getPasswordBack
     */
    public void getPasswordBack(String code,
                                String tel,
                                String newpassword,
                                AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("tel", tel);
        map.put("brand_id", "12");
        map.put("newpassword", newpassword);
        OkGo.post(ApiManager.createRequestURL("Login_Webapi/getPasswordBack"))
                .cacheMode(CacheMode.NO_CACHE)
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * description    添加登录记录
     * Login_Webapi/addLoginPeople
     */
    public void addLoginPeople(String site,
                               String tel,
                               String password,
                               AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("site", site);
        map.put("tel", tel);
        map.put("password", password);
        map.put("brand_id", "12");
        OkGo.post(ApiManager.createRequestURL("Login_Webapi/addLoginPeople"))
                .cacheMode(CacheMode.NO_CACHE)
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * description    扫码登录
     * Interact_Login_Webapi/addLoginToken
     */
    public void addLoginToken(String qrcode_value,
                              AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("qrcode_value", qrcode_value);
        // Here the token goes in the JSON body under "token" instead of an Access-User-Token
        // header.
        map.put("token", LoginManager.getInstance().getUserToken());
        map.put("brand_id", "12");

        // The two-argument createRequestURL builds this URL against ApiServer.OTHER_API, unlike
        // the one-argument form the other methods use.
        OkGo.post(ApiManager.createRequestURL("Interact_Login_Webapi/addLoginToken", ApiServer.OTHER_API))
                .cacheMode(CacheMode.NO_CACHE)
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * description    扫码登录
     * 新扫码登陆
     */
    public void addLoginToken2(String qrcode_value,
                               String project,
                               AbsCallback absCallback) {

        // A GET request with query parameters against a fixed host, built without
        // createRequestURL. The token is read at build time, as in the POST calls.
        OkGo
                .get("https://login-server.example:8283")
                .cacheMode(CacheMode.NO_CACHE)
                .params("qrcode_value", qrcode_value)
                .params("token", LoginManager.getInstance().getUserToken())
                .params("message", "addLoginToken")
                .params("project", project)
                .execute(absCallback);
    }


}
