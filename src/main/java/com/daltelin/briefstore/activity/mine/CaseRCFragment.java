/*
 * Lists cases a customer browsed, in a two-column grid inside ListFragment's swipe-refresh list.
 * The record_id argument passed to newInstance picks the source. An empty or missing id uses the
 * local records from RecordManager. Any other id fetches that customer's record from the server
 * through MineManager. Refresh does nothing without network. Each preview image is loaded from the
 * local hidden path when the file exists, otherwise from the server URL, and tapping a card opens
 * CaseDetailActivity.
 */
package com.daltelin.briefstore.activity.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.cases.CaseDetailActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.ListFragment;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CaseFav;
import com.daltelin.briefstore.bean.CustomerRecordBean;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.manager.RecordManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SystemUtil;
import com.lzy.okgo.model.Response;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.List;

/**
 * 客户浏览记录
 */
public class CaseRCFragment extends ListFragment implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Argument key used by newInstance and read back in onCreate.
     */
    public static final String RECORD_ID = "record_id";

    private BaseViewAdapter<CaseFav> adapter;
    private String record_id;

    public static CaseRCFragment newInstance(String record_id) {
        Bundle extra = new Bundle();
        extra.putString(RECORD_ID, record_id);
        CaseRCFragment fragment = new CaseRCFragment();
        fragment.setArguments(extra);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to "" when the key is absent. Without arguments record_id stays null, and
            // TextUtils.isEmpty treats both cases as the local path.
            record_id = getArguments().getString(RECORD_ID, "");
        }
    }


    @Override
    protected void initView(RecyclerView mRecyclerView) {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(5, getContext())));
        // Must run before setAdapter, because it assigns the adapter field.
        getAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Offline, the refresh stops here and the existing rows stay.
        if (!SystemUtil.isNetworkConnected(getContext())) {
            return;
        }
        getCustomerRecord();
    }

    private void getAdapter() {
        adapter = new BaseViewAdapter<CaseFav>(R.layout.fragment_image) {
            @Override
            protected void convert(BaseViewHolder helper, CaseFav item) {
                ImageView iv_close = (ImageView) helper.getView(R.id.iv_close);
                // The close control is always hidden in this list.
                iv_close.setVisibility(View.GONE);
                // setGone shows the VR badge only when getIsVR() is exactly "1". The CAD badge
                // below follows the same rule with getIsCAD().
                if ("1".equals(item.getIsVR())) {
                    helper.setGone(R.id.tv_search_delete, true);
                } else {
                    helper.setGone(R.id.tv_search_delete, false);
                }

                if ("1".equals(item.getIsCAD())) {
                    helper.setGone(R.id.touch_outside, true);
                } else {
                    helper.setGone(R.id.touch_outside, false);
                }

                helper.setText(R.id.tv_follow, item.getCase_name());

                ScaleRatingBar ratingBar = helper.getView(R.id.search_book_contents_succeeded);
                ratingBar.setRating(item.getStar());
                String file;
                // A preview file already at SDCARD_HIDE_PATH is preferred over the network URL
                // built with IMG_T.
                if (FileUtils.isFileExists(Constants.SDCARD_HIDE_PATH + item.getPreview())) {
                    file = Constants.SDCARD_HIDE_PATH + item.getPreview();
                } else {
                    file = ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T);
                }
                GlideUtil.displayCacheImgSmall(getActivity(), file, (ImageView) helper.getView(R.id.iv_check));
            }
        };
        adapter.setEmptyView(getEmptyView());
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CaseFav caseFav = (CaseFav) adapter.getItem(position);
        CaseDetailActivity.newIntent(getActivity(), caseFav.getId());
    }

    public void getCustomerRecord() {
        if (TextUtils.isEmpty(record_id)) {
            // Local records need no request, so the spinner stops right away.
            List<CaseFav> list = RecordManager.getInstance().getCaseFooter();
            adapter.setNewData(list);
            getSwipeRefreshLayout().setRefreshing(false);
            return;
        }
        MineManager.getInstance().getCustomerRecord(record_id, new JsonCallback<BaseResponse<CustomerRecordBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<CustomerRecordBean>> response) {
                CustomerRecordBean recordBean = response.body().data;
                // Replaces the grid with the server's case list for this record_id.
                adapter.setNewData(recordBean.getCase_list());
            }

            @SuppressLint("NewApi")
            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish stops the spinner whether the request succeeded or failed.
                getSwipeRefreshLayout().setRefreshing(false);
            }
        });
    }

}
