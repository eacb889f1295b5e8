/*
 * Shows one visitor's browsing records as a paged list that can be sorted and filtered, and opens
 * the matching case, product or brand screen when a row is tapped. The visitor id arrives as an
 * intent extra and is read in initData. It then goes into every getVisitRecordList request
 * together with the sort code, the filter flags, the page number and the page size. The page field
 * is shared by pull-to-refresh, load-more, the sort popup and the type filter: each resets it to 1
 * or advances it before requesting. The response callback uses that field to decide whether rows
 * replace or extend the list.
 */
package com.daltelin.briefstore.activity.visitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.daltelin.briefstore.activity.brand.BrandContentActivity;
import com.daltelin.briefstore.activity.cases.CaseDetailActivity;
import com.daltelin.briefstore.activity.product.ProductDetailActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.VisitRecordBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.VisitorManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.NumberUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.widget.pop.RankingPopupWindows;
import com.daltelin.briefstore.widget.pop.VisitorTypePop;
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
 * 描述：访客浏览记录
 */
public class VisitorBrowseActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {
    private LinearLayout ll_black, ll_rank, ll_type;
    private TextView tv_bar_title, tv_rank, tv_type;
    private View line;
    private ImageView iv_rank, iv_type;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smart_refresh_layout;

    /**
     * Position of the current sort order in listRank, from 0 to 3; requests send it plus one, so
     * index 0 goes out as "1".
     */
    private int rankIndex = 0;

    private RankingPopupWindows rankingPopup;
    private VisitorTypePop typeDialog;

    private List<String> listRank;

    //任一类型被选中时为"1"，否则为"2"
    private String is_filt = "2";
    /**
     * Filter flags reported by the type popup and sent as they are; they stay empty until the
     * popup's first selection, and is_filt is recomputed from them each time.
     */
    private String is_show_case = "";
    private String is_show_product = "";
    private String is_show_brand = "";

    /**
     * Visitor whose records are listed; initData overwrites this default with the intent extra,
     * which is null when the activity was started without that extra.
     */
    private String mp_user_id = "";
    /**
     * Next page to request, starting at 1; limit is the page size sent as a string with every
     * request.
     */
    private int page = 1;
    private String limit = "30";

