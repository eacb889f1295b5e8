/*
 * Lists the follow-up entries of one appointment as a vertical timeline, or shows an empty
 * placeholder when there are none. It asks VisitorManager for the same appointment info as the
 * customer screen, reverses the follow list it gets back, and binds it so the first row is drawn
 * selected and every row but the last shows its connector views. The add button opens
 * AddFollowAppointActivity. When a result arrives with Constants.REQUEST_CODE and RESULT_OK, the
 * list is fetched again.
 */
package com.daltelin.briefstore.activity.visitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.AppointCustomerBean;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.VisitorManager;
import com.lzy.okgo.model.Response;

import java.util.Collections;
import java.util.List;

public class AppointFollowActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_add_follow;
    private FrameLayout fl_empty;
    private NestedScrollView nestedScrollView;
    private RecyclerView recyclerView;

    public static void newInstance(Context context, String mp_user_id, String appoint_id) {
        Intent intent = new Intent(context, AppointFollowActivity.class);
        intent.putExtra("mp_user_id", mp_user_id);
        intent.putExtra("appoint_id", appoint_id);
        context.startActivity(intent);
    }

    private String mp_user_id;
    private String appoint_id;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_appoint_follow;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        tv_add_follow = findViewById(R.id.tv_add_follow);
        tv_add_follow = findViewById(R.id.tv_add_follow);
        fl_empty = findViewById(R.id.fl_empty);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // mAdapter comes from a field initializer, so it is already built when this runs.
        recyclerView.setAdapter(mAdapter);
        // The list sits inside a NestedScrollView, so its own nested scrolling is turned off and
        // the outer view does the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        // Hidden until the first response decides between placeholder and list.
        fl_empty.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        mp_user_id = getIntent().getStringExtra("mp_user_id");
        appoint_id = getIntent().getStringExtra("appoint_id");
        getAppointInfo();
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_add_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only mp_user_id is passed on here; appoint_id is not.
                AddFollowAppointActivity.newInstance(getmActivity(), mp_user_id);
            }
        });
    }

    private void getAppointInfo() {
        VisitorManager.getInstance().getAppointInfo(mp_user_id, appoint_id, new DialogCallback<BaseResponse<AppointCustomerBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<AppointCustomerBean>> response) {
                AppointCustomerBean data = response.body().data;
                List<AppointCustomerBean.Follow> list = data.getFollow();
                // Reverses the response's list in place, so the entry the server sent last becomes
                // position 0; for example, a, b, c is shown as c, b, a.
                Collections.reverse(list);
                mAdapter.setNewData(list);
                // An empty list shows fl_empty and hides the scroll view, and a non-empty one does
                // the reverse, so exactly one of them is visible after each load.
                if (list.isEmpty()) {
                    fl_empty.setVisibility(View.VISIBLE);
                    nestedScrollView.setVisibility(View.GONE);
                } else {
                    fl_empty.setVisibility(View.GONE);
                    nestedScrollView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private BaseViewAdapter<AppointCustomerBean.Follow> mAdapter = new BaseViewAdapter<AppointCustomerBean.Follow>(R.layout.item_appoint_follow) {
        @Override
        protected void convert(BaseViewHolder helper, AppointCustomerBean.Follow item) {

            ImageView iv_circle = helper.getView(R.id.iv_circle);
            TextView tv_time = helper.getView(R.id.tv_time);
            TextView tv_content = helper.getView(R.id.tv_content);

            tv_time.setText(item.getCreate_time());
            tv_content.setText(item.getContent());

            // Position 0 gets the selected state on circle, time and content, and every other row
            // has it cleared, which matters because rows are recycled.
            iv_circle.setSelected(helper.getAdapterPosition() == 0);
            tv_time.setSelected(helper.getAdapterPosition() == 0);
            tv_content.setSelected(helper.getAdapterPosition() == 0);

            // setGone shows the view when the condition is true, so the bottom spacer and line
            // appear on every row except the last; with three items, positions 0 and 1 show them
            // and position 2 hides them.
            helper.setGone(R.id.view_bottom, helper.getAdapterPosition() != mAdapter.getItemCount() - 1);
            helper.setGone(R.id.iv_line, helper.getAdapterPosition() != mAdapter.getItemCount() - 1);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_CODE && resultCode == RESULT_OK) {
            // Refetches and rebinds the whole list, repeating the reversal and the empty check.
            getAppointInfo();
        }
    }
}
