/*
 * Reuses the witness search screen to list the user's favourited witness posts. Three entry points
 * reload the whole list from the server with the current search_text and replace the adapter data:
 * initData, a comment refresh and a delete. Load-more finishes immediately, so no further pages
 * are fetched. With no network connection, the refresh layout is hidden and the no-network view is
 * shown instead.
 */
package com.daltelin.briefstore.activity.witness;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CommentListBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.WitnessBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.WitnessManager;
import com.daltelin.briefstore.util.SystemUtil;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class MyFavActivity extends WitnessSearchActivity implements OnRefreshLoadMoreListener, View.OnClickListener {



    public static void newIntent(Context context) {
        Intent intent = new Intent(context, MyFavActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void initData() {
        super.initData();
        getWitnessFavList();
    }

    /**
     * Any comment change reloads the full favourites list instead of patching the one item.
     */
    @Override
    protected void refreshComment(CommentListBean commentListBean) {
        getWitnessFavList();
    }


    private void getWitnessFavList() {
        // When offline, the refresh spinner is stopped so it does not keep running, and the list
        // is swapped for the no-network view. The next connected call restores visibility.
        if (!SystemUtil.isNetworkConnected(this)) {
            smart_refresh_layout.finishRefresh();
            ll_notnet.setVisibility(View.VISIBLE);
            smart_refresh_layout.setVisibility(View.GONE);
            return;
        }
        ll_notnet.setVisibility(View.GONE);
        smart_refresh_layout.setVisibility(View.VISIBLE);
        // search_text from the parent screen is passed through, so the favourites are filtered by
        // the same search box.
        WitnessManager.getInstance().getWitnessFavList(search_text, new DialogCallback<BaseResponse<ListBean<WitnessBean>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<WitnessBean>>> response) {
                List<WitnessBean> listBeans = response.body().data.getList();
                adapter.setNewData(listBeans);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so pull-to-refresh always ends.
                smart_refresh_layout.finishRefresh();
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The favourites arrive in a single response, so load-more simply ends at once.
        smart_refresh_layout.finishLoadMore();
    }


    @Override
    protected void refreshDelete() {
        super.refreshDelete();
        getWitnessFavList();
    }


    @Override
    protected String getTagTitle() {
        return "我的收藏";
    }
}
