/*
 * Shows one campaign's ranked units for a chosen metric and lets the user switch between metrics.
 * Launch extras carry the event, level, level kind, metric code and a summary object. initData
 * reads them, fills the header from the first summary entry, builds the metric choices the level
 * kind allows, and requests the ranked rows. Submitting a choice in the wheel picker rewrites the
 * shared type field, refreshes the header text and column visibility, and requests the rows again.
 * The list adapter reads type each time it binds a row to decide how values are formatted.
 */
package com.daltelin.briefstore.activity.campaign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.daltelin.briefstore.bean.MarketPKInfo;
import com.daltelin.briefstore.bean.MarketPKItem;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.util.NumberUtils;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MarketPKInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_back;
    private TextView tv_title;
    private ImageView iv_arrow;
    private TextView tv_name;
    private TextView tv_tag;
    private TextView tv_num;
    private TextView tv_text1;
    private TextView tv_text2;
    private TextView tv_text3;
    private TextView tv_text4;
    private RecyclerView recyclerView;
    private String event_id;
    private String level_id;
    private int level_type;
    private String title;
    private String tag;
    /**
     * Metric code from 1 to 5, in the order getTypeName lists them. It starts from the launch
     * extra and changes on each picker submit. It is sent with every row request and read by the
     * adapter at bind time, so it must be updated before a refetch.
     */
    private int type;
    /**
     * Metric labels offered in the picker. The contents depend on level_type, so a list position
     * does not map to a fixed type code, and getType converts back by label.
     */
    private List<String> selects;
    private MarketPKInfo.PKInfo info;
    /**
     * First entry of the summary's slist. The header number for every metric comes from here,
     * including after picker changes.
     */
    private MarketPKInfo.Slist slist;
    /**
     * Groups thousands and keeps no fraction digits, so 1234567.8 shows as 1,234,568.
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###");
    /**
     * Date window forwarded to every row request, copied from the launch summary in initData.
     */
    private String start_date;
    private String end_date;


    /**
     * Binds one ranked row: the level name, the raw value, and a third column whose format follows
     * the current type.
     */
    private BaseViewAdapter<MarketPKItem> mAdapter = new BaseViewAdapter<MarketPKItem>(R.layout.item_market_pk_item) {

        @Override
        protected void convert(BaseViewHolder holder, MarketPKItem item) {
            holder.setText(R.id.tv_name,item.getLevel_name());
            holder.setText(R.id.tv_num,item.getValue());
            // Types 1 and 3 are amounts and get grouped whole numbers. The others are rates and
            // get a percent sign appended to the raw string, so 85.5 becomes 85.5%.
            if(type == 1 || type == 3){
                holder.setText(R.id.tv_percent,decimalFormat.format(NumberUtils.str2Double(item.getValue())));
            }else {
                holder.setText(R.id.tv_percent,item.getValue()+"%");
            }
        }

    };

    /**
     * The extra keys written here must match the reads in initData; info is read back with
     * getSerializableExtra.
     */
    public static void newInstance(Context context, String event_id, String level_id, int level_type, String title, String tag, int type, MarketPKInfo.PKInfo info) {
        Intent intent = new Intent(context, MarketPKInfoActivity.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("level_id", level_id);
        intent.putExtra("level_type", level_type);
        intent.putExtra("title", title);
        intent.putExtra("tag", tag);
        intent.putExtra("type", type);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_pkinfo;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        iv_back = ((ImageView) findViewById(R.id.iv_back));
        tv_back = ((TextView) findViewById(R.id.tv_back));
        tv_title = ((TextView) findViewById(R.id.tv_title));
        tv_name = ((TextView) findViewById(R.id.tv_name));
        tv_tag = ((TextView) findViewById(R.id.tv_tag));
        tv_num = ((TextView) findViewById(R.id.tv_num));
        tv_text1 = ((TextView) findViewById(R.id.tv_text1));
        tv_text2 = ((TextView) findViewById(R.id.tv_text2));
        tv_text3 = ((TextView) findViewById(R.id.tv_text3));
        tv_text4 = ((TextView) findViewById(R.id.tv_text4));
        iv_arrow = ((ImageView) findViewById(R.id.iv_arrow));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //Divider
        recyclerView.addItemDecoration(new LinearItemDecoration(RecyclerView.VERTICAL, 2, Color.parseColor("#F2F3F6")));
        recyclerView.setAdapter(mAdapter);
        // The adapter shows this view whenever it has no rows, for example before the first
        // response arrives.
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_back.setOnClickListener(new OnBackClickListener());
        // The arrow and the metric name both open the picker; showLevelDialog ignores the tap when
        // only one metric is offered.
        iv_arrow.setOnClickListener(this);
        tv_name.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_arrow:
            case R.id.tv_name:
                showLevelDialog();
                break;

        }
    }


    @Override
    public void initData() {
        super.initData();
        event_id = getIntent().getStringExtra("event_id");
        level_id = getIntent().getStringExtra("level_id");
        // A missing level_type defaults to 1 and a missing type to 0.
        level_type = getIntent().getIntExtra("level_type", 1);
        title = getIntent().getStringExtra("title");
        tag = getIntent().getStringExtra("tag");
        type = getIntent().getIntExtra("type",0);
        info = (MarketPKInfo.PKInfo) getIntent().getSerializableExtra("info");
        // The date window comes from the launch summary and is not editable on this screen.
        start_date = info.getStart_time();
        end_date = info.getEnd_time();

        tv_title.setText(title);
        tv_tag.setText(tag);
        // Initial heading of the name column by level kind: 1 and 2 get their own labels and any
        // other value gets the third. The row response can replace it later.
        if(level_type == 1){
            tv_text1.setText("销区");
        }else if(level_type == 2){
            tv_text1.setText("城市");
        }else {
            tv_text1.setText("门店");
        }

        // Worked cases: level 1 gets all five labels, level 2 gets the labels for types 1, 2 and
        // 5, and any other level gets only the type 1 label.
        selects = new ArrayList<>();
        selects.add("累计收现(元)");
        if(level_type < 3){
            selects.add("收现完成率");
        }
        if(level_type == 1){
            selects.add("提货额(元)");
            selects.add("提货完成率");
        }
        if(level_type < 3){
            selects.add("任务达标率");
        }
        // With a single choice there is nothing to pick, so the arrow is hidden.
        if(selects.size() > 1){
            iv_arrow.setVisibility(View.VISIBLE);
        }else {
            iv_arrow.setVisibility(View.GONE);
        }
        tv_name.setText(getTypeName(type));
        tv_text4.setText(getTypeName(type));

        // Header number for the launch metric. An unmatched type, such as the default 0, leaves
        // tv_num as the layout set it.
        slist = info.getSlist().get(0);
        switch (type){
            case 1:
                tv_num.setText(decimalFormat.format(NumberUtils.str2Double(slist.getGathering())));
                break;
            case 2:
                tv_num.setText(slist.getGathering_fin_percent()+"%");
                break;
            case 3:
                tv_num.setText(decimalFormat.format(NumberUtils.str2Double(slist.getPick())));
                break;
            case 4:
                tv_num.setText(slist.getPick_fin_percent()+"%");
                break;
            case 5:
                tv_num.setText(slist.getProgress()+"%");
                break;
        }
        // The row request is sent with the type and dates set above.
        getEventLevelPKItemInfo();
        // Only level_type 3 or higher combined with type 5 swaps tv_text4 for tv_text2 and
        // tv_text3. Every other combination shows the single value column.
        if(level_type < 3){
            tv_text2.setVisibility(View.GONE);
            tv_text3.setVisibility(View.GONE);
            tv_text4.setVisibility(View.VISIBLE);
        }else {
            //门店 任务达标率
            if(type == 5){
                tv_text2.setVisibility(View.VISIBLE);
                tv_text3.setVisibility(View.VISIBLE);
                tv_text4.setVisibility(View.GONE);
            }else {
                tv_text2.setVisibility(View.GONE);
                tv_text3.setVisibility(View.GONE);
                tv_text4.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Label for a type code; an unknown code, including 0, falls back to the type 1 label.
     */
    private String getTypeName(int type) {
        String name = "累计收现(元)";
        switch (type){
            case 1 :
                name = "累计收现(元)";
                break;
            case 2:
                name = "收现完成率";
                break;
            case 3:
                name = "提货额(元)";
                break;
            case 4:
                name = "提货完成率";
                break;
            case 5:
                name = "任务达标率";
                break;
        }
        return name;
    }

    /**
     * Inverse of getTypeName; an unrecognized label gives 1.
     */
    private int getType(String str) {
        int type = 1;
        switch (str){
            case "累计收现(元)":
                type = 1;
                break;
            case "收现完成率":
                type = 2;
                break;
            case "提货额(元)":
                type = 3;
                break;
            case "提货完成率":
                type = 4;
                break;
            case "任务达标率":
                type = 5;
                break;
        }
        return type;
    }

    private void getEventLevelPKItemInfo() {
        // type is sent as a string, so the server receives the code selected at call time.
        MarketManager.getInstance().getEventLevelPKItemInfo(event_id, level_id, type + "" , start_date, end_date,new DialogCallback<BaseResponse<ListBean<MarketPKItem>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<MarketPKItem>>> response) {
                super.onSuccess(response);
                List<MarketPKItem> list = response.body().data.getList();
                // Replaces all rows; the adapter binds them using the current type.
                mAdapter.setNewData(list);
                if(list != null && !list.isEmpty()){
                    MarketPKItem item = list.get(0);
                    // Flags on the first row set the name column heading, checked from big area
                    // down to city. If none equals "1", the heading chosen in initData stays.
                    if("1".equals(item.getIs_big_area())){
                        tv_text1.setText("大区");
                    }else if("1".equals(item.getIs_sales_area())){
                        tv_text1.setText("销区");
                    }else if("1".equals(item.getIs_area())){
                        tv_text1.setText("城市");
                    }
                }
            }
        });
    }

    /**
     * 数据类型选择
     */
    public void showLevelDialog() {
        // Fewer than two choices means there is nothing to switch to, so no picker is built.
        if (selects.size() < 2) {
            return;
        }
        OptionsPickerView priceOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is a position in selects. Converting through the label keeps the code
                // right: at level 2, position 2 is type 5, not 3.
                String txt = selects.get(options1);
                type = getType(txt);
                tv_name.setText(txt);
                tv_text4.setText(txt);
                // Same header mapping as initData, re-run because the selected metric changed
                // while slist stayed the same.
                switch (type){
                    case 1:
                        tv_num.setText(decimalFormat.format(NumberUtils.str2Double(slist.getGathering())));
                        break;
                    case 2:
                        tv_num.setText(slist.getGathering_fin_percent()+"%");
                        break;
                    case 3:
                        tv_num.setText(decimalFormat.format(NumberUtils.str2Double(slist.getPick())));
                        break;
                    case 4:
                        tv_num.setText(slist.getPick_fin_percent()+"%");
                        break;
                    case 5:
                        tv_num.setText(slist.getProgress()+"%");
                        break;
                }
                if(type == 5){
                    tv_text2.setVisibility(View.VISIBLE);
                    tv_text3.setVisibility(View.VISIBLE);
                    tv_text4.setVisibility(View.GONE);
                }else {
                    tv_text2.setVisibility(View.GONE);
                    tv_text3.setVisibility(View.GONE);
                    tv_text4.setVisibility(View.VISIBLE);
                }
                // Refetches the rows for the new type with the same date window.
                getEventLevelPKItemInfo();
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
            }
        })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.color_picker_submit))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_picker_cancel))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(getResources().getColor(R.color.color_picker_center))//设置选中项文字颜色
                .setTextColorOut(getResources().getColor(R.color.color_picker_out))//设置没有被选中项文字的颜色
                .isCenterLabel(false)
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();
        priceOptions.setTitleText("选择数据");
        // The wheel has one column; the two other option levels are null.
        priceOptions.setPicker(selects, null, null);
        priceOptions.show();
    }


}
