/*
 * Shows sales report orders in a filterable list. A status popup, a date range picker and the
 * search box each set one filter field and then call getOrderListV2, which always sends every
 * filter field, so a new choice keeps the others in place. A poster is loaded on its own and
 * supplies the share image and the big-order threshold that the row adapter reads when binding.
 * Row buttons open a share popup, the detail screen or the big-order share screen. The add and
 * detail screens are started for a result, so a RESULT_OK from either reloads the list.
 */
package com.daltelin.briefstore.activity.order.deliver;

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
import com.daltelin.briefstore.activity.order.pop.ShareDeliverPop;
import com.daltelin.briefstore.activity.order.work.WorkOrderActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.MarketOrder2;
import com.daltelin.briefstore.bean.NewPoster;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MineManager;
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

public class DeliverOrderActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private EditText edt_search;
    private RelativeLayout rl_bar;
    private TextView tv_type;
    private TextView tv_time;
    private LinearLayout ll_add;
    private TextView tv_work;
    private View line;
    private RecyclerView recyclerView;

    /**
     * The filter fields start empty, so the first load in initView sends no search, status, mode
     * or dates.
     */
    private String search = "";
    private String type = "";
    private String start_date = "";
    private String end_date = "";
    /**
     * Set only by the date picker: "2" once a start date is chosen, empty otherwise.
     */
    private String mode = "";
    private RankingPopupWindows typePopup;
    private DateFramePicker2 dateFramePicker;
    /**
     * Groups thousands with no decimals, for example 1234567.8 formats as "1,234,568"; the rows
     * and the share popup both use it.
     */
    private DecimalFormat decimalFormat =new DecimalFormat(",###");
    /**
     * The positions here are the positions the status popup reports and that typeIndex stores; the
     * texts are the same labels the adapter shows for is_count "1" to "3".
     */
    private List<String> typeList = Arrays.asList("全部", "审核中", "审核通过", "审核拒绝");
    private int typeIndex = 0;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_deliver_order;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        edt_search = (EditText) findViewById(R.id.edt_search);
        rl_bar = (RelativeLayout) findViewById(R.id.rl_bar);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        tv_work = (TextView) findViewById(R.id.tv_work);
        line = findViewById(R.id.line);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12f, this)));
        // The adapter and empty view are set before the first load. The poster and list requests
        // run independently, so rows can bind before grandOrderPrice is known.
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());
        getNewPoster();
        getOrderListV2();
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        tv_work.setOnClickListener(this);
        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the Enter key's ACTION_UP, so one press triggers one reload and
                // not two.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
                    String searchTxt = edt_search.getText().toString();
                    hiddenKeyboard();
                    search = searchTxt;
                    getOrderListV2();
                }
                // Returning false lets the EditText still handle the key normally.
                return false;
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MarketOrder2 item = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_share:
                        // The share popup gets the sign date reformatted from yyyy-MM-dd to a
                        // month/day text, "level - name", and both amounts in the thousands format
                        // used by the rows.
                        sharePop(TimeUtils.millis2String(TimeUtils.string2Millis(item.getCreatedate(),"yyyy-MM-dd"),"MM月dd日"),item.getLevel_name() + "-" +item.getRealname(),decimalFormat.format(NumberUtils.str2Double(item.getTotal_amount())),decimalFormat.format(NumberUtils.str2Double(item.getGathering())));
                        break;
                    case R.id.tv_info:
                        // 0x1010 makes a RESULT_OK from the detail screen reload this list.
                        // The detail screen only needs the poster for its share pop, so a poster
                        // that has not loaded does not keep the details from opening.
                        DeliverOrderInfoActivity.newInstance(getmActivity(),item.getId(),newPoster == null ? null : newPoster.getFin_order_2x(),Constants.REQUEST_CODE);
                        break;
                    case R.id.tv_big_share:
                        BigOrderShareActivity.newInstance(getmActivity(),item.getId());
                        break;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
                // Started with Constants.REQUEST_CODE, so a successful add returns RESULT_OK and
                // onActivityResult reloads the list.
                DeliverOrderAddActivity.newInstance(this, Constants.REQUEST_CODE);
                break;
            case R.id.tv_work:
                jumpToActivityFinish(WorkOrderActivity.class);
                break;
        }
    }

    private void getOrderListV2() {
        // Apart from search, type, mode and the two dates, the arguments are fixed, so every
        // reload differs only in the filter fields.
        MineManager.getInstance().getOrderListV2(null, search, type, "21", mode, "", start_date, end_date, new DialogCallback<BaseResponse<ListBean<MarketOrder2>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<MarketOrder2>>> response) {
                super.onSuccess(response);
                // The response list replaces the adapter's data as a whole, which resets the list
                // on every filter change.
                mAdapter.setNewData(response.body().data.getList());
            }
        });
    }

    /**
     * Null until getNewPoster succeeds; sharePop and the detail button both check it before use.
     */
    private NewPoster newPoster;

    private void getNewPoster(){
        WorkOrderManager.getInstance().getNewPoster(new DialogCallback<BaseResponse<NewPoster>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<NewPoster>> response) {
                super.onSuccess(response);
                newPoster = response.body().data;
                mAdapter.notifyDataSetChanged();
                // grand_order_price becomes the threshold at which a row offers the big-order
                // share. The adapter already reads grandOrderPrice when it binds.
                grandOrderPrice = NumberUtils.str2Double(newPoster.getGrand_order_price());
            }
        });
    }


    private void showTypePopupWindows() {
        tv_type.setSelected(true);
        // A new popup is built on every open and is given typeIndex, the last chosen position.
        typePopup = new RankingPopupWindows(this, typeList, typeIndex, new RankingPopupWindows.OnCaseRankingPopupListener() {
            @Override
            public void onCaseRankingPopupListener(List list, int position) {
                if (typePopup != null) {
                    typePopup.dismiss();
                    typePopup = null;
                }
                typeIndex = position;
                tv_type.setText("报单状态：" + typeList.get(position));
                // Maps the chosen label to the request's type value: approved is "1", under review
                // is "2", rejected is "3", and "all" clears it to "".
                if (TextUtils.equals("审核通过",typeList.get(position))) {
                    type = "1";
                } else if (TextUtils.equals("审核中",typeList.get(position))) {
                    type = "2";
                } else if (TextUtils.equals("审核拒绝",typeList.get(position))) {
                    type = "3";
                } else {
                    type = "";

                }
                getOrderListV2();
            }
        });
        // Clears the popup reference and the tab's selected look however the popup closes,
        // including after a choice.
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
        int[] local = new int[2];
        line.getLocationOnScreen(local);
        // Sizes the popup to reach from the divider line to the screen bottom: with a 1920 px
        // screen, a 60 px status bar and the line at y 300, the height is 1680.
        typePopup.setHeight(ScreenUtils.getScreenHeight(this) + ScreenUtils.getStatusBarHeight(this) - local[1]);
        typePopup.show(getWindow().getDecorView());
    }


    private void showDataSelector(){
        tv_time.setSelected(true);
        // The picker is created once and reused, so later opens keep its listener and its dismiss
        // override.
        if (dateFramePicker == null){
            dateFramePicker = new DateFramePicker2(this){
                @Override
                public void dismiss() {
                    super.dismiss();
                    tv_time.setSelected(false);
                }
            };
            dateFramePicker.setOnTimeSelectListener((startData, endData) -> {
                start_date = TimeUtils.date2StringData(startData);
                end_date = TimeUtils.date2StringData(endData);
                // mode depends only on the start date; an empty start date sends no date mode even
                // if end_date is set.
                if (TextUtils.isEmpty(start_date)) {
                    mode = "";
                } else {
                    mode = "2";
                }
                getOrderListV2();
            });
        }
        dateFramePicker.show(getWindow().getDecorView());
    }



    private void sharePop(String date,String name,String price,String gathering) {
        // Without a poster there is no share image, so the tap only requests the poster and shows
        // nothing; a later tap opens the popup.
        if (newPoster == null) {
            getNewPoster();
            return;
        }
        ShareDeliverPop sharePop = new ShareDeliverPop(this,date,name,price,gathering,newPoster.getFin_order_2x());
        sharePop.show(getWindow().getDecorView());

    }

    /**
     * Stays 0 until the poster loads, and 0 hides the big-order share button on every row.
     */
    private double grandOrderPrice = 0d;

    private BaseViewAdapter<MarketOrder2> mAdapter = new BaseViewAdapter<MarketOrder2>(R.layout.item_deliver_order) {
        @Override
        protected void convert(BaseViewHolder helper, MarketOrder2 item) {

            helper.setText(R.id.tv_title, item.getRealname() + " | " + "提交的销售报单");
            helper.setText(R.id.tv_name, "项目服务责任方：" + item.getLevel_name());
            helper.setText(R.id.tv_price, "项目成交单值：" + decimalFormat.format(NumberUtils.str2Double(item.getTotal_amount())) +"元");
            helper.setText(R.id.tv_date, "签单时间：" + item.getCreatedate());
            TextView tv_type = helper.getView(R.id.tv_type);
            // Only is_count "1", "2" and "3" set the status badge's text, color and background.
            if (TextUtils.equals("1", item.getIs_count())) {
                tv_type.setText("审核通过");
                tv_type.setTextColor(Color.parseColor("#2BA65C"));
                tv_type.setBackgroundResource(R.mipmap.order_type1);
            } else if (TextUtils.equals("2", item.getIs_count())) {
                tv_type.setText("审核中");
                tv_type.setTextColor(Color.parseColor("#004DB9"));
                tv_type.setBackgroundResource(R.mipmap.order_type2);
            } else if (TextUtils.equals("3", item.getIs_count())) {
                tv_type.setText("审核拒绝");
                tv_type.setTextColor(Color.parseColor("#EE463C"));
                tv_type.setBackgroundResource(R.mipmap.order_type3);
            }
            double totalAmount = NumberUtils.str2Double(item.getTotal_amount());
            // The big-order share shows only for rows that are not rejected and whose amount
            // reaches the poster threshold: with a threshold of 100000, a row of "120000" shows
            // it, and the same row with is_count "3" does not.
            helper.setGone(R.id.tv_big_share,!"3".equals(item.getIs_count()) && grandOrderPrice > 0 && totalAmount >= grandOrderPrice);
            // Registering these child views is what routes their taps to the item-child listener
            // set in initListener.
            helper.addOnClickListener(R.id.tv_share);
            helper.addOnClickListener(R.id.tv_info);
            helper.addOnClickListener(R.id.tv_big_share);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add screen and the detail screen both use Constants.REQUEST_CODE, so a RESULT_OK
        // from either one reloads with the current filters.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.REQUEST_CODE:
                    getOrderListV2();
                    break;
            }
        }
    }
}
