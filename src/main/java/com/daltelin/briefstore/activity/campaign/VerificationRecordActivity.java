/*
 * Shows the verification (核销) records of one marketing event, with sorting and, for group owners,
 * filtering. The caller starts it through newInstance with an event id. initData first asks
 * MarketManager whether the user owns the event group. That reply seeds the group id and type used
 * by every record request, and only then is the first list loaded. The two popups change
 * rank_mode, or group_id and types, and each change reloads the list through getEventVeriteRecord
 * into the shared adapter.
 */
package com.daltelin.briefstore.activity.campaign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.MarketGroupShop;
import com.daltelin.briefstore.bean.MarketVerified;
import com.daltelin.briefstore.bean.MarketingCheck;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.widget.pop.MarketGroupShopPop;
import com.daltelin.briefstore.widget.pop.RankingPopupWindows;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 核销记录
 */
public class VerificationRecordActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private LinearLayout ll_rank;
    private TextView tv_rank;
    private ImageView iv_rank;
    private LinearLayout ll_type;
    private TextView tv_type;
    private ImageView iv_type;
    private View line;
    private RecyclerView recyclerView;

    private RankingPopupWindows rankingPopup;
    private MarketGroupShopPop shopSelectPop;
    private List<String> listRank;
    /**
     * Read from the launching intent in initData. It is passed to the owner check, to every record
     * request and to the filter popup.
     */
    private String event_id;
    private LoginBean loginBean;
    /**
     * group_id and types are the filter sent with each record request. The owner check overwrites
     * them, and the filter popup changes them later.
     */
    private String group_id = "1";
    private String types = "1";
    /**
     * Sort order sent to the server: "1" for the first label in listRank, "2" for the second.
     */
    private String rank_mode = "1";
    /**
     * Baseline id and type from the owner check. Clearing the filter restores them, and they are
     * also the scope handed to the filter popup.
     */
    private String check_id = "";
    private String check_types = "1";
    /**
     * Index of the current sort label. A new rank popup takes it as its preselected row.
     */
    private int rankIndex=0;

    /**
     * Packs the event id under the "event_id" extra that initData reads back.
     */
    public static void newInstance(Context context, String event_id) {
        Intent intent = new Intent(context, VerificationRecordActivity.class);
        intent.putExtra("event_id", event_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_verification_record;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        ll_rank = (LinearLayout) findViewById(R.id.ll_rank);
        tv_rank = (TextView) findViewById(R.id.tv_rank);
        iv_rank = (ImageView) findViewById(R.id.iv_rank);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        tv_type = (TextView) findViewById(R.id.tv_type);
        iv_type = (ImageView) findViewById(R.id.iv_type);
        line = findViewById(R.id.line);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds a 12dp gap between rows, including above the first row.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, this)).setAddTopDivider(true));
        recyclerView.setAdapter(mAdapter);
        // The adapter is a field initializer, so it already exists here. The empty view appears
        // while the loaded list has no rows.
        mAdapter.setEmptyView(getEmptyView());
        tv_bar_title.setText("核销记录");

    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        ll_rank.setOnClickListener(this);
        ll_type.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        event_id = getIntent().getStringExtra("event_id");
        listRank = new ArrayList<>();
        listRank.add("核销记录从新到旧");
        listRank.add("核销记录从旧到新");
        // The label starts at rankIndex 0, which matches rank_mode "1".
        tv_rank.setText(listRank.get(rankIndex));
        loginBean = LoginManager.getInstance().getLoginBean();

        // Users whose job title is "导购" never see the type label. The filter row's own visibility
        // is decided later by the owner check.
        if ("导购".equals(loginBean.getJobtitle())) {
            tv_type.setVisibility(View.GONE);

        } else {
            tv_type.setVisibility(View.VISIBLE);

        }

        // The record list is not loaded here. It waits for the owner check, so the first request
        // uses the group id and type from the server rather than the "1" defaults.
        checkEventGroupOwner();


    }

    private void getEventVeriteRecord() {

        MarketManager.getInstance().getEventVeriteRecord(event_id,group_id,types,rank_mode,new DialogCallback<BaseResponse<ListBean<MarketVerified>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<MarketVerified>>> response) {
                super.onSuccess(response);
                List<MarketVerified> list = response.body().data.getList();
                mAdapter.setNewData(list);

            }
        });

    }

    /**
     * 判断用户是否为普通导购
     */
    private void checkEventGroupOwner() {
        MarketManager.getInstance().checkEventGroupOwner(event_id, new DialogCallback<BaseResponse<MarketingCheck>>(this) {

            @Override
            public void onSuccess(Response<BaseResponse<MarketingCheck>> response) {
                super.onSuccess(response);
                MarketingCheck data = response.body().data;
                // The same values go into both the check_* baseline and the live filter, so an
                // unfiltered request and a cleared filter query the same scope.
                check_id = data.getId();
                check_types = data.getTypes();
                group_id = data.getId();
                types = data.getTypes();
                String is_ower = data.getIs_owner();
                //为群主时显示筛选条件
                if ("1".equals(is_ower)) {
                    ll_type.setVisibility(View.VISIBLE);

                } else {
                    ll_type.setVisibility(View.GONE);

                }
                // Chained here so the list loads only after group_id and types are known.
                getEventVeriteRecord();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_rank://核销记录排序
                showRankPop();
                break;
            case R.id.ll_type://筛选
                showShopPop();
                break;
        }

    }

    /**
     * 核销记录排序pop
     */
    private void showRankPop() {

        // The arrow points up while the popup is open. onDismiss turns it back down.
        iv_rank.setImageResource(R.mipmap.arrow_up3);

        // Whenever the popup closes, the field is set back to null, so each tap builds a new popup
        // seeded with the current rankIndex.
        if (rankingPopup == null) {
            rankingPopup = new RankingPopupWindows(this, listRank, rankIndex,new RankingPopupWindows.OnCaseRankingPopupListener() {
                @Override
                public void onCaseRankingPopupListener(List mCheckedList, int position) {
                    // A pick changes the sort only when the callback reports a non-empty checked
                    // list. Otherwise the popup just closes. For example, position 1 sets
                    // rank_mode "2", shows "核销记录从旧到新" and marks the label selected.
                    if (mCheckedList != null && !mCheckedList.isEmpty()) {
                        rankIndex = position;
                        rank_mode = String.valueOf(position+1);
                        tv_rank.setText(listRank.get(position));
                        tv_rank.setSelected(position > 0);
                        getEventVeriteRecord();

                    }
                    if (rankingPopup != null) {
                        rankingPopup.dismiss();
                        rankingPopup = null;
                    }

                }
            });

            // Covers closes that do not go through a pick, such as a tap outside. The arrow is
            // reset and the field cleared either way.
            rankingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (rankingPopup != null) {
                        rankingPopup.dismiss();
                        rankingPopup = null;
                    }
                    iv_rank.setImageResource(R.mipmap.arrow_down3);
                }
            });
        }
        // The popup is made as tall as the list, so dropping it below the line view covers the
        // list area.
        rankingPopup.setHeight(recyclerView.getHeight());
        rankingPopup.showAsDropDown(line);

    }


    /**
     * 筛选
     */
    private void showShopPop() {

        // The type label stays highlighted while the filter popup is open. The overridden dismiss
        // clears it.
        tv_type.setSelected(true);

        // Unlike the rank popup, this one is built once and reused for the life of the activity.
        if (shopSelectPop == null) {
            shopSelectPop = new MarketGroupShopPop(this) {
                @Override
                public void dismiss() {
                    super.dismiss();
                    tv_type.setSelected(false);
                }

                @Override
                public void selectLevel(MarketGroupShop bean) {
                    super.selectLevel(bean);
                    // A null bean means the filter was cleared, so the owner-check baseline is
                    // restored and the label reads "筛选" again.
                    if (bean == null) {
                        types = check_types;
                        group_id = check_id;
                        tv_type.setText("筛选");
                    } else {
                        types = bean.getTypes();

                        // Which id becomes group_id depends on the chosen item's type. Type "1"
                        // uses its group id, "2" its group-shop id, and anything else its user id.
                        if ("1".equals(types)) {
                            group_id = bean.getGroup_id();
                        } else if ("2".equals(types)) {
                            group_id = bean.getGroup_shop_id();
                        } else {
                            group_id = bean.getUser_id();
                        }
                        tv_type.setText(bean.getName());
                    }
                    getEventVeriteRecord();

                }
            };

            // Called only when the popup is created, so the popup's scope is the owner-check
            // baseline, not the current selection.
            shopSelectPop.setData(event_id, check_id, check_types);

        }
        shopSelectPop.show(getWindow().getDecorView());
    }

    /**
     * 核销记录列表
     */
    private BaseViewAdapter<MarketVerified> mAdapter = new BaseViewAdapter<MarketVerified>(R.layout.item_market_verified) {
        @Override
        protected void convert(BaseViewHolder helper, MarketVerified item) {
            // Each row's title is the verification time followed by " 核销". The other fields are
            // copied as they are.
            helper.setText(R.id.tv_title,item.getVerite_time()+" 核销");
            helper.setText(R.id.tv_comefrom,item.getComefrom());
            helper.setText(R.id.tv_realname,item.getRealname());
            helper.setText(R.id.tv_name,item.getName());
            helper.setText(R.id.tv_tel,item.getTel());
        }
    };
}
