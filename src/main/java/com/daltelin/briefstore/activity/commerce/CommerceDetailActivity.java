/*
 * Shows one customer's detail screen. initData reads the customer id from the launching intent and
 * starts two separate requests: one for the customer, one for the order types. The customer
 * response fills the header and rebuilds four tabs: info, follow-ups, store visits and orders. The
 * selected tab's 1-based index is kept in `type`, which picks the bottom button's label and
 * action. Only order types with is_past "2" are kept, and an empty list disables the order action.
 * A deletion, or a RESULT_OK for request 0x1001, sets isEdit so that leaving reports RESULT_OK to
 * the caller.
 */
package com.daltelin.briefstore.activity.commerce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.mine.CustomerEditActivity;
import com.daltelin.briefstore.activity.mine.OrderSendActivity;
import com.daltelin.briefstore.activity.visitor.AddFollowActivity;
import com.daltelin.briefstore.activity.visitor.VisitorDetailsActivity;
import com.daltelin.briefstore.adapter.FragmentAdapter;
import com.daltelin.briefstore.base.RecordBaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CustomerBean;
import com.daltelin.briefstore.bean.FragmentItem;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.OrderType;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.manager.RecordManager;
import com.daltelin.briefstore.util.AppBarStateChangeListener;
import com.daltelin.briefstore.util.StringUtils;
import com.daltelin.briefstore.util.SystemUiUtils;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.daltelin.briefstore.widget.dialog.OrderTypeDialog;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves the more icon, call, track and confirm views; the back icon has its own
 * listener.
 */
public class CommerceDetailActivity extends RecordBaseActivity implements View.OnClickListener {
    private LinearLayout ll_bar,ll_call,ll_track,ll_confirm;
    private ImageView iv_back,iv_more;
    private AppBarLayout app_bar;

    private TextView tv_title,tv_realname,tv_sex,tv_ec,tv_tel,tv_confirm;
    private SlidingTabLayout mTablayout;
    private ViewPager mVp;

    private List<FragmentItem> mFragments;
    private FragmentAdapter mPagerAdapter;

    private CustomerBean customerBean;
    private String customer_id;
    /**
     * Becomes true after a deletion or a successful edit/order result; onBackPressed turns it into
     * RESULT_OK for the caller.
     */
    private boolean isEdit = false;
    /**
     * Mirrors the last state reported by the app bar listener and starts EXPANDED, so a customer
     * response that arrives while the bar is collapsed can still show the name and the solid bar
     * colour.
     */
    private AppBarStateChangeListener.State barState = AppBarStateChangeListener.State.EXPANDED;
    /**
     * 1-based tab index: 1 info, 2 follow-ups, 3 store visits, 4 orders. For example, selecting
     * position 2 stores 3, so tapping confirm calls showpop. The default of 1 matches the first
     * tab before any page-selected event.
     */
    private int type = 1;

    /**
     * Both dialog builders are created lazily on first use and then reused.
     */
    private CommonDialogBuilder menuDialog;
    private CommonDialogBuilder builderDel;
    /**
     * Holds only the order types still open (is_past "2"); it is appended to and never cleared
     * here.
     */
    private List<OrderType> orderTypeList = new ArrayList<>();

