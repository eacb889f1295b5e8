/*
 * Lists the brand content items of one type and opens the detail screen for a tapped row.
 * newIntent passes the type id and name as extras, and initView reads them and wires the list and
 * its click handling. initData and the retry button both call getCmsList. getCmsList first
 * switches between the list and a no-network panel and requests data only when connected. A tap
 * re-checks connectivity before passing the item id on.
 */
package com.daltelin.briefstore.activity.brand;

import android.content.Context;
import android.content.Intent;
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
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.BrandDtlBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.BrandManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.lzy.okgo.model.Response;

import java.util.List;

public class BrandListActivity extends BaseActivity {

    private TextView tv_bar_title;
    private RecyclerView recyclerView;
    private LinearLayout ll_notnet;
    private TextView tv_refresh_data;

    /**
     * The empty defaults are replaced in initView by the intent extras, which are null if the
     * caller omitted them.
     */
    private String type_id = "", type_name = "";
    private LinearLayout ll_black;

    /**
     * Each row shows the cover image resolved through createImgURL, the title and the creation
     * time.
     */
    private BaseQuickAdapter<BrandDtlBean, BaseViewHolder> adapter = new BaseQuickAdapter<BrandDtlBean, BaseViewHolder>(R.layout.item_brand_list) {
        @Override
        protected void convert(BaseViewHolder helper, BrandDtlBean item) {
            ImageView imageView = helper.getView(R.id.iv_cover);
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getCover_img_path()), imageView);
            helper.setText(R.id.iv_title, item.getTitle());
            helper.setText(R.id.iv_time, item.getCreate_time());
        }
    };

    public static void newIntent(Context context, String type_id, String type_name) {
        Intent intent = new Intent(context, BrandListActivity.class);
        intent.putExtra("type_id", type_id);
        intent.putExtra("type_name", type_name);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_brand_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        type_id = getIntent().getStringExtra("type_id");
        type_name = getIntent().getStringExtra("type_name");
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        ll_notnet = findViewById(R.id.ll_notnet);
        tv_refresh_data = findViewById(R.id.tv_refresh_data);
        tv_bar_title.setText("内容列表");
        ll_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a network the tap only shows a toast, so the detail screen is never
                // opened offline.
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
                    return;
                }
                BrandDtlBean brandDtlBean = (BrandDtlBean) adapter.getItem(position);
                // The item's id becomes the brand_id that the detail screen uses to fetch its
                // content.
                BrandContentActivity.newIntent(getmActivity(), brandDtlBean.getId());
            }
        });


    }

    @Override
    public void initListener() {
        super.initListener();
        // The retry button in the no-network panel reruns the same load, which re-checks
        // connectivity first.
        tv_refresh_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCmsList();
            }
        });
    }

    @Override
    public void initData() {
        // This override does not call super.initData, unlike the detail screen.
        getCmsList();
    }

    private void getCmsList() {
        // Offline, the list is hidden and the panel shown, and no request is sent. Online, the
        // visibility is swapped back before loading.
        if (!SystemUtil.isNetworkConnected(this)) {
            recyclerView.setVisibility(View.GONE);
            ll_notnet.setVisibility(View.VISIBLE);
            return;
        } else {
            ll_notnet.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        BrandManager.getInstance()
                .getCmsList(type_id, new DialogCallback<BaseResponse<ListBean<BrandDtlBean>>>(this) {
                    @Override
                    public void onSuccess(Response response) {
                        BaseResponse<ListBean<BrandDtlBean>> baseRespone = (BaseResponse<ListBean<BrandDtlBean>>) response.body();
                        // The response's data wrapper is read without a null check.
                        List<BrandDtlBean> list = baseRespone.data.getList();
                        // Replaces the whole list on each load; there is no paging or appending.
                        adapter.setNewData(list);
                    }

                });
    }
}
