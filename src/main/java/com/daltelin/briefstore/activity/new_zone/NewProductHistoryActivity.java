/*
 * Lists past new-product releases vertically, each with its title and a cover image, and opens
 * NewZoneActivity for the tapped release. initView builds the list and its adapter, initListener
 * wires the back button and item taps, and initData sets the bar title and requests the releases
 * through NewReleaseManager, whose success callback fills the adapter.
 */
package com.daltelin.briefstore.activity.new_zone;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.NewRelease;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.NewReleaseManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.lzy.okgo.model.Response;

public class NewProductHistoryActivity extends BaseActivity {
    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private RecyclerView recyclerView;
    /**
     * Binds each release's title and top image into the new_product_history row layout.
     */
    private BaseViewAdapter<NewRelease> mAdapter = new BaseViewAdapter<NewRelease>(R.layout.new_product_history) {
        @Override
        protected void convert(BaseViewHolder helper, NewRelease item) {
            helper.setText(R.id.tv_name, item.getTitle());
            // Loads the IMG_S size of the top image, with options built from the icon_place_16_9
            // resource through getGlideOptions.
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getProduct_top_img(), ApiManager.IMG_S),
                    GlideUtil.getGlideOptions(R.mipmap.icon_place_16_9), helper.getView(R.id.iv_cover));
        }
    };

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_new_product_history;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Spaces the vertical rows 24dp apart, converted to pixels for this screen.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(24, this)));
        recyclerView.setAdapter(mAdapter);
        // The empty view appears while the adapter has no data, which includes the time before the
        // request returns.
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the whole tapped NewRelease item to the next screen, not just an id.
                NewZoneActivity.newInstance(getmActivity(), mAdapter.getItem(position));
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        tv_bar_title.setText("新品专区往期内容");
        // Loaded once per initData call; the list has no paging or refresh.
        getNewReleaseList();
    }

    private void getNewReleaseList() {
        NewReleaseManager.getInstance().getNewReleaseList(new DialogCallback<BaseResponse<ListBean<NewRelease>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<NewRelease>>> response) {
                super.onSuccess(response);
                // Replaces the adapter's data with the list from the response body.
                mAdapter.setNewData(response.body().data.getList());
            }
        });
    }
}
