/*
 * Abstract base screen for adding a follow-up record: subclasses supply onConfirm, while this
 * class wires the shared layout, collects three yes/no answers and enables the confirm button only
 * once all three are set. The contact and arrival answers are set directly by their buttons. A
 * "no" deal clears any bound order, while a "yes" deal opens FollowOrderActivity for a result, and
 * only onActivityResult then marks the deal as yes and stores the returned order id and amount.
 * initListener and initData use the views found in initView, so initView has to run first; the
 * customer extras read in initData are forwarded to the order screen.
 */
package com.daltelin.briefstore.activity.visitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;

/**
 * 添加跟进(基类)
 */
public abstract class FollowBaseActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    protected LinearLayout ll_black;
    protected TextView tv_bar_title;
    protected TextView tv_confirm;
    protected TextView tv_contact_y;
    protected TextView tv_contact_n;
    protected EditText et_contact;
    protected TextView tv_arrive_y;
    protected TextView tv_arrive_n;
    protected EditText et_arrive;
    protected TextView tv_deal_y;
    protected TextView tv_deal_n;
    protected EditText et_deal;

    protected RelativeLayout rl_amount;
    protected TextView tv_amount;

    protected String customer_id;

    /**
     * Answer codes: a yes button sets "1" and a no button sets "2"; each stays null until chosen,
     * which keeps the confirm button disabled.
     */
    protected String is_contact;
    protected String is_arrive;
    protected String is_deal;

    protected String customer_name;
    protected String customer_tel;
    protected String customer_addr;

    /**
     * Order bound to the deal answer, filled from FollowOrderActivity's result and reset to empty
     * strings when no is chosen.
     */
    protected String order_id;
    protected String total_amount;
    /**
     * Read from the intent and passed on to FollowOrderActivity, where an empty value switches its
     * order lookup to the customer id.
     */
    protected String mp_user_id;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_add_follow;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        tv_contact_y = (TextView) findViewById(R.id.tv_contact_y);
        tv_contact_n = (TextView) findViewById(R.id.tv_contact_n);
        et_contact = (EditText) findViewById(R.id.et_contact);

        tv_arrive_y = (TextView) findViewById(R.id.tv_arrive_y);
        tv_arrive_n = (TextView) findViewById(R.id.tv_arrive_n);
        et_arrive = (EditText) findViewById(R.id.et_arrive);

        tv_deal_y = (TextView) findViewById(R.id.tv_deal_y);
        tv_deal_n = (TextView) findViewById(R.id.tv_deal_n);
        et_deal = (EditText) findViewById(R.id.et_deal);

        rl_amount = (RelativeLayout) findViewById(R.id.rl_amount);
        tv_amount = (TextView) findViewById(R.id.tv_amount);

        // Starts disabled because no answer has been chosen yet; setBtnEnabled re-evaluates it
        // after each choice.
        tv_confirm.setEnabled(false);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        tv_confirm.setOnClickListener(this);

        tv_contact_y.setOnClickListener(this);
        tv_contact_n.setOnClickListener(this);
        tv_arrive_y.setOnClickListener(this);
        tv_arrive_n.setOnClickListener(this);
        tv_deal_y.setOnClickListener(this);
        tv_deal_n.setOnClickListener(this);

        // The text boxes share onTouch, which stops parent containers from taking over their
        // scroll gestures.
        et_contact.setOnTouchListener(this);
        et_arrive.setOnTouchListener(this);
        et_deal.setOnTouchListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mp_user_id = getIntent().getStringExtra("mp_user_id");
        customer_id = getIntent().getStringExtra("customer_id");
        customer_name = getIntent().getStringExtra("customer_name");
        // The phone is read under the key "customer_tal", the same key FollowOrderActivity uses,
        // so the keys must change together.
        customer_tel = getIntent().getStringExtra("customer_tal");
        customer_addr = getIntent().getStringExtra("customer_addr");
        tv_bar_title.setText("添加跟进记录");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_contact_y:
                // Selecting one side deselects the other so the pair acts as a single choice, then
                // the confirm state is rechecked.
                is_contact = "1";
                tv_contact_y.setSelected(true);
                tv_contact_n.setSelected(false);
                setBtnEnabled();
                break;
            case R.id.tv_contact_n:
                is_contact = "2";
                tv_contact_y.setSelected(false);
                tv_contact_n.setSelected(true);
                setBtnEnabled();
                break;
            case R.id.tv_arrive_y:
                is_arrive = "1";
                tv_arrive_y.setSelected(true);
                tv_arrive_n.setSelected(false);
                setBtnEnabled();
                break;
            case R.id.tv_arrive_n:
                is_arrive = "2";
                tv_arrive_y.setSelected(false);
                tv_arrive_n.setSelected(true);
                setBtnEnabled();
                break;
            case R.id.tv_deal_y:
                // is_deal is not set here; the yes state is applied only when FollowOrderActivity
                // returns RESULT_OK with data, so backing out keeps the previous answer.
                FollowOrderActivity.newInstance(getmActivity(), mp_user_id, customer_id, customer_name, customer_tel, customer_addr, Constants.REQUEST_CODE);
                break;
            case R.id.tv_deal_n:
                // Choosing no drops any order bound earlier and hides its amount row, so a later
                // confirm carries no stale order.
                is_deal = "2";
                order_id = "";
                total_amount = "";
                tv_deal_y.setSelected(false);
                tv_deal_n.setSelected(true);
                rl_amount.setVisibility(View.GONE);
                setBtnEnabled();
                break;
            case R.id.tv_confirm:
                onConfirm();
                break;
        }

    }

    /**
     * 设置按钮状态
     */
    protected void setBtnEnabled() {
        // True only when all three codes are non-empty; e.g. contact "1", arrive "2" and deal
        // still null gives false.
        tv_confirm.setEnabled(!TextUtils.isEmpty(is_contact) && !TextUtils.isEmpty(is_arrive) && !TextUtils.isEmpty(is_deal));
    }

    /**
     * 确认
     */
    public abstract void onConfirm();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On press and while moving, the parent is asked not to intercept, so the EditText can
        // scroll its own text; on release interception is allowed again, and returning false
        // leaves normal EditText handling intact.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for the request code used to open FollowOrderActivity, with data present,
        // are handled; anything else is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST_CODE && data != null) {
            is_deal = "1";
            order_id = data.getStringExtra("order_id");
            total_amount = data.getStringExtra("total_amount");
            tv_deal_y.setSelected(true);
            tv_deal_n.setSelected(false);
            // E.g. a total_amount of "128.00" shows "¥ 128.00" and reveals the amount row.
            tv_amount.setText("¥ " + total_amount);
            rl_amount.setVisibility(View.VISIBLE);
            setBtnEnabled();
        }
    }
}
