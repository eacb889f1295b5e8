/*
 * Shows a paged, searchable list of witness posts linked to one user, fetched through
 * WitnessManager.getTagWitnessList with the "tag_user_id" extra and titled with the "realname"
 * extra. It reuses the list adapter, refresh layout, paging fields and search text inherited from
 * WitnessSearchActivity. Page 1 replaces the adapter's rows and later pages append to them, and
 * the indicator stopped when a request finishes follows the same page check. Comment changes
 * reload from page 1, while deletes reload after the superclass's handling.
 */
package com.daltelin.briefstore.activity.witness;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
 * 标记证人列表
 */
public class TagWitnessActivity extends WitnessSearchActivity implements OnRefreshLoadMoreListener, View.OnClickListener {
    private String realname;
    private String tag_user_id;

    public static void newIntent(Context context, String tag_user_id, String realname) {
        Intent intent = new Intent(context, TagWitnessActivity.class);
        intent.putExtra("tag_user_id", tag_user_id);
        intent.putExtra("realname", realname);
        context.startActivity(intent);
    }

    @Override
    protected String getTagTitle() {
        // This is null until initData has read the extras.
        return realname;
    }

    @Override
    public void initData() {
        // Extras are read only while tag_user_id is still empty, so an id that is already held is
        // kept on later calls.
        if (TextUtils.isEmpty(tag_user_id)) {
            tag_user_id = getIntent().getStringExtra("tag_user_id");
            realname = getIntent().getStringExtra("realname");
        }
        getTagWitnessList();
    }

    /**
     * 标记该用户的证人贴
     */
    private void getTagWitnessList() {
        // When offline, the refresh and load-more indicators stop and the no-network view replaces
        // the list. No request is sent.
        if (!SystemUtil.isNetworkConnected(this)) {
            smart_refresh_layout.finishRefresh();
            smart_refresh_layout.finishLoadMore();
            ll_notnet.setVisibility(View.VISIBLE);
            smart_refresh_layout.setVisibility(View.GONE);
            return;
        }
        ll_notnet.setVisibility(View.GONE);
        smart_refresh_layout.setVisibility(View.VISIBLE);

        WitnessManager.getInstance().getTagWitnessList(String.valueOf(page), limit, search_text, tag_user_id, new DialogCallback<BaseResponse<ListBean<WitnessBean>>>(TagWitnessActivity.this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<WitnessBean>>> response) {
                List<WitnessBean> list = response.body().data.getList();
                if (page == 1) {
                    adapter.setNewData(list);
                } else {
                    adapter.addData(list);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Page 1 means a refresh is running; any higher page means a load-more, so page 2,
                // for example, ends with finishLoadMore.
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
        // After a comment change, the tagged list is reloaded from the first page with the current
        // search text.
        page = 1;
        getTagWitnessList();
    }

    @Override
    protected void refreshDelete() {
        // The list reloads with whatever page value is set once the superclass's handling has run.
        super.refreshDelete();
        getTagWitnessList();
    }
}
