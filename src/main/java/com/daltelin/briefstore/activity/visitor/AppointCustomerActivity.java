/*
 * Shows one appointment's customer by fetching the appointment info for a user id and appointment
 * id, then filling nickname, address, gender and phone, and listing the visit records in the
 * response. Both ids arrive as intent extras from newInstance and are read in initData before the
 * request is sent. The response is kept in customerBean so the dial button can reuse its phone
 * number. Tapping a visit record opens a case or product detail page, and the follow button passes
 * the same two ids to AppointFollowActivity.
 */
package com.daltelin.briefstore.activity.visitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.cases.CaseDetailActivity;
import com.daltelin.briefstore.activity.product.ProductDetailActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.AppointCustomerBean;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.VisitorManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SystemUiUtils;
import com.lzy.okgo.model.Response;

public class AppointCustomerActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_wx_id;
    private TextView tv_address;
    private TextView tv_sex;
    private TextView tv_tel;
    private TextView tv_call;
    private TextView tv_follow;
    private ImageView iv_back;
    private RecyclerView recyclerView;

    /**
     * Starts the screen with the two ids as string extras; initData reads them back under the same
     * keys, so the key strings must stay in step.
     */
    public static void newInstance(Context context, String mp_user_id, String appoint_id) {
        Intent intent = new Intent(context, AppointCustomerActivity.class);
        intent.putExtra("mp_user_id", mp_user_id);
        intent.putExtra("appoint_id", appoint_id);
        context.startActivity(intent);
    }

    private String mp_user_id;
    private String appoint_id;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_appoint_customer;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tv_wx_id = findViewById(R.id.tv_wx_id);
        tv_address = findViewById(R.id.tv_address);
        tv_sex = findViewById(R.id.tv_sex);
        tv_tel = findViewById(R.id.tv_tel);
        tv_call = findViewById(R.id.tv_call);
        tv_follow = findViewById(R.id.tv_follow);
        iv_back = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, this)));
        // mAdapter is built by its field initializer when the activity object is created, so it
        // already exists here even though it is declared further down.
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        mp_user_id = getIntent().getStringExtra("mp_user_id");
        appoint_id = getIntent().getStringExtra("appoint_id");
        getAppointInfo();
    }

    @Override
    public void initListener() {
        // Relies on initView having already looked up iv_back, tv_call and tv_follow.
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_call.setOnClickListener(this);
        tv_follow.setOnClickListener(this);
        // Records whose type is exactly "1" open the case page; every other value, null included,
        // goes to the product page, both using the record's id.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AppointCustomerBean.VisitRecord item = mAdapter.getItem(position);
                if ("1".equals(item.getType())) {
                    CaseDetailActivity.newIntent(getmActivity(), item.getId());
                } else {
                    ProductDetailActivity.newIntent(getmActivity(), item.getId());
                }
            }
        });
    }

    /**
     * Null until the first successful response; onClick checks it before dialing.
     */
    private AppointCustomerBean customerBean;

    private void getAppointInfo() {
        // Views are filled only in onSuccess, so if the request fails they keep whatever the
        // layout gave them.
        VisitorManager.getInstance().getAppointInfo(mp_user_id, appoint_id, new DialogCallback<BaseResponse<AppointCustomerBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<AppointCustomerBean>> response) {
                customerBean = response.body().data;
                tv_wx_id.setText(customerBean.getNickname());
                tv_address.setText(customerBean.getAddress());
                // Gender code "1" or "2" picks one of the two labels; any other value, including
                // null, keeps the default label.
                String sex = "未知";
                if ("1".equals(customerBean.getGender())) {
                    sex = "男";
                } else if ("2".equals(customerBean.getGender())) {
                    sex = "女";
                }
                tv_sex.setText(sex);
                tv_tel.setText(customerBean.getTel());
                // Replaces the list with this response's visit records, dropping anything shown
                // before.
                mAdapter.setNewData(customerBean.getVisit_record());
            }
        });
    }

    /**
     * Row binder for visit records: cover image from the preview path through
     * ApiManager.createImgURL, then name, subname, last visit time, and a count label built by
     * concatenation, so a num of 3 yields the prefix, 3, then the suffix.
     */
    private BaseViewAdapter<AppointCustomerBean.VisitRecord> mAdapter = new BaseViewAdapter<AppointCustomerBean.VisitRecord>(R.layout.appoint_visit) {
        @Override
        protected void convert(BaseViewHolder helper, AppointCustomerBean.VisitRecord item) {
            ImageView iv_cover = helper.getView(R.id.iv_cover);
            GlideUtil.displayImgSmall(getmActivity(), ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), iv_cover);
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_subname, item.getSubname());
            helper.setText(R.id.tv_last_time, item.getLast_time());
            helper.setText(R.id.tv_num, "浏览" + item.getNum() + "次");
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_call://拨打电话
                // Tapping call before the info has arrived does nothing.
                if (customerBean != null) {
                    SystemUiUtils.startDial(getmActivity(), customerBean.getTel());
                }
                break;
            case R.id.tv_follow://我要跟进
                // Follow-up needs only the ids from the intent, so it works even before the
                // response arrives.
                AppointFollowActivity.newInstance(getmActivity(), mp_user_id, appoint_id);
                break;
        }
    }
}
