/*
 * Provides the launcher and submit action for the follow-up form kept in FollowBaseActivity, which
 * owns the input fields, flags and ids used here. newInstance starts it for a result with the
 * customer details as extras. onConfirm chooses the endpoint. With no mp_user_id, a contact
 * follow-up is sent through MineManager using customer_id; otherwise a customer follow-up is sent
 * through VisitorManager. Only a successful response sets RESULT_OK and finishes, so the caller
 * can refresh in onActivityResult.
 */
package com.daltelin.briefstore.activity.visitor;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.manager.VisitorManager;
import com.lzy.okgo.model.Response;

/**
 * desc:添加跟进信息
 */
public class AddFollowActivity extends FollowBaseActivity {

    /**
     * FollowBaseActivity must read these extras under these exact keys, including "customer_tal"
     * as written. The result comes back under Constants.REQUEST_CODE.
     */
    public static void newInstance( Activity mActivity,  String mp_user_id, String customer_id, String customer_name, String customer_tel, String customer_addr){
        Intent intent = new Intent(mActivity, AddFollowActivity.class);
        intent.putExtra("mp_user_id",mp_user_id);
        intent.putExtra("customer_id",customer_id);
        intent.putExtra("customer_name",customer_name);
        intent.putExtra("customer_tal",customer_tel);
        intent.putExtra("customer_addr",customer_addr);
        mActivity.startActivityForResult(intent,Constants.REQUEST_CODE);
    }

    @Override
    public void onConfirm() {

        // A null or empty mp_user_id means the form was opened for a contact-book entry.
        if(TextUtils.isEmpty(mp_user_id)){
            addCustomerFollowRecord(); //通讯录的记录
        }else{
            addFollowInfo(); //客户的跟进记录
        }

    }

    //客户跟进
    private void addFollowInfo() {
        // The text fields are read at submit time. Only onSuccess is overridden, so after a failed
        // request the activity stays open with the input kept.
        VisitorManager.getInstance().addFollowInfoO(mp_user_id,is_contact, et_contact.getText().toString(),
                is_arrive, et_arrive.getText().toString(),is_deal, et_deal.getText().toString(),order_id,
                new DialogCallback<BaseResponse>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse> response) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

    //添加联系人跟进记录
    private void addCustomerFollowRecord() {
        // Takes the same fields as addFollowInfo but sends customer_id to the contact-record
        // endpoint.
        MineManager.getInstance().addCustomerFollowRecord(customer_id,is_contact, et_contact.getText().toString(),
                is_arrive, et_arrive.getText().toString(),is_deal, et_deal.getText().toString(),order_id,
                new DialogCallback<BaseResponse>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse> response) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }
}
