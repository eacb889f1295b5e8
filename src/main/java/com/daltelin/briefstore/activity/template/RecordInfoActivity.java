/*
 * Shows the details of one record whose id arrives in the "record_id" extra, loaded through
 * MineManager.getInteractCustomerRcord. The result is a three-level list: each template row holds
 * a nested list of its types, and each type row holds a nested list of products. A fresh inner
 * adapter is built every time a row is bound. Tapping a template cover opens the image viewer with
 * that single image. Tapping the fold label flips the template's fold flag and rebinds the whole
 * list, which rebuilds every nested list.
 */
package com.daltelin.briefstore.activity.template;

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
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.RecordInfo;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/**
 * 记录详情
 */
public class RecordInfoActivity extends BaseActivity {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private RecyclerView recyclerView;

    /**
     * Set from the intent in initData before the fetch; null if the extra is missing.
     */
    private String record_id;

    /**
     * Launches the screen; the id is stored under the same "record_id" key that initData reads.
     */
    public static void newInstance(Context context, String record_id) {
        Intent intent = new Intent(context, RecordInfoActivity.class);
        intent.putExtra("record_id", record_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_record_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 12dp between rows plus a bottom height of 20dp, both converted to pixels for the device
        // density.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, this)).setBottomHeight(ConvertUtils.dp2px(20, this)));
        recyclerView.setAdapter(mAdapter);
        // The base-class empty view shows until templates arrive, and stays if the record has
        // none.
        mAdapter.setEmptyView(getEmptyView());
    }


    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is looked up first because both branches act on the tapped template.
                RecordInfo.Template item = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.iv_cover:
                        ArrayList<String> list = new ArrayList<>();
                        list.add(item.getImg());
                        // The viewer receives a one-image list and starts at index 0.
                        ShowImageActivity.newIntent(getmActivity(), list, 0);
                        break;
                    case R.id.tv_fold:
                        // The fold flag lives on the data item, so it survives rebinding;
                        // notifyDataSetChanged redraws every row and rebuilds their nested
                        // adapters, not just this one.
                        item.setFold(!item.isFold());
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        tv_bar_title.setText("记录详情");
        record_id = getIntent().getStringExtra("record_id");
        getInteractCustomerRcord();
    }

    /**
     * 获取记录信息
     */
    private void getInteractCustomerRcord() {
        // On success, super.onSuccess runs DialogCallback's own handling first, then the templates
        // of the record replace the list.
        MineManager.getInstance().getInteractCustomerRcord(record_id, new DialogCallback<BaseResponse<RecordInfo>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<RecordInfo>> response) {
                super.onSuccess(response);
                RecordInfo info = response.body().data;
                mAdapter.setNewData(info.getList());
            }
        });
    }


    private BaseViewAdapter<RecordInfo.Template> mAdapter = new BaseViewAdapter<RecordInfo.Template>(R.layout.item_record_info) {
        @Override
        protected void convert(BaseViewHolder helper, RecordInfo.Template item) {
            helper.setText(R.id.tv_template_name, item.getTemplate_name());
            // The cover uses the IMG_F URL variant with the rounding options from
            // getImgRoundOptionsBig(4).
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getImg(), ApiManager.IMG_F), GlideUtil.getImgRoundOptionsBig(4), (ImageView) helper.getView(R.id.iv_cover));
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            // Each bind sets a new layout manager and adapter on the nested list, so a recycled
            // holder never keeps the types of the previous template.
            recyclerView.setLayoutManager(new LinearLayoutManager(getmActivity()));
            TypeAdapter typeAdapter = new TypeAdapter();
            recyclerView.setAdapter(typeAdapter);
            typeAdapter.setNewData(item.getType_list());
            // The content block is visible while isFold() is true and the label then reads 折叠;
            // when it is false the block is gone and the label reads 展开.
            helper.setGone(R.id.ll_content, item.isFold());
            helper.setText(R.id.tv_fold, item.isFold() ? "折叠" : "展开");

            // Registers both views for the child-click listener in initListener, which switches on
            // their ids.
            helper.addOnClickListener(R.id.iv_cover);
            helper.addOnClickListener(R.id.tv_fold);
        }
    };

    /**
     * Binds one type row of a template: its name, an optional pinghua block and a nested list of
     * products.
     */
    class TypeAdapter extends BaseViewAdapter<RecordInfo.TypeList> {


        public TypeAdapter() {
            super(R.layout.item_record_type);
        }

        @Override
        protected void convert(BaseViewHolder helper, RecordInfo.TypeList item) {
            helper.setText(R.id.tv_type_name, item.getType_name());
            ImageView iv_pinhua = helper.getView(R.id.iv_pinhua);
            GlideUtil.displayImgSmall(getmActivity(), ApiManager.createImgURL(item.getPinghua_img(), ApiManager.IMG_T), iv_pinhua);
            helper.setText(R.id.tv_pinhua, item.getPinghua_name());
            // The pinghua block, its name and the divider are shown only for type "6"; any other
            // value, including null, hides them.
            helper.setGone(R.id.ll_pinhua, "6".equals(item.getType()));
            helper.setGone(R.id.tv_pinhua, "6".equals(item.getType()));
            helper.setGone(R.id.line, "6".equals(item.getType()));

            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getmActivity()));
            // Decorations stay on a recycled RecyclerView even though its layout manager and
            // adapter are replaced on each bind, so the count check stops the spacing from
            // stacking; without it, a second bind would double the 12dp gap.
            if (recyclerView.getItemDecorationCount() <= 0) {
                recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, getmActivity())).setAddLastDivider(false));
            }
            ProductAdapter productAdapter = new ProductAdapter();
            recyclerView.setAdapter(productAdapter);
            productAdapter.setNewData(item.getProduct_list());

        }
    }

    /**
     * Binds one product of a type: the IMG_T preview, the name and the model number behind a 型号
     * label.
     */
    class ProductAdapter  extends BaseViewAdapter<RecordInfo.Product> {

        public ProductAdapter() {
            super(R.layout.item_record_product);
        }

        @Override
        protected void convert(BaseViewHolder helper, RecordInfo.Product item) {
            GlideUtil.displayImgSmall(getmActivity(), ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), (ImageView) helper.getView(R.id.iv_cover));
            helper.setText(R.id.tv_name, item.getProduct_name());
            helper.setText(R.id.tv_number, "型号：" + item.getModel_number());
        }
    }
}
