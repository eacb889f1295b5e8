/*
 * Shows a paged, searchable list of witness posts fetched through WitnessManager.getMyWitnessList.
 * It reuses the list adapter, refresh layout, paging fields and search text that it inherits from
 * WitnessSearchActivity. The screen title comes from the "title" extra that newIntent puts on the
 * launch intent. Each fetch uses the current page: page 1 replaces the adapter's rows and stops
 * the refresh indicator, and any later page appends rows and stops the load-more indicator.
 * Comment changes reset to page 1 before reloading, while deletes reload after the superclass's
 * own handling.
 */
package com.daltelin.briefstore.activity.witness;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CommentListBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.WitnessBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.WitnessManager;
import com.daltelin.briefstore.util.SystemUtil;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 我的帖子
 */
public class MyPostActivity extends WitnessSearchActivity implements OnRefreshLoadMoreListener, View.OnClickListener {
    private String title;

    public static void newIntent(Context context, String title) {
        Intent intent = new Intent(context, MyPostActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected String getTagTitle() {
        // The title is read from the intent on every call and kept in the title field; it is null
        // if the activity was launched without the extra.
        title = getIntent().getStringExtra("title");
        return title;
    }

    @Override
    public void initData() {
        super.initData();
        getMyWitnessList();
    }

    /**
     * 我的证人贴
     */
    private void getMyWitnessList() {
        // When offline, only the refresh indicator is stopped, the no-network view replaces the
        // list and no request is sent.
        if (!SystemUtil.isNetworkConnected(this)) {
            smart_refresh_layout.finishRefresh();
            ll_notnet.setVisibility(View.VISIBLE);
            smart_refresh_layout.setVisibility(View.GONE);
            return;
        }
        ll_notnet.setVisibility(View.GONE);
        smart_refresh_layout.setVisibility(View.VISIBLE);

        WitnessManager.getInstance().getMyWitnessList(String.valueOf(page), limit, search_text, new DialogCallback<BaseResponse<ListBean<WitnessBean>>>(MyPostActivity.this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<WitnessBean>>> response) {
                List<WitnessBean> list = response.body().data.getList();
                // For example, page 1 after a pull-to-refresh replaces the rows, while page 3 adds
                // its rows below the ones already shown.
                if (page == 1) {
                    adapter.setNewData(list);
                } else {
                    adapter.addData(list);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (page == 1) {
                    smart_refresh_layout.finishRefresh();
                } else {
                    smart_refresh_layout.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected void refreshComment(CommentListBean comment) {
        // After a comment change, the list is reloaded from the first page with the current search
        // text.
        page = 1;
        getMyWitnessList();
    }

    @Override
    protected void refreshDelete() {
        // The list reloads with whatever page value is set once the superclass's handling has run.
        super.refreshDelete();
        getMyWitnessList();
    }
}
