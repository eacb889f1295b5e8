/*
 * Shows one customer's detail screen. initData reads the customer id from the launching intent and
 * fetches the customer; each successful fetch fills the name, title and phone, then rebuilds the
 * two tab pages. A bottom menu opens the information screen or the order screen for a result, or
 * asks to delete the customer. An OK result from either screen triggers a fresh fetch. After a
 * delete succeeds, a delayed handler message sets RESULT_OK and leaves, and isEdit makes any back
 * press report RESULT_OK too. The phone icon shows a confirm dialog that opens the dialer.
 */
package com.daltelin.briefstore.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.alertview.AlertView;
import com.flyco.tablayout.SlidingTabLayout;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.FragmentAdapter;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CustomerBean;
import com.daltelin.briefstore.bean.FragmentItem;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.StringUtils;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class CustomerDtlActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvName;
    private TextView mTvSex;
    private ImageView mIvPhone;
    private TextView mTvTelephone;

    private SlidingTabLayout mTablayout;
    private ViewPager mVp;

    private List<FragmentItem> mFragments;
    private FragmentAdapter mPagerAdapter;

    protected CommonDialogBuilder menuDialog;
    private ImageView mIvMenu;
    private RelativeLayout ll_bar;
    /**
     * Read from the "customer_id" extra in initData; while it is null, getCustomerInfo sends no
     * request, so the header and tabs stay empty.
     */
    private String customer_id;
    /**
     * Null until the first successful fetch; the phone and order handlers check it so that taps
     * made before loading do nothing.
     */
    private CustomerBean customerBean;
    /**
     * Set only after a successful delete, so that onBackPressed reports RESULT_OK from then on.
     */
    private boolean isEdit = false;
    AlertView mCallAlertView;
    TextView textView;


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        ll_bar = (RelativeLayout) findViewById(R.id.ll_bar);
        mIvMenu = (ImageView) findViewById(R.id.iv_menu);
        mIvPhone = (ImageView) findViewById(R.id.iv_phone);
        mTvTelephone = (TextView) findViewById(R.id.tv_telephone);
        mVp = (ViewPager) findViewById(R.id.vp);
        mTablayout = (SlidingTabLayout) findViewById(R.id.tablayout);

        ll_bar.setOnClickListener(this);
        mIvMenu.setOnClickListener(this);
        mIvPhone.setOnClickListener(this);
    }

    /**
     * Called after each successful fetch, and only once customerBean is non-null. Each call builds
     * a new list and a new adapter that replace the earlier ones, so a refetch resets both pages.
     * The first page gets the id and the customer name, the second only the id.
     */
    private void initFragments() {
        mFragments = new ArrayList<>();
        mFragments.add(new FragmentItem("进店记录", CustomerRecordFragment.newInstance(customer_id, customerBean.getCustomer_name())));
        mFragments.add(new FragmentItem("报单记录", CustomerOrderFragment.newInstance(customer_id)));
        mPagerAdapter = new FragmentAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mFragments);
        mVp.setAdapter(mPagerAdapter);
        // The limit equals the page count (2), so neither page is destroyed while the user swipes
        // between them.
        mVp.setOffscreenPageLimit(mFragments.size());
        mTablayout.setViewPager(mVp);
    }

    @Override
    public void initData() {
        super.initData();
        changeStatusBarTextColor(false);
        customer_id = getIntent().getStringExtra("customer_id");
        getCustomerInfo();
    }

    /**
     * Runs from initData and again after any OK result. On success it sets the header and rebuilds
     * the fragments. A null data field returns early and leaves the earlier views in place.
     */
    private void getCustomerInfo() {
        if (customer_id == null) return;
        MineManager.getInstance().getCustomerInfo(customer_id, new DialogCallback<BaseResponse<CustomerBean>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseResponse<CustomerBean> baseResponse = (BaseResponse<CustomerBean>) response.body();
                customerBean = baseResponse.data;
                if (customerBean == null) return;
                // The response object gets its id from the intent value, so later code can read
                // the id from the bean.
                customerBean.setId(customer_id);
                mTvName.setText(StringUtils.null2Length0(customerBean.getCustomer_name()));
                String customer_sex = customerBean.getCustomer_sex();
                // Only the value "2" selects "女士". Any other value, including null or an empty
                // string, selects "先生".
                mTvSex.setText("2".equals(customer_sex) ? "女士" : "先生");
                // String.format turns a null number into the text "null"; this line has no
                // null2Length0 guard like the name line has.
                mTvTelephone.setText(String.format("电话：%s", customerBean.getCustomer_tel()));
                initFragments();
            }

        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.iv_menu:
                showMenuDialog();
                break;
            case R.id.iv_phone:
                // A tap made before the fetch completes does nothing.
                if (customerBean != null) {
                    showCallPhone(customerBean.getCustomer_tel());
                }
                break;
            case R.id.ll_bar:
                onBackPressed();
                break;
        }
    }

    /**
     * The first call builds the dialog and wires its four buttons; later calls only re-show the
     * cached instance. The listeners are set once, but they read customer_id and customerBean when
     * clicked, so they always see the latest fetch.
     */
    protected void showMenuDialog() {
        if (menuDialog == null) {
            menuDialog = new CommonDialogBuilder();
            menuDialog.createDialog(this, R.layout.dialog_client, 0.9f, 0.0f, Gravity.BOTTOM);
            menuDialog.setOnClick(R.id.tv_client, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuDialog.cancle();
                    Intent intent = new Intent(CustomerDtlActivity.this, CustomerInformationActivity.class);
                    intent.putExtra("customer_id", customer_id);
                    // No "record_d" extra is sent, so CustomerInformationActivity hides its count
                    // row, lists the customer's own groups, and its edit button opens
                    // CustomerEditActivity. The value "2" makes it show its non-new-customer
                    // label.
                    intent.putExtra("is_new_customer", "2");
                    // Constants.REQUEST_CODE lets onActivityResult here refetch when this screen
                    // returns OK.
                    startActivityForResult(intent, Constants.REQUEST_CODE);
                }
            });
            menuDialog.setOnClick(R.id.tv_order, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuDialog.cancle();
                    // The dialog is dismissed first, so when nothing has loaded yet the tap only
                    // closes the menu.
                    if (customerBean == null) return;
                    Intent intent = new Intent(CustomerDtlActivity.this, OrderSendActivity.class);
                    intent.putExtra("customer_id", customer_id);
                    intent.putExtra("customer_name", customerBean.getCustomer_name());
                    intent.putExtra("customer_tal", customerBean.getCustomer_tel());
                    startActivityForResult(intent, Constants.REQUEST_CODE);
                }
            });
            menuDialog.setOnClick(R.id.tv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuDialog.cancle();
                    showDelCustomer();
                }
            });
            menuDialog.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuDialog.cancle();
                }
            });
        } else {
            menuDialog.showDialog();
        }
    }

    private CommonDialogBuilder builderDel;

    /**
     * Uses the same build-once, re-show-later caching as showMenuDialog. The delete request is
     * sent only from the confirm button.
     */
    private void showDelCustomer() {
        if (builderDel == null) {
            builderDel = new CommonDialogBuilder();
            builderDel.createDialog(getmActivity(), R.layout.dialog_message, 0f, 0f, Gravity.CENTER);
            builderDel.setText(R.id.tv_title, "删除客户");
            builderDel.setText(R.id.tv_text, "删除后客户资料无法恢复，是否确认删除？");

            TextView tvCancel = (TextView) builderDel.getView(R.id.tv_cancel);
            TextView tvOk = (TextView) builderDel.getView(R.id.tv_ok);
            tvOk.setText("删除");
            tvOk.setTextColor(getResources().getColor(R.color.color_CF000F));
            tvCancel.setTextColor(getResources().getColor(R.color.color_007AFF));
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builderDel.cancle();
                }
            });
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builderDel.cancle();
                    delCustomer();
                }
            });
        } else {
            builderDel.showDialog();
        }
    }

    /**
     * On success it shows a tip, marks the screen as edited and posts message 0 with a 2000 ms
     * delay, so the tip stays visible before the screen closes. No failure override is defined
     * here.
     */
    private void delCustomer() {
        MineManager.getInstance().delCustomer(customer_id, new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response response) {
                showTipWindow("删除成功");
                isEdit = true;
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     * Every message, whatever its what value, sets RESULT_OK and leaves the screen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            setResult(RESULT_OK);
            // isEdit is already true here, so onBackPressed sets RESULT_OK again before finishing.
            onBackPressed();
        }
    };

    CommonDialogBuilder callDialog;

    /**
     * Unlike the other two dialogs, this one builds a new builder on every call and replaces
     * callDialog. The number is only dialed after btn_call is pressed.
     */
    private void showCallPhone(final String phoneNum) {
        callDialog = new CommonDialogBuilder();
        callDialog.createDialog(getmActivity(), R.layout.dialog_call, 0.0f, 0.0f, Gravity.CENTER);
        //拨打电话
        callDialog.setText(R.id.tv_call_tel, phoneNum);
        callDialog.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDialog.cancle();
            }
        });
        callDialog.setOnClick(R.id.btn_call, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDialog.cancle();
                callPhone(phoneNum);
            }
        });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. A null
     * number becomes "tel:null".
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        if (isEdit) setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both menu targets use Constants.REQUEST_CODE, so an OK from either refetches the
        // customer and rebuilds the header and tabs.
        if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_CODE) {
            getCustomerInfo();
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_customer_dtl;
    }
}
