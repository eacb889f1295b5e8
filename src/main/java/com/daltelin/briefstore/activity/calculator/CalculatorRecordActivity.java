/*
 * Shows the saved pricing records fetched through CalculatorManager, each row holding a nested
 * list of its products. Tapping edit or delete on a row first stores that record's id and position
 * in calculator_id and index. Edit opens CalculatorEditActivity for a result, and a RESULT_OK
 * return reloads the whole list. Delete asks for confirmation in a dialog, then calls
 * delCalculator, which removes the row at the stored index on success.
 */
package com.daltelin.briefstore.activity.calculator;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CalculatorRecord;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.CalculatorManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.NumberUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

/**
 * 计价记录界面
 */
public class CalculatorRecordActivity extends BaseActivity {

    private TextView tv_bar_title;
    private LinearLayout ll_black;
    private RecyclerView recyclerView;
    /**
     * Shared by the outer and inner adapters; the pattern groups thousands and keeps two decimals,
     * so 1234.5 becomes "1,234.50" and 0 becomes "0.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",##0.00");
    /**
     * Set on every edit or delete tap and read later by delCalculator.
     */
    private String calculator_id;//删除的计价id
    /**
     * Position of the last tapped row, -1 until a tap; delCalculator removes this position on
     * success, so it must still point at the row whose id is in calculator_id.
     */
    private int index = -1;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_calculator_record;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        ll_black = findViewById(R.id.ll_black);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, this)));
        // mAdapter is created by a field initializer, so it already exists when initView runs.
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());
        tv_bar_title.setText("计价记录");
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The id and position are recorded before the network check, so they are
                // overwritten even when the action is then refused.
                calculator_id = mAdapter.getItem(position).getId();
                index = position;
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                switch (view.getId()) {
                    case R.id.btn_edit://编辑
                        // The same request code is matched in onActivityResult to reload the list
                        // after a successful edit.
                        CalculatorEditActivity.newInstance(getmActivity(), mAdapter.getItem(position), Constants.REQUEST_CODE);
                        break;
                    case R.id.btn_delete://删除
                        showDelCustomer();
                        break;
                }
            }
        });

    }

    @Override
    public void initData() {
        super.initData();

        getCalculatorList();//计价列表

    }

    private void getCalculatorList() {
        CalculatorManager.getInstance().getCalculatorList(new DialogCallback<BaseResponse<ListBean<CalculatorRecord>>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<CalculatorRecord>>> response) {
                List<CalculatorRecord> list = response.body().data.getList();
                // Reverses the server's order in place, so rows appear in the opposite order to
                // the response.
                Collections.reverse(list);
                mAdapter.setNewData(list);
            }
        });

    }


    /**
     * 删除弹框
     */
    private CommonDialogBuilder builderDel;

    private void showDelCustomer() {
        // A new builder is made on each tap; the button listeners read the field, so they act on
        // the most recently built dialog.
        builderDel = new CommonDialogBuilder();
        builderDel.createDialog(getmActivity(), R.layout.dialog_message, 0, 0, Gravity.CENTER);
        builderDel.setText(R.id.tv_title, "删除产品");
        builderDel.setText(R.id.tv_text, "删除后无法恢复，是否删除产品？");
        TextView tv_cancel = (TextView) builderDel.getView(R.id.tv_cancel);
        TextView tv_ok = (TextView) builderDel.getView(R.id.tv_ok);
        tv_ok.setText("删除");
        tv_ok.setTextColor(getResources().getColor(R.color.color_CF000F));
        tv_cancel.setTextColor(getResources().getColor(R.color.color_007AFF));

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builderDel.cancle();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, so a failed request leaves no
                // dialog open.
                builderDel.cancle();
                delCalculator();
            }
        });
    }


    private void delCalculator() {
        CalculatorManager.getInstance().delCalculator(calculator_id, new DialogCallback<BaseResponse>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                showToast("删除成功");
                // Removes by the stored position rather than searching the data for calculator_id.
                mAdapter.remove(index);
            }
        });
    }


    /**
     * Outer adapter with one row per record; each bind builds its own inner adapter for that
     * record's products.
     */
    BaseViewAdapter<CalculatorRecord> mAdapter = new BaseViewAdapter<CalculatorRecord>(R.layout.item_calculator_record) {
        @Override
        protected void convert(BaseViewHolder helper, CalculatorRecord item) {
            // The empty-string concatenation turns the name into a String for setText.
            helper.setText(R.id.tv_calculator_name, "" + item.getCalculator_name());
            // The text is parsed with NumberUtils.str2Double and formatted, e.g. "1234.5" is shown
            // as "1,234.50元".
            helper.setText(R.id.tv_total_price, decimalFormat.format(NumberUtils.str2Double(item.getTotal_price())) + "元");
            helper.setText(R.id.tv_manual_price, decimalFormat.format(NumberUtils.str2Double(item.getManual_price())) + "元");
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            // A fresh layout manager and inner adapter are set on every bind because the row
            // holder may be reused for another record.
            recyclerView.setLayoutManager(new LinearLayoutManager(getmActivity()));
            BaseQuickAdapter<CalculatorRecord.RecordBean, BaseViewHolder> productAdapter = new BaseQuickAdapter<CalculatorRecord.RecordBean, BaseViewHolder>(R.layout.item_calculator_record_second) {
                @SuppressLint("SetTextI18n")
                @Override
                protected void convert(BaseViewHolder helper, CalculatorRecord.RecordBean item) {
                    helper.setText(R.id.tv_product_name, item.getProduct_name());
                    helper.setText(R.id.tv_mode_name, item.getModel_number());
                    helper.setText(R.id.tv_p_spec, item.getP_spec());
                    // The unit price is shown as sent, unlike the subtotal, which goes through
                    // decimalFormat.
                    helper.setText(R.id.tv_p_unit_price, String.format("%s元/㎡", item.getP_unit_price()));
                    helper.setText(R.id.tv_p_num, String.format("x%s", item.getP_num()));
                    helper.setText(R.id.tv_p_total_price, String.format("小计：%s元", decimalFormat.format(NumberUtils.str2Double(item.getP_total_price()))));
                    TextView tv_text = helper.getView(R.id.tv_text);
                    // Only the exact string "1" shows the label, and TextUtils.equals returns
                    // false for null. Both branches set visibility because holders are reused.
                    if (TextUtils.equals("1", item.getIs_except_formaldehyde())) {//不释放甲醛
                        tv_text.setVisibility(View.VISIBLE);
                    } else {
                        tv_text.setVisibility(View.GONE);
                    }

                    ImageView iv_cover = helper.getView(R.id.iv_cover);
                    String preview = item.getPreview();
                    // A local copy under SDCARD_HIDE_PATH is preferred; otherwise the image loads
                    // from the URL built by ApiManager.createImgURL with IMG_T.
                    File file = new File(Constants.SDCARD_HIDE_PATH + preview);
                    if (FileUtils.isFileExists(file)) {
                        GlideUtil.displayImg(getmActivity(), Constants.SDCARD_HIDE_PATH + preview, GlideUtil.getImgRoundOptionsBig(), iv_cover);
                    } else {
                        GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(preview, ApiManager.IMG_T), GlideUtil.getImgRoundOptionsBig(), iv_cover);
                    }
                }
            };
            recyclerView.setAdapter(productAdapter);
            productAdapter.setNewData(item.getInfo_list());
            // Registers both buttons so their taps reach the OnItemChildClickListener set in
            // initListener.
            helper.addOnClickListener(R.id.btn_edit);
            helper.addOnClickListener(R.id.btn_delete);

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the edit screen triggers the refresh; any other result leaves the
        // list as it is.
        if (requestCode == Constants.REQUEST_CODE && resultCode == RESULT_OK) {//编辑
            getCalculatorList();//刷新
        }
    }
}
