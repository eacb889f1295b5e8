/*
 * Shows a marketing event's conversion funnel: visitor count, join count and business order count,
 * with the percentage change for joins and orders. newInstance packs the event, group, type and
 * owner flag into the Intent, and initData reads them back. initData keeps the starting group and
 * type as the default scope and sends the first request. Owners also get a filter button that
 * opens a MarketGroupShopPop. Picking an entry there rewrites group_id and types and fetches
 * again, while clearing the choice goes back to the starting scope.
 */
package com.daltelin.briefstore.activity.campaign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.MarketFunnel;
import com.daltelin.briefstore.bean.MarketGroupShop;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.widget.pop.MarketGroupShopPop;
import com.lzy.okgo.model.Response;

public class MarketFunnelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * group_id and types are the scope sent with each request and change when the filter is used.
     * check_id and check_types keep the launch values so a cleared choice can restore them.
     * initData overwrites all of these with getStringExtra, which returns null for a missing
     * extra.
     */
    private String event_id = "", group_id = "", check_id = "";
    private String check_types = "", types = "";
    private String is_ower = "";

    private ImageView iv_back;
    private TextView tv_visitor_num;
    private TextView tv_join_percent;
    private TextView tv_join_num;
    private TextView tv_business_percent;
    private TextView tv_business_num;
    private TextView tv_filter;
    private MarketGroupShopPop shopSelectPop;

    /**
     * The extra keys here must match the ones initData reads, for example groupId is stored under
     * "group_id" and isOwer under "is_ower".
     */
    public static void newInstance(Context context, String event_id, String groupId, String types, String isOwer) {
        Intent intent = new Intent(context, MarketFunnelActivity.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("types", types);
        intent.putExtra("group_id", groupId);
        intent.putExtra("is_ower", isOwer);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_funnel;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        tv_filter = findViewById(R.id.tv_filter);
        tv_visitor_num = findViewById(R.id.tv_visitor_num);
        tv_join_percent = findViewById(R.id.tv_join_percent);
        tv_join_num = findViewById(R.id.tv_join_num);
        tv_business_percent = findViewById(R.id.tv_business_percent);
        tv_business_num = findViewById(R.id.tv_business_num);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new BaseActivity.OnBackClickListener());
        tv_filter.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        event_id = getIntent().getStringExtra("event_id");
        types = getIntent().getStringExtra("types");
        group_id = getIntent().getStringExtra("group_id");
        is_ower = getIntent().getStringExtra("is_ower");

        // Snapshot the launch scope before any filter choice can change group_id or types.
        check_id = group_id;
        check_types = types;
        // Only the exact value "1" shows the filter. A null or any other value hides it, so those
        // users always see the launch scope.
        if ("1".equals(is_ower)) {  //是否是该社群创建者
            tv_filter.setVisibility(View.VISIBLE);
        } else {
            tv_filter.setVisibility(View.GONE);
        }

        // Runs last because the request reads event_id, group_id and types, which must already
        // hold the extras.
        getEventFunnelData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_filter) {
            showShopPop();
        }
    }

    /**
     * Each call sends the current event_id, group_id and types, so the filter changes the scope by
     * assigning those fields before calling. On success the three counts are set as returned. The
     * two change values get a "%" appended, so a join change of "12.5" shows as "12.5%".
     */
    private void getEventFunnelData() {
        MarketManager.getInstance().getEventFunnelData(event_id, group_id, types, new DialogCallback<BaseResponse<MarketFunnel>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<MarketFunnel>> response) {
                super.onSuccess(response);
                MarketFunnel data = response.body().data;
                tv_visitor_num.setText(data.getVisitor_num());
                tv_join_num.setText(data.getJoin_num());
                tv_business_num.setText(data.getBusiness_order_num());

                tv_join_percent.setText(data.getJoin_change_percent() + "%");
                tv_business_percent.setText(data.getBusiness_change_percent() + "%");

            }
        });
    }

    private void showShopPop() {
        // The popup is built once and then reused. setData runs only on creation with the launch
        // scope, so later taps just show the same popup anchored to the window's decor view.
        if (shopSelectPop == null) {
            shopSelectPop = new MarketGroupShopPop(this) {
                @Override
                public void selectLevel(MarketGroupShop bean) {
                    super.selectLevel(bean);
                    // A null selection means no entry is chosen, so the launch scope is restored.
                    if (bean == null) {
                        types = check_types;
                        group_id = check_id;
                    } else {
                        types = bean.getTypes();
                        // The bean's types decides which id becomes group_id: "1" uses the group
                        // id, "2" the group shop id, and any other value the user id. For example,
                        // types "2" with group shop id "35" sends group_id "35" and types "2".
                        if ("1".equals(types)) {
                            group_id = bean.getGroup_id();
                        } else if ("2".equals(types)) {
                            group_id = bean.getGroup_shop_id();
                        } else {
                            group_id = bean.getUser_id();
                        }
                    }
                    // The data is fetched again in both branches, so resetting the choice also
                    // refreshes the screen.
                    getEventFunnelData();
                }
            };
            shopSelectPop.setData(event_id, check_id, check_types);
        }
        shopSelectPop.show(getWindow().getDecorView());
    }

}
