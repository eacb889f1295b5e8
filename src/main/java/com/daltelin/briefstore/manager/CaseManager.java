/*
 * Wraps each case-related server endpoint in one method that puts its arguments into a map,
 * serializes the map with ConvertGson.toJson and posts it through OkGo as a JSON body to a path
 * built by ApiManager.createRequestURL. Every request carries the Access-User-Token header, read
 * from LoginManager at the moment of the call. The reply goes to the caller's AbsCallback, so each
 * method returns before any reply arrives. The methods share no state beyond the instance from
 * getInstance, so they can be called in any order. Some requests set CacheMode.NO_CACHE and the
 * rest set no cache mode.
 */
package com.daltelin.briefstore.manager;

import com.daltelin.briefstore.app.ApiServer;
import com.daltelin.briefstore.bean.CaseAddImgArr;
import com.daltelin.briefstore.util.ConvertGson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaseManager {

    /**
     * Holds the one instance handed out by getInstance; it stays null until the first call.
     */
    private static CaseManager ourInstance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call. The
     * instance has no fields of its own, so every method behaves the same whichever caller
     * obtained it.
     */
    public static CaseManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new CaseManager();
        }
        return ourInstance;
    }


    /**
     * 获取案例更新
     *
     * @param page        页
     * @param limit       每页多少
     * @param otime       更新时间
     * @param update_type 更新类型
     */
    public void getCaseUpdate(int page, int limit, String otime, String update_type, AbsCallback callback) {

        // page and limit go in as boxed Integers while the other values are Strings, so the body
        // mixes the two types. brand_id is the fixed string "12", as in every method here that
        // sends brand_id.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("page", page);
        map.put("limit", limit);
        map.put("otime", otime);
        map.put("update_type", update_type);

        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/getCaseUpdate"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 离线收藏同步
     *
     * @param casefav_list 收藏列表
     */
    public void caseFavOffLine(String casefav_list, AbsCallback callback) {

        // casefav_list is taken as one prebuilt String under a single key, so the caller must
        // build the whole offline favourite list into that string before calling. Unlike caseFav,
        // no brand_id is sent.
        Map<String, Object> map = new HashMap<>();
        map.put("casefav_list", casefav_list);

        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/caseFavOffLine"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 搜索收藏夹
     */
    public void getCaseFav(String searchtxt, AbsCallback callback) {

        // The body holds only searchtxt, with no brand_id and no cache mode set.
        Map<String, Object> map = new HashMap<>();
        map.put("searchtxt", searchtxt);


        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/getCaseFav"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 获取案例属性
     */
    public void getCaseAttr(AbsCallback callback) {

        // The body carries only the fixed brand_id, so what is asked for depends on that value and
        // the user token alone.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");

        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/getCaseAttr"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 获取案例类型
     */
    public void getCaseType(AbsCallback callback) {

        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");

        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/getCaseType"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 发送案例CAD
     *
     * @param mail    用户电子邮箱
     * @param case_id 案例ID
     */
    public void sendCaseCAD(String mail, String case_id, AbsCallback callback) {

        // mail and case_id travel with the fixed brand_id. NO_CACHE keeps OkGo from answering this
        // request from a stored response.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("mail", mail);
        map.put("case_id", case_id);

        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/sendCaseCAD"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 案例分享
     */
    public void caseShare(String case_id, AbsCallback callback) {

        // Only case_id is sent here, without brand_id.
        Map<String, Object> map = new HashMap<>();
        map.put("case_id", case_id);

        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/caseShare"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 记录案例视频分享
     */
    public void recordCaseVideoShare(String case_id, String type, AbsCallback callback) {

        Map<String, Object> map = new HashMap<>();
        map.put("case_id", case_id);
        map.put("type", type);

        // This method uses the two-argument form of createRequestURL with ApiServer.OTHER_API, as
        // do recordCasePosterShare and getCaseCaseList. The other methods here use the
        // one-argument form. type is forwarded unchanged.
        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/recordCaseVideoShare", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 记录案例视频海报分享
     */
    public void recordCasePosterShare(String case_id, String type, String id, String txt_id, AbsCallback callback) {

        // All four values are Strings sent as given, and id and txt_id are not checked against
        // case_id.
        Map<String, Object> map = new HashMap<>();
        map.put("case_id", case_id);
        map.put("type", type);
        map.put("id", id);
        map.put("txt_id", txt_id);
        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/recordCasePosterShare", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 获取案例图片更新
     *
     * @param otime       更新时间
     * @param update_type 更新类型
     */
    public void getCaseImgUpdate(String otime, String update_type, AbsCallback callback) {

        // This method uses the same keys as getCaseUpdate minus page and limit, so the request is
        // not paged.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("otime", otime);
        map.put("update_type", update_type);

        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/getCaseImgUpdate"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 增加案例点击量
     *
     * @param case_id  案例ID
     */
    public void addCaseClick(String case_id, AbsCallback callback) {

        // Only case_id is sent. Each call is a separate POST, so calling it twice sends two
        // requests.
        Map<String, Object> map = new HashMap<>();
        map.put("case_id", case_id);

        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/addCaseClick"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * @param case_id  案例ID
     */
    public void getCaseCaseList(String case_id, AbsCallback callback) {

        // The case_id argument is sent under the key id, not case_id, together with the fixed
        // brand_id.
        Map<String, Object> map = new HashMap<>();
        map.put("id", case_id);
        map.put("brand_id", "12");

        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/getCaseCaseList", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * case退回
     */
    public void backCase(String case_id, String reason, AbsCallback callback) {

        // reason is passed through as given, and no cache mode is set on this request.
        Map<String, Object> map = new HashMap<>();
        map.put("case_id", case_id);
        map.put("reason", reason);

        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/backCase"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 获取案例图片属性
     */
    public void getCaseImgAttr(AbsCallback callback) {
        // This method sends the same body as getCaseAttr but goes to a different endpoint and sets
        // NO_CACHE.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");

        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/getCaseImgAttr"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }


    /**
     * 发布案例
     *
     * @param case_name    案例名字
     * @param content      介绍
     * @param preview      预览图
     * @param CAD_url      CAD
     * @param VR_url       VR
     * @param city_code    城市code
     * @param attrs        属性
     * @param img_arr      图片数组
     * @param is_draft     是否草稿
     */
    public void addCase(String case_name, String content,String preview,
                        String CAD_url, String VR_url, String city_code,
                        String attrs, String is_draft, List<CaseAddImgArr> img_arr, AbsCallback callback) {
        // type_id is the fixed string "21" and brand_id the fixed string "12"; neither comes from
        // the caller. img_arr goes into the map as a List of CaseAddImgArr objects and is
        // serialized with the rest of the map, whereas attrs arrives already as a String.
        HashMap <String,Object> params=new HashMap<>();
        params.put("type_id","21");
        params.put("case_name",case_name);
        params.put("brand_id","12");
        params.put("content",content);
        params.put("preview",preview);
        params.put("CAD_url",CAD_url);
        params.put("VR_url",VR_url);
        params.put("img_arr",img_arr);
        params.put("city_code",city_code);
        params.put("attrs",attrs);
        // The signature takes is_draft before img_arr, the reverse of the order in the Javadoc, so
        // positional callers must follow the signature.
        params.put("is_draft",is_draft);

        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/addCase"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 编辑案例
     *
     * @param case_id      案例id
     * @param case_name    案例名字
     * @param content      介绍
     * @param preview      预览图
     * @param CAD_url      CAD
     * @param VR_url       VR
     * @param city_code    城市code
     * @param attrs        属性
     * @param img_arr      图片数组
     * @param is_draft     是否草稿
     */
    public void editCase(String case_id,String case_name, String content,String preview,
                        String CAD_url, String VR_url, String city_code,
                        String attrs, String is_draft, List<CaseAddImgArr> img_arr, AbsCallback callback) {
        // This method builds the same body as addCase, including the fixed type_id and brand_id,
        // with case_id added. A key changed in only one of the two methods makes the add and edit
        // requests differ.
        HashMap <String,Object> params=new HashMap<>();
        params.put("type_id","21");
        params.put("case_id",case_id);
        params.put("case_name",case_name);
        params.put("brand_id","12");
        params.put("content",content);
        params.put("preview",preview);
        params.put("CAD_url",CAD_url);
        params.put("VR_url",VR_url);
        params.put("img_arr",img_arr);
        params.put("city_code",city_code);
        params.put("attrs",attrs);
        params.put("is_draft",is_draft);

        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/editCase"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 获取草稿箱
     */
    public void getMyCaseDraftList(int page,int pagecount, AbsCallback callback) {
        // The page size goes under the key pagecount rather than limit, unlike getCaseUpdate. Both
        // page values are boxed Integers, and no brand_id is sent.
        HashMap <String,Object> params=new HashMap<>();
        params.put("page",page);
        params.put("pagecount",pagecount);

        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/getMyCaseDraftList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params))
                .execute(callback);
    }

    /**
     * 获取案例编辑信息
     */
    public void editCaseInfo(String case_id, AbsCallback callback) {
        // Only case_id is sent here, and no cache mode is set.
        HashMap <String,Object> params=new HashMap<>();
        params.put("case_id",case_id);

        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/editCaseInfo"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(params))
                .execute(callback);
    }

    /**
     * 记录用户搜索
     */
    public void saveCaseSearchtxt(String searchtxt, AbsCallback callback) {

        // This method uses the same key, searchtxt, as getCaseFav but goes to a different endpoint
        // and sets NO_CACHE.
        Map<String, Object> map = new HashMap<>();
        map.put("searchtxt", searchtxt);

        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/saveCaseSearchtxt"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 记录案例搜索条件
     */
    public void saveCaseAttr(String attr_id_str, AbsCallback callback) {

        // attr_id_str is sent as one string, so the caller must join the ids into it before
        // calling.
        Map<String, Object> map = new HashMap<>();
        map.put("attr_id_str", attr_id_str);

        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/saveCaseAttr"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 获取案例主题列表
     */
    public void getCaseSubjectList(AbsCallback callback) {

        // The body is only the fixed brand_id.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");

        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/getCaseSubjectList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }


    /**
     * The body is the fixed brand_id plus subject_id, sent with NO_CACHE.
     */
    public void shareSubject( String subject_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("subject_id", subject_id);

        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/shareSubject"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * This method posts a single case_id with brand_id, whereas caseFavOffLine sends a whole list
     * string without brand_id.
     */
    public void caseFav( String case_id, AbsCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("case_id", case_id);

        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/caseFav"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 查询案例CAD购买状态
     */
    public void checkCaseCADBuyStatus(String case_id, AbsCallback callback) {

        // The fixed brand_id is paired with case_id, and NO_CACHE keeps the status from being
        // answered from a stored response.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("case_id", case_id);

        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/checkCaseCADBuyStatus"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 获取案例点击下载次数
     */
    public void getCaseClickDownNum(AbsCallback callback) {
        // Only the fixed brand_id is sent.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");

        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/getCaseClickDownNum"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

    /**
     * 记录案例视频观看
     */
    public void setCaseVideoSaw(String case_video_id, String start_time, String end_time, String view_time, AbsCallback callback) {

        // The three time values arrive as Strings and are sent unchanged. Nothing checks that
        // end_time follows start_time or that view_time matches their difference.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("case_video_id", case_video_id);
        map.put("start_time", start_time);
        map.put("end_time", end_time);
        map.put("view_time", view_time);

        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/setCaseVideoSaw"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 记录案例视频下载
     */
    public void setCaseVideoDownload(String case_video_id,AbsCallback callback) {
        // The fixed brand_id is paired with case_video_id, and no cache mode is set.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("case_video_id", case_video_id);
        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/setCaseVideoDownload"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }

    /**
     * 播放下的埋点
     */
    public void setCaseVideoTurnon(String case_video_id,String paltform, AbsCallback callback) {
        // The key paltform is sent exactly as spelled. Renaming the Java parameter changes nothing
        // in the body, but changing the key string changes what the server receives.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("case_video_id", case_video_id);
        map.put("paltform", paltform);
        OkGo.<String>post(ApiManager.createRequestURL("Case_Webapi/setCaseVideoTurnon"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(callback);
    }


}
