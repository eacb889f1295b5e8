/*
 * Lazily created singleton for the pricing calculator endpoints. Each method copies its string
 * arguments and the fixed brand_id into a map, serialises it with ConvertGson and posts it to a
 * Calculator_Webapi path with the current user token, and the reply goes only to the callback. The
 * calls cover three groups: custom and public product lists, whole calculator records, and the
 * individual line items inside a calculator. No arithmetic or validation happens here; totals,
 * counts and list contents are sent exactly as the caller supplies them, so keeping them
 * consistent is the caller's job.
 */
package com.daltelin.briefstore.manager;

import com.daltelin.briefstore.util.ConvertGson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:计价器
 */

public class CalculatorManager {
    private static CalculatorManager ourInstance = null;

    /**
     * Created on first use and shared afterwards.
     */
    public static CalculatorManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new CalculatorManager();
        }
        return ourInstance;
    }

    /**
     * 添加自定义产品
     */
    public void addSpecialProduct(String product_name, String spec_list, String level_id, String preview, AbsCallback callback){
        // The map keeps no insertion order, so the JSON field order need not follow the put calls.
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id","12");
        map.put("product_name",product_name);
        // spec_list is passed in as a single string and sent as one field; this method does not
        // build or check it.
        map.put("spec_list",spec_list);
        map.put("level_id",level_id);
        map.put("preview",preview);
        OkGo.post(ApiManager.createRequestURL("Calculator_Webapi/addSpecialProduct"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map)).execute(callback);
    }
    public void getSpecialProductList(AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id","12");

        OkGo.post(ApiManager.createRequestURL("Calculator_Webapi/getSpecialProductList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map)).execute(callback);
    }
    /**
     * Reads the public product list, the counterpart of the custom list above; only brand_id is
     * sent.
     */
    public void getPublicProductList(AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id","12");

        OkGo.post(ApiManager.createRequestURL("Calculator_Webapi/getPublicProductList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map)).execute(callback);
    }
    /**
     * Lists the saved calculators; only brand_id is sent.
     */
    public void getCalculatorList(AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id","12");

        OkGo.post(ApiManager.createRequestURL("Calculator_Webapi/getCalculatorList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map)).execute(callback);
    }
    /**
     * Add and edit offline calls send the same payload shape, brand_id plus calculator_list, and
     * differ only in endpoint path.
     */
    public void addOfflineCalculator(String calculator_list,AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id","12");
        map.put("calculator_list",calculator_list);

        OkGo.post(ApiManager.createRequestURL("Calculator_Webapi/addOfflineCalculator"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map)).execute(callback);
    }
    public void editOfflineCalculator(String calculator_list ,AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id","12");
        map.put("calculator_list",calculator_list);

        OkGo.post(ApiManager.createRequestURL("Calculator_Webapi/editOfflineCalculator"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map)).execute(callback);
    }
    /**
     * Deletes a whole calculator by calculator_id, whereas delCalculatorInfo removes a single line
     * item.
     */
    public void delCalculator(String calculator_id , AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id","12");
        map.put("calculator_id",calculator_id);

        OkGo.post(ApiManager.createRequestURL("Calculator_Webapi/delCalculator"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map)).execute(callback);
    }
    /**
     * product_json_list arrives already as text and is carried as one string field, not expanded
     * here.
     */
    public void addCalculatorInfo(String product_json_list,AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id","12");
        map.put("product_json_list",product_json_list);

        OkGo.post(ApiManager.createRequestURL("Calculator_Webapi/addCalculatorInfo"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map)).execute(callback);
    }
    /**
     * Updates one line item, identified by the last id argument; the other ten values replace its
     * fields on the server.
     */
    public void editCalculatorInfo(String product_id, String product_type, String p_num, String p_spec, String p_unit_price, String p_total_price,
                                   String spec_id, String p_single_price, String p_single_area, String is_except_formaldehyde, String id , AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id","12");
        map.put("product_id",product_id);
        map.put("product_type",product_type);
        map.put("p_num",p_num);
        map.put("p_spec",p_spec);
        map.put("p_unit_price",p_unit_price);
        // p_total_price is sent as passed and is not derived here from p_num and p_unit_price;
        // e.g. p_num "2" with p_unit_price "30" still needs the caller to supply "60".
        map.put("p_total_price",p_total_price);
        map.put("spec_id",spec_id);
        map.put("p_single_price",p_single_price);
        map.put("p_single_area",p_single_area);
        map.put("is_except_formaldehyde",is_except_formaldehyde);
        map.put("id",id);

        OkGo.post(ApiManager.createRequestURL("Calculator_Webapi/editCalculatorInfo"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map)).execute(callback);
    }
    /**
     * Removes one line item by calculator_info_id, leaving the rest of its calculator in place.
     */
    public void delCalculatorInfo(String calculator_info_id,AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id","12");
        map.put("calculator_info_id",calculator_info_id);

        OkGo.post(ApiManager.createRequestURL("Calculator_Webapi/delCalculatorInfo"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map)).execute(callback);
    }
    /**
     * total_price and manual_price are both sent as given, so the method neither compares them nor
     * works out which one applies.
     */
    public void editCalculator(String  calculator_id, String calculator_name, String total_price, String manual_price, String info_list,AbsCallback callback){
        Map<String, Object> map = new HashMap<>();
        map.put("brand_id","12");
        map.put("calculator_id",calculator_id);
        map.put("calculator_name",calculator_name);
        map.put("total_price",total_price);
        map.put("manual_price",manual_price);
        // info_list is a string the caller has already built; it is placed in the body unchanged.
        map.put("info_list",info_list);

        OkGo.post(ApiManager.createRequestURL("Calculator_Webapi/editCalculator"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(map)).execute(callback);
    }
}
