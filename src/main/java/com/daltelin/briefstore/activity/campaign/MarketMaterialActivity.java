/*
 * Lists the download materials of one event in a vertical RecyclerView. Each row shows a title, a
 * read count and a cover image. initData reads the event id and loads the list once through
 * MarketManager, replacing the adapter's data. Tapping a row passes that MarketSupplies item to
 * MarketMaterialDownActivity.
 */
package com.daltelin.briefstore.activity.campaign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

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
import com.daltelin.briefstore.bean.MarketSupplies;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.lzy.okgo.model.Response;

public class MarketMaterialActivity extends BaseActivity {

    private String event_id;

    private ImageView iv_back;
    private RecyclerView recyclerView;

    /**
     * The adapter is created with the activity and bound in initView. convert fills each row: the
     * read count is the "阅读量 " prefix followed by down_num. The cover URL is built by
     * ApiManager.createImgURL from the item's img with the IMG_F option and loaded by GlideUtil
     * into iv_cover.
     */
    private BaseViewAdapter<MarketSupplies> mAdapter = new BaseViewAdapter<MarketSupplies>(R.layout.item_market_material) {
        @Override
        protected void convert(BaseViewHolder helper, MarketSupplies item) {
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tv_num, "阅读量 "+item.getDown_num());
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getImg(), ApiManager.IMG_F), (ImageView) helper.getView(R.id.iv_cover));
        }
    };

    public static void newInstance(Context context, String eventId) {
        Intent intent = new Intent(context, MarketMaterialActivity.class);
        intent.putExtra("event_id", eventId);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_material;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows are spaced by 16dp converted to pixels for this screen. setAddTopDivider also adds
        // that space above the first row.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(16, this)).setAddTopDivider(true));
        recyclerView.setAdapter(mAdapter);
        // The empty view shows whenever the list has no items, including before the first response
        // arrives.
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new BaseActivity.OnBackClickListener());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The whole item goes into the Intent. The target screen reads it back with
                // getSerializableExtra, so MarketSupplies must stay serializable.
                MarketMaterialDownActivity.newInstance(getmActivity(), mAdapter.getItem(position));
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        event_id = getIntent().getStringExtra("event_id");

        getEventSupplies();
    }


    /**
     * setNewData replaces the full list with the response's list, so calling this again reloads
     * rather than appends.
     */
    private void getEventSupplies() {
        MarketManager.getInstance().getEventSupplies(event_id, new DialogCallback<BaseResponse<ListBean<MarketSupplies>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<MarketSupplies>>> response) {
                super.onSuccess(response);
                mAdapter.setNewData(response.body().data.getList());
            }
        });
    }

}
