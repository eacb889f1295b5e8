/*
 * Shows, as a three-column grid, the products of one new release that the server returns for the
 * skill-text list. initData reads the release id and name from the intent and sends a single
 * request, and its callback replaces the adapter data. Tapping a cell opens DescribedInfoActivity
 * with the release id, release name and that product's new_product_id.
 */
package com.daltelin.briefstore.activity.new_zone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.NewProductDescribed;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.NewReleaseManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.lzy.okgo.model.Response;

import java.util.List;

public class DescribedActivity extends BaseActivity {
    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private RecyclerView recyclerView;

    /**
     * Each cell shows the product preview image, with its URL built by ApiManager.createImgURL
     * using the IMG_T option, and the product name below it.
     */
    BaseViewAdapter<NewProductDescribed> mAdapter = new BaseViewAdapter<NewProductDescribed>(R.layout.item_described) {
        @Override
        protected void convert(BaseViewHolder helper, NewProductDescribed item) {
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), (ImageView) helper.getView(R.id.iv_cover));
            helper.setText(R.id.tv_name, item.getProduct_name());
        }
    };

    private String new_release_id;
    private String new_release_name;

    /**
     * The extras put here are the ones initData reads; new_release_id picks which release's
     * products are requested.
     */
    public static void newInstance(Context context, String new_release_id, String new_release_name) {
        Intent intent = new Intent(context, DescribedActivity.class);
        intent.putExtra("new_release_id", new_release_id);
        intent.putExtra("new_release_name", new_release_name);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_described;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(mAdapter);
        // Shown when the request returns no products.
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the tapped product by position in the adapter data to forward its
                // new_product_id.
                DescribedInfoActivity.newInstance(getmActivity(), new_release_id, new_release_name, mAdapter.getItem(position).getNew_product_id());
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        new_release_id = getIntent().getStringExtra("new_release_id");
        new_release_name = getIntent().getStringExtra("new_release_name");
        // The bar title is fixed text; new_release_name is not shown here but is passed on to the
        // detail screen.
        tv_bar_title.setText("新品话术");
        getNewProductHaveSkillTXTList();
    }

    private void getNewProductHaveSkillTXTList() {
        NewReleaseManager.getInstance().getNewProductHaveSkillTXTList(new_release_id, new DialogCallback<BaseResponse<ListBean<NewProductDescribed>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<NewProductDescribed>>> response) {
                super.onSuccess(response);
                // The list from the response replaces whatever the grid showed before.
                List<NewProductDescribed> list = response.body().data.getList();
                mAdapter.setNewData(list);
            }
        });
    }
}
