/*
 * Shows an event's task progress for one level and lets the user move through nested levels.
 * initData either loads the full level list and picks its first entry with getIs_big_area equal to
 * "1", or loads the level passed in the intent. Each successful fetch replaces info, and upData
 * redraws the header and the list from it. Tapping a row pushes the current info and tag text onto
 * two parallel stacks before loading that child level. onBackPressed pops both stacks, and the
 * pickers swap the level shown at the current depth without changing the stacks.
 */
package com.daltelin.briefstore.activity.campaign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.LevelList;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.MarketStandards;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.MarketManager;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class MarketTaskActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both ids come from the intent in initData; level_id is the starting level and may be
     * replaced by getAllLevel before the first fetch.
     */
    private String event_id;
    private String level_id;
    private ImageView iv_back,iv_arrow;
    private TextView tv_level_tag,tv_level_name,tv_percent,tv_tab,tv_info_tag,tv_text,
            tv_text1,tv_text2,tv_text3,tv_text4;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;

    /**
     * infoList and titles are parallel stacks: onItemClick pushes one entry onto each and
     * onBackPressed pops one from each, so their sizes stay equal and an empty infoList means the
     * root level is shown.
     */
    private List<MarketStandards> infoList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * Level currently displayed; null until the first successful fetch, and read by convert,
     * onItemClick, onClick and upData.
     */
    private MarketStandards info;
    private BaseViewAdapter<MarketStandards.ItemList> mAdapter = new BaseViewAdapter<MarketStandards.ItemList>(R.layout.item_market_task) {
        @Override
        protected void convert(BaseViewHolder helper, MarketStandards.ItemList item) {
            // The row layout follows the flags of the displayed level, not of the item. In a
            // big-area or sales-area level each row is a child level with its percentage.
            // Otherwise each row is a score item with its count and a check icon, selected when
            // the count is above zero, so count 3 shows as checked and 0 as unchecked.
            if ("1".equals(info.getIs_big_area()) || "1".equals(info.getIs_sales_area())) {
                helper.setText(R.id.tv_name, item.getLevel_name());
                helper.setText(R.id.tv_percent, item.getProgress() + "%");
                helper.setGone(R.id.tv_num, false);
                helper.setGone(R.id.iv_check, false);
                helper.setGone(R.id.tv_percent, true);
            }else {
                helper.setText(R.id.tv_name, item.getScore_item());
                helper.setText(R.id.tv_num, item.getCount()+"");
                ImageView iv_check = helper.getView(R.id.iv_check);
                iv_check.setSelected(item.getCount()>0);
                helper.setGone(R.id.tv_num, true);
                helper.setGone(R.id.iv_check, true);
                helper.setGone(R.id.tv_percent, false);
            }
        }
    };

    /**
     * Both ids travel as intent extras and are read back in initData.
     */
    public static void newInstance(Context context, String event_id, String level_id) {
        Intent intent = new Intent(context, MarketTaskActivity.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("level_id", level_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_task;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_level_tag = findViewById(R.id.tv_level_tag);
        iv_arrow = findViewById(R.id.iv_arrow);
        tv_level_name = findViewById(R.id.tv_level_name);
        tv_tab = findViewById(R.id.tv_tab);
        tv_percent = findViewById(R.id.tv_percent);
        progressBar = findViewById(R.id.progressBar);
        tv_text = findViewById(R.id.tv_text);
        tv_info_tag = findViewById(R.id.tv_info_tag);
        tv_text1 = findViewById(R.id.tv_text1);
        tv_text2 = findViewById(R.id.tv_text2);
        tv_text3 = findViewById(R.id.tv_text3);
        tv_text4 = findViewById(R.id.tv_text4);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.line)));
        recyclerView.setAdapter(mAdapter);
        // Shown whenever the adapter holds no rows, for example before the first response arrives
        // or when the chosen list is null.
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_level_name.setOnClickListener(this);
        iv_arrow.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only big-area and sales-area levels drill down; clicks on score-item rows do
                // nothing.
                if ("1".equals(info.getIs_big_area()) || "1".equals(info.getIs_sales_area())) {
                    iv_arrow.setVisibility(View.VISIBLE);
                    // Save the current level and tag text before changing them, so back can
                    // restore them. The tag then shows the parent's name, and the clicked child's
                    // standards replace info when its response arrives.
                    infoList.add(info);
                    titles.add(tv_level_tag.getText().toString());
                    MarketStandards.ItemList item = mAdapter.getItem(position);
                    tv_level_tag.setText(info.getLevel_name());
                    getEventLevelStandards(item.getLevel_id());
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        event_id = getIntent().getStringExtra("event_id");
        level_id = getIntent().getStringExtra("level_id");
        // The permission decides the start: holders get the big-area list and the picker, others
        // see only the intent's level with the arrow hidden.
        if (LoginManager.getInstance().getUserPermission("6db35344-d6be-4753-8611-fa558cd22a22")) {
            iv_arrow.setVisibility(View.VISIBLE);
            getAllLevel();
        }else {
            iv_arrow.setVisibility(View.GONE);
            getEventLevelStandards(level_id);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_arrow:
            case R.id.tv_level_name:
                // Once drilled down, the picker lists the level_list of the level on top of the
                // stack, which is the parent of the one shown, so the choice swaps in a sibling.
                // The title follows the flags of the displayed level. At the root, only permission
                // holders get the big-area picker.
                if (!infoList.isEmpty()) {
                    MarketStandards standards = infoList.get(infoList.size() - 1);
                    String title = "选择城市";
                    if ("1".equals(info.getIs_big_area()))
                        title = "选择大区";
                    else if ("1".equals(info.getIs_sales_area()))
                        title = "选择销区";
                    showLevelDialog(title, standards);
                }else {
                    if (LoginManager.getInstance().getUserPermission("6db35344-d6be-4753-8611-fa558cd22a22"))
                        showLevelDialog();
                }
                break;
        }
    }

    /**
     * The parameter shadows the field, so the field keeps its value. A null payload is ignored and
     * the previous view stays. The stacks are not touched here, so a level picked from a dialog
     * replaces the current one in place.
     */
    private void getEventLevelStandards(String level_id){
        MarketManager.getInstance().getEventLevelStandards(event_id, level_id, new DialogCallback<BaseResponse<MarketStandards>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<MarketStandards>> response) {
                super.onSuccess(response);
                MarketStandards data = response.body().data;
                if (data == null)
                    return;
                info = data;
                upData();
            }
        });
    }

    /**
     * Columns 2 to 4 are hidden first and then reshown per case, so switching levels leaves no
     * stale columns. If none of the three flags is "1", tv_info_tag and tv_text1 keep their
     * earlier text.
     */
    private void upData(){
        tv_level_name.setText(info.getLevel_name());
        tv_text.setText("本阶段任务打卡有效期："+info.getDate_txt());
        tv_percent.setText(info.getProgress()+"%");
        progressBar.setProgress(info.getProgress());

        tv_text2.setVisibility(View.GONE);
        tv_text3.setVisibility(View.GONE);
        tv_text4.setVisibility(View.GONE);

        if ("1".equals(info.getIs_big_area())) {
            // Only the first child is checked: a big area whose first child has getIs_area "1" is
            // labelled by city, any other by sales area, and an empty or null list falls to sales
            // area.
            if (info.getLevel_list() != null && !info.getLevel_list().isEmpty() && "1".equals(info.getLevel_list().get(0).getIs_area())) {
                tv_info_tag.setText("城市任务达标情况");
                tv_text1.setText("城市");
            }else {
                tv_info_tag.setText("销区任务达标情况");
                tv_text1.setText("销区");
            }
            tv_text4.setVisibility(View.VISIBLE);
        }else if ("1".equals(info.getIs_sales_area())){
            tv_info_tag.setText("城市任务达标情况");
            tv_text1.setText("城市");
            tv_text4.setVisibility(View.VISIBLE);
        }else if("1".equals(info.getIs_area())){
            tv_info_tag.setText("任务打卡明细");
            tv_text1.setText("任务项");
            tv_text2.setVisibility(View.VISIBLE);
            tv_text3.setVisibility(View.VISIBLE);
        }

        // The same flag test as in convert picks the data source, so the rows and their layout
        // stay in step.
        if ("1".equals(info.getIs_big_area()) || "1".equals(info.getIs_sales_area())) {
            tv_tab.setText("任务达标率");
            mAdapter.setNewData(info.getLevel_list());
        }else {
            tv_tab.setText("任务打卡进度");
            mAdapter.setNewData(info.getScore_item_list());
        }
    }

    /**
     * Holds only big-area entries; filled once through getAllLevel and read by showLevelDialog().
     */
    private List<LevelList> levelLists = new ArrayList<>();
    private void getAllLevel(){
        MarketManager.getInstance().getPKLevelList(event_id, new DialogCallback<BaseResponse<ListBean<LevelList>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<LevelList>>> response) {
                List<LevelList> list = response.body().data.getList();
                // Example: entries A (big area "0"), B ("1") and C ("1") leave levelLists as [B,
                // C], and level_id becomes B's id.
                for (LevelList item:list){
                    if ("1".equals(item.getIs_big_area()))
                        levelLists.add(item);
                }
                // With no big-area entry, level_id keeps the value from the intent and that level
                // is loaded instead.
                if (!levelLists.isEmpty())
                    level_id = levelLists.get(0).getLevel_id()+"";
                getEventLevelStandards(level_id);
            }
        });
    }

    /**
     * Offers the big-area list at the root. The index picked indexes levelLists directly, and the
     * empty check stops a lookup in an empty list.
     */
    public void showLevelDialog(){
        OptionsPickerView priceOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if(levelLists.isEmpty())
                    return;
                getEventLevelStandards(levelLists.get(options1).getLevel_id()+"");
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.color_picker_submit))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_picker_cancel))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(getResources().getColor(R.color.color_picker_center))
                .setTextColorOut(getResources().getColor(R.color.color_picker_out))
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss default true
                .isDialog(false)
                .isRestoreItem(true)
                .build();
        priceOptions.setTitleText("选择大区");
        priceOptions.setPicker(levelLists, null, null);
        priceOptions.show();
    }

    public void showLevelDialog(String title, MarketStandards standards){
        OptionsPickerView priceOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the position in standards.getLevel_list(), the same list handed to
                // setPicker below.
                getEventLevelStandards(standards.getLevel_list().get(options1).getLevel_id());
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.color_picker_submit))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_picker_cancel))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(getResources().getColor(R.color.color_picker_center))
                .setTextColorOut(getResources().getColor(R.color.color_picker_out))
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss default true
                .isDialog(false)
                .isRestoreItem(true)
                .build();
        priceOptions.setTitleText(title);
        priceOptions.setPicker(standards.getLevel_list(), null, null);
        priceOptions.show();
    }

    @Override
    public void onBackPressed() {
        // An empty stack means the root level is shown, so back leaves the screen. Otherwise the
        // saved parent and its tag text are restored without a new request.
        if (infoList.isEmpty()) {
            super.onBackPressed();
        }else {
            info = infoList.get(infoList.size() - 1);
            infoList.remove(infoList.size() - 1);
            upData();

            tv_level_tag.setText(titles.get(titles.size() - 1));
            titles.remove(titles.size() - 1);

            // Back at the root, the arrow follows the same permission rule as initData; deeper
            // levels always keep it visible.
            if (infoList.isEmpty()){
                if (LoginManager.getInstance().getUserPermission("6db35344-d6be-4753-8611-fa558cd22a22"))
                    iv_arrow.setVisibility(View.VISIBLE);
                else
                    iv_arrow.setVisibility(View.GONE);
            }else {
                iv_arrow.setVisibility(View.VISIBLE);
            }
        }
    }
}