    /**
     * Starts the screen from any Context; the extra key must match the one initData reads.
     */
    public static void newInstance(Context mContext, String mp_user_id) {
        Intent intent = new Intent(mContext, VisitorBrowseActivity.class);
        intent.putExtra("mp_user_id", mp_user_id);
        mContext.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_visitor_browse;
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
        ll_type = findViewById(R.id.ll_type);
        tv_type = findViewById(R.id.tv_type);
        iv_type = findViewById(R.id.iv_type);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12.0F, this)).setAddTopDivider(true));
        // mAdapter is a field initializer, so it already exists when initView attaches it here and
        // when initListener registers the row click handler.
        recyclerView.setAdapter(mAdapter);

        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        initSmartRefreshLayout(smart_refresh_layout);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(this);
        ll_rank.setOnClickListener(this);
        ll_type.setOnClickListener(this);

        // Rows open a detail screen by type code: "1" opens a case and "2" a product, both with
        // the id converted to int, "3" opens a brand with the id string, and any other code does
        // nothing.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VisitRecordBean bean = mAdapter.getItem(position);
                if ("1".equals(bean.getType())) {
                    CaseDetailActivity.newIntent(getmActivity(), NumberUtils.str2Int(bean.getId()));
                } else if ("2".equals(bean.getType())) {
                    ProductDetailActivity.newIntent(getmActivity(), NumberUtils.str2Int(bean.getId()));
                } else if ("3".equals(bean.getType())) {
                    BrandContentActivity.newIntent(getmActivity(), bean.getId());
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Read here rather than in initView so it is set before the first request below.
        mp_user_id = getIntent().getStringExtra("mp_user_id");

        tv_bar_title.setText("浏览记录");

        // The label order is the sort code order: the label at index i is sent as code i+1, so the
        // third label, most views first, is sent as "3".
        listRank = new ArrayList<>();
        listRank.add("浏览时间从新到旧");
        listRank.add("浏览时间从旧到新");
        listRank.add("浏览次数从多到少");
        listRank.add("浏览次数从少到多");
        tv_rank.setText(listRank.get(rankIndex));

        // First load with page still 1, so the result replaces the empty adapter data.
        getVisitRecordList();
    }

    /**
     * The activity is both the refresh and the load-more listener; with auto load-more off and
     * load-more blocked on lists shorter than the screen, the next page is fetched only when the
     * user pulls up past a full list.
     */
    protected void initSmartRefreshLayout(SmartRefreshLayout smart_refresh) {
        smart_refresh.setOnRefreshLoadMoreListener(this);
        smart_refresh.setDisableContentWhenRefresh(true);//刷新时禁止操作内容
        smart_refresh.setEnableScrollContentWhenRefreshed(true);
        smart_refresh.setEnablePureScrollMode(false);//true:禁止刷新和加载更多，只允许滚动
        smart_refresh.setEnableAutoLoadMore(false);//在列表滚动到 footer 时自动加载更多
        smart_refresh.setEnableLoadMoreWhenContentNotFull(false);//当显示的内容不满一页的时候，是否可以触发加载更多
        smart_refresh.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        smart_refresh.setDisableContentWhenLoading(true);//加载时禁止操作内容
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
        footer.setFinishDuration(0);//设置刷新完成的延迟时间
    }

    BaseViewAdapter<VisitRecordBean> mAdapter = new BaseViewAdapter<VisitRecordBean>(R.layout.item_visitor_browse2) {
        @Override
        protected void convert(BaseViewHolder helper, VisitRecordBean item) {

            // The cover URL is built from the record's preview path with the IMG_T size constant.
            GlideUtil.displayCacheImgSmall(getmActivity()
                    , ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T)
                    , (ImageView) helper.getView(R.id.iv_cover));

            //类型 1=案例；2=商品；3=品牌
            if ("2".equals(item.getType())) {
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_subname, item.getSubname());
            } else {
                helper.setText(R.id.tv_name, item.getName());
                // Cleared rather than skipped, so a recycled row that last showed a product does
                // not keep that product's subtitle.
                helper.setText(R.id.tv_subname, "");
            }

            // The count and the last browse time are shown as the server sends them, with only a
            // fixed prefix and suffix added.
            helper.setText(R.id.tv_num, "浏览" + item.getNum() + "次");
            helper.setText(R.id.tv_last_time, "最近浏览 " + item.getLast_time());

            //1=已收藏
            helper.setGone(R.id.tv_tab, "1".equals(item.getIs_fav()));

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_black:
                finish();
                break;
            case R.id.ll_rank:
                showRankPop();
                break;
            case R.id.ll_type:
                showTypeDialog();
                break;
        }
    }

    private void getVisitRecordList() {
        // The page is captured at send time because a refresh or another load-more can change page
        // before this response arrives; onError and onFinish rely on the captured value.
        final int requestPage = page;
        // The sort code is rankIndex + 1, so the four labels map to codes "1" to "4".
        VisitorManager.getInstance().getVisitRecordList(String.valueOf(rankIndex + 1)
                , this.is_filt
                , this.is_show_case
                , this.is_show_product
                , this.is_show_brand
                , this.mp_user_id
                , String.valueOf(page)
                , limit
                , new DialogCallback<BaseResponse<ListBean<VisitRecordBean>>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<ListBean<VisitRecordBean>>> response) {
                        // The branch uses the value page holds when the response arrives: on page
                        // 1 the list is replaced and scrolled to the top, on any other page the
                        // rows are appended below the existing ones.
                        if (page == 1) {
                            mAdapter.setNewData(response.body().data.getList());
                            recyclerView.scrollToPosition(0);
                        } else {
                            mAdapter.addData(response.body().data.getList());
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<ListBean<VisitRecordBean>>> response) {
                        super.onError(response);
                        // A failed later page is asked for again on the next load-more.
                        if (requestPage > 1 && page == requestPage) {
                            // Rolled back only if no refresh or newer load-more has moved page
                            // meanwhile; a failed page 3 with page still 3 sets page to 2, but if
                            // a refresh has reset page to 1 it stays 1.
                            page--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The captured page decides which indicator stops, so the one that started
                        // this request is closed whether the call succeeded or failed.
                        if (requestPage == 1) {
                            smart_refresh_layout.finishRefresh();
                        } else {
                            smart_refresh_layout.finishLoadMore();
                        }
                    }
                });
    }

    private void showRankPop() {
        // The raised arrow and selected text mark the sort header as open until the popup's
        // dismiss listener restores them.
        iv_rank.setImageResource(R.mipmap.arrow_up3);
        tv_rank.setSelected(true);
        // The popup is rebuilt after every close, since both its selection callback and its
        // dismiss listener set the field to null, so each opening starts from the current
        // rankIndex.
        if (rankingPopup == null) {
            rankingPopup = new RankingPopupWindows(this, listRank, rankIndex, new RankingPopupWindows.OnCaseRankingPopupListener() {
                @Override
                public void onCaseRankingPopupListener(List list, int position) {

                    // A selection resets paging to 1 so the reordered result replaces the list
                    // instead of being appended.
                    if (list != null && !list.isEmpty()) {
                        page = 1;
                        rankIndex = position;
                        tv_rank.setText(listRank.get(rankIndex));
                        getVisitRecordList();
                    }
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
                    tv_rank.setSelected(false);
                    iv_rank.setImageResource(R.mipmap.arrow_down3);
                }
            });
        }
        // Sized to the list's current height and dropped below the divider line so it covers the
        // list area.
        rankingPopup.setHeight(recyclerView.getHeight());
        rankingPopup.showAsDropDown(line);
    }

    private void showTypeDialog() {
        iv_type.setImageResource(R.mipmap.arrow_up3);
        tv_type.setSelected(true);

        // Unlike the sort popup, this one is created once and reused for the rest of the
        // activity's life.
        if (typeDialog == null) {
            typeDialog = new VisitorTypePop(this, true) {
                @Override
                public void onSelect(String is_case, String is_product, String is_brand) {
                    super.onSelect(is_case, is_product, is_brand);

                    // Any filter change restarts from page 1 so the filtered result replaces the
                    // list.
                    page = 1;
                    is_show_case = is_case;
                    is_show_product = is_product;
                    is_show_brand = is_brand;

                    if ("1".equals(is_show_case) || "1".equals(is_show_product) || "1".equals(is_show_brand)) {
                        is_filt = "1";
                    } else {
                        is_filt = "2";
                    }

                    getVisitRecordList();
                }

                @Override
                public void dismiss() {
                    // Restores the type header's arrow and selected state on every close.
                    super.dismiss();
                    tv_type.setSelected(false);
                    iv_type.setImageResource(R.mipmap.arrow_down3);
                }
            };
        }
        typeDialog.show(getWindow().getDecorView());
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // When offline, the load-more indicator is stopped and page is left unchanged, so the next
        // attempt asks for the same page.
        if (!SystemUtil.isNetworkConnected(this)) {
            showToast(getResources().getString(R.string.not_net));
            smart_refresh_layout.finishLoadMore();
            return;
        }
        // Advanced before the request; onError moves it back if that page fails.
        page++;
        getVisitRecordList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (!SystemUtil.isNetworkConnected(this)) {
            showToast(getResources().getString(R.string.not_net));
            smart_refresh_layout.finishRefresh();
            return;
        }

        // Resetting to 1 makes onSuccess replace the list and onFinish stop the refresh header
        // instead of the footer.
        page = 1;
        getVisitRecordList();
    }
}
