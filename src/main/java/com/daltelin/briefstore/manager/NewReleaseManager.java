/*
 * Builds the requests for the New_Release_Webapi endpoints. Every method follows the same pattern:
 * it makes a fresh HashMap holding the fixed brand_id plus the ids that endpoint takes, serializes
 * the map with ConvertGson as the JSON body, and posts it through OkGo to a URL from
 * ApiManager.createRequestURL. The token from LoginManager.getUserToken goes in the
 * Access-User-Token header. No method keeps state or reads the response; results go straight to
 * the caller's AbsCallback, which decides how to parse them.
 */
package com.daltelin.briefstore.manager;

import com.daltelin.briefstore.util.ConvertGson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.util.HashMap;
import java.util.Map;

public class NewReleaseManager {
    /**
     * Created on the first getInstance call and then reused. The class has no other fields, so the
     * instance only groups the request methods.
     */
    private static NewReleaseManager ourInstance = null;

    /**
     * There is no private constructor, so new NewReleaseManager() also compiles. Any instance
     * behaves the same, because no method reads instance state.
     */
    public static NewReleaseManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new NewReleaseManager();
        }


        return ourInstance;
    }

    /**
     * 功‍能: 获取当前活动的新品发布(无参数)
     * 接口：New_Release_Webapi/getActivNewRelease
     */
    public void getActivNewRelease(AbsCallback absCallback) {
        // Nothing from the caller goes into the body, so the method takes only the callback.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");

        // getUserToken is read at the moment each request is built. Before sign-in it returns "",
        // and that value is sent as the header.
        OkGo
                .post(ApiManager.createRequestURL("New_Release_Webapi/getActivNewRelease"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * 功    能:	获取当前活动的新品发布(响应速度优化)
     * 接    口:	New_Release_Webapi/getActivNewRelease_v2
     */
    public void getActivNewReleaseV2(AbsCallback absCallback) {
        // Same body and header as getActivNewRelease; only the endpoint path differs.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");

        // No method in this class sets cacheMode, so these requests use whatever cache mode OkGo
        // is configured with globally.
        OkGo
                .post(ApiManager.createRequestURL("New_Release_Webapi/getActivNewRelease_v2"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * 功    能:	获取新品发布活动编号。获取push标题，通知
     * 接    口:	New_Release_Webapi/getNewReleasePush
     */
    public void getNewReleasePush(String new_release_id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        // Two-field body, e.g. {"brand_id":"12","new_release_id":"7"} for an id of "7". The key
        // order in the JSON follows HashMap iteration, not the order of the put calls.
        map.put("new_release_id", new_release_id);

        OkGo
                .post(ApiManager.createRequestURL("New_Release_Webapi/getNewReleasePush"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * 功    能:	获取新品发布列表
     * 接    口:	New_Release_Webapi/getNewReleaseList
     */
    public void getNewReleaseList(AbsCallback absCallback) {
        // No id is taken; the body carries only brand_id.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");

        OkGo
                .post(ApiManager.createRequestURL("New_Release_Webapi/getNewReleaseList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * 功    能:	获取新品发布活动物料展示
     * 接    口:	New_Release_Webapi/getNewReleaseSupplies
     */
    public void getNewReleaseSupplies(String new_release_id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        // Keyed by new_release_id, the same key used by getNewReleasePush and getNewProductList.
        map.put("new_release_id", new_release_id);

        OkGo
                .post(ApiManager.createRequestURL("New_Release_Webapi/getNewReleaseSupplies"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * 功    能:	获取新品发布活动下的新品列表
     * 接    口:	New_Release_Webapi/getNewProductList
     */
    public void getNewProductList(String new_release_id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        // The id key changes from method to method: new_release_id here, new_product_id in
        // getNewProductInfo, new_product_case_id in getNewProductCaseInfo. All are plain Strings,
        // so passing one kind where another is expected is not caught.
        map.put("new_release_id", new_release_id);


        OkGo
                .post(ApiManager.createRequestURL("New_Release_Webapi/getNewProductList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * 功    能:	获取新品的基本信息
     * 接    口:	New_Release_Webapi/getNewProductInfo
     */
    public void getNewProductInfo(String new_product_id, AbsCallback absCallback) {

        // Each call builds its own map, so no fields carry over between requests, even when
        // several run at once.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("new_product_id", new_product_id);

        OkGo
                .post(ApiManager.createRequestURL("New_Release_Webapi/getNewProductInfo"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * 功    能:	获取竞品信息列表
     * 接    口:	New_Release_Webapi/getNewProductCaseList
     */
    public void getNewProductCaseList(String new_release_id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        // The case list is requested by campaign id, while a single case below is requested by its
        // own new_product_case_id.
        map.put("new_release_id", new_release_id);


        OkGo
                .post(ApiManager.createRequestURL("New_Release_Webapi/getNewProductCaseList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * 功    能:	获取竞品信息内容
     * 接    口:	New_Release_Webapi/getNewProductCaseInfo
     */
    public void getNewProductCaseInfo(String new_product_case_id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        // The case id is sent as given; an empty string is forwarded, not rejected.
        map.put("new_product_case_id", new_product_case_id);

        OkGo
                .post(ApiManager.createRequestURL("New_Release_Webapi/getNewProductCaseInfo"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * 功    能:	发送 活动物料展示到邮箱
     * 接    口:	New_Release_Webapi/sendNewReleaseSuppliesToMail
     */
    public void sendNewReleaseSuppliesToMail(String new_release_id, String email, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("new_release_id", new_release_id);
        // email is forwarded unchanged; this method does not check the address format.
        map.put("email", email);

        OkGo
                .post(ApiManager.createRequestURL("New_Release_Webapi/sendNewReleaseSuppliesToMail"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * 功    能:	获取共享案例展示列表
     * 接    口:	New_Release_Webapi/getShowCaseList
     */
    public void getShowCaseList(String new_release_id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        // Keyed by new_release_id, like the case list; details are then fetched by the generic
        // "id" in getShowCaseInfo.
        map.put("new_release_id", new_release_id);

        OkGo.post(ApiManager.createRequestURL("New_Release_Webapi/getShowCaseList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * 功    能:	获取共享案例展示详情
     * 接    口:	New_Release_Webapi/getShowCaseInfo
     */
    public void getShowCaseInfo(String id, AbsCallback absCallback) {

        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        // The generic key "id" also appears in setNewProductSkillTXTHelp and
        // recordNewProductShareTXT, so what the id refers to depends on the endpoint.
        map.put("id", id);

        OkGo.post(ApiManager.createRequestURL("New_Release_Webapi/getShowCaseInfo"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * 功    能:	获取有话术的新品列表
     * 接    口:	New_Release_Webapi/getNewProductHaveSkillTXTList
     */
    public void getNewProductHaveSkillTXTList(String new_release_id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        // The body is built the same way as in getNewProductList; only the path differs.
        map.put("new_release_id", new_release_id);

        OkGo
                .post(ApiManager.createRequestURL("New_Release_Webapi/getNewProductHaveSkillTXTList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * 功    能:	获取 话术列表
     * 接    口:	New_Release_Webapi/getNewProductSkillTXT
     */
    public void getNewProductSkillTXT(String new_product_id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        // Keyed by a product id, not a campaign id, unlike getNewProductHaveSkillTXTList above.
        map.put("new_product_id", new_product_id);

        OkGo
                .post(ApiManager.createRequestURL("New_Release_Webapi/getNewProductSkillTXT"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * 功    能:	获取话术分享二维码
     * 接    口:	New_Release_Webapi/getNewProductSkillTXTShareQRCode
     */
    public void getNewProductSkillTXTShareQRCode(String new_product_id, String skill_txt_id_str, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("new_product_id", new_product_id);
        // skill_txt_id_str is sent as one string field next to new_product_id.
        map.put("skill_txt_id_str", skill_txt_id_str);

        OkGo
                .post(ApiManager.createRequestURL("New_Release_Webapi/getNewProductSkillTXTShareQRCode"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }


    /**
     * 功    能:	允许 话术 帮组自己
     * 接    口:	New_Release_Webapi/setNewProductSkillTXTHelp
     */
    public void setNewProductSkillTXTHelp(String id, String is_help, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("id", id);
        // is_help is a String, so the JSON carries it as a quoted string, exactly as the caller
        // passes it.
        map.put("is_help", is_help);

        OkGo
                .post(ApiManager.createRequestURL("New_Release_Webapi/setNewProductSkillTXTHelp"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }


    /***********************************新品多海报分享***************************************/

    /**
     * 功    能:	获取有海报的新品列表
     * 接    口:	New_Release_Webapi/getSharePosterList
     */
    public void getSharePosterList(String new_product_id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        // getSharePosterList, getShareMultiImgList and getShareEffectImg build identical bodies
        // keyed by new_product_id and differ only in path.
        map.put("new_product_id", new_product_id);


        OkGo
                .post(ApiManager.createRequestURL("New_Release_Webapi/getSharePosterList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * 功    能:	获取多推图列表
     * 接    口:	New_Release_Webapi/getShareMultiImgList
     */
    public void getShareMultiImgList(String new_product_id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("new_product_id", new_product_id);


        OkGo
                .post(ApiManager.createRequestURL("New_Release_Webapi/getShareMultiImgList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * 功    能:	获取视频效果图
     * 接    口:	New_Release_Webapi/getShareEffectImg
     */
    public void getShareEffectImg(String new_product_id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        // The same new_product_id body as the two poster calls above.
        map.put("new_product_id", new_product_id);


        OkGo
                .post(ApiManager.createRequestURL("New_Release_Webapi/getShareEffectImg"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * 功    能:	获取新品发布 截流 展厅、微页面、微海报说明图
     * 接    口:	New_Release_Webapi/getNewReleaseLineHelpImg
     */
    public void getNewReleaseLineHelpImg(AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        // Like getNewReleaseList, this sends only brand_id.
        map.put("brand_id", "12");

        OkGo
                .post(ApiManager.createRequestURL("New_Release_Webapi/getNewReleaseLineHelpImg"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * 功    能:	新品分享时获取文字话术
     * 接    口:	New_Release_Webapi/getNewProductShareTXT
     */
    public void getNewProductShareTXT(String new_product_id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        // Keyed by new_product_id; the id that recordNewProductShareTXT takes goes under the
        // separate key "id".
        map.put("new_product_id", new_product_id);


        OkGo
                .post(ApiManager.createRequestURL("New_Release_Webapi/getNewProductShareTXT"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }


    /**
     * 功    能:	记录新品分享文字话术
     * 接    口:	New_Release_Webapi/recordNewProductShareTXT
     * 备    注:	分享后调用接口记录日志。
     */
    public void recordNewProductShareTXT(String id, String moreposter_id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("id", id);
        // moreposter_id goes alongside id; both are sent as given, including empty strings.
        map.put("moreposter_id", moreposter_id);


        OkGo
                .post(ApiManager.createRequestURL("New_Release_Webapi/recordNewProductShareTXT"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * 功    能:	获取课程地址
     * 接    口:	New_Release_Webapi/getNewReleaseCourse
     */
    public void getNewReleaseCourse(String new_product_id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("new_release_id", new_product_id);


        OkGo
                .post(ApiManager.createRequestURL("New_Release_Webapi/getNewReleaseCourse"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * 功    能: 产品分享二维码
     * 接    口: New_Release_Webapi/getNewProductShareQRCode
     */
    public void getNewProductShareQRCode(String new_product_id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        // Product and case QR codes are requested the same way; only the id key and path differ.
        map.put("new_product_id", new_product_id);

        OkGo
                .post(ApiManager.createRequestURL("New_Release_Webapi/getNewProductShareQRCode"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }

    /**
     * 功    能: 获取竞品分享二维码
     * 接    口: New_Release_Webapi/getNewProductCaseShareQRCode
     */
    public void getNewProductCaseShareQRCode(String new_product_case_id, AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        // Keyed by new_product_case_id, as in getNewProductCaseInfo.
        map.put("new_product_case_id", new_product_case_id);

        OkGo
                .post(ApiManager.createRequestURL("New_Release_Webapi/getNewProductCaseShareQRCode"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }


    /**
     * 功    能:	获取分享视频平台
     * 接    口:	New_Release_Webapi/getShareVideoPlatform
     */
    public void getShareVideoPlatform(AbsCallback absCallback) {
        Map<String, Object> map = new HashMap<>();
        // Only brand_id is sent; the method takes no arguments beyond the callback.
        map.put("brand_id", "12");


        OkGo
                .post(ApiManager.createRequestURL("New_Release_Webapi/getShareVideoPlatform"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(absCallback);
    }


}
