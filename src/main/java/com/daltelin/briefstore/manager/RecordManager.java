/*
 * Keeps the state of one recording session in a single process-wide object. Callers store the
 * token, record id, time, customer and record beans, the items to post and the case and product
 * selections through plain setters, and read them back later. clear() resets that state and also
 * deletes the audio file whose path is kept in SPUtils under RECORD_PATH, then blanks the stored
 * name, path and end flag. startSendVoice starts RecordingService on the application context.
 * endSendVoice either posts a MessageEvent or stops that service, depending on the stored
 * RECORD_OVER flag.
 */
package com.daltelin.briefstore.manager;

import android.content.Intent;

import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.bean.CaseFav;
import com.daltelin.briefstore.bean.CustomerBean;
import com.daltelin.briefstore.bean.CustomerRecordBean;
import com.daltelin.briefstore.bean.PostRecordItem;
import com.daltelin.briefstore.bean.ProductFav;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.events.MessageEvent;
import com.daltelin.briefstore.service.RecordingService;
import com.daltelin.briefstore.util.SPUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
 *  录音处理管理类
 */
public class RecordManager {

    private String token;
    /**
     * Zero means no time has been set, and clear() puts it back to zero.
     */
    private long recordTime = 0;
    private String record_id;
    private CustomerBean customerBean;
    private CustomerRecordBean customerRecordBean;
    private List<PostRecordItem> valueList;
    private List<CaseFav> caseFooter;
    private List<ProductFav> productFooter;
    private String is_new_customer;//是否是新进
    /**
     * clear() does not touch this field, so a customer id set in one session is still there after
     * clear() until setCustomer_id replaces it.
     */
    private String customer_id;
    private String record_remark;
    /**
     * Counter kept for callers. clear() resets it to 0.
     */
    private int num=0;
    private RecordManager() {
    }

    /**
     * Returns Holder.INSTANCE. The JVM initialises Holder once, on this first access, so even
     * concurrent first calls get the same object.
     */
    public static RecordManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final RecordManager INSTANCE = new RecordManager();
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }


    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    /**
     * Resets session fields to null or zero, then removes the stored recording and its SPUtils
     * keys.
     */
    public void clear() {
        token = null;
        record_id = null;
        is_new_customer = null;
        record_remark = null;
        recordTime = 0;
        customerBean = null;
        customerRecordBean = null;
        valueList = null;
        caseFooter = null;
        productFooter = null;
        num =0;

        // The file is deleted before its stored path is blanked, because after the overwrite
        // SPUtils no longer holds the location.
        String path = SPUtils.getInstance().getString(DownTag.RECORD_PATH.name());
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        // Blanks all three keys. Since RECORD_OVER is no longer "1", a later endSendVoice takes
        // the stopService branch.
        SPUtils.getInstance().put(DownTag.RECORD_NAME.name(), "");
        SPUtils.getInstance().put(DownTag.RECORD_PATH.name(), "");
        SPUtils.getInstance().put(DownTag.RECORD_OVER.name(), "");
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getIs_new_customer() {
        return is_new_customer;
    }

    public void setIs_new_customer(String is_new_customer) {
        this.is_new_customer = is_new_customer;
    }

    public String getRecord_remark() {
        return record_remark;
    }

    public void setRecord_remark(String record_remark) {
        this.record_remark = record_remark;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<CaseFav> getCaseFooter() {
        return caseFooter;
    }

    public void setCaseFooter(List<CaseFav> caseFooter) {
        this.caseFooter = caseFooter;
    }

    public List<ProductFav> getProductFooter() {
        return productFooter;
    }

    public void setProductFooter(List<ProductFav> productFooter) {
        this.productFooter = productFooter;
    }

    public CustomerBean getCustomerBean() {
        return customerBean;
    }

    public void setCustomerBean(CustomerBean customerBean) {
        this.customerBean = customerBean;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public CustomerRecordBean getCustomerRecordBean() {
        return customerRecordBean;
    }

    public void setCustomerRecordBean(CustomerRecordBean customerRecordBean) {
        this.customerRecordBean = customerRecordBean;
    }

    public List<PostRecordItem> getValueList() {
        return valueList;
    }

    public void setValueList(List<PostRecordItem> valueList) {
        this.valueList = valueList;
    }

    public void startSendVoice() {

        // Uses the application context, so starting does not depend on any Activity being alive.
        // Android sends repeated start Intents to the running service instead of creating a second
        // one.
        Intent intent = new Intent(AppApplication.getInstance(), RecordingService.class);
        AppApplication.getInstance().startService(intent);
    }

    public void endSendVoice() {

        // "1".equals(option) is false for null or any other value, so a missing flag leads to
        // stopping the service.
        String option = SPUtils.getInstance().getString(DownTag.RECORD_OVER.name());
        // 录音已标记结束时发事件，否则停止录音服务
        if ("1".equals(option)) {
            // The event carries no data, so subscribers learn only that it was posted.
            EventBus.getDefault().post(new MessageEvent());
        } else {
            Intent intent = new Intent(AppApplication.getInstance(), RecordingService.class);
            AppApplication.getInstance().stopService(intent);
        }
    }
}
