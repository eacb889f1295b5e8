/*
 * Shows a paged visitor list fetched through VisitorManager, with pull-to-refresh, pull-up
 * loading, a sort-order popup and a visitor-type filter popup. The fields page, rank_mode and type
 * together form the query. Sorting, filtering, starring a visitor and an OK result from the
 * details screen each reset page to 1 and call getOnlineCustomerList, while load-more increments
 * page first. The request callback uses page to decide whether to replace or append rows and
 * whether to close the header or the footer. Each popup is created lazily and dropped on dismiss,
 * so every opening builds a new one from the current index.
 */
package com.daltelin.briefstore.activity.visitor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.IsStar;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.VisitorBase;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.VisitorManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.widget.pop.RankingPopupWindows;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 访客列表
 */

public class VisitorListActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {
    /**
     * Passed to VisitorDetailsActivity when a row is tapped and matched in onActivityResult, so
     * only that screen's result triggers a reload.
     */
    public static int REQUEST_CODE = 257;
    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private View line;
    private ImageView iv_rank;
    private ImageView iv_top_visitor;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smart_refresh_layout;
    private LinearLayout ll_rank;
    private LinearLayout ll_top_visitor;
    private TextView tv_rank;
    private TextView tv_top_visitor;

    private RankingPopupWindows rankingPopup;
    private RankingPopupWindows typePopup;
    private List<String> listRank;
    private List<String> listType;
    /**
     * Index into listRank of the chosen sort. It is handed to each newly built popup as its
     * starting position, so reopening the popup reflects the last choice.
     */
    private int rankIndex = 0;
    private int typeIndex = 0;
    /**
     * Sent with every list request. No code in this class changes it from the empty string, and
     * the same is true of is_online.
     */
    private String tag_user_id = "";
    private String is_online = "";
    /**
     * Always position + 1 of the chosen listRank entry. For example, picking "浏览次数从多到少" at
     * position 2 sends "3", and the default "1" matches the first entry, newest visit first.
     */
    private String rank_mode = "1";
    /**
     * Position + 1 in listType: "1" for all visitors, "2" for starred visitors only.
     */
    private String type = "1";
    /**
     * One-based page number of the next request; onError steps it back when a load-more fails.
     */
    private int page = 1;
    /**
     * Page size, sent to the server as a string.
     */
    private String limit = "30";

    /**
     * Binds one VisitorBase per row and substitutes placeholder text when the address, nickname or
     * phone number is empty.
     */
    BaseViewAdapter<VisitorBase> mAdapter = new BaseViewAdapter<VisitorBase>(R.layout.item_visitor_list) {
        @Override
        protected void convert(BaseViewHolder helper, VisitorBase item) {
            ImageView iv_head = helper.getView(R.id.iv_head);
            // The avatar URL is built by ApiManager.createImgURL with the IMG_T argument and
            // loaded through Glide with round head-image options.
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getHeadimg(),
                    ApiManager.IMG_T), GlideUtil.getHeadImgRoundOptions(), iv_head);
            helper.setText(R.id.tv_time, "最后访问 " + item.getLast_time());
            helper.setText(R.id.tv_visit_num, item.getVisit_num());
            helper.setText(R.id.tv_page_num, item.getSee_page());
            TextView tv_is_star = helper.getView(R.id.tv_is_star);

            if (TextUtils.isEmpty(item.getAddress())) {
                helper.setText(R.id.tv_address, "暂无位置信息");
            } else {
                helper.setText(R.id.tv_address, item.getAddress());
            }

            // Only the exact string "1" counts as starred. Any other value, null included, shows
            // the "set as star visitor" prompt with the view unselected.
            if ("1".equals(item.getIs_star())) {
                tv_is_star.setText("星标访客");
                tv_is_star.setSelected(true);
            } else {
                tv_is_star.setText("设为星标访客");
                tv_is_star.setSelected(false);
            }
            TextView tv_realname = helper.getView(R.id.tv_realname);
            if (!TextUtils.isEmpty(item.getNickname())) {
                tv_realname.setText(item.getNickname());
                // A real nickname is drawn dark; the unauthorised-nickname placeholder below is
                // drawn grey so it reads as missing data.
                tv_realname.setTextColor(Color.parseColor("#2A2A2A"));
            } else {
                tv_realname.setText("未授权微信昵称");
                tv_realname.setTextColor(Color.parseColor("#9B9B9B"));
            }

            TextView tv_tel = helper.getView(R.id.tv_tel);
            // The phone view is marked selected only when a number is present, so its selected
            // state tracks whether the number was authorised.
            tv_tel.setSelected(!TextUtils.isEmpty(item.getTel()));
            if (TextUtils.isEmpty(item.getTel())) {
                tv_tel.setText("未授权电话号码");
            } else {
                tv_tel.setText(item.getTel());
            }

