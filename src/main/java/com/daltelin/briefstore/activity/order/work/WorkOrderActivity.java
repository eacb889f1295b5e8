/*
 * Lists the user's site open-day reimbursement orders, filtered by four string fields: search
 * text, review-status code and a start and end date. Each filter change stores its field and calls
 * getOrderList. That method replaces the whole adapter contents with the server's list. A filter
 * change is pressing Enter in the search box, picking a status in the popup or choosing a range in
 * the date picker. A poster is fetched once at start, and both the share popup and the detail
 * screen read it. The add and detail screens are started for result, and a RESULT_OK reply reloads
 * the list.
 */
package com.daltelin.briefstore.activity.order.work;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.order.deliver.DeliverOrderActivity;
import com.daltelin.briefstore.activity.order.pop.ShareWorkPop;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.NewPoster;
import com.daltelin.briefstore.bean.WorkOrder;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.WorkOrderManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.NumberUtils;
import com.daltelin.briefstore.util.ScreenUtils;
import com.daltelin.briefstore.util.TimeUtils;
import com.daltelin.briefstore.widget.pop.DateFramePicker2;
import com.daltelin.briefstore.widget.pop.RankingPopupWindows;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

/**
 * 工地日报销
 */
public class WorkOrderActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private EditText edt_search;
    private RelativeLayout rl_bar;
    private TextView tv_type;
    private TextView tv_time;
    private LinearLayout ll_add;
    private TextView tv_deliver;
    private View line;
    private RecyclerView recyclerView;

    /**
     * Every list request sends these filters as they stand. All start empty, and type goes back to
     * empty when 全部 is picked.
     */
    private String search = "";
    private String type = "";
    private String start_date = "";
    private String end_date = "";

    /**
     * Labels for the status popup. The listener maps a pick to a type code by comparing label
     * text, not by index, so renaming a label makes that pick send an empty type.
     */
    private List<String> typeList = Arrays.asList("全部", "审核中", "审核通过", "审核拒绝");
    private RankingPopupWindows typePopup;
    /**
     * Passed to each new status popup so it opens with the last pick marked.
     */
    private int typeIndex = 0;//当前选中的

    /**
     * Stays null until getNewPoster succeeds. Until then, sharePop fetches again instead of
     * opening.
     */
    private NewPoster newPoster;

    /**
     * Groups thousands and drops the fraction with half-even rounding, so "12345.6" shows as
     * "12,346".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###");

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_work_order;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        edt_search = findViewById(R.id.edt_search);
        rl_bar = findViewById(R.id.rl_bar);
        tv_type = findViewById(R.id.tv_type);
        tv_time = findViewById(R.id.tv_time);
        ll_add = findViewById(R.id.ll_add);
        tv_deliver = findViewById(R.id.tv_deliver);
        line = findViewById(R.id.line);
        recyclerView = findViewById(R.id.recyclerView);

        // The adapter is built in its field initializer, so it already exists here. The 12dp item
        // gap is converted to pixels for this screen's density.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, this)));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());

        // Two separate requests, each with its own DialogCallback; the list does not wait for the
        // poster.
        getNewPoster();
        getOrderList();
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        tv_deliver.setOnClickListener(this);

        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release counts, so one Enter press does not run the query twice.
                // Returning false lets the EditText still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String searchTxt = edt_search.getText().toString();
                    hiddenKeyboard();
                    search = searchTxt;
                    getOrderList();
                }
                return false;
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                WorkOrder item = mAdapter.getItem(position);
                switch (view.getId()){
                    case R.id.tv_share:
                        // add_time is parsed to millis and reformatted as "MM月dd日". fin_price is
                        // parsed to a double and grouped by decimalFormat.
                        sharePop(TimeUtils.millis2String(TimeUtils.string2Millis(item.getAdd_time()),"MM月dd日"),
                                item.getLevel_name() + "-" + item.getRealname(),
                                decimalFormat.format(NumberUtils.str2Double(item.getFin_price())),
                                item.getFin_num());
                        break;
                    case R.id.tv_info:
                        // Request code 4112 is the one onActivityResult checks before reloading
                        // the list.
                        // The detail screen uses the poster only as its share background, so it
                        // opens even before the poster has loaded.
                        WorkOrderInfoActivity.newInstance(getmActivity(),item.getId(),newPoster == null ? null : newPoster.getOd_order_2x(),Constants.REQUEST_CODE);
                        break;
                }
            }
        });
    }

    /**
     * With no poster loaded, this only starts a fresh fetch and returns. The user has to tap share
     * again after it arrives.
     */
    private void sharePop(String time,String realname,String total,String num) {
        if (newPoster == null) {
            getNewPoster();
            return;
        }
        ShareWorkPop pop = new ShareWorkPop(this,time,realname,total,num,newPoster.getOd_order_2x());
        pop.show(getWindow().getDecorView());
    }

    /**
     * Binds one order row. The status badge comes from is_count: "1" is passed, "2" is under
     * review and "3" is refused. These are the same codes the status filter sends as type.
     */
    private BaseViewAdapter<WorkOrder> mAdapter = new BaseViewAdapter<WorkOrder>(R.layout.item_work_order) {
        @Override
        protected void convert(BaseViewHolder helper, WorkOrder item) {
            helper.setText(R.id.tv_title,item.getLevel_name()+" | "+"提交的工地开放日报销");
            // Dashes in the event start date become dots, so yyyy-MM-dd shows as yyyy.MM.dd.
            helper.setText(R.id.tv_time,"活动时间："+item.getEvent_start_date().replace("-","."));
            helper.setText(R.id.tv_address,"活动地点："+item.getProvince()+item.getCity()+item.getTown());
            helper.setText(R.id.tv_date,"填报时间："+item.getAdd_time());

            TextView tv_type = helper.getView(R.id.tv_type);
            if(TextUtils.equals("1",item.getIs_count())){
                tv_type.setText("审核通过");
                tv_type.setTextColor(Color.parseColor("#2BA65C"));
                tv_type.setBackgroundResource(R.mipmap.order_type1);
            }else if(TextUtils.equals("2",item.getIs_count())){
                tv_type.setText("审核中");
                tv_type.setTextColor(Color.parseColor("#004DB9"));
                tv_type.setBackgroundResource(R.mipmap.order_type2);
            }else if(TextUtils.equals("3",item.getIs_count())){
                tv_type.setText("审核拒绝");
                tv_type.setTextColor(Color.parseColor("#EE463C"));
                tv_type.setBackgroundResource(R.mipmap.order_type3);
            }
            // Registering these child views sends their taps to the OnItemChildClickListener set
            // in initListener.
            helper.addOnClickListener(R.id.tv_share);
            helper.addOnClickListener(R.id.tv_info);

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_type:
                showTypePopupWindows();
                break;
            case R.id.tv_time:
                showDataSelector();
                break;
            case R.id.ll_add:
                WorkOrderAddActivity.newInstance(this,Constants.REQUEST_CODE);
                break;
            case R.id.tv_deliver:
                jumpToActivityFinish(DeliverOrderActivity.class);
                break;
        }
    }

    /**
     * Sends the current filter fields. On success, setNewData replaces every row rather than
     * appending, and an empty result shows the empty view set in initView.
     */
    private void getOrderList() {
        WorkOrderManager.getInstance().getOrderList("", search, type,"1",start_date,end_date, new DialogCallback<BaseResponse<ListBean<WorkOrder>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<WorkOrder>>> response) {
                super.onSuccess(response);
                BaseResponse<ListBean<WorkOrder>> res = response.body();
                mAdapter.setNewData(res.data.getList());
            }
        });
    }

    /**
     * Runs at start and again from sharePop while the poster is missing. Each success overwrites
     * newPoster.
     */
    private void getNewPoster() {
        WorkOrderManager.getInstance().getNewPoster(new DialogCallback<BaseResponse<NewPoster>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<NewPoster>> response) {
                super.onSuccess(response);
                BaseResponse<NewPoster> res = response.body();
                newPoster = res.data;
            }
        });
    }

    /**
     * A new popup is built on every open, unlike the cached date picker. tv_type stays selected
     * until onDismiss clears it.
     */
    private void showTypePopupWindows(){

        tv_type.setSelected(true);

        typePopup = new RankingPopupWindows(this, typeList, typeIndex,
                new RankingPopupWindows.OnCaseRankingPopupListener() {
                    @Override
                    public void onCaseRankingPopupListener(List list, int position) {
                        // Closes the popup and clears the reference before applying the pick. The
                        // null checks keep this path and onDismiss from acting on a cleared
                        // reference.
                        if (typePopup != null) {
                            typePopup.dismiss();
                            typePopup = null;
                        }
                        typeIndex = position;
                        tv_type.setText("报单状态："+ typeList.get(position));
                        // 审核通过 maps to "1", 审核中 to "2" and 审核拒绝 to "3". 全部, or any other label,
                        // maps to an empty type.
                        if(TextUtils.equals("审核通过",typeList.get(position))){
                            type = "1";
                        }else if(TextUtils.equals("审核中",typeList.get(position))){
                            type = "2";
                        }else if(TextUtils.equals("审核拒绝",typeList.get(position))){
                            type = "3";
                        }else {
                            type = "";
                        }
                        getOrderList();
                    }
                });

        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (typePopup != null) {
                    typePopup.dismiss();
                    typePopup = null;
                }
                tv_type.setSelected(false);
            }
        });

        // Height is screen height plus status-bar height minus the divider's top edge on screen.
        // For example, 1920 + 60 − 300 gives 1680, so the popup fills the screen from the divider
        // down.
        int[] location = new int[2];
        line.getLocationOnScreen(location);
        typePopup.setHeight(ScreenUtils.getScreenHeight(this) + ScreenUtils.getStatusBarHeight(this) - location[1]);
        typePopup.show(getWindow().getDecorView());
    }

    /**
     * Built once on first use and reused, so its listener is attached only once. Its dismiss
     * override clears tv_time's selected state.
     */
    private DateFramePicker2 dateFramePicker;
    private void showDataSelector(){
        tv_time.setSelected(true);

        if (dateFramePicker == null){
            dateFramePicker = new DateFramePicker2(this){
                @Override
                public void dismiss() {
                    super.dismiss();
                    tv_time.setSelected(false);
                }
            };
            dateFramePicker.setOnTimeSelectListener((startData, endData) -> {
                // A new pick overwrites both dates, and nothing here resets them to empty.
                start_date = TimeUtils.date2StringData(startData);
                end_date = TimeUtils.date2StringData(endData);
                getOrderList();
            });
        }
        dateFramePicker.show(getWindow().getDecorView());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add screen and the detail screen are both started with this request code, so a
        // RESULT_OK from either reloads the list.
        if(resultCode == RESULT_OK && requestCode == Constants.REQUEST_CODE){
            getOrderList();
        }
    }

}
