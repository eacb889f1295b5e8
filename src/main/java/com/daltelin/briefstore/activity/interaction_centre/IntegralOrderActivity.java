/*
 * Shows an order confirmation for a points gift and submits the exchange. The caller passes the
 * gift id, name, points and preview path as extras, and initData displays them. Each onResume
 * reads a saved shipping address JSON from SPUtils under SHOP_ADDRESS, so an address entered on
 * the address screen appears on return. Tapping exchange requires that address and asks for
 * confirmation in a reused dialog. It then sends the gift id and the address fields through
 * IntegralCentreManager, and on success returns RESULT_OK to the caller and closes.
 */
package com.daltelin.briefstore.activity.interaction_centre;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.AddressBean;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.enums.SPTag;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.IntegralCentreManager;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;

/**
 * @description: 积分订单
 **/
public class IntegralOrderActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private TextView tv_write_address, tv_exchange;
    private RelativeLayout rl_local;
    private TextView tv_realname, tv_address;    //收件人，地址
    private ImageView iv_cover;
    private TextView tv_name, tv_integral;      //礼品名称，需要积分

    /**
     * Started for a result so the caller can refresh its data. RESULT_OK is set only after a
     * successful exchange, and the caller receives requestCode back in its onActivityResult.
     */
    public static void newInstance(Activity activity, String id, String name, String jifen, String preview, int requestCode) {
        Intent intent = new Intent(activity, IntegralOrderActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("jifen", jifen);
        intent.putExtra("preview", preview);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_integral_order;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        tv_write_address = findViewById(R.id.tv_write_address);
        tv_realname = findViewById(R.id.tv_realname);
        tv_address = findViewById(R.id.tv_address);
        iv_cover = findViewById(R.id.iv_cover);
        tv_name = findViewById(R.id.tv_name);
        tv_integral = findViewById(R.id.tv_integral);
        rl_local = findViewById(R.id.rl_local);
        tv_exchange = findViewById(R.id.tv_exchange);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        tv_write_address.setOnClickListener(this);
        tv_exchange.setOnClickListener(this);
        rl_local.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The empty-address prompt and the filled address row both open the address screen without
        // awaiting a result, because onResume re-reads the stored address when this screen
        // returns.
        switch (view.getId()) {
            case R.id.tv_write_address:
            case R.id.rl_local:
                jumpToActivity(IntegralAddressActivity.class);
                break;

            case R.id.tv_exchange:
                // addressBean is only assigned in onResume when a stored address exists, so null
                // here means nothing has been saved yet.
                if (addressBean == null) {
                    showToast("请填写收货地址");
                    return;
                }
                saveDialog();
                break;
        }
    }

    /**
     * Created on the first confirmation and kept for later taps, so the dialog is never rebuilt
     * for the same screen.
     */
    private CommonDialogBuilder dialogBuilder;

    /**
     * The first call builds the dialog with createDialog at 0.9 width, centered, and wires both
     * buttons. Later calls only call showDialog on the same instance, so the title, text and
     * listeners are set exactly once.
     */
    private void saveDialog() {
        if (dialogBuilder == null) {
            dialogBuilder = new CommonDialogBuilder();
            dialogBuilder.createDialog(this, R.layout.dialog_message, 0.9f, 0f, Gravity.CENTER);
            dialogBuilder.setText(R.id.tv_title, "提示");
            dialogBuilder.setText(R.id.tv_text, "确认要兑换该礼品吗？");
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
                    // The dialog is cancelled before the request starts, so DialogCallback's own
                    // progress handling is not stacked on top of the confirmation dialog.
                    dialogBuilder.cancle();
                    Exchange();
                }
            });
        } else {
            dialogBuilder.showDialog();
        }
    }


    //兑换礼品
    private void Exchange() {
        // Sends the province, city and town codes rather than their names. The names are only used
        // for the on-screen address text built in onResume.
        IntegralCentreManager.getInstance().Exchange(id,
                addressBean.getOrder_realname(),
                addressBean.getOrder_tel(),
                addressBean.getProvince_code(),
                addressBean.getCity_code(),
                addressBean.getTown_code(),
                addressBean.getOrderadds(),
                new DialogCallback<BaseResponse>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse> response) {
                        super.onSuccess(response);
                        showToast("兑换成功");
                        // Set only inside onSuccess, so a failed request leaves this screen open
                        // and the caller gets no RESULT_OK.
                        setResult(RESULT_OK);
                        finish();

                    }
                });
    }

    /**
     * Copied from the launching intent in initData. Only id goes into the exchange request; the
     * other three just fill the views.
     */
    private String id;
    private String name, jifen, preview;

    @Override
    public void initData() {
        super.initData();
        tv_bar_title.setText("订单确认");

        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        jifen = getIntent().getStringExtra("jifen");
        preview = getIntent().getStringExtra("preview");

        tv_name.setText(name);
        tv_integral.setText(jifen);

        // preview is a path that ApiManager.createImgURL turns into a full URL with IMG_T, drawn
        // with small rounded corners (argument 2).
        GlideUtil.displayImg(this, ApiManager.createImgURL(preview, ApiManager.IMG_T), GlideUtil.getImgRoundOptionsSmall(2),
                iv_cover);
    }

    /**
     * Parsed from the shared-preference JSON on every resume; Exchange reads its codes, name,
     * phone and street from here.
     */
    private AddressBean addressBean;

    @Override
    protected void onResume() {
        super.onResume();
        // The empty default means no address is saved, and the else branch then shows the
        // write-address prompt in place of the address row.
        String shop_address = SPUtils.getInstance().getString(SPTag.SHOP_ADDRESS.name(), "");
        if (!TextUtils.isEmpty(shop_address)) {
            // Re-parsed on each resume rather than cached, so an address changed on another screen
            // replaces the old one.
            addressBean = ConvertGson.fromJson(shop_address, AddressBean.class);
            tv_write_address.setVisibility(View.GONE);
            rl_local.setVisibility(View.VISIBLE);
            tv_realname.setText(addressBean.getOrder_realname() + " " + addressBean.getOrder_tel());
            tv_address.setText(addressBean.getProvince_name() + " " +
                    addressBean.getCity_name() + " " +
                    addressBean.getTown_name() + " " +
                    addressBean.getOrderadds());
        } else {
            tv_write_address.setVisibility(View.VISIBLE);
            rl_local.setVisibility(View.GONE);
        }
    }
}
