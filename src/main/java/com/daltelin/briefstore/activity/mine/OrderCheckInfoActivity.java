/*
 * Shows one order review request and lets the reviewer approve it, or reject it with a reason.
 * newInstance starts the screen for result with the order id as an extra; initData reads that id
 * and getOrderInfo loads the details, choosing which panels to show from is_count. Approval goes
 * through a confirm dialog and rejection through a bottom dialog that requires a reason. Both end
 * in checkOrder, which on success sets RESULT_OK and finishes so the calling list can reload.
 */
package com.daltelin.briefstore.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.adapter.OrderInfoAdapter;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.OrderInfoBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;

public class OrderCheckInfoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_black;
    private TextView tv_bar_title;

    private LinearLayout ll_verify;
    private TextView tv_pass;
    private TextView tv_unpass;

    private LinearLayout ll_desc;

    private LinearLayout ll_audit;
    private TextView tv_audit;
    private LinearLayout ll_reason;
    private TextView tv_reason;

    private TextView tv_order_title;
    private TextView tv_check;
    private TextView tv_data;
    private TextView tv_level_name;
    private TextView tv_realname;
    private TextView tv_owner_tel;
    private TextView tv_customer_name;
    private TextView tv_customer_tel;
    private TextView tv_customer_adds;
    private RecyclerView rv_item;
    private TextView tv_total_amount;
    private TextView tv_gathering;

    private OrderInfoAdapter infoAdapter;

    /**
     * Read from the "order_id" extra in initData before any request. Both getOrderInfo and
     * checkOrder send it.
     */
    private String order_id;
    private boolean isChange = false;

    /**
     * The extra key must match the one read in initData. requestCode comes back to the caller's
     * onActivityResult together with the result code.
     */
    public static void newInstance(Activity activity, String order_id, int requestCode) {
        Intent intent = new Intent(activity, OrderCheckInfoActivity.class);
        intent.putExtra("order_id", order_id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_order_check_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);

        ll_verify = findViewById(R.id.ll_verify); // 未审核
        tv_pass = findViewById(R.id.tv_pass);
        tv_unpass = findViewById(R.id.tv_unpass);

        ll_desc = findViewById(R.id.ll_desc); // 已审核


        ll_audit = findViewById(R.id.ll_audit);
        tv_audit = findViewById(R.id.tv_audit);

        ll_reason = findViewById(R.id.ll_reason);
        tv_reason = findViewById(R.id.tv_reason);

        tv_order_title = findViewById(R.id.tv_order_title);
        tv_check = findViewById(R.id.tv_check);
        tv_data = findViewById(R.id.tv_data);
        tv_level_name = findViewById(R.id.tv_level_name);
        tv_realname = findViewById(R.id.tv_realname);
        tv_owner_tel = findViewById(R.id.tv_owner_tel);
        tv_customer_name = findViewById(R.id.tv_customer_name);
        tv_customer_tel = findViewById(R.id.tv_customer_tel);
        tv_customer_adds = findViewById(R.id.tv_customer_adds);
        rv_item = findViewById(R.id.rv_item);
        tv_total_amount = findViewById(R.id.tv_total_amount);
        tv_gathering = findViewById(R.id.tv_gathering);

        rv_item.setLayoutManager(new LinearLayoutManager(getmActivity()));
        rv_item.addItemDecoration(new LinearItemDecoration());
        // The item list does not take part in nested scrolling with its parent.
        rv_item.setNestedScrollingEnabled(false);

        infoAdapter = new OrderInfoAdapter(getmActivity());
        rv_item.setAdapter(infoAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new BaseActivity.OnBackClickListener());

        tv_pass.setOnClickListener(this);
        tv_unpass.setOnClickListener(this);

    }

    @Override
    public void initData() {
        super.initData();

        tv_bar_title.setText("审核详情");

        // The id must be set before getOrderInfo runs, because the request reads the field
        // directly.
        order_id = getIntent().getStringExtra("order_id");
        getOrderInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pass:
                passDialog();
                break;
            case R.id.tv_unpass:
                // Reject does not submit directly; it first opens the dialog that collects a
                // reason.
                sendCheck();
                break;
            default:
                break;
        }
    }

    private void getOrderInfo() {
        MineManager.getInstance().getOrderInfo(order_id, new DialogCallback<BaseResponse<OrderInfoBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<OrderInfoBean>> response) {
                OrderInfoBean bean = response.body().data;
                // A response with null data leaves every field and panel as the layout defines
                // them.
                if (bean != null) {
                    tv_order_title.setText(String.format("%s的报单申请", bean.getRealname()));
                    // "1" shows the approved result and hides the reason row. "2" shows the
                    // approve and reject buttons and hides the result panel. Any other value shows
                    // the rejected result together with the server's reason.
                    if (bean.getIs_count().equals("1")) {
                        tv_check.setText("状态：已审核");
                        tv_audit.setText("审核通过");
                        ll_verify.setVisibility(View.GONE);
                        ll_desc.setVisibility(View.VISIBLE);
                        ll_reason.setVisibility(View.GONE);
                    } else if (bean.getIs_count().equals("2")) {
                        tv_check.setText("状态：待审核");
                        ll_verify.setVisibility(View.VISIBLE);
                        ll_desc.setVisibility(View.GONE);
                    } else {
                        tv_check.setText("状态：未通过");
                        tv_audit.setText("审核未通过");
                        tv_reason.setText(bean.getReason());
                        ll_verify.setVisibility(View.GONE);
                        ll_desc.setVisibility(View.VISIBLE);
                        ll_reason.setVisibility(View.VISIBLE);
                    }

                    tv_data.setText(bean.getCreatedate());
                    tv_level_name.setText(bean.getLevel_name());
                    tv_realname.setText(bean.getRealname());
                    tv_owner_tel.setText(bean.getOwner_tel());
                    tv_customer_name.setText(bean.getOrder_customer_name());
                    tv_customer_tel.setText(bean.getOrder_customer_tel());
                    tv_customer_adds.setText(bean.getOrder_customer_add());
                    tv_total_amount.setText(bean.getTotal_amount());
                    tv_gathering.setText(bean.getGathering());

                    // Replaces the item rows with the order's item list each time the details
                    // load.
                    infoAdapter.setNewData(bean.getItems());
                }
            }
        });
    }

    private void passDialog() {
        CommonDialogBuilder sendDialog = new CommonDialogBuilder();
        // Uses the centred message layout, with the question set on its title view.
        sendDialog.createDialog(this, R.layout.dialog_message2, 0.80f, 0, Gravity.CENTER);
        sendDialog.setText(R.id.tv_title, "确定审核通过吗？");
        sendDialog.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDialog.cancle();
            }
        });
        sendDialog.setOnClick(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDialog.cancle();
                // Approval sends check_status "1" with an empty reason.
                checkOrder("1","");
            }
        });
    }


    private void sendCheck() {
        CommonDialogBuilder sendDialog = new CommonDialogBuilder();
        // Opens at the bottom of the screen with the dialog_theme2 style and holds the reason
        // input.
        sendDialog.createDialog(this, R.layout.dialog_check, 1.0f, 0, Gravity.BOTTOM, R.style.dialog_theme2);
        EditText et_send = (EditText) sendDialog.getView(R.id.et_send);
        sendDialog.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDialog.cancle();
            }
        });

        sendDialog.setOnClick(R.id.tv_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = et_send.getText().toString().trim();
                // A reason that is empty after trimming shows a toast and keeps the dialog open,
                // so no request is sent.
                if (TextUtils.isEmpty(reason)) {
                    showToast("请输入审核不通过原因/理由");
                    return;
                }
                sendDialog.cancle();
                // Rejection sends check_status "2" with the trimmed reason. Here "2" means
                // rejected, while an is_count of "2" from the server means pending.
                checkOrder("2",reason);
            }
        });
        // Opens the keyboard on the reason box after a 200 ms delay.
        showKeyboardDelay(et_send, 200);
    }

    private void checkOrder(String check_status, String reason) {
        MineManager.getInstance().checkOrder(order_id, check_status, reason, new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                super.onSuccess(response);

                showToast("提交成功");
                // RESULT_OK tells the list screen to reload its first page. finish then returns to
                // it, and this happens only after the server has accepted the decision.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
