/*
 * Shows order-amount data for one level_id in two switchable fragments, an analysis view and a
 * contrast view, both fed from one request. initData creates both fragments, shows the analysis
 * one and calls getOrderContrast; on success the same response object is handed to both fragments,
 * so switching tabs does not send a new request. The two buttons act as tabs through their
 * selected state. A period popup or month picker updates date_type or month_txt and sends the
 * request again.
 */
package com.daltelin.briefstore.activity.dataset;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.DataOrderContrast_SC;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.DatasetManager;
import com.daltelin.briefstore.util.TimeUtils;
import com.daltelin.briefstore.widget.pop.DataPeriodPop;
import com.lzy.okgo.model.Response;

import java.util.Calendar;
import java.util.Date;

/**
 * Describe 销售额数据对比
 */
public class OrderMoneyContrastActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_number;
    private TextView btn_analysis;
    private TextView btn_contrast;

    private RelativeLayout rl_bar;

    private TimePickerView pvTime;
    private DataPeriodPop dataPeriodPop;
    private String date_type;
    private String month_txt;
    private String level_id;

    /**
     * Latest response, shared by both fragments.
     */
    private DataOrderContrast_SC sc;
    private FragmentOrderMoney fragmentOrderMoney;
    private FragmentOrderContrast fragmentOrderContrast;

    /**
     * Only level_id is passed, so the first request sends null for date_type and month_txt.
     */
    public static void newInstance(Context context, String level_id) {
        Intent intent = new Intent(context, OrderMoneyContrastActivity.class);
        intent.putExtra("level_id", level_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_order_money_contrast;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        iv_back = findViewById(R.id.iv_back);
        tv_number = findViewById(R.id.tv_number);
        btn_analysis = findViewById(R.id.btn_analysis);
        btn_contrast = findViewById(R.id.btn_contrast);

        rl_bar = findViewById(R.id.rl_bar);
    }

    @Override
    public void initListener() {
        super.initListener();

        iv_back.setOnClickListener(new OnBackClickListener());
        tv_number.setOnClickListener(this);
        btn_analysis.setOnClickListener(this);
        btn_contrast.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        level_id = getIntent().getStringExtra("level_id");

        // Starting tab state matches the fragment shown below.
        btn_analysis.setSelected(true);
        btn_contrast.setSelected(false);

        fragmentOrderMoney = new FragmentOrderMoney();
        fragmentOrderContrast = new FragmentOrderContrast();
        // null is passed as the outgoing fragment because nothing is shown yet.
        switchFragment(null, fragmentOrderMoney);

        // Both fragments exist before this request, so the success callback can pass data to each
        // of them.
        getOrderContrast();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_number:
                showDataPeriodPop();
                break;
            case R.id.btn_analysis:
                // The guard skips switching when the tapped tab is already showing, so the same
                // fragment is never switched onto itself.
                if (!btn_analysis.isSelected()) {
                    btn_analysis.setSelected(true);
                    btn_contrast.setSelected(false);

                    switchFragment(fragmentOrderContrast, fragmentOrderMoney);
                }
                break;
            case R.id.btn_contrast:
                if (!btn_contrast.isSelected()) {
                    btn_analysis.setSelected(false);
                    btn_contrast.setSelected(true);

                    switchFragment(fragmentOrderMoney, fragmentOrderContrast);
                }
                break;
        }
    }

    private void getOrderContrast() {
        // Sends the current period fields; after a preset choice month_txt is empty, after a month
        // pick date_type is empty.
        DatasetManager.getInstance().getOrderContrast(date_type, month_txt, level_id, new DialogCallback<BaseResponse<DataOrderContrast_SC>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<DataOrderContrast_SC>> response) {
                sc = response.body().data;

                // Both fragments are updated on each response, whichever one is visible.
                fragmentOrderMoney.setData(sc);
                fragmentOrderContrast.setData(sc);
            }
        });
    }

    private void showDataPeriodPop() {
        tv_number.setSelected(true);
        if (dataPeriodPop == null) {
            dataPeriodPop = new DataPeriodPop(getmActivity()) {
                @Override
                public void showTimeDialog() {
                    super.showTimeDialog();
                    dataPeriodPop.dismiss();
                    // Cleared so the request after a month is picked carries only month_txt.
                    date_type = "";
                    showTimeSelector();
                }

                @Override
                public void resultSelect(String type, String data_text) {
                    super.resultSelect(type, data_text);
                    // The preset key replaces the period and the month is emptied, so the two
                    // choices never both apply.
                    date_type = type;
                    month_txt = "";
                    tv_number.setText(data_text);
                    getOrderContrast();
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    tv_number.setSelected(false);
                }
            };
        }
        // Anchored below rl_bar, where the interflow screen anchors its popup to the label itself.
        dataPeriodPop.showAsDropDown(rl_bar);
    }

    private void showTimeSelector() {
        // Built once; the range end is the time of that first build.
        if (pvTime == null) {
            Calendar selectedDate = Calendar.getInstance();
            Calendar startDate = Calendar.getInstance();
            startDate.set(2020, 9, 1);

            pvTime = new TimePickerBuilder(getmActivity(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The picked date is reduced to yyyy-MM for both the label and the request.
                    month_txt = TimeUtils.date2String(date, "yyyy-MM");
                    tv_number.setText(month_txt);
                    getOrderContrast();
                }
            }).setSubmitText("确定")
                    .setCancelText("取消")
                    .setSubCalSize(15)
                    .setTitleSize(18)
                    .setTitleColor(Color.BLACK)
                    .setSubmitColor(Color.parseColor("#333333"))
                    .setCancelColor(Color.parseColor("#7A7A7A"))
                    .setTitleBgColor(Color.WHITE)
                    .setBgColor(Color.WHITE)
                    .setContentTextSize(18)
                    .setTextColorCenter(Color.parseColor("#FF333333"))
                    .setTextColorOut(Color.parseColor("#FF999999"))
                    .setLineSpacingMultiplier(2.0f)
                    .isCenterLabel(false)
                    .setOutSideCancelable(false)
                    .isDialog(false)
                    .setType(new boolean[]{true, true, false, false, false, false})
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setRangDate(startDate, selectedDate)
                    .build();

            pvTime.setTitleText("选择月份");
        }
        pvTime.show();
    }
}
