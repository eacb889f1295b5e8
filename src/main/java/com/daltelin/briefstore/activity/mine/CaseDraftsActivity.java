/*
 * Shows the user's case drafts as a paged list with pull-to-refresh and manual load-more. It also
 * lets the user add a case or view an upload site they can copy. The page and limit fields drive
 * every fetch: onRefresh and onActivityResult reset page to 1, onLoadMore increments it, and
 * getMyCaseDraftList reads both and either replaces or appends the adapter data. With no network,
 * the list is hidden behind a no-network panel whose retry view reloads. Opening a draft or adding
 * a case both use CODE_SELECT, so an OK result reloads from page 1. The upload site is fetched
 * once on first use and cached in caseSite.
 */
package com.daltelin.briefstore.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.cases.AddCasesActivity;
import com.daltelin.briefstore.activity.cases.EditCasesActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CaseFav;
import com.daltelin.briefstore.bean.CaseSiteBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.CaseManager;
import com.daltelin.briefstore.manager.PublicManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.OtherUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 案例草稿列表
 */
public class CaseDraftsActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {

    private TextView tv_refresh_data;
    private LinearLayout ll_notnet;
    private SmartRefreshLayout smart_refresh_layout;

    /**
     * Pages are 1-based. page is the page last requested, and limit sets how many drafts each
     * request asks for.
     */
    protected int page = 1;
    protected int limit = 30;

