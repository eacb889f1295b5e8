/*
 * Shows the read-only list of scoring rules for the logged-in user's level. initView sets up the
 * list and back button, reads level_id from the stored login data, and then starts the request
 * right away. When the response arrives it replaces the adapter's data, and each row shows an item
 * name with its score per unit.
 */
package com.daltelin.briefstore.activity.integral;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.IntegralRegisterItem;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.IntegralManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.lzy.okgo.model.Response;

/**
 * 荣誉值获取规则
 * 
 * 
 */
public class IntegralExplainActivity extends BaseActivity {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private RecyclerView recyclerView;

    private String level_id;

    /**
     * Each row shows the item name and its score with the unit, for example score 5 and unit "次"
     * give "5分/次".
     */
    BaseViewAdapter<IntegralRegisterItem> mAdapter = new BaseViewAdapter<IntegralRegisterItem>(R.layout.item_integral_explain) {
        @Override
        protected void convert(BaseViewHolder helper, IntegralRegisterItem item) {
            helper.setText(R.id.tv_item_name, item.getItem_name());
            helper.setText(R.id.tv_score, item.getScore() + "分/" + item.getUnit());
        }
    };

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_integral_explain;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getmActivity()));
        recyclerView.addItemDecoration(new LinearItemDecoration());
        recyclerView.setAdapter(mAdapter);
        tv_bar_title.setText("荣誉值获取规则");
        ll_black.setOnClickListener(new OnBackClickListener());
        // This needs a logged-in user: the level is taken from the stored login bean and not from
        // the intent.
        level_id = LoginManager.getInstance().getLoginBean().getLevel_id();
        getScoreItemList();
    }

    //获取荣誉值获取规则
    private void getScoreItemList() {
        IntegralManager.getInstance().getScoreItemList(level_id, new DialogCallback<BaseResponse<ListBean<IntegralRegisterItem>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<IntegralRegisterItem>>> response) {
                // setNewData replaces the whole list, so the screen shows only the latest
                // response.
                mAdapter.setNewData(response.body().data.getList());
            }
        });
    }
}
