/*
 * Shows the points earned for completed tasks at one event level. initData reads the ids from the
 * intent and makes a single request. The total goes in the header, and each task's points fill the
 * list, both formatted by the same DecimalFormat.
 */
package com.daltelin.briefstore.activity.campaign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.daltelin.briefstore.bean.MarketTaskScore;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MarketManager;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;

public class MarketTaskScoreActivity extends BaseActivity {
    private String event_id;
    private String level_id;
    private LinearLayout ll_black;
    private TextView tv_bar_title, tv_score;
    private RecyclerView recyclerView;

    /**
     * Groups thousands with commas and keeps up to two decimals, dropping trailing zeros:
     * 12345.678 shows as "12,345.68" and 5.0 as "5". The default rounding is half-even.
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###.##");
    private BaseViewAdapter<MarketTaskScore.TaskScore> mAdapter = new BaseViewAdapter<MarketTaskScore.TaskScore>(R.layout.item_market_task_score) {
        @Override
        protected void convert(BaseViewHolder helper, MarketTaskScore.TaskScore item) {
            helper.setText(R.id.tv_name, item.getItem_name());
            helper.setText(R.id.tv_score, decimalFormat.format(item.getGet_score()));
        }
    };

    /**
     * Both ids travel as intent extras and are read back in initData.
     */
    public static void newInstance(Context context, String event_id, String level_id) {
        Intent intent = new Intent(context, MarketTaskScoreActivity.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("level_id", level_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_task_score;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_score = (TextView) findViewById(R.id.tv_score);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL, 2, Color.parseColor("#eeeeee")));
        recyclerView.setAdapter(mAdapter);
        // With nested scrolling off, the list does not pass its scroll deltas to a
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
    }

    @Override
    public void initData() {
        super.initData();
        // The bar title is fixed text set before the request, so it shows while the dialog
        // callback loads.
        tv_bar_title.setText("任务完成获得积分");
        event_id = getIntent().getStringExtra("event_id");
        level_id = getIntent().getStringExtra("level_id");
        getTaskScoreDataInfo();
    }

    private void getTaskScoreDataInfo(){
        // On success, the total score fills the header and the returned list replaces the
        // adapter's rows.
        MarketManager.getInstance().getTaskScoreDataInfo(event_id, level_id, new DialogCallback<BaseResponse<MarketTaskScore>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<MarketTaskScore>> response) {
                super.onSuccess(response);
                MarketTaskScore marketTaskScore = response.body().data;
                tv_score.setText(decimalFormat.format(marketTaskScore.getTask_score()));
                mAdapter.setNewData(marketTaskScore.getList());
            }
        });
    }
}
