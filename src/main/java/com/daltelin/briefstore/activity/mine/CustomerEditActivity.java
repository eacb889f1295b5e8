/*
 * Lets the user edit one customer, who arrives as a serializable extra read back in initData, and
 * then sends the changes to the server. initView binds the views and enables the phone field only
 * for users holding a permission. initData fills the fields from the bean and shows or hides rows
 * by customer type. It then calls check, which looks the phone number up on the server and may
 * overwrite the name and sex. edit validates the form, submits it through MineManager, and on
 * success returns RESULT_OK to the caller that started this screen for a result.
 */
package com.daltelin.briefstore.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.daltelin.briefstore.bean.CustomerBean;
import com.daltelin.briefstore.bean.CustomerItem;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.NewCustomer;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.StringUtils;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class CustomerEditActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_customer_tel;
    private TextView tv_customer_type;
    private TextView tv_sex;
    private LinearLayoutCompat ll_info;
    private LinearLayout ll_remark;
    private EditText et_address;
    private EditText et_remark;
    private LinearLayout ll_realname;
    private LinearLayout ll_tel;
    private LinearLayout ll_type;
    /**
     * Filled in initData with three customer status labels; nothing else in this class reads it.
     */
    private List<String> statusList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    /**
     * Holds the customer item groups; edit sends its getItemValue, and onActivityResult writes
     * into the item at its stored group and child positions.
     */
    private CustomerRecordAdapter mAdapter;
    /**
     * Read from the intent in initData and may be null there; edit reads its id when saving.
     */
    private CustomerBean customerBean;
    private TextView tv_realname;
    private EditText mEdtCustomerName;

    /**
     * Stores the bean under the "customer" key that initData reads back, and starts the screen for
     * a result so the caller learns of a save through RESULT_OK and its own requestCode.
     */
    public static void newInstance(Activity activity, CustomerBean customerBean, int requestCode) {
        Intent intent = new Intent(activity, CustomerEditActivity.class);
        intent.putExtra("customer", customerBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_customer_edit;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        et_customer_tel = (EditText) findViewById(R.id.et_customer_tel);
        mEdtCustomerName = (EditText) findViewById(R.id.edt_customer_name);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CustomerRecordAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        tv_realname = (TextView) findViewById(R.id.tv_realname);
        tv_customer_type = (TextView) findViewById(R.id.tv_customer_type);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        ll_info = (LinearLayoutCompat) findViewById(R.id.ll_info);
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        et_address = (EditText) findViewById(R.id.et_address);
        et_remark = (EditText) findViewById(R.id.et_remark);
        ll_realname = (LinearLayout) findViewById(R.id.ll_realname);
        ll_tel = (LinearLayout) findViewById(R.id.ll_tel);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        tv_sex.setOnClickListener(this);
        // Only users with this permission may change the customer's phone number
        if (getUserPermission("bd3c956a-0d56-41e0-9a60-6506d51921aa")) {
            et_customer_tel.setEnabled(true);
            et_customer_tel.setTextColor(Color.parseColor("#4A4A4A"));
        } else {
            et_customer_tel.setEnabled(false);
            et_customer_tel.setTextColor(Color.parseColor("#7A7A7A"));
        }
    }

    @Override
    public void initData() {
        super.initData();
        statusList.add("新客户");
        statusList.add("已成交");
        statusList.add("无意向");

        sexList.add("男");
        sexList.add("女");
        // Without a customer bean the screen keeps its empty fields; the status and sex lists
        // above are filled either way.
        customerBean = (CustomerBean) getIntent().getSerializableExtra("customer");
        if (customerBean == null) return;
        // null2Length0 keeps a null phone, name or real name from reaching setText.
        et_customer_tel.setText(StringUtils.null2Length0(customerBean.getCustomer_tel()));
        mEdtCustomerName.setText(StringUtils.null2Length0(customerBean.getCustomer_name()));
        tv_realname.setText(StringUtils.null2Length0(customerBean.getRealname()));
        // A sex code of "2" shows the female label; null, empty or any other code shows the male
        // label. edit maps these labels back to "1" and "2".
        if (!TextUtils.isEmpty(customerBean.getCustomer_sex()) && customerBean.getCustomer_sex().equals("2")) {
            tv_sex.setText("女");
        } else {
            tv_sex.setText("男");
        }
        et_address.setText(customerBean.getAdds());
        et_remark.setText(customerBean.getRemark());
        mAdapter.setNewData(customerBean.getCustomer_item_group());
        // For type "2" the remark row shows, and a positive num also shows the real-name, phone
        // and type rows. For example, type "2" with num 0 leaves only the remark row visible of
        // the four. Any other type hides the remark row and shows the other three.
        if ("2".equals(customerBean.getType())) {
            ll_remark.setVisibility(View.VISIBLE);
            if (customerBean.getNum() > 0) {
                ll_realname.setVisibility(View.VISIBLE);
                ll_tel.setVisibility(View.VISIBLE);
                ll_type.setVisibility(View.VISIBLE);
            } else {
                ll_realname.setVisibility(View.GONE);
                ll_tel.setVisibility(View.GONE);
                ll_type.setVisibility(View.GONE);
            }
        } else {
            ll_remark.setVisibility(View.GONE);
            ll_realname.setVisibility(View.VISIBLE);
            ll_tel.setVisibility(View.VISIBLE);
            ll_type.setVisibility(View.VISIBLE);
        }
        // Runs last, so the lookup uses the phone number just loaded from the bean.
        check();
    }

    /**
     * Filled in initData; the picker's first-column index reads straight from this list, so its
     * order fixes what each wheel row shows.
     */
    private List<String> sexList = new ArrayList<>();

    /**
     * Rebuilt on each showSexPick call, so each picker starts from its built defaults.
     */
    private OptionsPickerView sexOptions;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_sex:
                showSexPick();
                break;
            case R.id.tv_cancle:
                edit();
                break;
        }
    }


    /**
     * With an empty phone field no request is sent and the type label keeps its layout text.
     */
    private void check() {
        if (TextUtils.isEmpty(et_customer_tel.getText())) {
            return;
        }
        MineManager.getInstance().checkCustomer(et_customer_tel.getText().toString(), new JsonCallback<BaseResponse<NewCustomer>>() {
            @Override
            public void onSuccess(Response response) {
                // The callback receives a raw Response, so the body is cast to the expected
                // generic type before its data is read.
                BaseResponse<NewCustomer> baseRespone = (BaseResponse<NewCustomer>) response.body();
                NewCustomer newCustomer = baseRespone.data;
                loadCheckData(newCustomer);
            }
        });
    }

    private void loadCheckData(NewCustomer newCustomer) {
        // An is_new of "2" labels the customer as old and replaces the name and sex just loaded
        // from the bean with the server's values. Any other value, or an empty one, only sets the
        // new-customer label and leaves the fields as they are.
        if (!TextUtils.isEmpty(newCustomer.getIs_new()) && newCustomer.getIs_new().equals("2")) {
            tv_customer_type.setText("老客户");
            mEdtCustomerName.setText(StringUtils.null2Length0(newCustomer.getCustomer_name()));
            if (!TextUtils.isEmpty(newCustomer.getCustomer_sex()) && newCustomer.getCustomer_sex().equals("2")) {
                tv_sex.setText("女");
            } else {
                tv_sex.setText("男");
            }
        } else {
            tv_customer_type.setText("新客户");
        }
    }

    private void edit() {
        // Only character count is checked: a 10- or 12-character entry is rejected, while any 11
        // characters pass.
        if (TextUtils.isEmpty(et_customer_tel.getText()) || et_customer_tel.getText().toString().length() != 11) {
            showToast("请输入正确号码");
            return;
        }
        // The name must hold 1 to 16 characters; a 17-character name stops the save with a toast.
        if (TextUtils.isEmpty(mEdtCustomerName.getText()) || mEdtCustomerName.getText().toString().length() > 16) {
            showToast("请填写客户姓名,并且不能超过16位");
            return;
        }
        String customer_sex;
        // Trimming lets a padded male label still map to "1"; any other text, including the female
        // label, maps to "2".
        if("男".equals(tv_sex.getText().toString().trim())){
            customer_sex = "1";
        }else {
            customer_sex = "2";
        }
        // Sends the bean's id with the phone, name, sex code, remark, address and the adapter's
        // item values in that order. Only the success path is handled here: it toasts, sets
        // RESULT_OK and closes the screen.
        MineManager.getInstance().editCustomer(customerBean.getId(), et_customer_tel.getText().toString(),
                mEdtCustomerName.getText().toString(), customer_sex, et_remark.getText().toString(),
                et_address.getText().toString(), mAdapter.getItemValue(), new DialogCallback<BaseResponse<EditCustomerRecordActivity.CustomerId>>(this) {
                    @Override
                    public void onSuccess(Response response) {
                        showToast("保存成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the city request is used; the city name replaces the value of the
        // child item selected through the adapter's group and child positions.
        if (requestCode == Constants.CODE_CITY && resultCode == RESULT_OK) {
            if (data != null) {
                String city_name = data.getStringExtra("city_name");
                // The item-count check keeps get from running on an empty adapter.
                if (mAdapter.getItemCount() > 0) {
                    CustomerItem customerItem = mAdapter.getData().get(mAdapter.getGroup_position());
                    customerItem.getItems().get(mAdapter.getChild_position()).setCustomer_item_value(city_name);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void showSexPick() {
        // options1 is the selected row of the single column and indexes sexList directly, so the
        // chosen label is copied into tv_sex.
        sexOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_sex.setText(sexList.get(options1));
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {

            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
            }

        }).setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(15)
                .setTitleSize(18)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.color_picker_submit))
                .setCancelColor(getResources().getColor(R.color.color_picker_cancel))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setContentTextSize(18)
                .setTextColorCenter(getResources().getColor(R.color.color_picker_center))
                .setTextColorOut(getResources().getColor(R.color.color_picker_out))
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(0)//默认选中项
                .setOutSideCancelable(false)
                .isDialog(false)
                .isRestoreItem(true)
                .build();
        // Only the first column is supplied; the null lists leave the second and third columns
        // without data.
        sexOptions.setPicker(sexList, null, null);
        sexOptions.show();
    }

    /**
     * Scans the logged-in user's permissions for a guid match and returns true on the first one.
     * It returns false when no one is logged in, the list is null or empty, or nothing matches.
     * The guid argument must be non-null because equals is called on it.
     */
    protected boolean getUserPermission(String guid) {
        LoginBean userInfo = LoginManager.getInstance().getLoginBean();
        if (userInfo != null) {
            List<LoginBean.Permission> permission_list = userInfo.getPermission_list();
            if (permission_list != null && !permission_list.isEmpty()) {
                for (LoginBean.Permission per : permission_list) {
                    if (guid.equals(per.getGuid())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
