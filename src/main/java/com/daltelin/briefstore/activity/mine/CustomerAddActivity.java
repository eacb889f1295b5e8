/*
 * Collects a new customer's phone, name, sex and a list of extra field values, sends them to the
 * server, and closes with RESULT_OK once the reply reports success. Callers start it with
 * startActivityForResult through either newIntent overload; the second overload puts a phone
 * number into the "customer_tel" extra, which initData copies into the phone field. initView
 * builds the views and the adapter, then getRecordItem fills that adapter from the server.
 * addCustomer validates the form, turns the sex label into a code and sends the adapter's item
 * values with it. onActivityResult writes a city name picked on another screen into the adapter
 * item that the adapter marks as current.
 */
package com.daltelin.briefstore.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.CustomerRecordAdapter;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CustomerItem;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.StringUtils;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Of the views handled in onClick, initView registers this activity as the click listener only for
 * tv_sex.
 */
public class CustomerAddActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEdtCustomerTel;
    private EditText mEdtCustomerName;
    private LinearLayoutCompat ll_info;
    private TextView tv_realname;
    /**
     * Holds the number from the "customer_tel" extra; it is null when the activity was started
     * through the one-argument newIntent.
     */
    private String customer_tel;
    private TextView tv_sex;
    /**
     * A new picker is built on every tap of tv_sex, and this field keeps only the latest one.
     */
    private OptionsPickerView sexOptions;
    private List<String> statusList = new ArrayList<>();
    /**
     * Picker positions index this list: 0 is "男" and 1 is "女". The chosen label goes into tv_sex
     * and becomes a server code in addCustomer.
     */
    private List<String> sexList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private CustomerRecordAdapter mAdapter;

    /**
     * The result comes back to the caller's onActivityResult under request_code, with no phone
     * number preset.
     */
    public static void newIntent(Activity context, int request_code) {
        Intent intent = new Intent(context, CustomerAddActivity.class);
        context.startActivityForResult(intent, request_code);
    }

    /**
     * The extra key must match the key that initData reads.
     */
    public static void newIntent(Activity context, String customer_tel, int request_code) {
        Intent intent = new Intent(context, CustomerAddActivity.class);
        intent.putExtra("customer_tel", customer_tel);
        context.startActivityForResult(intent, request_code);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_customer_add;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mEdtCustomerTel = findViewById(R.id.edt_customer_tel);
        mEdtCustomerName = findViewById(R.id.edt_customer_name);

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new CustomerRecordAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        tv_realname = findViewById(R.id.tv_realname);
        tv_sex = findViewById(R.id.tv_sex);
        ll_info = findViewById(R.id.ll_info);
        tv_sex.setOnClickListener(this);
        // tv_realname shows the logged-in account's real name, not the customer's name.
        tv_realname.setText(StringUtils.null2Length0(LoginManager.getInstance().getLoginBean().getRealname()));
        // This default matches sexList index 0 and the picker's setSelectOptions(0), so a form
        // whose sex is never changed submits code "1".
        tv_sex.setText("男");

        statusList.add("新客户");
        statusList.add("已成交");
        statusList.add("无意向");

        sexList.add("男");
        sexList.add("女");
        // The request is made after the adapter is created, so the response always has an adapter
        // to fill.
        getRecordItem();



    }


    @Override
    public void initData() {
        super.initData();
        customer_tel = getIntent().getStringExtra("customer_tel");
        // A missing or empty extra leaves the phone field as the layout set it.
        if (!TextUtils.isEmpty(customer_tel)) {
            mEdtCustomerTel.setText(customer_tel);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_cancle:
                // The tv_cancle view submits the form through addCustomer.
                addCustomer();
                break;
            case R.id.tv_sex:
                showSexPick();
                break;
        }
    }


    /**
     * Loads the customer record items shown in the list, using a DialogCallback tied to this
     * activity. The raw response body is cast to BaseResponse, and its data is cast to ListBean.
     */
    public void getRecordItem() {
        MineManager.getInstance().getCustomerItem(new DialogCallback<BaseResponse<ListBean<CustomerItem>>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseResponse baseRespone = (BaseResponse) response.body();
                ListBean<CustomerItem> recordItemBeanListBean = (ListBean) baseRespone.data;

                // A null or empty list skips setNewData, so the adapter keeps the data it already
                // had.
                if (recordItemBeanListBean.getList() != null && recordItemBeanListBean.getList().size() > 0) {
                    mAdapter.setNewData(recordItemBeanListBean.getList());
                }
            }
        });
    }

    private void addCustomer() {
        // The phone number must be exactly 11 characters long. For example, a 10-character entry
        // shows the toast and nothing is sent. Only the length is checked here.
        if (TextUtils.isEmpty(mEdtCustomerTel.getText()) || mEdtCustomerTel.getText().toString().length() != 11) {
            showToast("请输入正确的手机号码");
            return;
        }
        // The name must be 1 to 16 characters long, so a 17-character name is rejected.
        if (TextUtils.isEmpty(mEdtCustomerName.getText()) || mEdtCustomerName.getText().toString().length() > 16) {
            showToast("请填写客户姓名,并且不能超过16位");
            return;
        }
        String customer_sex = "";
        // Any label other than "男" maps to "2", so "女" and any other text both give "2".
        if ("男".equals(tv_sex.getText().toString())) {
            customer_sex = "1";
        } else {
            customer_sex = "2";
        }

        // The fourth argument is always an empty string, and the fifth carries the values
        // collected by the adapter's getItemValue.
        MineManager.getInstance().addCustomer(mEdtCustomerTel.getText().toString(), mEdtCustomerName.getText().toString(),
                customer_sex, "", mAdapter.getItemValue(), new DialogCallback<BaseResponse>(this) {
                    @Override
                    public void onSuccess(Response response) {
                        BaseResponse baseRespone = (BaseResponse) response.body();
                        // Success is decided by the message text containing "请求成功", not by a
                        // status field. Any other message is shown as a toast.
                        // Only then is the delayed close scheduled, so the screen returns
                        // RESULT_OK about 2000 ms after the customer was added.
                        if (baseRespone.msg.contains("请求成功")) {
                            showTipWindow("添加成功");
                            handler.sendEmptyMessageDelayed(0,2000);
                        } else {
                            showToast(StringUtils.null2Length0(baseRespone.msg));
                        }
                    }
                });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * handleMessage runs on that thread. Any message, whatever its what value, sets RESULT_OK and
     * finishes; addCustomer sends only message 0.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            setResult(RESULT_OK);
            finish();
        }
    };


    // Maps a status label to its server code; unknown labels map to "1"
    private String getStatus(String str_status) {
        String status = "1";
        switch (str_status) {
            case "新客户":
                status = "1";
                break;
            case "提醒跟进":
                status = "4";
                break;
            case "已跟进":
                status = "6";
                break;
            case "急需跟进":
                status = "5";
                break;
            case "已成交":
                status = "2";
                break;
            case "无意向":
                status = "3";
                break;
        }
        return status;
    }

    private void showSexPick() {
        // Every call builds a fresh picker that starts at index 0, whatever label tv_sex currently
        // shows.
        sexOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the index into sexList. For example, 1 writes "女" to tv_sex.
                tv_sex.setText(sexList.get(options1));
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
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
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(getResources().getColor(R.color.color_picker_center))//设置选中项文字颜色
                .setTextColorOut(getResources().getColor(R.color.color_picker_out))
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部不dismiss
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();

        // Only the first column is filled; null second and third lists give a single-column
        // picker.
        sexOptions.setPicker(sexList, null, null);
        sexOptions.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,  @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful CODE_CITY result that carries data is handled; other results are
        // ignored here.
        if (requestCode == Constants.CODE_CITY && resultCode == RESULT_OK && data != null) {
            String city_name = data.getStringExtra("city_name");
            if (mAdapter.getItemCount() > 0) {
                // The adapter's group position selects the record and its child position selects
                // the item inside it. For example, group 1 and child 0 sets the first item of the
                // second record. The whole list is then redrawn.
                mAdapter.getData().get(mAdapter.getGroup_position()).getItems().get(mAdapter.getChild_position()).setCustomer_item_value(city_name);
                mAdapter.notifyDataSetChanged();
            }
        }

    }
}
