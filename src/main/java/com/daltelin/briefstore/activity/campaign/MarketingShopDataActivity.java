/*
 * Shows an event's progress data as a list of rows and lets the user drill down from a row into
 * its sub-level rows. initData reads event_id and loads the top-level rows through getMyEventData;
 * tapping a row's ll_situation loads that row's sub-level rows through getSubLevelEventData, and
 * each load replaces the whole list. level_id records whether the list is drilled down: it is
 * cleared when the top level loads and set on each tap, and onBackPressed reads it to reload the
 * top level instead of closing.
 */
package com.daltelin.briefstore.activity.campaign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.MarketData;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.List;

/***
 *
 * @description  门店活动数据
 */
public class MarketingShopDataActivity extends BaseActivity {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private RecyclerView recyclerView;

    private String event_id,level_id;
    /**
     * Groups thousands and keeps up to two decimals, so 12345.678 is shown as "12,345.68".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###.##"); //千位分隔符
    /**
     * Binds each row's name, amount, percent and progress bar, and decides whether the row offers
     * a drill-down.
     */
    private BaseViewAdapter<MarketData> mAdapter = new BaseViewAdapter<MarketData>(R.layout.item_marketing_shop_data) {
        @Override
        protected void convert(BaseViewHolder helper, MarketData item) {
            helper.setText(R.id.tv_name,item.getLevel_name());
            helper.setText(R.id.tv_already,decimalFormat.format(item.getGet_event_taget_money()));
            // The percent is shown as it arrives with "%" appended, without the formatter used for
            // the amount.
            helper.setText(R.id.tv_money_percent,item.getGet_event_taget_money_percent()+"%");
            ProgressBar progress_bar = helper.getView(R.id.progress_bar);
            // The value is already a percent and is truncated, so 45.6 sets the progress to 45.
            double percent = item.getGet_event_taget_money_percent();
            progress_bar.setProgress((int)percent);

            // BaseQuickAdapter's setGone takes a visible flag, so ll_situation and its divider are
            // shown for every type except "5", and rows of type "5" cannot be drilled into.
            helper.setGone(R.id.ll_situation, !"5".equals(item.getType()));
            helper.setGone(R.id.line, !"5".equals(item.getType()));
            // Registering the child view sends its taps to the OnItemChildClickListener set in
            // initListener.
            helper.addOnClickListener(R.id.ll_situation);
        }
    };

    public static void newInstance(Context context, String event_id) {
        Intent intent = new Intent(context, MarketingShopDataActivity.class);
        intent.putExtra("event_id",event_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_marketing_shop_data;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout)findViewById(R.id.ll_black);
        tv_bar_title = (TextView)findViewById(R.id.tv_bar_title);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12,this)));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MarketData item = mAdapter.getItem(position);

                if (view.getId() == R.id.ll_situation){//查看门店情况
                    // level_id is set before the request, so a back press from now on reloads the
                    // top level instead of closing.
                    level_id = item.getLevel_id();
                    getSubLevelEventData(item.getLevel_id());
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        event_id = getIntent().getStringExtra("event_id");
        tv_bar_title.setText("活动数据");
        getMyEventData();
    }




    /**获取门店数据*/
    private void getMyEventData() {

        MarketManager.getInstance().getMyEventData(event_id, new DialogCallback<BaseResponse<ListBean<MarketData>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<MarketData>>> response) {
                super.onSuccess(response);
                // Clearing level_id marks the top level, so the next back press closes the screen.
                level_id = "";
                List<MarketData> list = response.body().data.getList();
                mAdapter.setNewData(list);
                // The list is replaced, so it scrolls back to the first row.
                recyclerView.scrollToPosition(0);
            }
        });
    }

    /** 获取分店数据*/
    private void getSubLevelEventData(String level_id) {
        MarketManager.getInstance().getSubLevelEventData(event_id, level_id,new DialogCallback<BaseResponse<ListBean<MarketData>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<MarketData>>> response) {
                super.onSuccess(response);
                List<MarketData> list = response.body().data.getList();
                // level_id is left as set by the tap, so a back press from any depth goes straight
                // to the top-level list.
                mAdapter.setNewData(list);
                recyclerView.scrollToPosition(0);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // While drilled down, back reloads the top-level rows; at the top level it closes the
        // screen as usual.
        if (!TextUtils.isEmpty(level_id)){
            getMyEventData();
        }else {
            super.onBackPressed();
        }

    }
}
