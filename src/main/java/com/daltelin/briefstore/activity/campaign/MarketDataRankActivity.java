/*
 * Shows an event's city ranking in one of two modes: turnover sums in yuan or task points. The
 * mode is held only in the selected flag of tv_performance, with tv_task kept opposite. onClick
 * flips the flags and fetches the matching ranking. The adapter reads the same flag at bind time
 * to choose the field and unit. initData selects turnover mode and then loads the city categories.
 * The first category triggers the first turnover fetch. Picking another category through the
 * picker re-fetches the ranking for whichever mode is active.
 */
package com.daltelin.briefstore.activity.campaign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.MarketDataRank;
import com.daltelin.briefstore.bean.MarketDataRankType;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MarketDataRankActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private TextView tv_city;
    private TextView tv_performance;// 业绩
    private TextView tv_task;// 任务
    private RecyclerView recyclerView;

    private String event_id;
    private String city_rank = "";
    /**
     * No rounding mode is set here, so DecimalFormat's default HALF_EVEN applies; for example,
     * 0.125 shows as "0.12". Values are shown as stored, not scaled.
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###.##");
    public static void newInstance(Context context, String event_id){
        Intent intent = new Intent(context, MarketDataRankActivity.class);
        intent.putExtra("event_id", event_id);
        context.startActivity(intent);
    }

    /**
     * Replaced by the type response. The picker's options and its selection callback both index
     * into this field.
     */
    private List<MarketDataRankType> typeList = new ArrayList<>();


    /**
     * Every row reads tv_performance.isSelected() when it is bound. New data always arrives after
     * the flags have been flipped, so rows never mix fields from two modes. Each branch sets all
     * colors because rows are recycled.
     */
    private BaseViewAdapter<MarketDataRank> mAdapter = new BaseViewAdapter<MarketDataRank>(R.layout.item_market_data_rank) {
        @Override
        protected void convert(BaseViewHolder helper, MarketDataRank item) {
            helper.setText(R.id.tv_name, item.getLevel_name());
            // Turnover mode shows the sum; task mode shows the score from the same entry type.
            if (tv_performance.isSelected()) {
                helper.setText(R.id.tv_score, decimalFormat.format(item.getSum()));
            } else {
                helper.setText(R.id.tv_score, decimalFormat.format(item.getScore()));
            }
            // The unit label follows the same flag as the value, so the two always match.
            helper.setText(R.id.tv_unit, tv_performance.isSelected() ? "元" : "积分");


            // Rank is the adapter position plus one. For ranks 1 to 3 the crown replaces the
            // number; from rank 4 on, only the number is shown.
            int position = helper.getAdapterPosition() + 1;
            helper.setText(R.id.tv_num, position + "");
            helper.setGone(R.id.tv_num, position > 3);
            helper.setGone(R.id.iv_crown, position <= 3);



            ImageView iv_crown = helper.getView(R.id.iv_crown);
            ConstraintLayout cl_item = helper.getView(R.id.cl_item);
            TextView tv_name = helper.getView(R.id.tv_name);
            TextView tv_score = helper.getView(R.id.tv_score);
            TextView tv_unit = helper.getView(R.id.tv_unit);
            TextView tv_num = helper.getView(R.id.tv_num);

            // Top-three styling: a row whose is_mine is "1" gets the "w" crown variant, the
            // bg_round6 background and white text; other rows get a transparent background and
            // dark text.
            if (position == 1) {
                if ("1".equals(item.getIs_mine())){
                    iv_crown.setImageResource(R.mipmap.data_interflow_1w);
                    cl_item.setBackgroundResource(R.drawable.bg_round6);

                    tv_name.setTextColor(Color.WHITE);
                    tv_score.setTextColor(Color.WHITE);
                    tv_unit.setTextColor(Color.parseColor("#99FFFFFF"));
                }else {
                    iv_crown.setImageResource(R.mipmap.data_interflow_1);

                    cl_item.setBackgroundColor(Color.TRANSPARENT);
                    tv_name.setTextColor(Color.parseColor("#2A2A2A"));
                    tv_score.setTextColor(Color.parseColor("#2A2A2A"));
                    tv_unit.setTextColor(Color.parseColor("#9B9B9B"));
                }
            }else if (position == 2){
                if ("1".equals(item.getIs_mine())){
                    iv_crown.setImageResource(R.mipmap.data_interflow_2w);
                    cl_item.setBackgroundResource(R.drawable.bg_round6);


                    tv_name.setTextColor(Color.WHITE);
                    tv_score.setTextColor(Color.WHITE);
                    tv_unit.setTextColor(Color.parseColor("#99FFFFFF"));
                }else {
                    iv_crown.setImageResource(R.mipmap.data_interflow_2);
                    cl_item.setBackgroundColor(Color.TRANSPARENT);

                    tv_name.setTextColor(Color.parseColor("#2A2A2A"));
                    tv_score.setTextColor(Color.parseColor("#2A2A2A"));
                    tv_unit.setTextColor(Color.parseColor("#9B9B9B"));
                }
            }else if (position == 3){
                if ("1".equals(item.getIs_mine())){
                    iv_crown.setImageResource(R.mipmap.data_interflow_3w);
                    cl_item.setBackgroundResource(R.drawable.bg_round6);


                    tv_name.setTextColor(Color.WHITE);
                    tv_score.setTextColor(Color.WHITE);
                    tv_unit.setTextColor(Color.parseColor("#99FFFFFF"));
                }else {
                    iv_crown.setImageResource(R.mipmap.data_interflow_3);
                    cl_item.setBackgroundColor(Color.TRANSPARENT);

                    tv_name.setTextColor(Color.parseColor("#2A2A2A"));
                    tv_score.setTextColor(Color.parseColor("#2A2A2A"));
                    tv_unit.setTextColor(Color.parseColor("#9B9B9B"));
                }
            }else {
                // From rank 4 on, the user's own row gets bg_round2 and a blue tint on all four
                // texts, including the visible rank number.
                if ("1".equals(item.getIs_mine())){
                    cl_item.setBackgroundResource(R.drawable.bg_round2);


                    tv_num.setTextColor(Color.parseColor("#003784"));
                    tv_name.setTextColor(Color.parseColor("#003784"));
                    tv_score.setTextColor(Color.parseColor("#003784"));
                    tv_unit.setTextColor(Color.parseColor("#99003784"));
                }else {
                    cl_item.setBackgroundColor(Color.TRANSPARENT);

                    tv_num.setTextColor(Color.parseColor("#4A4A4A"));
                    tv_name.setTextColor(Color.parseColor("#2A2A2A"));
                    tv_score.setTextColor(Color.parseColor("#2A2A2A"));
                    tv_unit.setTextColor(Color.parseColor("#9B9B9B"));
                }
            }
        }
    };


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_data_rank;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        tv_city = findViewById(R.id.tv_city);
        tv_performance = findViewById(R.id.tv_performance);
        tv_task = findViewById(R.id.tv_task);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Vertical list with 8dp gaps; the empty view shows while there are no rows.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(8, this)));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        tv_city.setOnClickListener(this);
        tv_performance.setOnClickListener(this);
        tv_task.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        tv_bar_title.setText("活动数据排行榜");

        // The event id must be read before getUserRankType, whose success path triggers the first
        // ranking request that sends it.
        event_id = getIntent().getStringExtra("event_id");

        // Turnover mode is selected before any data loads, so the first fetch from getUserRankType
        // and the first binding both use the sum and the yuan unit.
        tv_performance.setSelected(true);

        getUserRankType();
    }

    /**
     * Handles the city selector and the two mode tabs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
                showTypeDialog();
                break;
            case R.id.tv_performance:
                // Tapping the already active tab does nothing, which avoids a duplicate request.
                // Otherwise both flags flip before the fetch, so the incoming rows bind in the new
                // mode.
                if (!tv_performance.isSelected()) {
                    tv_performance.setSelected(true);
                    tv_task.setSelected(false);
                    getEventCityTurnoverRank();
                }
                break;
            case R.id.tv_task:
                // The task tab is active exactly when tv_performance is not selected, so this
                // check mirrors the one above.
                if (tv_performance.isSelected()) {
                    tv_performance.setSelected(false);
                    tv_task.setSelected(true);
                    getEventCityScoreRank();
                }
                break;
        }
    }


    private void getEventCityTurnoverRank(){
        // Returns early until a category has been chosen, for example when a tab is tapped before
        // the type list has loaded.
        if (TextUtils.isEmpty(city_rank))
            return;
        MarketManager.getInstance().getEventCityTurnoverRank(event_id, city_rank, new DialogCallback<BaseResponse<ListBean<MarketDataRank>>>(this) {

            @Override
            public void onSuccess(Response<BaseResponse<ListBean<MarketDataRank>>> response) {
                super.onSuccess(response);
                // Replaces all rows with the turnover ranking and scrolls back to rank 1.
                mAdapter.setNewData(response.body().data.getList());
                recyclerView.scrollToPosition(0);
            }
        });
    }



    private void getEventCityScoreRank(){
        // Same guard as the turnover fetch: no request while city_rank is empty.
        if (TextUtils.isEmpty(city_rank))
            return;
        MarketManager.getInstance().getEventCityScoreRank(event_id, city_rank, new DialogCallback<BaseResponse<ListBean<MarketDataRank>>>(this) {

            @Override
            public void onSuccess(Response<BaseResponse<ListBean<MarketDataRank>>> response) {
                super.onSuccess(response);
                // Replaces all rows with the score ranking and scrolls back to rank 1.
                mAdapter.setNewData(response.body().data.getList());
                recyclerView.scrollToPosition(0);
            }
        });
    }


    private void getUserRankType() {
        MarketManager.getInstance().getUserRankType(new DialogCallback<BaseResponse<ListBean<MarketDataRankType>>>(this) {

            @Override
            public void onSuccess(Response<BaseResponse<ListBean<MarketDataRankType>>> response) {
                super.onSuccess(response);
                // The first category becomes the default label and query value, and the turnover
                // ranking is fetched, matching the mode set in initData. An empty list hides the
                // selector and skips any ranking fetch.
                typeList = response.body().data.getList();
                if (!typeList.isEmpty()){
                    tv_city.setText(typeList.get(0).getCity_rank() + "城市");
                    city_rank = typeList.get(0).getCity_rank();
                    tv_city.setVisibility(View.VISIBLE);
                    getEventCityTurnoverRank();
                }else {
                    tv_city.setVisibility(View.GONE);
                }
            }
        });
    }

    public void showTypeDialog() {
        // Builds a fresh single-column picker on each call. The selection callback updates the
        // label and city_rank, then re-fetches the ranking for the active mode.
        // setSelectOptions(0) starts the wheel at the first category each time, not at the
        // previous choice.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_city.setText(typeList.get(options1).getCity_rank() + "城市");

                city_rank = typeList.get(options1).getCity_rank();
                // Keeps the current mode when the city changes: turnover if the performance tab is
                // selected, scores otherwise.
                if (tv_performance.isSelected()){
                    getEventCityTurnoverRank();
                }else {
                    getEventCityScoreRank();
                }
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int option2, int options3) {
            }
        })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(15)
                .setTitleSize(18)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.color_picker_submit))
                .setCancelColor(getResources().getColor(R.color.color_picker_cancel))
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)
                .setContentTextSize(18)
                .setTextColorCenter(getResources().getColor(R.color.color_picker_center))//设置选中项的颜色
                .setTextColorOut(getResources().getColor(R.color.color_picker_out))
                .isCenterLabel(false)
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//设置是否恢复原始item位置及picker状态
                .build();
        pvOptions.setTitleText("城市类别");
        // Only the first column is filled with typeList, so options1 in the callback indexes into
        // that list.
        pvOptions.setPicker(typeList, null, null);
        pvOptions.show();
    }
}
