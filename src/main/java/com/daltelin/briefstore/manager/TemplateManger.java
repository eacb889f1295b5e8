/*
 * Sends template requests as OkGo POSTs. Each one carries the user token in the Access-User-Token
 * header, read from LoginManager at call time, and hands its result to the caller's AbsCallback.
 * Most methods build a HashMap, convert it with ConvertGson and upload it as JSON.
 * getProductInfoByTemplateProductID uploads the caller's JSON string as it is. The two update
 * methods send updatetime and update_type together with brand_id. The instance is a lazy singleton
 * holding no request state, so the methods can be called in any order.
 */
package com.daltelin.briefstore.manager;

import com.daltelin.briefstore.util.ConvertGson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.util.HashMap;
import java.util.Map;

/*
 *  模板管理类
 */

public class TemplateManger {
    private static TemplateManger ourInstance = null;

    /**
     * Builds the instance on first use and returns the same one afterwards. The public constructor
     * still allows separate instances, which behave the same.
     */
    public static TemplateManger getInstance() {
        if (ourInstance == null) {
            ourInstance = new TemplateManger();
        }
        return ourInstance;
    }

    public TemplateManger() {
    }

    /**
     * 获取模板图片列表
     */
    public void getTemplateImgUpdate(String updatetime, String update_type, AbsCallback dialogCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        // updatetime and update_type are sent as the caller's strings, without parsing or checks.
        map.put("updatetime", updatetime);
        map.put("update_type", update_type);
        OkGo.post(ApiManager.createRequestURL("Template_Webapi/getTemplateImgUpdate"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(dialogCallback);
    }

    /**
     * 更新一键搭配基础数据
     */
    public void getTemplateUpdate(String updatetime, String update_type, AbsCallback dialogCallback) {
        // Same body as getTemplateImgUpdate; only the endpoint path differs.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        map.put("updatetime", updatetime);
        map.put("update_type", update_type);
        OkGo.post(ApiManager.createRequestURL("Template_Webapi/getTemplateUpdate"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(dialogCallback);
    }

    /**
     * 分享保存模板搭配
     * @param template_id   模板ID
     * @param path   图片路径
     * @param product_id_str 商品ID字符串
     */


    public void shareCollocation(String template_id, String path,String product_id_str, AbsCallback dialogCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("path", path);
        // product_id_str is one string whose format the caller decides. This method only forwards
        // it.
        map.put("product_id_str", product_id_str);
        map.put("template_id", template_id);
        OkGo.post(ApiManager.createRequestURL("Template_Webapi/shareCollocation"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(dialogCallback);
    }

    /**
     * 获取VR图片
     */
    public void getTemplatePanoShareImg(String template_pano_id, String path,String product_id_str, AbsCallback dialogCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("path", path);
        map.put("product_id_str", product_id_str);
        // template_pano_id is sent under the key template_id, so the server sees the same field
        // name as in shareCollocation.
        map.put("template_id", template_pano_id);
        OkGo.post(ApiManager.createRequestURL("TemplatePano_Webapi/getTemplatePanoShareImg"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(dialogCallback);
    }

    /**
     * 一键搭配分享模板图
     */
    public void getTemplateShareImg(String template_id, String path, String txt, String product_list, AbsCallback dialogCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("template_id", template_id);
        map.put("path", path);
        map.put("txt", txt);
        // All four values are plain strings. product_list has to be serialised by the caller
        // before it gets here.
        map.put("product_list", product_list);
        OkGo.post(ApiManager.createRequestURL("Template_Webapi/getTemplateShareImg"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(dialogCallback);
    }

    /**
     * 保存一键搭配模板
     */
    public void saveTemplateCollocation(String template_id, String product_id_str, AbsCallback dialogCallback) {
        Map<String, Object> map = new HashMap<>();
        // Unlike shareCollocation, this sends no image path, only the template and product ids.
        map.put("template_id", template_id);
        map.put("product_id_str", product_id_str);
        OkGo.post(ApiManager.createRequestURL("Template_Webapi/saveTemplateCollocation"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(dialogCallback);
    }

    /**
     * 获得一键搭配模板分类
     *
     */
    public void getTemplateType(AbsCallback dialogCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id", "12");
        OkGo.post(ApiManager.createRequestURL("Template_Webapi/getTemplateType"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(dialogCallback);
    }

    /**
     * 获得vr场景列表
     *
     */
    public void getTemplatePanoList(AbsCallback dialogCallback) {
        Map<String, Object> map = new HashMap<>();
        // Sends only brand_id, under TemplatePano_Webapi. The scene list comes back through the
        // callback.
        map.put("brand_id", "12");
        OkGo.post(ApiManager.createRequestURL("TemplatePano_Webapi/getTemplatePanoList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map))
                .execute(dialogCallback);
    }

    /**
     * VR获得商品信息
     *
     */
    public void getProductInfoByTemplateProductID(String tplProductIdJson, AbsCallback dialogCallback) {

        // The caller's string is the whole body, so no brand_id is added. tplProductIdJson must
        // already be the full JSON the server expects.
        OkGo.post(ApiManager.createRequestURL("TemplatePano_Webapi/getProductInfoByTemplateProductID"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(tplProductIdJson)
                .execute(dialogCallback);
    }

}