    /**
     * Built at field initialization. Each row shows the preview image, whose URL comes from
     * ApiManager.createImgURL with IMG_T, and the case name.
     */
    BaseViewAdapter<CaseFav> mAdapter = new BaseViewAdapter<CaseFav>(R.layout.include_pickerview_topbar) {

        @Override
        protected void convert(BaseViewHolder helper, CaseFav item) {
            ImageView iv_check = (ImageView) helper.getView(R.id.iv_check);
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), iv_check);
            helper.setText(R.id.tv_follow, item.getCase_name());
        }
    };

    private RecyclerView recycler_view;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        smart_refresh_layout = (SmartRefreshLayout) findViewById(R.id.screen);
        initSmartRefreshLayout(smart_refresh_layout);

        recycler_view = findViewById(R.id.preview_view);
        ll_notnet = findViewById(R.id.ll_child);
        tv_refresh_data = findViewById(R.id.tv_look);

        recycler_view.setLayoutManager(new LinearLayoutManager(getmActivity()));
        recycler_view.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(15, getmActivity())));
        recycler_view.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The numeric id becomes a String by concatenation. CODE_SELECT routes the edit
                // result back to onActivityResult.
                EditCasesActivity.newIntent(getmActivity(), mAdapter.getItem(position).getId() + "", CODE_SELECT);
            }
        });
        // Shown whenever the adapter data is empty, for example after the offline branch clears
        // it.
        mAdapter.setEmptyView(getEmptyView());


        tv_refresh_data.setOnClickListener(this);
        findViewById(R.id.iv_rank).setOnClickListener(this);
        findViewById(R.id.line).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        // Initial load, using page 1 from the field's initial value.
        getMyCaseDraftList();
    }

    protected void initSmartRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Content is disabled while a refresh or load runs, so rows cannot be tapped during the
        // update.
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setEnableScrollContentWhenRefreshed(true);
        smartRefreshLayout.setEnablePureScrollMode(false);
        // Auto load-more is off, and so is load-more when content does not fill the screen.
        // Loading the next page therefore needs an explicit pull on a full list.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        smartRefreshLayout.setEnableScrollContentWhenLoaded(true);
        smartRefreshLayout.setDisableContentWhenLoading(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableRefresh(true);
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setBackgroundResource(R.color.color_DEDEDE);
        classicsHeader.setSpinnerStyle(SpinnerStyle.Translate);
        smartRefreshLayout.setRefreshHeader(classicsHeader);
        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        classicsFooter.setBackgroundResource(R.color.color_DEDEDE);
        classicsFooter.setSpinnerStyle(SpinnerStyle.Translate);
        smartRefreshLayout.setRefreshFooter(classicsFooter);
        // A finish duration of 0 removes the footer's finished-state delay after each load.
        classicsFooter.setFinishDuration(0);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_rank:
                // Adding a case needs network. Otherwise only the not_net string is shown.
                if (SystemUtil.isNetworkConnected(this)) {
                    Intent intent = new Intent(getmActivity(), AddCasesActivity.class);
                    startActivityForResult(intent, CODE_SELECT);
                } else {
                    showToast(getResources().getString(R.string.not_net));
                }
                break;
            case R.id.line:
                onBackPressed();
                break;
            case R.id.tv_look:
                getMyCaseDraftList();
                break;
            case R.id.tv_register:
                // The first tap fetches the site before showing the dialog. Later taps use the
                // cached caseSite.
                if (TextUtils.isEmpty(caseSite)) {
                    getAddCaseSite();
                } else {
                    showUploadCaseDialog();
                }
                break;
        }
    }

    private void getAddCaseSite() {
        PublicManager.getInstance().getAddCaseSite(new DialogCallback<BaseResponse<CaseSiteBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<CaseSiteBean>> response) {
                // caseSite is set before the dialog is built, because the dialog reads it only at
                // creation.
                caseSite = response.body().data.getSite();
                showUploadCaseDialog();
            }
        });

    }

    private void getMyCaseDraftList() {
        // Offline: page goes back to 1, both indicators stop, the list is cleared, and the
        // no-network panel replaces the list.
        if (!SystemUtil.isNetworkConnected(this)) {
            page = 1;
            smart_refresh_layout.finishRefresh();
            smart_refresh_layout.finishLoadMore();
            mAdapter.setNewData(null);
            smart_refresh_layout.setVisibility(View.GONE);
            ll_notnet.setVisibility(View.VISIBLE);
            return;
        }
        ll_notnet.setVisibility(View.GONE);
        smart_refresh_layout.setVisibility(View.VISIBLE);

        // Captures the page this request is for, because page can change while the request is in
        // flight.
        final int requestPage = page;
        CaseManager.getInstance().getMyCaseDraftList(page, limit, new DialogCallback<BaseResponse<ListBean<CaseFav>>>(this) {
            @Override
            public void onError(Response<BaseResponse<ListBean<CaseFav>>> response) {
                super.onError(response);
                // Undoes the increment from onLoadMore. For example, if page 3 fails, page goes
                // back to 2, so the next pull asks for 3 again. A failed page 1 leaves page
                // unchanged.
                if (requestPage > 1) {
                    page = requestPage - 1;
                }
            }

            @Override
            public void onSuccess(Response<BaseResponse<ListBean<CaseFav>>> response) {
                ListBean<CaseFav> listBean = response.body().data;
                List<CaseFav> caseList = listBean.getList();
                // Page 1 replaces the list and later pages append to it.
                if (page == 1) {
                    mAdapter.setNewData(caseList);
                } else {
                    mAdapter.addData(caseList);
                }
            }

            @Override
            public void onFinish() {
                // Stops the indicator that started this request: refresh for page 1, load-more for
                // any later page. This runs after success or error.
                if (requestPage == 1) {
                    smart_refresh_layout.finishRefresh();
                } else {
                    smart_refresh_layout.finishLoadMore();
                }
                super.onFinish();
            }
        });
    }


    /**
     * Built on the first call to showUploadCaseDialog and reused after that.
     */
    private CommonDialogBuilder dialogUpload;
    private String caseSite;

    protected void showUploadCaseDialog() {
        if (dialogUpload == null) {
            // The close view cancels the dialog. The copy view copies the site text currently
            // shown in tv_designer_job.
            dialogUpload = new CommonDialogBuilder().createDialog(CaseDraftsActivity.this, R.layout.dialog_down_secrecy, 1f, 0f, Gravity.BOTTOM)
                    .setOnClick(R.id.iv_brand, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogUpload.cancle();
                        }
                    })
                    .setOnClick(R.id.tv_account, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView tvCaseSite = (TextView) dialogUpload.getView(R.id.tv_designer_job);
                            OtherUtils.copyText(getmActivity(), tvCaseSite.getText().toString());
                        }
                    });
            // The site text is set only when the dialog is created, so reusing it shows the same
            // site.
            dialogUpload.setText(R.id.tv_designer_job, caseSite);
        } else {
            dialogUpload.showDialog();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Increments before fetching. onError rolls the value back if this page fails.
        page++;
        getMyCaseDraftList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        getMyCaseDraftList();
    }

    /**
     * Request code shared by the add-case and edit-draft launches.
     */
    public static final int CODE_SELECT = 4113;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from the first page.
        if (resultCode == RESULT_OK && requestCode == CODE_SELECT) {
            page = 1;
            getMyCaseDraftList();
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_brand_list;
    }
}