            // BaseQuickAdapter's setGone shows the inquiry tag when the flag is true, so the tag
            // appears only when is_counsel is "1".
            helper.setGone(R.id.tv_inquiry, "1".equals(item.getIs_counsel()));

            // Without this registration, onItemChildClick would never receive taps on the star
            // label.
            helper.addOnClickListener(R.id.tv_is_star);
        }
    };

    /**
     * Plain start with no request code; results come back only from the details screen opened
     * below.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, VisitorListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_visitor_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        line = findViewById(R.id.line);
        ll_rank = findViewById(R.id.ll_rank);
        tv_rank = findViewById(R.id.tv_rank);
        iv_rank = findViewById(R.id.iv_rank);
        ll_top_visitor = findViewById(R.id.ll_top_visitor);
        tv_top_visitor = findViewById(R.id.tv_top_visitor);
        iv_top_visitor = findViewById(R.id.iv_top_visitor);
        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        // Runs before the adapter is attached, so the refresh and load-more listeners are in place
        // before the first data arrives.
        initSmartRefreshLayout(smart_refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, this))
                .setAddTopDivider(true));
        recyclerView.setAdapter(mAdapter);

        tv_bar_title.setText("访客列表");
        listRank = new ArrayList<>();
        listRank.add("浏览时间从新到旧");
        listRank.add("浏览时间从旧到新");
        listRank.add("浏览次数从多到少");
        listRank.add("浏览次数从少到多");
        // rankIndex is 0 here, so the label starts on the first sort option, which matches
        // rank_mode "1".
        tv_rank.setText(listRank.get(rankIndex));

        listType = new ArrayList<>();
        listType.add("所有访客");
        listType.add("星标访客");
        // With the default "all visitors" filter the label reads the generic "筛选" instead of the
        // option's name; showTypePop keeps the same rule.
        tv_top_visitor.setText("筛选");

        // First load, using page 1, rank_mode "1" and type "1".
        getOnlineCustomerList();
    }

    /**
     * Registers this activity for both refresh and load-more callbacks. Loading more happens only
     * on an explicit pull, never automatically and never while the list is shorter than one
     * screen, and the content is locked while a request runs.
     */
    protected void initSmartRefreshLayout(SmartRefreshLayout smart_refresh) {
        smart_refresh.setOnRefreshLoadMoreListener(this);
        smart_refresh.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的操作
        smart_refresh.setEnableScrollContentWhenRefreshed(true);//设置刷新完成后,内容是否应该平滑滚动到新位置
        smart_refresh.setEnablePureScrollMode(false);//是否启用纯滚动模式
        smart_refresh.setEnableAutoLoadMore(false);//设置是否开启自动加载
        smart_refresh.setEnableLoadMoreWhenContentNotFull(false);//是否在列表不满一页时候开启上拉加载功能
        smart_refresh.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        smart_refresh.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作
        smart_refresh.setEnableLoadMore(true);
        smart_refresh.setEnableRefresh(true);
        ClassicsHeader header = new ClassicsHeader(this);
        header.setBackgroundResource(R.color.color_smart);
        header.setSpinnerStyle(SpinnerStyle.Translate);
        smart_refresh.setRefreshHeader(header);
        ClassicsFooter footer = new ClassicsFooter(this);
        footer.setBackgroundResource(R.color.color_smart);
        footer.setSpinnerStyle(SpinnerStyle.Translate);
        smart_refresh.setRefreshFooter(footer);
        // A zero finish duration makes the footer vanish as soon as finishLoadMore is called.
        footer.setFinishDuration(0);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(this);
        ll_rank.setOnClickListener(this);
        ll_top_visitor.setOnClickListener(this);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VisitorBase visitor = mAdapter.getItem(position);
                // Opens the details screen for this visitor's id with an empty second argument;
                // returning RESULT_OK reloads the list in onActivityResult.
                VisitorDetailsActivity.newInstance(getmActivity(), visitor.getId(), "", REQUEST_CODE);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                VisitorBase visitor = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_is_star:
                        // The row is not updated in place; a successful star request reloads the
                        // whole list from page 1.
                        setOnlineCustomerStar(visitor.getId());
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_black:
                finish();
                break;
            case R.id.ll_rank:
                showRankPop();
                break;
            case R.id.ll_top_visitor:
                showTypePop();
                break;
        }
    }

    private void showRankPop() {
        // The arrow points up while the popup is open; the dismiss listener turns it back down.
        iv_rank.setImageResource(R.mipmap.arrow_up3);
        // The field is null on the first tap and after every dismissal, so a new popup is built
        // with the current rankIndex.
        if (rankingPopup == null) {
            rankingPopup = new RankingPopupWindows(this, listRank, this.rankIndex, new RankingPopupWindows.OnCaseRankingPopupListener() {
                @Override
                public void onCaseRankingPopupListener(List list, int position) {
                    // A selection resets paging, updates the label, and marks the label selected
                    // only for a non-default sort before reloading.
                    if (list != null && !list.isEmpty()) {
                        page = 1;
                        rankIndex = position;
                        tv_rank.setText(listRank.get(position));
                        tv_rank.setSelected(position > 0);
                        rank_mode = String.valueOf(position + 1);
                        getOnlineCustomerList();
                    }
                    // Clearing the field after dismissing makes the next tap build a fresh popup
                    // instead of reusing this one.
                    if (rankingPopup != null) {
                        rankingPopup.dismiss();
                        rankingPopup = null;
                    }
                }
            });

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
        // The popup is given the list's current height and anchored under the divider line, so it
        // covers the list area below the bar.
        rankingPopup.setHeight(recyclerView.getHeight());
        rankingPopup.showAsDropDown(line);
    }

    private void showTypePop() {
        iv_top_visitor.setImageResource(R.mipmap.arrow_up3);
        // Same lazy build-and-drop lifecycle as the sort popup, driven by typeIndex.
        if (typePopup == null) {
            typePopup = new RankingPopupWindows(this, listType, this.typeIndex, new RankingPopupWindows.OnCaseRankingPopupListener() {
                @Override
                public void onCaseRankingPopupListener(List list, int position) {
                    if (list != null && !list.isEmpty()) {
                        page = 1;
                        typeIndex = position;
                        if (position > 0) {
                            tv_top_visitor.setText(listType.get(position));
                        } else {
                            tv_top_visitor.setText("筛选");
                        }
                        tv_top_visitor.setSelected(position > 0);
                        // Position 1, "星标访客", sends type "2"; position 0 sends "1" and restores
                        // the "筛选" label.
                        type = String.valueOf(position + 1);
                        getOnlineCustomerList();
                    }
                    if (typePopup != null) {
                        typePopup.dismiss();
                        typePopup = null;
                    }
                }
            });

            typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (typePopup != null) {
                        typePopup.dismiss();
                        typePopup = null;
                    }
                    iv_top_visitor.setImageResource(R.mipmap.arrow_down3);
                }
            });
        }
        typePopup.setHeight(recyclerView.getHeight());
        typePopup.showAsDropDown(line);
    }

    /**
     * 获取在线访客列表
     */
    private void getOnlineCustomerList() {
        // The current field values form the query; page is read again in the callbacks, so it must
        // not change while a request is in flight.
        VisitorManager.getInstance().getOnlineCustomerList(is_online, tag_user_id,
                rank_mode, type, String.valueOf(page), limit,
                new DialogCallback<BaseResponse<ListBean<VisitorBase>>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<ListBean<VisitorBase>>> response) {
                        // Page 1 replaces all rows and scrolls to the top. Later pages are
                        // appended, so after two load-mores of 30 the third response follows row
                        // 60.
                        if (page == 1) {
                            mAdapter.setNewData(response.body().data.getList());
                            recyclerView.scrollToPosition(0);
                        } else {
                            mAdapter.addData(response.body().data.getList());
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<ListBean<VisitorBase>>> response) {
                        super.onError(response);
                        // A failed load-more closes its footer and steps page back, so the next
                        // pull asks for the same page again.
                        if (page > 1) {
                            smart_refresh_layout.finishLoadMore();
                            page--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after onError. If loading page 2 fails, onError closes the
                        // footer and sets page back to 1, so this check then sees 1 and calls
                        // finishRefresh; the footer is therefore closed by the explicit call in
                        // onError.
                        if (page == 1) {
                            smart_refresh_layout.finishRefresh();
                        } else {
                            smart_refresh_layout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * 设置星标访客
     */
    private void setOnlineCustomerStar(String mp_user_id) {
        VisitorManager.getInstance().setOnlineCustomerStar(mp_user_id,
                new DialogCallback<BaseResponse<IsStar>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<IsStar>> response) {
                        // Reloading from page 1 shows the new star state. With the starred filter
                        // active, a visitor that was just unstarred drops out of the list.
                        page = 1;
                        getOnlineCustomerList();
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // When offline, the footer is closed straight away and page is left unchanged, so the next
        // pull asks for the same page.
        if (!SystemUtil.isNetworkConnected(this)) {
            showToast(getResources().getString(R.string.not_net));
            smart_refresh_layout.finishLoadMore();
            return;
        }
        // page is incremented before the request; onError undoes this if the request fails.
        page++;
        getOnlineCustomerList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // When offline, the refresh header is closed without a request and the current rows stay
        // visible.
        if (!SystemUtil.isNetworkConnected(this)) {
            showToast(getResources().getString(R.string.not_net));
            smart_refresh_layout.finishRefresh();
            return;
        }
        page = 1;
        getOnlineCustomerList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the details screen reloads the list, from page 1, which drops any
        // rows that were loaded past the first page.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            page = 1;
            getOnlineCustomerList();
        }
    }
}