    /**
     * Any message marks the result RESULT_OK and leaves the screen; delCustomer posts one with a
     * delay so the success tip is visible first.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            setResult(RESULT_OK);
            onBackPressed();
        }
    };


    /**
     * Starts the screen for a result so the caller can react to edits or deletion; the
     * "customer_id" extra is read back in initData.
     */
    public static void newInstance(Activity activity, String customer_id, int requestCode){
        Intent intent = new Intent(activity, CommerceDetailActivity.class);
        intent.putExtra("customer_id", customer_id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_commerce_detail;
    }

    @Override
    protected boolean showRecordingLayout() {
        return true;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        ll_bar = findViewById(R.id.ll_bar);
        iv_back = findViewById(R.id.iv_back);
        iv_more = findViewById(R.id.iv_more);
        app_bar = findViewById(R.id.app_bar);

        tv_title = findViewById(R.id.tv_title);
        tv_realname = findViewById(R.id.tv_realname);
        tv_sex = findViewById(R.id.tv_sex);
        tv_ec = findViewById(R.id.tv_ec);
        tv_tel = findViewById(R.id.tv_tel);
        ll_call = findViewById(R.id.ll_call);
        ll_track = findViewById(R.id.ll_track);

        mTablayout = findViewById(R.id.tablayout);
        mVp = findViewById(R.id.vp);

        ll_confirm = findViewById(R.id.ll_confirm);
        tv_confirm = findViewById(R.id.tv_confirm);

        // The adapter wraps the still-empty list and the tabs are bound now; getCustomerInfo fills
        // the list later and notifies both.
        mFragments = new ArrayList<>();
        // With this behaviour only the visible page's fragment reaches RESUMED; the other pages
        // stay at STARTED.
        mPagerAdapter = new FragmentAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mFragments);
        mVp.setAdapter(mPagerAdapter);
        mTablayout.setViewPager(mVp);
    }


    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        iv_more.setOnClickListener(this);
        ll_call.setOnClickListener(this);
        ll_track.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onPageSelected(int position) {
                // Converts the 0-based page position into the 1-based type read by onClick and
                // onRecordViewStatus.
                type = position + 1;
                Fragment fragment = mPagerAdapter.getItem(position);
                if (fragment instanceof CommerceInfoFragment){
                    tv_confirm.setText("编辑客户资料");
                    tv_confirm.setEnabled(true);
                } else if (fragment instanceof CommerceFollowFragment){
                    tv_confirm.setText("添加跟进记录");
                    tv_confirm.setEnabled(true);
                } else if (fragment instanceof CommerceRecordFragment){
                    tv_confirm.setText("添加进店记录");
                    tv_confirm.setEnabled(true);
                } else if (fragment instanceof CommerceOrderFragment){
                    // On the orders tab the button is disabled with an "order campaign ended"
                    // label when no open order types exist.
                    if (orderTypeList.isEmpty()){
                        tv_confirm.setText("活动报单已结束");
                        tv_confirm.setEnabled(false);
                    } else {
                        tv_confirm.setText("添加报单记录");
                        tv_confirm.setEnabled(true);
                    }
                }
                // While a recording runs (record time > 0), the store-visit tab shows
                // recordingLayout instead of the confirm bar; every other tab does the reverse.
                if (RecordManager.getInstance().getRecordTime() > 0){
                    if (fragment instanceof CommerceRecordFragment){
                        recordingLayout.setVisibility(View.VISIBLE);
                        ll_confirm.setVisibility(View.GONE);
                    } else {
                        recordingLayout.setVisibility(View.GONE);
                        ll_confirm.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        app_bar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Saved so getCustomerInfo knows the current bar state when its response arrives.
                barState = state;
                // Collapsed: solid bar and the customer's name, if loaded. Any other state: image
                // background and the fixed "customer details" title.
                if (state == State.COLLAPSED) {
                    ll_bar.setBackgroundColor(Color.parseColor("#205AA9"));
                    if (customerBean != null) {
                        tv_title.setText(customerBean.getCustomer_name());
                    }
                } else {
                    ll_bar.setBackgroundResource(R.mipmap.customer_top);
                    tv_title.setText("客户详情");
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the recording-layout choice from onPageSelected on every resume, keyed on the
        // current fragment, but leaves ll_confirm unchanged.
        if (RecordManager.getInstance().getRecordTime() > 0){
            if (mPagerAdapter.getCurrentFragment() instanceof CommerceRecordFragment){
                recordingLayout.setVisibility(View.VISIBLE);
            } else {
                recordingLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The two requests are independent and may finish in either order, so both success
        // handlers update the order button.
        customer_id = getIntent().getStringExtra("customer_id");
        getCustomerInfo();
        getOrderTypeListV2();
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_more:
                deleteDialog();
                break;
            case R.id.ll_call:
                // Dialling waits until the customer has loaded.
                if (customerBean != null) {
                    SystemUiUtils.startDial(getmActivity(), customerBean.getCustomer_tel());
                }
                break;
            case R.id.ll_track:
                if (customerBean == null) {
                    break;
                }
                // An empty or "0" mp_user_id means there is no visitor to trace, so only a "no
                // visit trail" toast is shown.
                if (TextUtils.isEmpty(customerBean.getMp_user_id()) || "0".equals(customerBean.getMp_user_id())){
                    showToast("暂无访问轨迹");
                } else {
                    VisitorDetailsActivity.newInstance(this, customerBean.getMp_user_id());
                }
                break;
            case R.id.tv_confirm:
                // The action depends on the current tab. Editing uses request code 0x1001, so a
                // RESULT_OK reloads the customer in onActivityResult.
                if (type == 1){
                    CustomerEditActivity.newInstance(this, customerBean, 0x1001);
                } else if (type == 2){
                    AddFollowActivity.newInstance(this, "", customer_id, customerBean.getCustomer_name(), customerBean.getCustomer_tel(), customerBean.getAdds());
                } else if (type == 3){
                    showpop();
                } else if (type == 4){
                    showOrderTypeDialog();

                }
                break;

        }
    }

    @Override
    public void onRecordViewStatus(boolean isShow) {
        super.onRecordViewStatus(isShow);
        // Only on the store-visit tab: the confirm bar hides while the recording view shows and
        // returns when it goes away.
        if (type == 3){
            if (isShow){
                ll_confirm.setVisibility(View.GONE);
            } else {
                ll_confirm.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void getCustomerInfo() {
        // Without an id no request is sent and the header and tabs stay empty.
        if (customer_id == null){
            return;
        }

        MineManager.getInstance().getCustomerInfo(customer_id, new DialogCallback<BaseResponse<CustomerBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<CustomerBean>> response) {
                customerBean = response.body().data;

                // A response with no data returns early, leaving the views as they were.
                if (customerBean == null) {
                    return;
                }
                // Copies the requested id into the bean, so later users of the bean, such as the
                // edit screen and RecordManager, get it with the id set.
                customerBean.setId(customer_id);
                tv_realname.setText(StringUtils.null2Length0(customerBean.getCustomer_name()));
                String sex = customerBean.getCustomer_sex();
                // Sex codes: "1" shows "Mr", "2" shows "Ms", and anything else, including null,
                // shows "unknown".
                if ("1".equals(sex)) {
                    tv_sex.setText("先生");
                } else if ("2".equals(sex)) {
                    tv_sex.setText("女士");
                } else {
                    tv_sex.setText("未知");
                }
                tv_tel.setText(customerBean.getCustomer_tel());
                // tv_ec is shown only for customer type "2".
                if ("2".equals(customerBean.getType())) {
                    tv_ec.setVisibility(View.VISIBLE);
                } else {
                    tv_ec.setVisibility(View.GONE);
                }

                if (barState == AppBarStateChangeListener.State.COLLAPSED) {
                    ll_bar.setBackgroundColor(Color.parseColor("#205AA9"));
                    tv_title.setText(customerBean.getCustomer_name());
                }

                // The tabs are rebuilt on every load, including the reload after an edit, so each
                // fragment gets the current name, phone and address. Their order is what fixes the
                // type mapping of 1 to 4.
                mFragments.clear();
                mFragments.add(new FragmentItem("客户资料", CommerceInfoFragment.newInstance(customer_id)));
                mFragments.add(new FragmentItem("跟进记录", CommerceFollowFragment.newInstance(customer_id, customerBean.getCustomer_name(),customerBean.getCustomer_tel(),customerBean.getAdds())));
                mFragments.add(new FragmentItem("进店记录", CommerceRecordFragment.newInstance(customer_id,customerBean.getCustomer_name())));
                mFragments.add(new FragmentItem("报单记录", CommerceOrderFragment.newInstance(customer_id,customerBean.getCustomer_name(),customerBean.getCustomer_tel(),customerBean.getAdds())));
                mPagerAdapter.notifyDataSetChanged();
                mTablayout.notifyDataSetChanged();
                // Keeps up to four pages alive on each side of the current one, so none of the
                // four tabs is destroyed while swiping.
                mVp.setOffscreenPageLimit(mFragments.size());

            }

        });
    }


    private void getOrderTypeListV2() {
        MineManager.getInstance().getOrderTypeListV2(new DialogCallback<BaseResponse<ListBean<OrderType>>>(this) {

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<OrderType>>> response) {
                super.onSuccess(response);
                // The list in the response is used as is; each open entry (is_past "2") is
                // appended to orderTypeList.
                List<OrderType> list = response.body().data.getList();
                for (OrderType orderType : list) {
                    if ("2".equals(orderType.getIs_past())){
                        orderTypeList.add(orderType);
                    }
                }

                // If the orders tab is already showing when this response lands, its button is
                // refreshed here, because onPageSelected will not run again.
                if (mPagerAdapter.getCurrentFragment() instanceof CommerceOrderFragment){
                    if (orderTypeList.isEmpty()){
                        tv_confirm.setText("活动报单已结束");
                        tv_confirm.setEnabled(false);
                    } else {
                        tv_confirm.setText("添加报单记录");
                        tv_confirm.setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * 展示报单类型选择页面。
     */
    private void showOrderTypeDialog() {
        // Picking a type opens OrderSendActivity with request 0x1001, passing the customer fields
        // and the chosen type id under the keys shown; a RESULT_OK then reloads the customer.
        OrderTypeDialog orderTypeDialog = new OrderTypeDialog(this, orderTypeList);
        orderTypeDialog.setOrderTypeResult(new OrderTypeDialog.OrderTypeResult() {

            @Override
            public void onResult(OrderType orderType) {
                Intent intent = new Intent(getmActivity(), OrderSendActivity.class);
                intent.putExtra("customer_id", customer_id);
                intent.putExtra("customer_name", customerBean.getCustomer_name());
                intent.putExtra("customer_tal", customerBean.getCustomer_tel());
                intent.putExtra("customer_addr", customerBean.getAdds());
                intent.putExtra("order_type_id", orderType.getId());
                startActivityForResult(intent, 0x1001);
            }
        });
    }


    private void deleteDialog() {
        // The first call builds the bottom sheet; later calls only re-show the cached builder.
        if (menuDialog == null) {
            menuDialog = new CommonDialogBuilder();
            menuDialog.createDialog(this, R.layout.dialog_delete, 1f, 0f, Gravity.BOTTOM);
            menuDialog.setText(R.id.tv_delete,"删除客户");
            menuDialog.setOnClick(R.id.tv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is closed before the confirmation dialog opens.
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

    private void showDelCustomer() {
        // Built once with a centred layout and delete/cancel buttons; later calls just show it
        // again.
        if (builderDel == null) {
            builderDel = new CommonDialogBuilder();
            builderDel.createDialog(getmActivity(), R.layout.dialog_message, 0f, 0f, Gravity.CENTER);
            builderDel.setText(R.id.tv_title,"删除客户");
            builderDel.setText(R.id.tv_text, "删除后客户资料无法恢复，是否确认删除？");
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
            // The server delete runs only after this explicit confirmation.
            tv_ok.setOnClickListener(new View.OnClickListener() {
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

    private void delCustomer() {
        MineManager.getInstance().delCustomer(customer_id, new DialogCallback<BaseResponse>(CommerceDetailActivity.this) {

            @Override
            public void onSuccess(Response response) {
                // After the tip, isEdit is set and a message is posted 2000 ms later; the handler
                // then sets RESULT_OK and goes back.
                showTipWindow("删除成功");
                isEdit = true;
                handler.sendEmptyMessageDelayed(0,2000);

            }
        });
    }

    @Override
    public void startRecord(int num) {
        super.startRecord(num);
        // The customer is handed to RecordManager only when the base class actually started a
        // recording, that is, when the record time is above 0.
        if (RecordManager.getInstance().getRecordTime() > 0) {
            RecordManager.getInstance().setCustomerBean(customerBean);
        }
    }



    @Override
    public void onBackPressed() {
        // RESULT_OK must be set before super.onBackPressed finishes the activity; otherwise the
        // caller would not see the change.
        if (isEdit){
            setResult(RESULT_OK);
        }

        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // Every result is first forwarded to the current page fragment, whatever its request
         // code, before this activity checks the code itself.
         mPagerAdapter.getCurrentFragment().onActivityResult(requestCode,resultCode,data);

        // Request 0x1001 is shared by customer editing and order sending; either one's RESULT_OK
        // marks the screen changed and reloads the customer and tabs.
        if (requestCode == 0x1001 && resultCode == RESULT_OK){
            isEdit = true;
            getCustomerInfo();
        }
    }

}
