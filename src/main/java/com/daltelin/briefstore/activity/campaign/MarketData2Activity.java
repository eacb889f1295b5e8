/*
 * Shows campaign result figures for one event as a list of cards, letting the user drill from the
 * top level down through sub-levels and come back with Back. It starts from the event id and time
 * list put in the launch Intent by newInstance, then loads the top level. Tapping a card's
 * drill-down area pushes the current title and level id onto two parallel stacks (titleList,
 * levelList) before loading the chosen level. onBackPressed pops them, so the stacks and level_id
 * must change together. A picker built from shopList narrows a sub-level list to one entry, and
 * its indexes line up with subLevelList.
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
import com.daltelin.briefstore.bean.MarketTime;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.daltelin.briefstore.widget.pop.MarketTipTimePop;
import com.lzy.okgo.model.Response;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 市场数据
 */
public class MarketData2Activity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;//返回按钮
    private TextView tv_title;//名称标题
    private TextView tv_select;//快速选择
    private RecyclerView recyclerView;//活动数据列表
    private ImageView foolView;//战区排行
    /**
     * Event id read from the Intent in initData; every request and every screen opened from here
     * passes it on.
     */
    private String event_id;
    /**
     * Level currently shown; the empty string stands for the top level loaded by getMyEventDataV2.
     */
    private String level_id = "";
    /**
     * Last sub-level list returned by the server; the picker's selections index into it, offset by
     * one.
     */
    private List<MarketData> subLevelList;
    /**
     * Amount formatter; with "#.##" and RoundingMode.DOWN set in initView it keeps at most two
     * decimals, truncates rather than rounds, and drops trailing zeros, so 5.678 gives "5.67" and
     * 5.60 gives "5.6".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * Stack of the level ids visited before the current one; its size is the drill-down depth that
     * onBackPressed walks back through.
     */
    private List<String> levelList = new ArrayList<>();
    /**
     * Stack of the titles shown before each drill-down, pushed and popped together with levelList.
     */
    private List<String> titleList = new ArrayList<>();
    private OptionsPickerView priceOptions;
    /**
     * Picker entries: "全部" at index 0, followed by one name per subLevelList item in the same
     * order.
     */
    private List<String> shopList = new ArrayList<>();
    /**
     * Times shown in the tip bubble; may be null if the extra was absent, which showTipTimePop
     * checks.
     */
    private List<MarketTime> timeList;

    /**
     * Puts the event id and time list into the Intent as extras; initData reads them back under
     * the same keys.
     */
    public static void newInstance(Context context, String event_id, ArrayList<MarketTime> timeList) {
        Intent intent = new Intent(context, MarketData2Activity.class);
        intent.putExtra("event_id", event_id);//活动标识
        intent.putExtra("timeList", timeList);//时间列表
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_data;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_select = (TextView) findViewById(R.id.tv_select);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The decoration gets a 12dp gap, and setAddTopDivider also places it above the first
        // card.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, this)).setAddTopDivider(true));
        recyclerView.setAdapter(mAdapter);
        //战区排行挂件view
        foolView = new ImageView(this);
        foolView.setBackgroundResource(R.mipmap.market_data_rank);
        mAdapter.setEmptyView(getEmptyView());
        // The ranking image sits as a footer after the cards; the two load methods show it on the
        // top level and hide it on sub-levels.
        mAdapter.addFooterView(foolView);
        foolView.setOnClickListener(new View.OnClickListener() {//点击跳转战区排行
            @Override
            public void onClick(View v) {
                MarketDataRank2Activity.newInstance(getmActivity(), event_id);
            }
        });

        // Must be set before any card is bound, otherwise the formatter's default rounding would
        // apply instead of truncation.
        decimalFormat.setRoundingMode(RoundingMode.DOWN);//舍去
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_select.setOnClickListener(this);
        // Child clicks only arrive for the ids registered with addOnClickListener in convert.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MarketData item = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.ll_warfare://查看
                        showDialog(item.getLevel_id());
                        break;
                    case R.id.tv_progress_tag:
                    case R.id.tv_step_name:
                    case R.id.tv_step_name1:
                        showTipTimePop(view);//提示气泡
                        break;
                    case R.id.ll_situation://进入下级数据
                        // Push the current title and level before replacing them. For example,
                        // drilling twice from the top leaves titleList = ["活动数据", X] and levelList
                        // = ["", A] with level_id = B.
                        titleList.add(tv_title.getText().toString());
                        tv_title.setText(getLevelLower(item.getType()) + "活动数据");
                        levelList.add(level_id);
                        level_id = item.getLevel_id();
                        getSubLevelEventDataV2(item.getLevel_id());
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The keys here must match those used in newInstance.
        event_id = getIntent().getStringExtra("event_id");
        timeList = (ArrayList<MarketTime>) getIntent().getSerializableExtra("timeList");
        getMyEventDataV2();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select://快速切换
                showShopDialog();
                break;
        }
    }

    //初始化适配器
    private BaseViewAdapter<MarketData> mAdapter = new BaseViewAdapter<MarketData>(R.layout.item_market_data2) {
        // mAdapter is a field initializer, so it already exists when initView attaches it. Each
        // card shows totals and step figures through setDecimalFormat, and the percents are shown
        // as plain text.
        @Override
        protected void convert(BaseViewHolder helper, MarketData item) {
            helper.setText(R.id.tv_name, item.getLevel_name());
            helper.setText(R.id.tv_step_name, "收现" + item.getStep_name() + "目标");
            helper.setText(R.id.tv_step_name1, item.getStep_name() + "收现");
            helper.setText(R.id.tv_amount, setDecimalFormat(item.getEvent_taget_money()));
            helper.setText(R.id.tv_already, setDecimalFormat(item.getGet_event_taget_money()));
            helper.setText(R.id.tv_already1, setDecimalFormat(item.getGet_event_taget_money()));
            helper.setText(R.id.tv_lack, setDecimalFormat(item.getDefect_event_taget_money()));
            helper.setText(R.id.tv_money_percent, item.getGet_event_taget_money_percent() + "%");
            helper.setText(R.id.tv_amount_o, setDecimalFormat(item.getStep_event_taget_money()));
            helper.setText(R.id.tv_already_o, setDecimalFormat(item.getStep_get_event_taget_money()));
            helper.setText(R.id.tv_already_o1, setDecimalFormat(item.getStep_get_event_taget_money()));
            helper.setText(R.id.tv_lack_o, setDecimalFormat(item.getStep_defect_event_taget_money()));
            helper.setText(R.id.tv_money_percent_o, item.getStep_get_event_taget_money_percent() + "%");
            ProgressBar progress_bar = helper.getView(R.id.progress_bar);
            // The same percent value is printed and set on the bar; the int cast truncates, so
            // 12.345 gives progress 12.
            double percent = item.getGet_event_taget_money_percent();
            progress_bar.setProgress((int) percent);
            ProgressBar progress_bar_o = helper.getView(R.id.progress_bar_o);
            double percent2 = item.getStep_get_event_taget_money_percent();
            progress_bar_o.setProgress((int) percent2);
            helper.setText(R.id.tv_gathering, setDecimalFormat(item.getGathering()));
            helper.setText(R.id.tv_progress, item.getProgress() + "%");
            helper.setText(R.id.tv_situation, "查看" + getLevelLower(item.getType()) + "数据");
            //按层级类型控制各区块的显示与隐藏
            helper.setGone(R.id.ll_warfare, !"1".equals(item.getType()));
            // In this adapter library the boolean means "visible", so ll_warfare is shown for
            // every type except "1". The drill-down, progress, percent and step blocks are shown
            // for every type except "5", and rl_amount is shown only for type "5".
            helper.setGone(R.id.ll_situation, !"5".equals(item.getType()));
            helper.setGone(R.id.rl_progress, !"5".equals(item.getType()));
            helper.setGone(R.id.rl_amount, "5".equals(item.getType()));
            helper.setGone(R.id.ll_amount, !"5".equals(item.getType()));
            helper.setGone(R.id.rl_percent, !"5".equals(item.getType()));
            helper.setGone(R.id.rl_amount_o, !"5".equals(item.getType()));
            helper.setGone(R.id.rl_percent_o, !"5".equals(item.getType()));
            helper.setGone(R.id.line, !"5".equals(item.getType()));

            //注册按钮
            helper.addOnClickListener(R.id.ll_warfare);
            helper.addOnClickListener(R.id.ll_situation);
            helper.addOnClickListener(R.id.tv_step_name);
            helper.addOnClickListener(R.id.tv_step_name1);
            helper.addOnClickListener(R.id.tv_progress_tag);
        }
    };

    /**
     * 获取本级活动数据列表
     */
    private void getMyEventDataV2() {
        // Restores the top-level state: resets the title, hides the quick-select button, relabels
        // a leading type "1" row as "全国", and shows the ranking footer.
        MarketManager.getInstance().getMyEventDataV2(event_id, new DialogCallback<BaseResponse<ListBean<MarketData>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<MarketData>>> response) {
                super.onSuccess(response);
                tv_title.setText("活动数据");
                tv_select.setVisibility(View.GONE);
                List<MarketData> list = response.body().data.getList();
                // The emptiness check keeps get(0) from failing on an empty list.
                if (!list.isEmpty() && "1".equals(list.get(0).getType())) {
                    list.get(0).setLevel_name("全国");
                }
                mAdapter.setNewData(list);
                recyclerView.scrollToPosition(0);
                foolView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 获取下级活动数据列表
     */
    private void getSubLevelEventDataV2(String level_id) {
        // Shows the quick-select button and keeps the full list in subLevelList. It rebuilds
        // shopList in place so that the picker's index 0 stays "全部" and index n maps to
        // subLevelList item n-1.
        MarketManager.getInstance().getSubLevelEventDataV2(event_id, level_id, new DialogCallback<BaseResponse<ListBean<MarketData>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<MarketData>>> response) {
                super.onSuccess(response);
                tv_select.setVisibility(View.VISIBLE);
                subLevelList = response.body().data.getList();
                mAdapter.setNewData(subLevelList);//设置数据集
                recyclerView.scrollToPosition(0);
                shopList.clear();
                shopList.add("全部");
                for (MarketData data : subLevelList) {
                    shopList.add(data.getLevel_name());
                }
                foolView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示工作日志、门店总结选择弹窗
     */
    private void showDialog(String level_id) {
        // Bottom sheet with two choices, each of which closes the sheet and opens
        // MarketJournalismActivity for this event and the tapped card's level. The two choices
        // differ only in the fourth argument, "1" or "2".
        CommonDialogBuilder builder = new CommonDialogBuilder();
        builder.createDialog(getmActivity(),
                R.layout.dialog_market_data, 1, 0, Gravity.BOTTOM);
        builder.setOnClick(R.id.tv_text1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancle();//关闭选择器
                //工作日志
                MarketJournalismActivity.newInstance(getmActivity(), event_id, level_id, "1", "2");
            }
        });

        builder.setOnClick(R.id.tv_text2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancle();//关闭选择器
                //门店总结
                MarketJournalismActivity.newInstance(getmActivity(), event_id, level_id, "2", "2");
            }
        });

        builder.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancle();//关闭选择器
            }
        });
    }

    /**
     * 格式化数字
     *
     * @param num
     * @return
     */
    private String setDecimalFormat(double num) {
        // Expresses the amount in units of ten thousand, switching to hundred millions once that
        // result reaches 10000. For example, 56789 becomes 5.6789, shown as "5.67万", and 123456789
        // becomes 12345.6789 and then 1.23456789, shown as "1.23亿". Negative and small amounts
        // always stay in 万, so 0 gives "0万".
        String unit = "万";
        num = num / 10000;
        if (num >= 10000) {
            unit = "亿";
            num = num / 10000;
        }
        return decimalFormat.format(num) + unit;
    }

    /**
     * 气泡提示框
     *
     * @param view
     */
    private void showTipTimePop(View view) {
        // Without times the bubble would have nothing to list, so the tap is ignored.
        if (timeList == null || timeList.isEmpty()) {
            return;
        }
        MarketTipTimePop tipPop = new MarketTipTimePop(this, timeList);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Places the bubble just below the tapped view, centred horizontally on a point 6dp inside
        // the view's right edge.
        tipPop.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY,
                location[0] + view.getWidth() - ConvertUtils.dp2px(6, this) - tipPop.getWidth() / 2,
                location[1] + view.getHeight());
    }

    //获取下级名称
    private String getLevelLower(String type) {
        // Maps a level type to the name of the level below it, which is used in titles and button
        // text. Type "4" and type "5" both give "门店", and any other value gives an empty string.
        String title = "";
        if ("1".equals(type)) {
            title = "大区";
        } else if ("2".equals(type)) {
            title = "销区";
        } else if ("3".equals(type)) {
            title = "城市";
        } else if ("4".equals(type) || "5".equals(type))
            title = "门店";
        return title;
    }

    public void showShopDialog() {
        // The picker is built once and reused, and its entries are bound to shopList only at that
        // time.
        if (priceOptions == null) {
            priceOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    tv_select.setSelected(false);
                    // Selected state marks that a single entry is being shown instead of the whole
                    // list.
                    tv_select.setSelected(options1 > 0);
                    if (options1 > 0) {
                        List<MarketData> list = new ArrayList<>();
                        // options1 counts "全部" at index 0, so picker index 3 shows subLevelList
                        // item 2.
                        list.add(subLevelList.get(options1 - 1));
                        mAdapter.setNewData(list);//设置数据集
                    } else {
                        mAdapter.setNewData(subLevelList);//设置数据集
                        recyclerView.scrollToPosition(0);
                    }

                }
            }).addOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            })
                    .setSubmitText("确定")//确定按钮文字
                    .setCancelText("取消")//取消按钮文字
                    .setSubCalSize(15)//确定和取消文字大小
                    .setTitleSize(18)//标题文字大小
                    .setTitleColor(Color.BLACK)//标题文字颜色
                    .setSubmitColor(getResources().getColor(R.color.color_picker_submit))//确定按钮文字颜色
                    .setCancelColor(getResources().getColor(R.color.color_picker_cancel))//取消按钮文字颜色
                    .setTitleBgColor(Color.WHITE)//标题背景颜色
                    .setBgColor(Color.WHITE)//滚轮背景颜色
                    .setContentTextSize(18)//滚轮文字大小
                    .setTextColorCenter(getResources().getColor(R.color.color_picker_center))//文字颜色
                    .setTextColorOut(getResources().getColor(R.color.color_picker_out))
                    .isCenterLabel(false)
                    .setCyclic(false, false, false)//循环滚动
                    .setSelectOptions(0)//设置默认选中项
                    .setOutSideCancelable(false)//点击外部不关闭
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
        // No stack entries means the top level is showing, so Back leaves the activity.
        if (levelList.isEmpty()) {
            super.onBackPressed();
        } else if (levelList.size() == 1) {
            // Depth one means the previous screen was the top level, so both stacks are emptied
            // and the top level is reloaded, which also resets the title.
            level_id = "";
            levelList.clear();
            titleList.clear();
            getMyEventDataV2();
        } else {
            // Pops the previous level id and title together. From levelList = ["", A] with
            // level_id = B, this reloads A and leaves ["", A] reduced to [""].
            level_id = levelList.get(levelList.size() - 1);
            levelList.remove(levelList.size() - 1);
            getSubLevelEventDataV2(level_id);
            String title = titleList.get(titleList.size() - 1);
            titleList.remove(titleList.size() - 1);
            tv_title.setText(title);
        }
    }
}
