/*
 * Publish-management screen that routes to two lists: the case entry opens CaseDraftsActivity, and
 * the witness entry opens MyPostActivity with a title string. initView binds the views, sets the
 * bar title and registers this activity as the click listener for both entries. The back area gets
 * its own listener instead.
 */
package com.daltelin.briefstore.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.witness.MyPostActivity;
import com.daltelin.briefstore.base.BaseActivity;

public class SendManagerActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_case;
    private TextView tv_witness;
    private TextView tv_bar_title;
    private LinearLayout ll_black;
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_send_manager;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tv_case = (TextView) findViewById(R.id.tv_case);
        tv_witness = (TextView) findViewById(R.id.tv_witness);

        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title.setText("发布管理");

        tv_case.setOnClickListener(this);
        tv_witness.setOnClickListener(this);

        ll_black.setOnClickListener(new OnBackClickListener());
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through the switch with no action.
        switch (v.getId()){
            case R.id.tv_case:
                jumpToActivity(CaseDraftsActivity.class);
                break;

            case R.id.tv_witness:
                MyPostActivity.newIntent(this,"微见证发布管理");
                break;
        }
    }
}
