/*
 * Edits an existing customer follow-up record, reusing the form views and state fields of
 * FollowBaseActivity. newInstance passes the record as a Serializable extra and starts the screen
 * for a result with Constants.REQUEST_CODE. initData copies the record's first FollowInfo into the
 * contact, arrive and deal fields and toggles. Confirming sends them to
 * MineManager.editCustomerFollowRecord and returns RESULT_OK on success.
 */
package com.daltelin.briefstore.activity.visitor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.FollowInfo;
import com.daltelin.briefstore.bean.FollowRecord;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.lzy.okgo.model.Response;

public class EditFollowActivity extends FollowBaseActivity {


    public static void newInstance(Activity context, FollowRecord followRecord,
                                   String mp_user_id, String customer_id, String customer_name, String customer_tel, String customer_addr) {
        Intent intent = new Intent(context, EditFollowActivity.class);
        intent.putExtra("followRecord", followRecord);
        intent.putExtra("mp_user_id", mp_user_id);
        intent.putExtra("customer_id", customer_id);
        intent.putExtra("customer_name", customer_name);
        intent.putExtra("customer_tal", customer_tel);
        intent.putExtra("customer_addr", customer_addr);
        context.startActivityForResult(intent, Constants.REQUEST_CODE);
    }

    private FollowRecord followRecord;

    @Override
    public void initData() {
        super.initData();
        // Only the "followRecord" extra is read in this class.
        followRecord = (FollowRecord) getIntent().getSerializableExtra("followRecord");
        // Only the first entry of info_list is loaded, so the record must carry at least one
        // entry.
        FollowInfo followInfo = followRecord.getInfo_list().get(0);
        is_contact = followInfo.getIs_contact();
        is_arrive = followInfo.getIs_arrive();
        is_deal = followInfo.getIs_deal();
        order_id = followInfo.getOrder_id();
        // Only a positive amount is turned into text by concatenation; zero or less leaves
        // total_amount unchanged.
        if (followInfo.getTotal_amount() > 0) {
            total_amount = followInfo.getTotal_amount() + "";
        }
        et_contact.setText(followInfo.getContact_content());
        et_arrive.setText(followInfo.getArrive_content());
        et_deal.setText(followInfo.getDeal_content());
        // Each yes/no pair has exactly one side selected: "1" selects yes, and any other value,
        // null included, selects no.
        tv_contact_y.setSelected("1".equals(is_contact));
        tv_contact_n.setSelected(!"1".equals(is_contact));
        tv_arrive_y.setSelected("1".equals(is_arrive));
        tv_arrive_n.setSelected(!"1".equals(is_arrive));
        tv_deal_y.setSelected("1".equals(is_deal));
        tv_deal_n.setSelected(!"1".equals(is_deal));
        // The amount row appears only when the deal flag is "1", with a currency prefix before the
        // amount.
        if ("1".equals(is_deal)) {
            tv_amount.setText("¥ " + total_amount);
            rl_amount.setVisibility(View.VISIBLE);
        } else {
            rl_amount.setVisibility(View.GONE);
        }
        // Called after every field is filled so the button state reflects the loaded record.
        setBtnEnabled();
    }

    @Override
    public void onConfirm() {
        editCustomerFollowRecord();
    }

    private void editCustomerFollowRecord() {
        // Sends the record's id and type, the three flags, the current text of the three fields
        // and order_id; total_amount is not part of this request.
        MineManager.getInstance().editCustomerFollowRecord(followRecord.getId(), followRecord.getType(), is_contact, et_contact.getText().toString(),
                is_arrive, et_arrive.getText().toString(),
                is_deal, et_deal.getText().toString(),
                order_id, new DialogCallback<BaseResponse>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse> response) {
                        super.onSuccess(response);
                        // RESULT_OK lets the caller that started this screen for
                        // Constants.REQUEST_CODE react to the change.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
