/*
 * Shows the details of one follow-up record: whether the customer was contacted, came to the store
 * and closed a deal, plus the notes and the deal amount. newInstance passes follow_id and type as
 * extras; initData reads them and requests the record from MineManager. On success, setData maps
 * each field onto the views that initView looked up, so those lookups must already have run. The
 * screen only reads data and offers no editing.
 */
package com.daltelin.briefstore.activity.visitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.FollowInfo;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.lzy.okgo.model.Response;

/**
 * 描述：跟进详情
 */
public class VisitorFollowDetailsActivity extends BaseActivity {

    private LinearLayout ll_black;
    /**
     * Status lines and note lines for the three stages, the report-status label and the amount
     * text; rl_amount is the row that wraps the amount.
     */
    private TextView tv_bar_title, tv_is_contact, tv_contact_content, tv_is_arrive, tv_arrive_content,
            tv_is_deal, deal_content, tv_is_count, tv_amount;
    private RelativeLayout rl_amount;
    private String follow_id, type;

    /**
     * 启动跟进记录详情界面
     *
     * @param mContext 上下文
     * @param follow_id 跟进记录ID
     * @param type 跟进类型
     */
    public static void newInstance(Context mContext, String follow_id, String type) {
        Intent intent = new Intent(mContext, VisitorFollowDetailsActivity.class);
        intent.putExtra("follow_id", follow_id);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_visitor_follow_details;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_is_contact = (TextView) findViewById(R.id.tv_is_contact);
        tv_contact_content = (TextView) findViewById(R.id.tv_contact_content);
        tv_is_arrive = (TextView) findViewById(R.id.tv_is_arrive);
        tv_arrive_content = (TextView) findViewById(R.id.tv_arrive_content);
        tv_is_deal = (TextView) findViewById(R.id.tv_is_deal);
        deal_content = (TextView) findViewById(R.id.deal_content);
        tv_is_count = (TextView) findViewById(R.id.tv_is_count);
        rl_amount = (RelativeLayout) findViewById(R.id.rl_amount);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
    }

    @Override
    public void initData() {
        super.initData();
        follow_id = getIntent().getStringExtra("follow_id");
        type = getIntent().getStringExtra("type");

        tv_bar_title.setText("跟进记录详情");

        getCustomerFollowRecordSubInfo();
    }

    /**
     * 获取跟进记录详情
     */
    private void getCustomerFollowRecordSubInfo() {
        MineManager.getInstance().getCustomerFollowRecordSubInfo(follow_id, type,
                new DialogCallback<BaseResponse<FollowInfo>>(VisitorFollowDetailsActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<FollowInfo>> response) {
                        super.onSuccess(response);
                        // The record is handed straight to setData, which reads its fields without
                        // a null check, so a successful response must carry data.
                        FollowInfo followInfo = response.body().data;
                        setData(followInfo);
                    }
                });
    }

    private void setData(FollowInfo followInfo) {
        // Flags arrive as string codes: only "1" means yes, and any other value, null included,
        // shows the negative text.
        if ("1".equals(followInfo.getIs_contact())) {
            tv_is_contact.setText("是否联系客户：已联系");
        } else {
            tv_is_contact.setText("是否联系客户：未联系");
        }
        // Note views are collapsed when their text is null or empty, so no blank line is left
        // under the status; they are made visible again in the other branch because the same views
        // may have been hidden before.
        if (TextUtils.isEmpty(followInfo.getContact_content())) {
            tv_contact_content.setVisibility(View.GONE);
        } else {
            tv_contact_content.setVisibility(View.VISIBLE);
            tv_contact_content.setText(followInfo.getContact_content());
        }

        if ("1".equals(followInfo.getIs_arrive())) {
            tv_is_arrive.setText("客户是否进店：已进店");
        } else {
            tv_is_arrive.setText("客户是否进店：未进店");
        }
        if (TextUtils.isEmpty(followInfo.getArrive_content())) {
            tv_arrive_content.setVisibility(View.GONE);
        } else {
            tv_arrive_content.setVisibility(View.VISIBLE);
            tv_arrive_content.setText(followInfo.getArrive_content());
        }

        // is_count is only examined after a closed deal: "1" hides the report-status label, "2"
        // shows that the report is under review, and any other value shows it as rejected. Without
        // a deal the label stays hidden whatever is_count holds.
        if ("1".equals(followInfo.getIs_deal())) {
            tv_is_deal.setText("客户是否成交：已成交");
            if ("1".equals(followInfo.getIs_count())) {
                tv_is_count.setVisibility(View.GONE);
            } else if ("2".equals(followInfo.getIs_count())) {
                tv_is_count.setText("报单审核中");
                tv_is_count.setVisibility(View.VISIBLE);
            } else {
                tv_is_count.setText("报单不通过");
                tv_is_count.setVisibility(View.VISIBLE);
            }
        } else {
            tv_is_deal.setText("客户是否成交：未成交");
            tv_is_count.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(followInfo.getDeal_content())) {
            deal_content.setVisibility(View.GONE);
        } else {
            deal_content.setVisibility(View.VISIBLE);
            deal_content.setText(followInfo.getDeal_content());
        }

        // The amount text is always written, but the row holding it is shown only for a total
        // above zero; a total of 0 or less hides the whole row.
        tv_amount.setText("¥ " + followInfo.getTotal_amount());
        if (followInfo.getTotal_amount()>0){
            rl_amount.setVisibility(View.VISIBLE);
        }else {
            rl_amount.setVisibility(View.GONE);
        }

    }

}
