/*
 * Wraps each backend call for the user's account, messages, members, customer recordings,
 * follow-ups and orders in a method that builds and fires one asynchronous OkGo POST. Each method
 * follows the same path: it collects its parameters into a HashMap when it has any, turns that map
 * into a JSON body with ConvertGson, resolves the endpoint through ApiManager.createRequestURL,
 * attaches the current token in the Access-User-Token header, and passes the caller's AbsCallback
 * to execute. Nothing is returned and no response is parsed here; the outcome reaches the caller
 * only through the callback. The class keeps no state beyond its one shared instance and imposes
 * no order on its calls.
 */
package com.daltelin.briefstore.manager;

import android.text.TextUtils;

import com.daltelin.briefstore.app.ApiServer;
import com.daltelin.briefstore.bean.FileBean;
import com.daltelin.briefstore.bean.FootersBean;
import com.daltelin.briefstore.bean.PostRecordItem;
import com.daltelin.briefstore.util.ConvertGson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Apart from the singleton this holds no fields. Each method reads the token from LoginManager at
 * the moment it is called, so a login or logout between two calls changes which user the next
 * request is sent as.
 */
public class MineManager {

    /**
     * The one shared instance. It stays null until getInstance is first called.
     */
    private static MineManager ourInstance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     * Callers always go through here rather than constructing their own.
     */
    public static MineManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new MineManager();
        }
        return ourInstance;
    }

    // 我的信息
    public void getUserInfo(AbsCallback paramCallback) {
        // No body is attached, so the token header is the only input this request carries.
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("User_Webapi/getUserInfo"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        request.execute(paramCallback);
    }

    // 我的消息列表
    public void getMyMsg(String msg_type, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("msg_type", msg_type);
        // The map becomes a one-key JSON object, for example {"msg_type":"..."}. msg_type is
        // passed through exactly as given, with no check or default.
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("User_Webapi/getMyMsg"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        // OkGo's execute with a callback queues the request and returns at once. The callback
        // receives success or failure later, so nothing is known about the result when this method
        // returns.
        request.execute(paramCallback);
    }

    // 删除消息
    public void delMyMsg(String link_id, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("link_id", link_id);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("User_Webapi/delMyMsg"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    // 头像
    public void editHeadImg(String headimg, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        // A null or empty headimg is left out of the map, so the body is sent as {} rather than
        // carrying an empty headimg field.
        if (!TextUtils.isEmpty(headimg)) {
            entity.put("headimg", headimg);
        }
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("User_Webapi/editHeadImg"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    // 案例列表
    public void getMyCaseList(String status, String searchtxt, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        // Both filters always go into the map, even when they are empty. This differs from
        // getMemberList, which drops an empty search text.
        entity.put("status", status);
        entity.put("searchtxt", searchtxt);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("User_Webapi/getMyCaseList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    // 成员列表
    public void getMemberList(String searchtxt, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        // The search text is added only when it is non-empty. With no search the body is {}, which
        // leaves the list unfiltered on the client side.
        if (!TextUtils.isEmpty(searchtxt)) {
            entity.put("searchtxt", searchtxt);
        }
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("User_Webapi/getMemberList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    // 成员信息
    public void getMemberInfo(String tag_user_id, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("tag_user_id", tag_user_id);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("User_Webapi/getMemberInfo"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    // 成员离职
    public void changeMemberLeave(String tag_user_id, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("tag_user_id", tag_user_id);
        // NO_CACHE makes OkGo skip its response cache for this request. Requests that do not set a
        // cache mode fall back to whatever default OkGo was configured with.
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("User_Webapi/changeMemberLeave"))
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 成员调整状态
     * @param paramCallback 请求回调
     */
    public void changeMemberStatus(String tag_user_id, String status, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("tag_user_id", tag_user_id);
        // Both the member id and the new status are sent as strings exactly as given. This method
        // applies no mapping or range check to status.
        entity.put("status", status);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("User_Webapi/changeMemberStatus"))
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 权限配置
     * @param paramCallback 请求回调
     */
    public void getCheckMemberlist(String type, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("type", type);
        // type is the only field sent, so the caller alone decides which configuration list the
        // server returns.
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("User_Webapi/getCheckMemberlist"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 消息总数
     * @param paramCallback 请求回调
     */
    public void getUnreadMsgCount(AbsCallback paramCallback) {
        // Like getUserInfo, this request has no body and relies on the token alone.
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("User_Webapi/getUnreadMsgCount"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        request.execute(paramCallback);
    }

    /*
     * 反馈
     * @param paramCallback 请求回调
     */
    public void addFeedback(String content, List<FileBean> file_list, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("content", content);
        // file_list goes into the map as the list object itself. Its shape in the body therefore
        // comes from ConvertGson converting the whole map, whereas customer_item in the customer
        // methods below is converted on its own before it goes in.
        entity.put("file_list", file_list);
        // NO_CACHE makes OkGo skip its response cache for this request.
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("User_Webapi/addFeedback"))
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 发送邮箱提交信息
     * @param paramCallback 请求回调
     */
    public void sendMail(String content, String email, String subject, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("content", content);
        entity.put("email", email);
        entity.put("subject", subject);
        // All three mail fields are sent as given. Address format and empty content are not
        // checked before sending.
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("User_Webapi/sendMail"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 弹窗列表
     * @param paramCallback 请求回调
     */
    public void getPopWindowsList(AbsCallback paramCallback) {
        // This request has no body; only the token header is sent.
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("User_Webapi/getPopWindowsList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        request.execute(paramCallback);
    }

    /*
     * 阅读弹窗
     * @param paramCallback 请求回调
     */
    public void readPopWindowsInfo(String id, String type, AbsCallback paramCallback) {
        // id and type together name the pop-up being marked as read, so both must come from the
        // same entry returned by getPopWindowsList.
        Map<String, Object> entity = new HashMap<>();
        entity.put("id", id);
        entity.put("type", type);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("User_Webapi/readPopWindowsInfo"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /**
     * 微信信息
     * */
    public void getUserWeixin(AbsCallback paramCallback) {
        // Passing ApiServer.OTHER_API as the second argument makes createRequestURL build the
        // address from that server setting instead of the one used by the one-argument calls. The
        // same choice appears in every request here that passes OTHER_API.
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("User_Webapi/getUserWeixin", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        request.execute(paramCallback);
    }

    /**
     * Has the same shape as getUserWeixin: a POST with no body, sent through the OTHER_API base,
     * that carries only the token.
     */
    public void getUserExtend(AbsCallback paramCallback) {
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("User_Webapi/getUserExtend", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        request.execute(paramCallback);
    }

    /**
     * 保存微信信息
     * */
    public void setUserWeixin(String weixin, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        // The value is always put, even when empty. An empty string is therefore sent as given
        // rather than being dropped as in editHeadImg.
        entity.put("weixin", weixin);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("User_Webapi/setUserWeixin", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /**
     * 保存小红书信息
     * */
    public void setUserXiaohongshu(String xiaohongshu, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        // This follows the same single-field pattern as setUserWeixin on the OTHER_API base, using
        // the key xiaohongshu.
        entity.put("xiaohongshu", xiaohongshu);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("User_Webapi/setUserXiaohongshu", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /**
     * 保存抖音
     * */
    public void setUserDouyin(String douyin, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        // This follows the same single-field pattern again, using the key douyin.
        entity.put("douyin", douyin);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("User_Webapi/setUserDouyin", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 获取二级菜单
     * @param paramCallback 请求回调
     */
    public void getMenuItem(AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        // brand_id is the fixed string "12" here and in every other request in this class that
        // sends it. Changing it means editing each of those methods.
        entity.put("brand_id", "12");
        // upJson is called before headers here. The builder collects both before execute, so
        // swapping these two calls makes no difference to the request.
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("User_Webapi/getMenuItem", ApiServer.OTHER_API))
                .upJson(ConvertGson.toJson(entity))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        request.execute(paramCallback);
    }

    /*
     * 校验酷家乐用户信息
     * @param paramCallback 请求回调
     */
    public void checkKujialeUser(AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("brand_id", "12");
        // This is a Kujiale_Webapi path on the default base, unlike the OTHER_API calls just
        // above. The only field sent is the fixed brand_id.
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Kujiale_Webapi/checkKujialeUser"))
                .upJson(ConvertGson.toJson(entity))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        request.execute(paramCallback);
    }

    /*
     * 注册酷家乐用户
     * @param paramCallback 请求回调
     */
    public void regKujialeUser(String email, String password, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("brand_id", "12");
        entity.put("email", email);
        // The password is placed into the JSON body as given and travels together with the token
        // header.
        entity.put("password", password);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Kujiale_Webapi/regKujialeUser"))
                .upJson(ConvertGson.toJson(entity))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        request.execute(paramCallback);
    }

    /*
     * 复制设计
     * @param paramCallback 请求回调
     */
    public void copyDesign(String case_id, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("brand_id", "12");
        // The body holds the fixed brand_id and the case_id to copy; nothing else is sent.
        entity.put("case_id", case_id);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Kujiale_Webapi/copyDesign"))
                .upJson(ConvertGson.toJson(entity))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken());
        request.execute(paramCallback);
    }

    /*
     * 客户识别录音 - 开始
     * */
    public void customerRecordStart(String num, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        // Starting a recording sends only num. Quit and End then identify the recording by
        // record_id instead.
        entity.put("num", num);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Customer_Webapi/customerRecordStart"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 客户识别录音 - 取消
     * */
    public void customerRecordQuit(String record_id, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        // Only record_id is sent, so a recording is cancelled by its id alone.
        entity.put("record_id", record_id);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Customer_Webapi/customerRecordQuit"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 客户识别录音 - 结束
     * */
    public void customerRecordEnd(String record_id, String customer_id, String is_new_customer, String record_remark,
                                  String bgm, List<PostRecordItem> itemList, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("record_id", record_id);
        entity.put("customer_id", customer_id);
        entity.put("is_new_customer", is_new_customer);
        entity.put("record_remark", record_remark);
        entity.put("bgm", bgm);
        // customer_item is added only when the list is non-null and has at least one entry. For
        // null or an empty list the key is absent from the body altogether.
        if (itemList != null && itemList.size() > 0) {
            // The list is converted on its own before it goes into the map. The outer conversion
            // then embeds that already converted value, rather than turning the PostRecordItem
            // objects into JSON a second time.
            entity.put("customer_item", ConvertGson.toJson(itemList));
        }
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Customer_Webapi/customerRecordEnd"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 客户识别录音记录
     * @param paramCallback 请求回调
     */
    public void getCustomerRecordList(String level_id, String searchtxt, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        // Both filters are optional. If level_id and searchtxt are both empty, the body is {}.
        if (!TextUtils.isEmpty(level_id)) {
            entity.put("level_id", level_id);
        }
        if (!TextUtils.isEmpty(searchtxt)) {
            entity.put("searchtxt", searchtxt);
        }
        // The record list is fetched through the OTHER_API base, while the other recording calls
        // nearby use the default base.
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Customer_Webapi/getCustomerRecordList", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 偏好选项
     * @param paramCallback 请求回调
     */
    public void getCustomerItem(AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("brand_id", "12");
        // cacheMode is set between headers and upJson. Builder order is irrelevant, and NO_CACHE
        // keeps OkGo from answering this request from its response cache.
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Customer_Webapi/getCustomerItem"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .cacheMode(CacheMode.NO_CACHE)
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 录音详情
     * @param paramCallback 请求回调
     */
    public void getCustomerRecord(String record_id, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        // The recording is requested by record_id alone.
        entity.put("record_id", record_id);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Customer_Webapi/getCustomerRecord"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);

    }

    /*
     * 回传录音
     * @param paramCallback 请求回调
     */
    public void editCustomerRecord(String record_id, String num, String customer_id, String is_new_customer,
                                   List<PostRecordItem> itemList, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("record_id", record_id);
        // Unlike customerRecordEnd, this call sends num together with record_id and has no remark
        // or bgm fields.
        entity.put("num", num);
        entity.put("customer_id", customer_id);
        entity.put("is_new_customer", is_new_customer);
        // The same empty check applies: customer_item is included only for a non-empty list and is
        // converted on its own first.
        if (itemList != null && itemList.size() > 0) {
            entity.put("customer_item", ConvertGson.toJson(itemList));
        }
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Customer_Webapi/editCustomerRecord"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 编辑客户信息
     * @param paramCallback 请求回调
     */
    public void editCustomer(String customer_id, String customer_tel, String customer_name, String customer_sex, String remark,
                             String adds, List<PostRecordItem> itemList, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        // The customer is identified by customer_id. Every other field is sent as given, so an
        // empty value is sent as empty rather than left out.
        entity.put("customer_id", customer_id);
        entity.put("customer_tel", customer_tel);
        entity.put("customer_name", customer_name);
        entity.put("customer_sex", customer_sex);
        entity.put("remark", remark);
        entity.put("adds", adds);
        // Preference items are attached only when present, following the same pattern as the
        // recording methods.
        if (itemList != null && itemList.size() > 0) {
            entity.put("customer_item", ConvertGson.toJson(itemList));
        }
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Customer_Webapi/editCustomer"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 客户列表
     * @param paramCallback 请求回调
     */
    public void getCustomerList(String level_id, String type, String rank_mode, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        // All three list parameters always go into the body, even when empty.
        entity.put("level_id", level_id);
        entity.put("type", type);
        entity.put("rank_mode", rank_mode);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Customer_Webapi/getCustomerList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 添加客户
     * @param absCallback 请求回调
     */
    public void addCustomer(String customer_tel, String customer_name, String customer_sex,
                                String remark, List<PostRecordItem> itemList, AbsCallback absCallback) {
        Map<String, Object> entity = new HashMap<>();
        // There is no customer_id or adds field here, unlike editCustomer. The phone, name, sex
        // and remark are sent as given.
        entity.put("customer_tel", customer_tel);
        entity.put("customer_name", customer_name);
        entity.put("customer_sex", customer_sex);
        entity.put("remark", remark);
        // Preference items are attached only when present, following the same pattern as the
        // recording methods.
        if (itemList != null && itemList.size() > 0) {
            entity.put("customer_item", ConvertGson.toJson(itemList));
        }
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Customer_Webapi/addCustomer"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(absCallback);
    }

    /*
     * 客户详情
     * @param absCallback 请求回调
     */
    public void getCustomerInfo(String customer_id, AbsCallback absCallback) {
        Map<String, Object> entity = new HashMap<>();
        // The customer is requested by customer_id alone.
        entity.put("customer_id", customer_id);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Customer_Webapi/getCustomerInfo"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(absCallback);
    }

    /*
     * 添加客户足迹
     * @param absCallback 请求回调
     */
    public void addCustomerFooter(String record_id, List<FootersBean> footers,
                                  String img_path, String remark, AbsCallback absCallback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("record_id", record_id);
        // footers is always converted and put, with no null or empty check. This differs from
        // customer_item, which is left out when its list is empty.
        entity.put("footers", ConvertGson.toJson(footers));
        entity.put("img_path", img_path);
        entity.put("remark", remark);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Customer_Webapi/addCustomerFooter"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(absCallback);
    }

    /*
     * 删除客户
     * @param paramCallback 请求回调
     */
    public void delCustomer(String customer_id, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        // The customer to delete is given by customer_id alone.
        entity.put("customer_id", customer_id);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Customer_Webapi/delCustomer"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 查重
     * @param paramCallback 请求回调
     */
    public void checkCustomer(String customer_tel, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        // The duplicate check sends only the phone number, so the check can match on that field
        // alone.
        entity.put("customer_tel", customer_tel);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Customer_Webapi/checkCustomer"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 客户识别录音 - 获取成员列表
     * @param paramCallback 请求回调
     */
    public void getSonLevelList(String keyword, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        // keyword is always sent, even when empty. This differs from the optional searchtxt
        // handling in getMemberList.
        entity.put("keyword", keyword);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Customer_Webapi/getSonLevelList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 成员行为记录结构
     * @param paramCallback 请求回调
     */
    public void getCustomerFollowRecordV2(String customer_id, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("customer_id", customer_id);

        // The follow-record calls from here on go through the OTHER_API base.
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Customer_Webapi/getCustomerFollowRecordV2", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 成员行为记录详情
     * @param paramCallback 请求回调
     */
    public void getCustomerFollowRecordInfo(String follow_id, String type, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("follow_id", follow_id);
        entity.put("type", type);

        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Customer_Webapi/getCustomerFollowRecordInfo", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 成员行为子级详情
     * @param paramCallback 请求回调
     */
    public void getCustomerFollowRecordSubInfo(String follow_id, String type, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        // The follow_id parameter is sent under the key follow_info_id, not follow_id as in
        // getCustomerFollowRecordInfo. The server receives a different field name from the Java
        // parameter.
        entity.put("follow_info_id", follow_id);
        entity.put("type", type);

        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Customer_Webapi/getCustomerFollowRecordSubInfo", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 获取相关的订单列表
     * @param paramCallback 请求回调
     */
    public void getOrderListByCustomerIDO(String customer_id, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("customer_id", customer_id);

        // This posts to Customer_Webapi/getOrderListByCustomerID on the OTHER_API base.
        // getOrderListByCustomerID further down sends the same customer_id to Order_Webapi on the
        // default base.
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Customer_Webapi/getOrderListByCustomerID", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 成员行为记录提交
     * @param paramCallback 请求回调
     */
    public void addCustomerFollowRecord(String customer_id, String is_contact, String contact_content, String is_arrive,
                                        String arrive_content, String is_deal, String deal_content, String order_id, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        // The body has the fixed brand_id followed by eight caller values. Each is_* flag is
        // paired with its *_content text, and all of them are sent whether or not they are empty.
        entity.put("brand_id", "12");
        entity.put("customer_id", customer_id);
        entity.put("is_contact", is_contact);
        entity.put("contact_content", contact_content);
        entity.put("is_arrive", is_arrive);
        entity.put("arrive_content", arrive_content);
        entity.put("is_deal", is_deal);
        entity.put("deal_content", deal_content);
        entity.put("order_id", order_id);

        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Customer_Webapi/addCustomerFollowRecord", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 修改成员行为记录提交
     * @param paramCallback 请求回调
     */
    public void editCustomerFollowRecord(String follow_id, String type, String is_contact, String contact_content, String is_arrive,
                                         String arrive_content, String is_deal, String deal_content, String order_id, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        // An edit is keyed by follow_id plus type instead of customer_id. The remaining fields
        // mirror addCustomerFollowRecord one for one.
        entity.put("brand_id", "12");
        entity.put("follow_id", follow_id);
        entity.put("type", type);
        entity.put("is_contact", is_contact);
        entity.put("contact_content", contact_content);
        entity.put("is_arrive", is_arrive);
        entity.put("arrive_content", arrive_content);
        entity.put("is_deal", is_deal);
        entity.put("deal_content", deal_content);
        entity.put("order_id", order_id);

        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Customer_Webapi/editCustomerFollowRecord", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 获取相关的客户信息
     * @param paramCallback 请求回调
     */
    public void getInteractCustomerRcord(String record_id, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("record_id", record_id);

        // The record_id is sent on the OTHER_API base to fetch the customer tied to that
        // recording.
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Customer_Webapi/getInteractCustomerRcord", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 需求单已提报
     * @param absCallback 请求回调
     */
    public void getOrderList(String level_id, String searchtxt, String type, AbsCallback absCallback) {
        Map<String, Object> entity = new HashMap<>();
        // level_id, searchtxt and type always go into the body, even when empty.
        entity.put("level_id", level_id);
        entity.put("searchtxt", searchtxt);
        entity.put("type", type);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Order_Webapi/getOrderList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(absCallback);
    }

    /*
     * 需求单已提报
     * @param absCallback 请求回调
     */
    public void getOrderListV2(String level_id, String searchtxt, String type, String order_type_id, String mode, String month_txt,
                               String start_date, String end_date, AbsCallback absCallback) {
        Map<String, Object> entity = new HashMap<>();
        // V2 keeps the three V1 filters and adds order_type_id, mode, month_txt and a start and
        // end date. All of them are sent, so unused filters arrive as empty values rather than
        // being absent.
        entity.put("level_id", level_id);
        entity.put("searchtxt", searchtxt);
        entity.put("type", type);
        entity.put("order_type_id", order_type_id);
        entity.put("mode", mode);
        entity.put("month_txt", month_txt);
        entity.put("start_date", start_date);
        entity.put("end_date", end_date);

        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Order_Webapi/getOrderListV2"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(absCallback);
    }

    /*
     * 需求单类型 - 枚举
     * @param absCallback 请求回调
     */
    public void getOrderTypeListV2(AbsCallback absCallback) {
        Map<String, Object> entity = new HashMap<>();
        // The only field sent is the fixed brand_id, so the list of order types does not depend on
        // any caller input.
        entity.put("brand_id", "12");
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Order_Webapi/getOrderTypeListV2"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(absCallback);
    }

    /*
     * 查看订单权限，合同照片显示权限
     * @param absCallback 请求回调
     */
    public void checkUserOrderPermission(AbsCallback absCallback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("brand_id", "12");
        // The permission check goes through the OTHER_API base, while the other Order_Webapi calls
        // use the default base.
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Order_Webapi/checkUserOrderPermission", ApiServer.OTHER_API))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(absCallback);
    }

    /*
     * 需求单详情
     * @param absCallback 请求回调
     */
    public void getOrderInfo(String order_id , AbsCallback absCallback) {
        Map<String, Object> entity = new HashMap<>();
        // The order is requested by order_id alone.
        entity.put("order_id", order_id);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Order_Webapi/getOrderInfo"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(absCallback);
    }

    /*
     * 根据订单类型获取对应的套餐
     * @param absCallback 请求回调
     */
    public void getOrderItemV2(String order_type_id , AbsCallback absCallback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("brand_id", "12");
        entity.put("order_type_id", order_type_id);
        // The request goes to getOrderItemV3 even though the method is named getOrderItemV2, so
        // callers of this method reach the V3 endpoint.
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Order_Webapi/getOrderItemV3"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(absCallback);
    }

    /*
     * 添加订单
     * @param absCallback 请求回调
     */
    public void addOrder(String level_id, String createdate, String items, String customer_id, String owner_tel, String customer_name,
                         String customer_tel, String customer_adds, String total_amount, String gathering, String type_id, String remark,
                         String province_code, String city_code, String town_code, String product_spec_json_str, AbsCallback absCallback) {
        Map<String, Object> entity = new HashMap<>();
        // Several parameters are renamed on the wire: customer_name is sent as
        // order_customer_name, customer_tel as order_customer_tel and customer_adds as
        // order_customer_add.
        entity.put("level_id", level_id);
        entity.put("createdate", createdate);
        entity.put("customer_id", customer_id);
        // items is a String, so the caller must pass it already in the form the server expects.
        // This method does not convert it.
        entity.put("items", items);
        entity.put("owner_tel", owner_tel);
        entity.put("order_customer_name", customer_name);
        entity.put("order_customer_tel", customer_tel);
        entity.put("order_customer_add", customer_adds);
        entity.put("total_amount", total_amount);
        // is_need_check is always the fixed string "2", the same value editOrder sends, and
        // callers cannot change it.
        entity.put("is_need_check", "2");
        entity.put("gathering", gathering);
        entity.put("type_id", type_id);
        entity.put("remark", remark);
        entity.put("province_code", province_code);
        entity.put("city_code", city_code);
        entity.put("town_code", town_code);
        // The product specs arrive as text that is already in JSON form and are embedded as a
        // string field.
        entity.put("product_spec_json_str", product_spec_json_str);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Order_Webapi/addOrder"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(absCallback);
    }

    /*
     * 编辑订单
     * @param absCallback 请求回调
     */
    public void editOrder(String order_id, String level_id, String createdate, String items, String customer_add,
                          String total_amount, String gathering, String remark, String province_code, String city_code,
                          String town_code, String product_spec_json_str, AbsCallback absCallback) {
        Map<String, Object> entity = new HashMap<>();
        // An edit is keyed by order_id. Unlike addOrder, it sends no customer_id, customer name,
        // customer phone, owner_tel or type_id.
        entity.put("order_id", order_id);
        entity.put("level_id", level_id);
        entity.put("createdate", createdate);
        entity.put("items", items);
        // This is the same fixed is_need_check value that addOrder sends.
        entity.put("is_need_check", "2");
        // As in addOrder, the address goes out under order_customer_add.
        entity.put("order_customer_add", customer_add);
        entity.put("total_amount", total_amount);
        entity.put("gathering", gathering);
        entity.put("remark", remark);
        entity.put("province_code", province_code);
        entity.put("city_code", city_code);
        entity.put("town_code", town_code);
        entity.put("product_spec_json_str", product_spec_json_str);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Order_Webapi/editOrder"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(absCallback);
    }

    /*
     * 查询产品
     * @param absCallback 请求回调
     */
    public void getProductSpec(String searchtxt, AbsCallback absCallback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("brand_id", "12");
        // searchtxt is sent even when empty, together with the fixed brand_id.
        entity.put("searchtxt", searchtxt);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Order_Webapi/getProductSpec"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(absCallback);
    }

    /*
     * 获取产品常用备注
     * @param absCallback 请求回调
     */
    public void getProductUserRemark(AbsCallback absCallback) {
        Map<String, Object> entity = new HashMap<>();
        // The only field sent is the fixed brand_id; no caller input is involved.
        entity.put("brand_id", "12");
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Order_Webapi/getProductUserRemark"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(absCallback);
    }

    /*
     * 添加订单 - 录音姓名
     * @param absCallback 请求回调
     */
    public void getCustomerRecordBytCustomerIDV2(String customer_id, AbsCallback absCallback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("customer_id", customer_id);
        // The customer's recordings are looked up by customer_id on the default base.
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Customer_Webapi/getCustomerRecordBytCustomerIDV2"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(absCallback);
    }

    /*
     * 获取相关的订单列表
     * @param paramCallback 请求回调
     */
    public void getOrderListByCustomerID(String customer_id, AbsCallback paramCallback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("customer_id", customer_id);
        // This is the Order_Webapi variant on the default base; getOrderListByCustomerIDO above
        // reaches a Customer_Webapi path instead.
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Order_Webapi/getOrderListByCustomerID"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 审核列表
     * @param paramCallback 请求回调
     */
    public void getAllOrderList(String searchtxt, String is_count, String mode, String month_txt, String start_date,
                                String end_date, String page, String limit, AbsCallback paramCallback) {
        // All eight filters are always sent. page and limit are strings, so any paging arithmetic
        // is done by the caller before the call.
        Map<String, Object> entity = new HashMap<>();
        entity.put("searchtxt", searchtxt);
        entity.put("is_count", is_count);
        entity.put("mode", mode);
        entity.put("month_txt", month_txt);
        entity.put("start_date", start_date);
        entity.put("end_date", end_date);
        entity.put("page", page);
        entity.put("limit", limit);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Order_Webapi/getAllOrderList"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 审核列表 - 新的
     * @param paramCallback 请求回调
     */
    public void getAllOrderListV2(String searchtxt, String is_count, String level_id, String start_date,
                                  String end_date, String page, String limit, AbsCallback paramCallback) {
        // V2 drops mode and month_txt and adds level_id. The date range, is_count and paging
        // fields are unchanged from the first version.
        Map<String, Object> entity = new HashMap<>();
        entity.put("searchtxt", searchtxt);
        entity.put("is_count", is_count);
        entity.put("level_id", level_id);
        entity.put("start_date", start_date);
        entity.put("end_date", end_date);
        entity.put("page", page);
        entity.put("limit", limit);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Order_Webapi/getAllOrderListV2"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(paramCallback);
    }

    /*
     * 审核需求单
     * @param absCallback 请求回调
     */
    public void checkOrder(String order_id, String check_status, String reason, AbsCallback absCallback) {
        Map<String, Object> entity = new HashMap<>();
        // The order id, the decision in check_status and the reason are always sent together.
        // reason is sent even when it is empty.
        entity.put("order_id", order_id);
        entity.put("check_status", check_status);
        entity.put("reason", reason);
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Order_Webapi/checkOrder"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(absCallback);
    }

    /*
     * 审核需求单
     * @param absCallback 请求回调
     */
    public void checkOrderV2(String order_id, String check_status, String reason, AbsCallback absCallback) {
        Map<String, Object> entity = new HashMap<>();
        entity.put("order_id", order_id);
        entity.put("check_status", check_status);
        entity.put("reason", reason);
        // The body is identical to checkOrder; only the endpoint differs.
        PostRequest<String> request = OkGo.<String>post(ApiManager.createRequestURL("Order_Webapi/checkOrderV2"))
                .headers("Access-User-Token", LoginManager.getInstance().getUserToken())
                .upJson(ConvertGson.toJson(entity));
        request.execute(absCallback);
    }
}
