/*
 * Shows an event's ranking of turnover sums for one city category, split by the categories the
 * server returns. initData reads the event id and calls getUserRankType. Its response fills
 * typeList and picks the first category. That triggers getEventCityTurnoverRankV2, which replaces
 * the adapter's rows. Choosing another category in the picker updates city_rank and runs the same
 * ranking fetch again. The adapter styles the top three rows and the current user's own row
 * differently.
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
import com.daltelin.briefstore.widget.pop.OptionsPickerPop;
import com.lzy.okgo.model.Response;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MarketDataRank2Activity extends BaseActivity {
    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private TextView tv_city;
    private RecyclerView recyclerView;

    private String event_id;
    /**
     * Starts empty so the ranking fetch refuses to run until a category has been taken from the
     * loaded type list; afterwards it holds the category value sent with every ranking request.
     */
    private String city_rank = "";
    /**
     * Groups integer digits by three and keeps at most two decimals, with trailing zeros dropped;
     * initView switches its rounding to truncation.
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###.##");
    /**
     * Launch helper: the event_id extra it stores is read back in initData and is sent with every
     * ranking request.
     */
    public static void newInstance(Context context, String event_id){
        Intent intent = new Intent(context, MarketDataRank2Activity.class);
        intent.putExtra("event_id", event_id);
        context.startActivity(intent);
    }

    /**
     * Replaced by the list from the type response; the picker options and its selection callback
     * both index into this field, so both follow the latest load.
     */
    private List<MarketDataRankType> typeList = new ArrayList<>();



    /**
     * Binds one ranking entry per row. Rows are recycled, so every branch below sets the
     * background and text colors explicitly; otherwise a highlighted row's style would carry over
     * into a reused row.
     */
    private BaseViewAdapter<MarketDataRank> mAdapter = new BaseViewAdapter<MarketDataRank>(R.layout.item_market_data_rank) {
        @Override
        protected void convert(BaseViewHolder helper, MarketDataRank item) {
            helper.setText(R.id.tv_name, item.getLevel_name());

            // The sum is divided by 10000 to match the unit label set next. Example: 123456789
            // becomes 12345.6789, shown as "12,345.67" because rounding is DOWN.
            helper.setText(R.id.tv_score, decimalFormat.format(item.getSum() / 10000d));
            helper.setText(R.id.tv_unit,"万元");


            // The rank is the adapter position plus one, so the first row is rank 1. For ranks 1
            // to 3 the crown replaces the number; from rank 4 on, only the number is shown.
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

            // For the top three, the crown image depends on the position. A row whose is_mine is
            // "1" gets the "w" crown variant, the bg_round6 background and white text. Any other
            // row gets a transparent background and dark text.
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
                // From rank 4 on there is no crown. The user's own row gets bg_round2 and a blue
                // tint on all four texts, including the rank number, which is visible only in this
                // branch.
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
        return R.layout.activity_market_data_rank2;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        tv_city = findViewById(R.id.tv_city);
        recyclerView = findViewById(R.id.recyclerView);
        // Vertical list with 8dp gaps between rows; the empty view appears while there are no
        // rows, for example when no category was returned.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(8, this)));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());


        // Truncates instead of rounding, so 1.999 shows as "1.99" rather than "2". This runs
        // before any row is bound, because binding only happens once a response arrives.
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        tv_city.setOnClickListener(v -> {
            showTypeDialog();
        });
    }

    @Override
    public void initData() {
        super.initData();
        tv_bar_title.setText("活动数据排行榜");

        // The event id must be read before getUserRankType, whose success path triggers the
        // ranking request that sends it.
        event_id = getIntent().getStringExtra("event_id");

        // Loads the categories first; the ranking can only be fetched once a category exists.
        getUserRankType();
    }



    private void getUserRankType() {
        MarketManager.getInstance().getUserRankType(new DialogCallback<BaseResponse<ListBean<MarketDataRankType>>>(this) {

            @Override
            public void onSuccess(Response<BaseResponse<ListBean<MarketDataRankType>>> response) {
                super.onSuccess(response);
                typeList = response.body().data.getList();
                // The first category becomes the default label and query value. An empty list
                // hides the selector and skips the ranking fetch, leaving the empty view.
                if (!typeList.isEmpty()){
                    tv_city.setText(typeList.get(0).getCity_rank() + "城市");
                    city_rank = typeList.get(0).getCity_rank();
                    tv_city.setVisibility(View.VISIBLE);
                    getEventCityTurnoverRankV2();
                }else {
                    tv_city.setVisibility(View.GONE);
                }
            }
        });
    }


    private void getEventCityTurnoverRankV2(){
        // The guard stops any request while no category has been chosen yet, for example before
        // the type list arrives.
        if (TextUtils.isEmpty(city_rank))
            return;
        MarketManager.getInstance().getEventCityTurnoverRankV2(event_id, city_rank, new DialogCallback<BaseResponse<ListBean<MarketDataRank>>>(this) {

            @Override
            public void onSuccess(Response<BaseResponse<ListBean<MarketDataRank>>> response) {
                super.onSuccess(response);
                // setNewData replaces all rows. Scrolling to the top keeps rank 1 in view after
                // switching category.
                mAdapter.setNewData(response.body().data.getList());
                recyclerView.scrollToPosition(0);
            }
        });
    }


    private void showTypeDialog() {
        OptionsPickerPop<MarketDataRankType> pickerPop = new OptionsPickerPop<>(this);

        // The picker options are the current typeList, so options1 in the callback below indexes
        // into that same list.
        pickerPop.setPicker(typeList);
        pickerPop.setTitleText("城市类别");

        pickerPop.setOptionsSelectListener(new OptionsPickerPop.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Updates the label and city_rank together, then reloads the ranking for the
                // chosen category.
                tv_city.setText(typeList.get(options1).getCity_rank() + "城市");

                city_rank = typeList.get(options1).getCity_rank();

                getEventCityTurnoverRankV2();
            }
        });

        // Shown over the window's decor view.
        pickerPop.show(getWindow().getDecorView());
    }
}
