/*
 * Lets the user pick a store before starting a manual score registration for an event. The event
 * id, image, order id, status and time list come in through the intent, and the user id comes from
 * the login state. getMemberList fills the list with members whose is_shop is "1". Tapping a store
 * fetches the scoring items for that store's level and this event. If the list is empty, a toast
 * explains that there are no tasks. Otherwise it opens IntegralRegisterTableActivity with all the
 * collected values.
 */
package com.daltelin.briefstore.activity.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.daltelin.briefstore.bean.IntegralRegisterItem;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.MarketTime;
import com.daltelin.briefstore.bean.MemberBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.IntegralManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.MineManager;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 荣誉值等级--选择门店
 * 
 * 
 */
public class IntegralLevelActivity extends BaseActivity {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private RecyclerView recyclerView;

    /**
     * 其他参数
     */
    private String event_img;
    private String event_id;
    private String order_id;
    private String status;
    private String user_id;
    /**
     * Sent through the intent as a Serializable ArrayList, so every MarketTime in it must be
     * serializable when the intent is built.
     */
    private ArrayList<MarketTime> timeList;

    /**
     * Only appended to and never cleared, so it holds one correct copy only if getMemberList is
     * called once.
     */
    private List<MemberBean> allList = new ArrayList<>();//门店列表

    BaseViewAdapter<MemberBean> mAdapter = new BaseViewAdapter<MemberBean>(R.layout.item_integral_level) {
        @Override
        protected void convert(BaseViewHolder helper, MemberBean item) {
            helper.setText(R.id.tv_name, item.getName());
        }
    };

    public static void newInstance(Context context, String event_id, String event_img, String order_id, String status, ArrayList<MarketTime> timeList) {
        Intent intent = new Intent(context, IntegralLevelActivity.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("event_img", event_img);
        intent.putExtra("order_id", order_id);
        intent.putExtra("status", status);
        intent.putExtra("timeList", timeList);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_integral_level;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration());
        recyclerView.setAdapter(mAdapter);
        tv_bar_title.setText("选择门店");
        // The request starts before the extras below are read. The fields are only used in the
        // click path, which can only run after rows arrive, and by then they are already set.
        getMemberList();
        event_id = getIntent().getStringExtra("event_id");
        event_img = getIntent().getStringExtra("event_img");
        order_id = getIntent().getStringExtra("order_id");
        status = getIntent().getStringExtra("status");
        timeList = (ArrayList<MarketTime>) getIntent().getSerializableExtra("timeList");
        // The user id comes from the login state, not from the intent, so the table screen always
        // works for the logged-in user.
        user_id = LoginManager.getInstance().getUserId();
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MemberBean bean = (MemberBean) adapter.getItem(position);
                // The tapped store's level_id chooses which scoring items to ask for. The event_id
                // stays the same for every store.
                getScoreItemListV2(bean.getLevel_id());
            }
        });
    }

    //获取荣誉值明细
    private void getScoreItemListV2(final String level_id) {
        IntegralManager.getInstance().getScoreItemListV2(level_id, event_id, new DialogCallback<BaseResponse<ListBean<IntegralRegisterItem>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<IntegralRegisterItem>>> response) {
                super.onSuccess(response);
                List<IntegralRegisterItem> list = response.body().data.getList();
                // An empty item list means this user's position has no task for this event, so the
                // user stays on this screen.
                if (list.isEmpty()) {
                    showToast("您好，根据您的职位，当前没有对应的任务");
                } else {
                    //选择门店后跳转手动登记详情
                    IntegralRegisterTableActivity.newInstance(getmActivity(), level_id, event_id, event_img, user_id, order_id, status, timeList, Constants.REQUEST_CODE);
                }
            }
        });
    }

    //获取门店列表
    private void getMemberList() {
        MineManager.getInstance().getMemberList("", new DialogCallback<BaseResponse<ListBean<MemberBean>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<MemberBean>>> response) {
                List<MemberBean> list = response.body().data.getList();
                for (int i = 0; i < list.size(); i++) {
                    MemberBean bean = list.get(i);
                    // Only members whose is_shop is exactly "1" are kept as stores. Members with
                    // any other value or null are left out.
                    if ("1".equals(bean.getIs_shop())) {
                        allList.add(bean);
                    }
                }
                mAdapter.setNewData(allList);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
