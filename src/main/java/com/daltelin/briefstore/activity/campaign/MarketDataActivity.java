/*
 * Shows per-level sales figures for one campaign event and lets the user drill down through
 * organisational levels. initData reads the event id and loads the top-level list through
 * getMyEventData. Tapping a card's situation link pushes the current level id and title onto
 * levelList and titleList, then loads that card's sub-levels. onBackPressed pops both stacks until
 * they are empty, and then the activity closes. In a sub-level view, tv_select opens a picker
 * built from shopList, which can narrow the list to one entry.
 */
package com.daltelin.briefstore.activity.campaign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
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
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 市场数据
 */
public class MarketDataActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private RecyclerView recyclerView;
    /**
     * Level whose sub-levels are on screen; it is pushed onto levelList on each drill-down and
     * reset to empty when the top-level view is reloaded from onBackPressed.
     */
    private String level_id = "";
    /**
     * Groups thousands and keeps at most two decimals, e.g. 1234567.891 formats as "1,234,567.89"
     * and 0 as "0".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###.##");
    private OptionsPickerView priceOptions;
    private List<String> levelList = new ArrayList<>();//用来存放筛选的部门级别id，用于返回
    private List<String> titleList = new ArrayList<>();//记录titleview文字，根据返回变化
    /**
     * Picker rows: index 0 is "全部" and index i is the name of subLevelList item i-1, so the two
     * lists stay offset by one.
     */
    private List<String> shopList = new ArrayList<>();
    /**
     * Null until the first sub-level response arrives; the picker filter reads from it, and
     * tv_select is made visible only in that same response callback.
     */
    private List<MarketData> subLevelList;
    private String event_id;
    private TextView tv_select;
    /**
     * Footer image that opens the rank screen; it is shown after a top-level load and hidden after
     * a sub-level load.
     */
    private ImageView foolView;
    private boolean isFirst = true;
    private String job;

    /**
     * Starts the screen for one event; the id travels as the "event_id" extra that initData reads
     * back.
     */
    public static void newInstance(Context context, String event_id) {
        Intent intent = new Intent(context, MarketDataActivity.class);
        intent.putExtra("event_id", event_id);
        context.startActivity(intent);
    }

    /**
     * 市场数据
     */
    private BaseViewAdapter<MarketData> mAdapter = new BaseViewAdapter<MarketData>(R.layout.item_market_data) {
        @Override
        protected void convert(BaseViewHolder helper, MarketData item) {
            helper.setText(R.id.tv_name, item.getLevel_name());
            // Type "5" or a zero total target switches the label from target to achieved, matching
            // the rows below where tv_total_amount is shown instead of the target block.
            if (!"5".equals(item.getType()) && item.getEvent_taget_money() != 0) {
                helper.setText(R.id.tv_step_name,item.getStep_name()+"目标（元）");
            } else {
                helper.setText(R.id.tv_step_name, item.getStep_name() + "已达成（元）");
            }
            // tv_amount, tv_already and tv_lack show event-wide totals, while the views ending in
            // _o below show the current step's figures.
            helper.setText(R.id.tv_amount, decimalFormat.format(item.getEvent_taget_money()));
            helper.setText(R.id.tv_already, decimalFormat.format(item.getGet_event_taget_money()));
            helper.setText(R.id.tv_lack, decimalFormat.format(item.getDefect_event_taget_money()));
            helper.setText(R.id.tv_money_percent, item.getGet_event_taget_money_percent() + "%");
            helper.setText(R.id.tv_time, item.getStep_start_date() + "—" + item.getStep_end_date());
            // Same rule for the step: with no step target, the step amount view repeats the step
            // achieved amount, e.g. target 0 and achieved 3500 shows "3,500".
            if (!"5".equals(item.getType()) && item.getStep_event_taget_money() != 0) {
                helper.setText(R.id.tv_amount_o, decimalFormat.format(item.getStep_event_taget_money()));
            } else {
                helper.setText(R.id.tv_amount_o, decimalFormat.format(item.getStep_get_event_taget_money()));
            }
            helper.setText(R.id.tv_already_o, decimalFormat.format(item.getStep_get_event_taget_money()));
            helper.setText(R.id.tv_lack_o, decimalFormat.format(item.getStep_defect_event_taget_money()));
            helper.setText(R.id.tv_money_percent_o, item.getStep_get_event_taget_money_percent() + "%");
            helper.setText(R.id.tv_task_score, decimalFormat.format(item.getTask_score()));
            helper.setText(R.id.tv_total_amount, decimalFormat.format(item.getGet_event_taget_money()));
            ProgressBar progress_bar = helper.getView(R.id.progress_bar);
            // The percent value goes to the bar as is and the cast drops the fraction, e.g. 12.345
            // gives progress 12.
            double percent = item.getGet_event_taget_money_percent();
            progress_bar.setProgress((int)percent);
            ProgressBar progress_bar_o = helper.getView(R.id.progress_bar_o);
            double stepPercent = item.getStep_get_event_taget_money_percent();
            progress_bar_o.setProgress((int)stepPercent);
            helper.setText(R.id.tv_situation, "查看" + getLevelLower(item.getType()) + "情况");
            // setGone takes a visible flag: true shows the view, false hides it. The battle report
            // link is hidden only on type "1" cards.
            helper.setGone(R.id.ll_warfare, !"1".equals(item.getType()));
            // Target and progress rows appear only on non-"5" cards with a positive target; a zero
            // target hides them, and the rows below show the plain total instead.
            helper.setGone(R.id.ll_amount, !"5".equals(item.getType()) && item.getEvent_taget_money()>0);
            helper.setGone(R.id.rl_percent, !"5".equals(item.getType()) && item.getEvent_taget_money()>0);
            helper.setGone(R.id.rl_percent_o, !"5".equals(item.getType()) && item.getStep_event_taget_money()>0);

            helper.setGone(R.id.ll_situation, !"5".equals(item.getType()));
            // Nearly the reverse of the target rows: type "5" or a zero target shows the plain
            // total.
            helper.setGone(R.id.tv_total_tag, "5".equals(item.getType())||item.getEvent_taget_money()==0);
            helper.setGone(R.id.tv_total_amount, "5".equals(item.getType())||item.getEvent_taget_money()==0);
            // Registers these child views so onItemChildClick in initListener receives taps on
            // them.
            helper.addOnClickListener(R.id.ll_warfare);
            helper.addOnClickListener(R.id.ll_situation);
            helper.addOnClickListener(R.id.ll_task_score);
        }
    };

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_data;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_select = findViewById(R.id.tv_select);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, this)).setAddTopDivider(true));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());
        // Added as an adapter footer so it scrolls in after the last card rather than staying
        // fixed on screen.
        foolView = new ImageView(this);
        foolView.setBackgroundResource(R.mipmap.market_data_rank);
        mAdapter.addFooterView(foolView);
        foolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketDataRankActivity.newInstance(getmActivity(), event_id);
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_select.setOnClickListener(this);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes from the adapter, so after a picker filter it indexes the
                // filtered one-item list, not subLevelList.
                MarketData item = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.ll_warfare://作战报道
                        showDialog(item.getLevel_id());
                        break;
                    case R.id.ll_situation://查看下级详情
                        // Saves the current title and level before replacing them, so
                        // onBackPressed can restore both; these pushes happen before the request
                        // is sent, whatever its outcome.
                        titleList.add(tv_title.getText().toString());
                        tv_title.setText(getLevelLower(item.getType())+"活动数据");
                        levelList.add(level_id);
                        level_id = item.getLevel_id();
                        getSubLevelEventData(item.getLevel_id());
                        break;
                    case R.id.ll_task_score:
                        MarketTaskScoreActivity.newInstance(getmActivity(), event_id,item.getLevel_id());
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Read before getMyEventData because every request and every child screen takes event_id.
        event_id = getIntent().getStringExtra("event_id");
        job = LoginManager.getInstance().getLoginBean().getJobtitle();
        getMyEventData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select:
                showShopDialog();
                break;
        }
    }

    private void getMyEventData() {
        MarketManager.getInstance().getMyEventData(event_id, new DialogCallback<BaseResponse<ListBean<MarketData>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<MarketData>>> response) {
                super.onSuccess(response);
                isFirst = true;
                tv_title.setText("活动数据");
                tv_select.setVisibility(View.GONE);
                List<MarketData> list = response.body().data.getList();
                // When the first card is of type "1", its name is replaced with the national label
                // before display; an empty list skips this check.
                if (!list.isEmpty()&&"1".equals(list.get(0).getType())){
                    list.get(0).setLevel_name("全国");
                }
                mAdapter.setNewData(list);
                recyclerView.scrollToPosition(0);
                foolView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void getSubLevelEventData(String level_id) {
        MarketManager.getInstance().getSubLevelEventData(event_id, level_id, new DialogCallback<BaseResponse<ListBean<MarketData>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<MarketData>>> response) {
                super.onSuccess(response);
                isFirst = false;
                tv_select.setVisibility(View.VISIBLE);
                subLevelList = response.body().data.getList();
                mAdapter.setNewData(subLevelList);
                recyclerView.scrollToPosition(0);
                // The same list object is cleared and refilled on each sub-level load, since the
                // picker was handed this instance when it was built; "全部" stays at index 0.
                shopList.clear();
                shopList.add("全部");
                for (MarketData bean : subLevelList) {
                    shopList.add(bean.getLevel_name());
                }
                foolView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Bottom dialog with two report choices for one level; each choice closes the dialog first and
     * passes "1" or "2" as the fourth argument to MarketJournalismActivity.
     */
    private void showDialog(String level_id) {
        CommonDialogBuilder builder = new CommonDialogBuilder();
        builder.createDialog(getmActivity(), R.layout.dialog_market_data, 1, 0, Gravity.BOTTOM);
        builder.setOnClick(R.id.tv_text1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancle();
                MarketJournalismActivity.newInstance(getmActivity(), event_id, level_id,"1","1");
            }
        });
        builder.setOnClick(R.id.tv_text2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancle();
                MarketJournalismActivity.newInstance(getmActivity(), event_id, level_id,"2","1");
            }
        });
        builder.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancle();
            }
        });
    }

    /**
     * Maps a card's type code to the level label used in its "查看…情况" link and in the drill-down
     * title: "1" to "4" each get a label, "4" and "5" share one, and any other value, null
     * included, gives an empty string.
     */
    private String getLevelLower(String type) {
        String title = "";
        if ("1".equals(type)) {
            title = "大区";
        } else if ("2".equals(type)) {
            title = "销区";
        } else if ("3".equals(type)) {
            title = "城市";
        } else if ("4".equals(type) || "5".equals(type)) {
            title = "门店";
        }
        return title;
    }

    /**
     * 门店选择器
     */
    public void showShopDialog() {
        // Built only on the first call and handed shopList at that time; later calls just show the
        // same picker again.
        if (priceOptions == null) {
            priceOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
                //options1四个一级lab，options2为滑一次二级的lab，options3为滑动三级的lab
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    tv_select.setSelected(false);
                    // Cleared and then set so the selected state reflects the new choice: index 0
                    // ("全部") leaves it unselected.
                    tv_select.setSelected(options1 > 0);
                    if (options1 > 0) {
                        List<MarketData> list = new ArrayList<>();
                        // Row i maps to subLevelList item i-1 because of the leading "全部" row,
                        // e.g. options1 2 shows only the second sub-level.
                        list.add(subLevelList.get(options1 - 1));
                        mAdapter.setNewData(list);
                    } else {
                        // Row 0 restores the full sub-level list and scrolls back to the top.
                        mAdapter.setNewData(subLevelList);
                        recyclerView.scrollToPosition(0);
                    }
                }
            })
                    .addOnCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .setSubmitText("确定")//确定按钮文字
                    .setCancelText("取消")//取消按钮文字
                    .setSubCalSize(15)
                    .setTitleSize(18)//标题文字大小
                    .setTitleColor(Color.BLACK)//标题文字颜色
                    .setSubmitColor(getResources().getColor(R.color.color_picker_submit))//确定按钮文字颜色
                    .setCancelColor(getResources().getColor(R.color.color_picker_cancel))//取消按钮文字颜色
                    .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                    .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                    .setContentTextSize(18)//滚轮文字大小
                    .setTextColorCenter(getResources().getColor(R.color.color_picker_center))//设置选中项文字颜色
                    .setTextColorOut(getResources().getColor(R.color.color_picker_out))//设置选中项上下两侧选项文字颜色
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .setCyclic(false, false, false)//循环与否
                    .setSelectOptions(0)  //设置默认选中项
                    .setOutSideCancelable(false)//点击外部dismiss default true
                    .isDialog(false)//是否显示为对话框样式
                    .isRestoreItem(true)
                    .build();
            priceOptions.setTitleText("快速选择");
            priceOptions.setPicker(shopList, null, null);
        }
        priceOptions.show();
    }

    @Override
    public void onBackPressed() {
        // An empty stack means the top-level view is showing, so back leaves the screen.
        if (levelList.isEmpty()){
            super.onBackPressed();
        }else{
            // The one remaining entry is the empty top-level id pushed on the first drill-down, so
            // both stacks are cleared and getMyEventData reloads the top level and resets the
            // title itself.
            if (levelList.size() == 1){//最后一个部门
                level_id = "";
                levelList.clear();
                titleList.clear();
                getMyEventData();
            }else{
                // Pops the parent level and its title together. Trace: going from top to A to B
                // leaves levelList ["", A] and titleList [top title, title shown at A]. Back from
                // B reloads A and restores its title, and a second back reaches the single-entry
                // case.
                level_id = levelList.get(levelList.size() - 1);
                levelList.remove(levelList.size()-1);
                getSubLevelEventData(level_id);
                String title = titleList.get(titleList.size() - 1);
                titleList.remove(titleList.size()-1);
                tv_title.setText(title);
            }
        }
    }
}
