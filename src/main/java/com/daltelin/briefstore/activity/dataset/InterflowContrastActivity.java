/*
 * Shows a ranked bar list comparing per-entry counts, either share counts or viewing-user counts,
 * chosen by the type extra (1 means shares, any other value means viewers). initData reads the
 * extras, sets the title and calls upData, which sends one of two DatasetManager requests with the
 * shared date_type, month_txt and level_id fields. On success the analysis text is shown, the
 * first entry's count sets the axis labels and bar maximum through setScale, and the list replaces
 * the adapter data. The period popup and the month picker rewrite date_type or month_txt and call
 * upData again.
 */
package com.daltelin.briefstore.activity.dataset;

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

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.DataCountContrast;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.DatasetManager;
import com.daltelin.briefstore.util.ScaleUtils;
import com.daltelin.briefstore.util.TimeUtils;
import com.daltelin.briefstore.widget.BarChartTextView;
import com.daltelin.briefstore.widget.pop.DataPeriodPop;
import com.lzy.okgo.model.Response;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InterflowContrastActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_number;
    private TextView tv_analysis;
    private RecyclerView recyclerView;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;
    /**
     * Bar maximum; stays 800 until a non-empty list arrives or the first row is bound, since both
     * call setScale.
     */
    private int max = 800;

    /**
     * Any value other than 1 selects viewing-user counts in the title, the request, the scale and
     * each bar.
     */
    private int type = 1;//1分享量 2查看量
    private TimePickerView pvTime;
    private DataPeriodPop dataPeriodPop;
    /**
     * Holds the preset period choice; emptied when a month is picked, so each request carries
     * either a preset or a month.
     */
    private String date_type;
    /**
     * Holds a picked month as yyyy-MM; emptied when a preset period is chosen.
     */
    private String month_txt;
    private String level_id;

    /**
     * Only type and level_id are put in the intent, so date_type and month_txt read in initData
     * are null until the user picks a period.
     */
    public static void newInstance(Context context, int type, String level_id) {
        Intent intent = new Intent(context, InterflowContrastActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("level_id", level_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_interflow_contrast;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_number = findViewById(R.id.tv_number);
        tv_analysis = findViewById(R.id.tv_analysis);
        text2 = findViewById(R.id.text2);
        text3 = findViewById(R.id.text3);
        text4 = findViewById(R.id.text4);
        text5 = findViewById(R.id.text5);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // mAdapter is a field initializer, so it already exists when initView runs.
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();

        iv_back.setOnClickListener(new OnBackClickListener());
        tv_number.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_number:
                showDataPeriodPop();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Defaults to 1 (shares) when the extra is absent.
        type = getIntent().getIntExtra("type", 1);
        date_type = getIntent().getStringExtra("date_type");
        month_txt = getIntent().getStringExtra("month_txt");
        level_id = getIntent().getStringExtra("level_id");

        if (type == 1) {
            tv_title.setText("沟通量数据对比");
        } else {
            tv_title.setText("沟通获客量数据对比");
        }
        // Runs after the extras are read, so the first request uses their values.
        upData();
    }

    /**
     * Single entry point for every reload: the first load, a preset choice and a month pick all
     * come through here.
     */
    private void upData() {
        if (type == 1) {
            getShareCountContrast();
        } else {
            getSawUserCountContrast();
        }
    }

    private void getShareCountContrast() {
        DatasetManager.getInstance().getShareCountContrast(date_type, month_txt, level_id,
                new DialogCallback<BaseResponse<DataCountContrast>>(getmActivity()) {
                    @Override
                    public void onSuccess(Response<BaseResponse<DataCountContrast>> response) {
                        // The analysis text and list come from the body's data object; onSuccess
                        // does not check it for null.
                        DataCountContrast contrast = response.body().data;

                        tv_analysis.setText(contrast.getAnalysis());
                        List<DataCountContrast.Contrast> list = contrast.getList();
                        // Only a non-empty list rescales; with a null or empty list the previous
                        // labels and max are kept while the rows are cleared.
                        if (list != null && !list.isEmpty()) {
                            setScale(ScaleUtils.getChartRange(5, list.get(0).getShare_count()));
                        }
                        mAdapter.setNewData(list);
                    }
                });
    }

    private void getSawUserCountContrast() {
        DatasetManager.getInstance().getSawUserCountContrast(date_type, month_txt, level_id,
                new DialogCallback<BaseResponse<DataCountContrast>>(getmActivity()) {
                    @Override
                    public void onSuccess(Response<BaseResponse<DataCountContrast>> response) {
                        DataCountContrast contrast = response.body().data;

                        tv_analysis.setText(contrast.getAnalysis());
                        List<DataCountContrast.Contrast> list = contrast.getList();
                        if (list != null && !list.isEmpty()) {
                            // Same scaling as the share request, but fed from the first entry's
                            // viewing-user count.
                            setScale(ScaleUtils.getChartRange(5, list.get(0).getSaw_user_count()));
                        }
                        mAdapter.setNewData(list);
                    }
                });
    }

    /**
     * Binds one ranked row: its rank number, a medal image for the top three, the name, and a bar
     * scaled against max.
     */
    BaseViewAdapter<DataCountContrast.Contrast> mAdapter = new BaseViewAdapter<DataCountContrast.Contrast>(R.layout.item_data_barchart) {
        @Override
        protected void convert(BaseViewHolder helper, DataCountContrast.Contrast item) {
            TextView tv_ranking = helper.getView(R.id.tv_ranking);
            // Ranks are 1-based, so position 0 shows "1".
            tv_ranking.setText(String.valueOf(helper.getAdapterPosition() + 1));
            ImageView iv_ranking = helper.getView(R.id.iv_ranking);
            // Visibility is reset to VISIBLE on every bind because recycled holders may still
            // carry GONE from a row past third place.
            iv_ranking.setVisibility(View.VISIBLE);
            if (helper.getAdapterPosition() == 0) {
                iv_ranking.setImageResource(R.mipmap.data_interflow_1);
            } else if (helper.getAdapterPosition() == 1) {
                iv_ranking.setImageResource(R.mipmap.data_interflow_2);
            } else if (helper.getAdapterPosition() == 2) {
                iv_ranking.setImageResource(R.mipmap.data_interflow_3);
            } else {
                iv_ranking.setVisibility(View.GONE);
            }
            helper.setText(R.id.tv_name, item.getName());
            // When row 0 is bound, the scale is recomputed from its value before any bar reads
            // max, matching what onSuccess set from the same first entry.
            if (helper.getAdapterPosition() == 0) {
                double value;
                if (type == 1) {
                    value = item.getShare_count();
                } else {
                    value = item.getSaw_user_count();
                }
                setScale(ScaleUtils.getChartRange(5, value));
            }

            BarChartTextView barView = helper.getView(R.id.barView);
            // max must be set before the bar value so the bar is drawn against the current scale.
            barView.setMax(max);
            if (type == 1) {
                barView.setPresent(item.getShare_count());
            } else {
                barView.setPresent(item.getSaw_user_count());
            }
        }
    };

    /**
     * Expects at least five values: index 0 is not used, indices 1 to 4 label text2 to text5, and
     * index 4 also becomes the bar maximum; a shorter list throws IndexOutOfBoundsException.
     */
    public void setScale(List<Integer> list) {
        max = list.get(4);
        text2.setText(ScaleUtils.formatBigNum(list.get(1)));
        text3.setText(ScaleUtils.formatBigNum(list.get(2)));
        text4.setText(ScaleUtils.formatBigNum(list.get(3)));
        text5.setText(ScaleUtils.formatBigNum(list.get(4)));
    }

    private void showDataPeriodPop() {
        // Marks the label selected while the popup is open; the dismiss override clears it again.
        tv_number.setSelected(true);
        // The popup is built once on first use and reused, and its overrides capture this
        // activity's fields.
        if (dataPeriodPop == null) {
            dataPeriodPop = new DataPeriodPop(getmActivity()) {
                @Override
                public void showTimeDialog() {
                    super.showTimeDialog();
                    // date_type is cleared so the reload after a month is picked sends only
                    // month_txt.
                    dataPeriodPop.dismiss();
                    date_type = "";
                    showTimeSelector();
                }

                @Override
                public void resultSelect(String type, String data_text) {
                    // Inside this method type names the parameter, which hides the activity's type
                    // field, so the share/viewer mode is not changed here.
                    super.resultSelect(type, data_text);
                    date_type = type;
                    month_txt = "";
                    tv_number.setText(data_text);
                    upData();
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    tv_number.setSelected(false);
                }
            };
        }
        // Anchored below the period label.
        dataPeriodPop.showAsDropDown(tv_number);
    }

    private void showTimeSelector() {
        // Built once; the range end is the time of that first build, and later openings reuse the
        // same picker.
        if (pvTime == null) {
            Calendar selectedDate = Calendar.getInstance();
            Calendar startDate = Calendar.getInstance();
            startDate.set(2020, 9, 1);

            pvTime = new TimePickerBuilder(getmActivity(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The picked date is reduced to year and month, the same format the request
                    // takes in month_txt.
                    month_txt = TimeUtils.date2String(date, "yyyy-MM");
                    tv_number.setText(month_txt);
                    upData();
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
