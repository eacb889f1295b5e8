/*
 * Shows the detail page for one exchange order, opened through Instance with the order id.
 * initData reads the id and starts two independent requests: the order details, which setData
 * renders by switching the layout on the status code "1" to "4", and the service phone number,
 * stored in tel for the call dialog. The confirm-receipt button opens a confirmation dialog.
 * Confirming sends ReceiptExchangeRecord, sets isChange and, two seconds later, the handler
 * reloads the details so the new status is shown. Pressing back turns isChange into RESULT_OK for
 * the caller. onDestroy drops a still-pending reload.
 */
package com.daltelin.briefstore.activity.interaction_centre;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ExchangeOrderInfo;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.IntegralCentreManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.NumberUtils;
import com.daltelin.briefstore.widget.dialog.CallDialog;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_tel;
    private LinearLayout ll_bottom_bar;
    private RelativeLayout rl_top;
    private TextView tv_ok;
    private TextView tv_tel2;
    private TextView tv_type;
    private TextView tv_describe;
    private TextView tv_copy;
    private LinearLayout ll_cause;
    private TextView tv_cause;
    private ImageView iv_cover;
    private TextView tv_name;
    private TextView tv_integral;
    private TextView tv_time;
    private TextView tv_order_number;
    private TextView tv_back_explain;
    private TextView tv_realname;
    private TextView tv_address;
    private RelativeLayout rl_explain;

    /**
     * Null until getServiceTel parses a response; CallDialog receives whatever value it holds when
     * the dialog is first built.
     */
    private String tel;
    private String id;
    /**
     * Groups thousands with no decimals, e.g. 12345 becomes "12,345".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###");
    /**
     * Built on the first phone tap and reused afterwards.
     */
    private CallDialog callDialog;
    /**
     * Built on the first okDialog call and reused afterwards.
     */
    private CommonDialogBuilder dialogBuilder;
    /**
     * Set only after a successful receipt confirmation; onBackPressed turns it into RESULT_OK.
     */
    private boolean isChange = false;

    /**
     * Starts for result on the given activity, so the caller sees the result under requestCode;
     * initData reads the "id" extra back.
     */
    public static void Instance(Activity _mActivity, String id, int requestCode) {
        Intent intent = new Intent(_mActivity, ExchangeInfoActivity.class);
        intent.putExtra("id",id);
        _mActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_exchange_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        iv_back = findViewById(R.id.iv_back);
        tv_tel = findViewById(R.id.tv_tel);
        ll_bottom_bar = findViewById(R.id.ll_bottom_bar);
        rl_top = findViewById(R.id.rl_top);
        tv_ok = findViewById(R.id.tv_ok);
        tv_tel2 = findViewById(R.id.tv_tel2);
        tv_type = findViewById(R.id.tv_type);
        tv_describe = findViewById(R.id.tv_describe);
        tv_copy = findViewById(R.id.tv_copy);
        ll_cause = findViewById(R.id.ll_cause);
        tv_cause = findViewById(R.id.tv_cause);
        iv_cover = findViewById(R.id.iv_cover);
        tv_name = findViewById(R.id.tv_name);
        tv_integral = findViewById(R.id.tv_integral);
        tv_time = findViewById(R.id.tv_time);
        tv_order_number = findViewById(R.id.tv_order_number);
        tv_back_explain = findViewById(R.id.tv_back_explain);
        tv_realname = findViewById(R.id.tv_realname);
        tv_address = findViewById(R.id.tv_address);
        rl_explain = findViewById(R.id.rl_explain);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_tel.setOnClickListener(this);
        tv_tel2.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(tv_order_number.getText().toString());
                showTipWindow("复制成功");
                break;
            case R.id.tv_tel:
            case R.id.tv_tel2:
                // The first tap only constructs the dialog with the current tel; later taps call
                // show() on that same instance, keeping the number it was built with.
                if (null == callDialog)
                    callDialog = new CallDialog(ExchangeInfoActivity.this, tel);
                else callDialog.show();
                break;
            case R.id.tv_ok:
                okDialog();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        id = getIntent().getStringExtra("id");
        // The two requests are not ordered against each other; setData does not use tel, so either
        // may finish first.
        getExchangeOrderInfo();
        getServiceTel();
    }

    private void getExchangeOrderInfo() {
        IntegralCentreManager.getInstance().getExchangeOrderInfo(id,new DialogCallback<BaseResponse<ExchangeOrderInfo>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ExchangeOrderInfo>> response) {
                super.onSuccess(response);
                // Renders the server's order info; the body's data is used without a null check.
                setData(response.body().data);
            }
        });
    }

    private void ReceiptExchangeRecord() {
        IntegralCentreManager.getInstance().ReceiptExchangeRecord(id,new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                super.onSuccess(response);
                isChange = true;
                showTipWindow("收货成功");
                // Any message reloads the details; the value 0 is not inspected. The 2000 ms delay
                // leaves the success tip on screen before the page refreshes.
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        });
    }

    /**
     * Fills every field first, then sets visibility and text by status. Status "4" also reuses the
     * formatted cost in the refund sentence.
     */
    private void setData(ExchangeOrderInfo data) {

        GlideUtil.displayImg(this, ApiManager.createImgURL(data.getPreview(), ApiManager.IMG_T)
                , GlideUtil.getImgRoundOptionsSmall(2), iv_cover);
        tv_name.setText(data.getGood_name());
        // The string cost goes through NumberUtils.str2Int, then grouping, e.g. "12000" becomes
        // "12,000". The formatted value is shown here and reused for the refund text.
        String jifen = decimalFormat.format(NumberUtils.str2Int(data.getCost_jifen()));
        tv_integral.setText(jifen);
        tv_time.setText(data.getCreate_time());
        tv_order_number.setText(data.getOrder_number());
        // Recipient name and phone share one line, separated by a space.
        tv_realname.setText(data.getOrder_realname() + " " + data.getOrder_tel());
        tv_address.setText(data.getOrder_full_adds());
        tv_cause.setText(data.getReason());

        // The refund explanation and the failure reason appear only for status "4"; any other code
        // hides both.
        if ("4".equals(data.getType())) {
            rl_explain.setVisibility(View.VISIBLE);
            ll_cause.setVisibility(View.VISIBLE);
        } else {
            rl_explain.setVisibility(View.GONE);
            ll_cause.setVisibility(View.GONE);
        }
        // There is no default branch, so an unknown code leaves the header, copy button, bottom
        // bar and second phone link as the layout or an earlier call set them.
        switch (data.getType()) {
            case "1":
                rl_top.setBackgroundResource(R.mipmap.jfzx_type_1);
                tv_type.setText("待审核");
                tv_describe.setText("审核通过后您可获取物流信息");
                tv_copy.setVisibility(View.GONE);
                ll_bottom_bar.setVisibility(View.GONE);
                tv_tel2.setVisibility(View.VISIBLE);
                break;
            case "2":
                rl_top.setBackgroundResource(R.mipmap.jfzx_type_2);
                tv_type.setText("待收货");
                tv_describe.setText("运单号：" + data.getOrder_number());
                tv_copy.setVisibility(View.VISIBLE);
                // Status "2" is the only case that shows the bottom bar holding the
                // confirm-receipt button.
                ll_bottom_bar.setVisibility(View.VISIBLE);
                tv_tel2.setVisibility(View.GONE);
                break;
            case "3":
                rl_top.setBackgroundResource(R.mipmap.jfzx_type_3);
                tv_type.setText("已完成");
                tv_describe.setText("运单号：" + data.getOrder_number());
                tv_copy.setVisibility(View.VISIBLE);
                ll_bottom_bar.setVisibility(View.GONE);
                tv_tel2.setVisibility(View.VISIBLE);
                break;
            case "4":
                rl_top.setBackgroundResource(R.mipmap.jfzx_type_4);
                tv_type.setText("兑换失败");
                tv_describe.setText("暂时无法获取物流信息");
                tv_copy.setVisibility(View.GONE);
                ll_bottom_bar.setVisibility(View.GONE);
                tv_tel2.setVisibility(View.VISIBLE);
                // Puts the grouped amount in a coloured font, e.g. "12,000" appears as " 12,000 "
                // in #003784 inside the refund sentence.
                tv_back_explain.setText(Html.fromHtml(String.format("该笔订单有<font color='#003784'> %s </font>积分已退回", jifen)));
                break;
        }
    }

    /**
     * Shows the loading dialog while fetching the number. onFinish hides it after success or
     * failure. A JSONException leaves tel unchanged.
     */
    private void getServiceTel() {
        showLoadDialog();
        IntegralCentreManager.getInstance().getServiceTel(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    tel = jsonObject.getJSONObject("data").getString("tel");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadDialog();
            }
        });
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs there and can
     * safely update views through setData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            getExchangeOrderInfo();
        }
    };


    /**
     * Only the first call builds the dialog, its texts and its button handlers; later calls just
     * call showDialog on the saved builder.
     */
    private void okDialog() {
        if (null == dialogBuilder) {
            dialogBuilder = new CommonDialogBuilder();
            dialogBuilder.createDialog(ExchangeInfoActivity.this, R.layout.dialog_message, 0.9f, 0.0f, Gravity.CENTER);
            dialogBuilder.setText(R.id.tv_title, "提示");
            dialogBuilder.setText(R.id.tv_text, "是否确认收货？");
            TextView tv_cancel = (TextView) dialogBuilder.getView(R.id.tv_cancel);
            tv_cancel.setTextColor(Color.parseColor("#8E8E93"));
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogBuilder.cancle();
                }
            });
            dialogBuilder.setOnClick(R.id.tv_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog before sending the receipt request, so a second tap cannot
                    // be made on the same dialog instance.
                    dialogBuilder.cancle();
                    ReceiptExchangeRecord();
                }
            });
        } else {
            dialogBuilder.showDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // setResult must come before super.onBackPressed finishes the activity; a result set after
        // finishing would not reach the caller.
        if (isChange)
            setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Removes every pending message, including the two-second reload, so getExchangeOrderInfo
        // does not run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
