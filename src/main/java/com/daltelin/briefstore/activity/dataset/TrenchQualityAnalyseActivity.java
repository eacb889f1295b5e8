/*
 * Shows how orders split across sales channels in two lists: share by order count and share by
 * order amount, both from a single request. Two mutually exclusive period filters exist. The
 * period popup sets date_type and clears month_txt, and the month picker sets month_txt and clears
 * date_type. The group popup sets level_id. Every filter change calls getOrderChannelData, which
 * replaces both adapters' data. The staff label only shows for users holding a given permission,
 * and its member list is fetched on first tap and then cached.
 */
package com.daltelin.briefstore.activity.dataset;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.DataOrderChannel;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.MemberBean;
import com.daltelin.briefstore.bean.MemberList;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.DatasetManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.TimeUtils;
import com.daltelin.briefstore.widget.pop.DataPeriodPop;
import com.daltelin.briefstore.widget.pop.ShopSelectPop;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 渠道质量分析
 */
public class TrenchQualityAnalyseActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    /**
     * Shows the current period, either the popup's text or the picked month.
     */
    private TextView tv_number;//日期,按月
    private TextView tv_staff;
    private ConstraintLayout cl_bar;
    private RecyclerView rv_number_rank;//订单量渠道占比
    private RecyclerView rv_money_rank;//订单额渠道占比

    private DataPeriodPop dataPeriodPop;
    /**
     * Cleared to "" when a month is picked, so at most one of this and month_txt is non-empty
     * after a choice.
     */
    private String date_type;//时间选择弹窗类型
    /**
     * Set from the picker, for example "2021-03", and cleared to "" when a preset period is
     * chosen.
     */
    private String month_txt;//年-月
    private String full_tip;
    private String level_id;
    /**
     * Built on first use in showTimeSelector and then reused.
     */
    private TimePickerView pvTime;
    private ShopSelectPop shopSelectPop;
    private List<MemberBean> allList = new ArrayList<>();
    /**
     * Up to two decimals, no trailing zeros and no grouping: 1200.50 gives "1200.5", 12.0 gives
     * "12", 3.456 gives "3.46".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("###.##");


    public static void newInstance(Context context, String full_tip) {
        Intent intent = new Intent(context, TrenchQualityAnalyseActivity.class);
        intent.putExtra("full_tip", full_tip);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_trench_quality_analyse;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        tv_number = (TextView) this.findViewById(R.id.tv_number);
        tv_staff = (TextView) this.findViewById(R.id.tv_staff);
        cl_bar = (ConstraintLayout) this.findViewById(R.id.cl_bar);
        rv_number_rank = (RecyclerView) this.findViewById(R.id.rv_number_rank);
        // numberAdapter and moneyAdapter are field initializers, run when the activity is
        // constructed, so they already exist here.
        rv_number_rank.setLayoutManager(new LinearLayoutManager(getmActivity()));
        // Spacing of 24dp between rows, converted to pixels for this device.
        rv_number_rank.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(24.0f, getmActivity())));
        rv_number_rank.setAdapter(numberAdapter);
        rv_money_rank = (RecyclerView) this.findViewById(R.id.rv_money_rank);
        rv_money_rank.setLayoutManager(new LinearLayoutManager(getmActivity()));
        rv_money_rank.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(24.0f, getmActivity())));
        rv_money_rank.setAdapter(moneyAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_number.setOnClickListener(this);
        tv_staff.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        full_tip = getIntent().getStringExtra("full_tip");
        tv_staff.setText(full_tip);
        // Without this permission the label stays hidden, and level_id stays null in every
        // request.
        if (getUserPermission("cdf40129-cc87-450f-b926-de403c3c7663")) {//人员筛选权限
            LoginBean bean = LoginManager.getInstance().getLoginBean();
            if ("店长".equals(bean.getJobtitle()) && !"1".equals(bean.getIs_more_level())) {//如果是店长，且没得到多个分组权限，则隐藏
                tv_staff.setVisibility(View.GONE);
            } else {
                tv_staff.setVisibility(View.VISIBLE);
            }
        } else {
            tv_staff.setVisibility(View.GONE);
        }

        //获取数据
        getOrderChannelData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_number:
                showDataPeriodPop();
                break;
            case R.id.tv_staff:
                if (allList.isEmpty()) {
                    getMemberList();
                } else {
                    showShopPop();
                }
                break;
        }
    }

    //检查权限
    private boolean getUserPermission(String guid) {
        boolean has_per = false;//判断用户是否有此权限
        LoginBean userInfo = LoginManager.getInstance().getLoginBean();
        if (userInfo != null) {
            List<LoginBean.Permission> permission_list = userInfo.getPermission_list();
            if (permission_list != null && !permission_list.isEmpty()) {
                for (LoginBean.Permission per : permission_list) {
                    if (guid.equals(per.getGuid())) {
                        has_per = true;
                        break;
                    }
                }
            }
        }
        return has_per;

    }


    /**
     * Rows for order-count share: channel name, percent with "%" and count with "单".
     */
    BaseViewAdapter<DataOrderChannel.OrderNum> numberAdapter = new BaseViewAdapter<DataOrderChannel.OrderNum>(R.layout.item_order_contrast) {
        @Override
        protected void convert(BaseViewHolder helper, final DataOrderChannel.OrderNum item) {
            helper.setText(R.id.tv_name, item.getChannel_name());
            // Percent is printed as received, so 12.5 reads "12.5%".
            helper.setText(R.id.tv_percent, item.getPercent() + "%");
            helper.setText(R.id.tv_order_num, item.getNum() + "单");
            ProgressBar progress_bar = (ProgressBar) helper.getView(R.id.progress_bar);
            // Progress is the percent, truncated. For example, 12.5 gives 12 of the bar's 100.
            progress_bar.setProgress((int) item.getPercent());
        }
    };
    /**
     * Same row layout for amount share; the amount goes through decimalFormat, so 1200.5 reads
     * "1200.5元".
     */
    BaseViewAdapter<DataOrderChannel.OrderMoney> moneyAdapter = new BaseViewAdapter<DataOrderChannel.OrderMoney>(R.layout.item_order_contrast) {
        @Override
        protected void convert(BaseViewHolder helper, final DataOrderChannel.OrderMoney item) {
            helper.setText(R.id.tv_name, item.getChannel_name());
            helper.setText(R.id.tv_percent, item.getPercent() + "%");
            helper.setText(R.id.tv_order_num, decimalFormat.format(item.getMoney()) + "元");
            ProgressBar progress_bar = (ProgressBar) helper.getView(R.id.progress_bar);
            progress_bar.setProgress((int) item.getPercent());
        }
    };

    //数据加载
    private void getOrderChannelData() {
        // Sends both period fields and the group. setNewData replaces each list with the response
        // instead of appending.
        DatasetManager.getInstance().getOrderChannelData(date_type, month_txt, level_id, new DialogCallback<BaseResponse<DataOrderChannel>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<DataOrderChannel>> response) {
                DataOrderChannel body = response.body().data;
                numberAdapter.setNewData(body.getOrder_num_list());
                moneyAdapter.setNewData(body.getOrder_money_list());
            }
        });
    }

    //时间选择
    private void showDataPeriodPop() {
        // Highlights the label while the popup is open; the dismiss override below clears it.
        tv_number.setSelected(true);
        if (dataPeriodPop == null) {
            dataPeriodPop = new DataPeriodPop(getmActivity()) {
                @Override
                public void showTimeDialog() {
                    super.showTimeDialog();
                    // The period popup is closed before the month picker opens.
                    dataPeriodPop.dismiss();
                    // The picker's result is handled in onTimeSelect, which makes its own request.
                    showTimeSelector();
                }

                @Override
                public void resultSelect(String type, String data_text) {
                    super.resultSelect(type, data_text);
                    // Choosing a preset period drops any picked month, so only date_type filters
                    // the data.
                    date_type = type;
                    month_txt = "";
                    tv_number.setText(data_text);
                    //获取数据
                    getOrderChannelData();
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    tv_number.setSelected(false);
                }
            };
        }
        dataPeriodPop.showAsDropDown(cl_bar);
    }

    //月份选择
    private void showTimeSelector() {
        // The picker is built only once, so its range end is fixed at the moment of first opening.
        if (pvTime == null) {
            Calendar selectedDate = Calendar.getInstance();
            Calendar startDate = Calendar.getInstance();
            // Calendar months count from 0, so 9 is the tenth month.
            startDate.set(2020, 9, 1);
            pvTime = new TimePickerBuilder(getmActivity(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // The month is sent as a four-digit year, a dash and a two-digit month. The
                    // label shows the same text. date_type is cleared so that only the chosen
                    // month filters the data.
                    date_type = "";
                    month_txt = TimeUtils.date2String(date, "yyyy-MM");
                    tv_number.setText(month_txt);
                    //获取数据
                    getOrderChannelData();
                }
            })
                    .setSubmitText("确定")//确定按钮文字
                    .setCancelText("取消")//取消按钮文字
                    .setSubCalSize(15)//确定和取消按钮大小
                    .setTitleSize(18)//标题文字大小
                    .setTitleColor(Color.BLACK)//标题文字颜色
                    .setSubmitColor(Color.parseColor("#333333"))//确定按钮文字颜色
                    .setCancelColor(Color.parseColor("#7A7A7A"))//取消按钮文字颜色
                    .setTitleBgColor(Color.WHITE)//标题背景颜色
                    .setBgColor(Color.WHITE)//滚轮背景颜色
                    .setContentTextSize(18)
                    .setTextColorCenter(Color.parseColor("#FF333333"))
                    .setTextColorOut(Color.parseColor("#FF999999"))
                    .setLineSpacingMultiplier(2.0f)
                    .isCenterLabel(false)
                    .setOutSideCancelable(false)//点击外部不消失
                    .isDialog(false)//是否显示为对话框样式
                    .setType(new boolean[]{true, true, false, false, false, false})//只显示年、月
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setRangDate(startDate, selectedDate)//起始终止年月日设定
                    .build();
            // The title is set on the built view, not through the builder.
            pvTime.setTitleText("选择月份");
        }
        // Reopening reuses the same picker, which keeps its last wheel position.
        pvTime.show();

    }

    //获取员工列表
    private void getMemberList() {
        // Members are fetched with an empty argument. Only entries with types 1 are kept, and then
        // the group popup opens.
        MineManager.getInstance().getMemberList("", new DialogCallback<BaseResponse<MemberList>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<MemberList>> response) {
                MemberList memberList = response.body().data;
                List<MemberBean> list = memberList.getList();
                for (int i = 0; i < list.size(); i++) {
                    MemberBean bean = list.get(i);
                    if (bean.getTypes() == 1) {
                        allList.add(bean);
                    }
                }
                showShopPop();
            }
        });
    }

    /**
     * The popup is built once with the list as it was then; later taps reuse it.
     */
    private void showShopPop() {
        tv_staff.setSelected(true);
        if (shopSelectPop == null) {
            shopSelectPop = new ShopSelectPop(getmActivity()) {
                @Override
                public void dismiss() {
                    super.dismiss();
                    tv_staff.setSelected(false);
                }

                @Override
                public void selectLevel(MemberBean bean) {
                    super.selectLevel(bean);
                    // A null bean clears the group filter and restores the default label from the
                    // intent.
                    if (bean == null) {
                        level_id = "";
                        tv_staff.setText(full_tip);
                    } else {
                        level_id = bean.getLevel_id();
                        tv_staff.setText(bean.getName());
                    }
                    // The request keeps the current date_type and month_txt, so only the group
                    // changes.
                    getOrderChannelData();
                }
            };
            shopSelectPop.setData(allList);
        }
        shopSelectPop.show(getWindow().getDecorView());

    }


}
