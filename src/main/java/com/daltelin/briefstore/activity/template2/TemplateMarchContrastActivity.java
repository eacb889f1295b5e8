/*
 * Shows stored template collocation records next to their products. initData reads a JSON list
 * from SPUtils under DownTag.TEMPLATE_COLLOCATE_RECORD and gives it to imageAdapter. The shared
 * index field marks the selected record. Whenever imageAdapter binds that row, it also fills
 * tv_name, the large cover and productAdapter. Tapping a record changes index and rebinds every
 * row, so the header follows the tap. Tapping a product opens its detail page, and the full-look
 * button opens the selected record's back preview in TemplateImageActivity.
 */
package com.daltelin.briefstore.activity.template2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.product.ProductDetailActivity;
import com.daltelin.briefstore.activity.template2.bean.TemplateSelect;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.NumberUtils;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.util.ScreenUtils;

import java.util.List;

/**
 * 模板相匹配
 */
public class TemplateMarchContrastActivity extends BaseActivity {

    private TextView tv_bar_title;
    private ImageView iv_cover;
    private ImageView btn_full_look;
    private TextView tv_name;
    private RecyclerView rv_product;
    private RecyclerView rv_image;
    private LinearLayout ll_black;
    /**
     * Position of the selected record in imageAdapter, read by its convert and by the full-look
     * button; starting at 0 means the first stored record fills the header once the list loads.
     */
    private int index = 0;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_template_march_contrast;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        iv_cover = findViewById(R.id.iv_cover);
        btn_full_look = findViewById(R.id.btn_full_look);
        tv_name = findViewById(R.id.tv_name);
        rv_product = findViewById(R.id.rv_product);
        rv_image = findViewById(R.id.rv_image);
        ll_black = findViewById(R.id.ll_black);

        // Cover height is three quarters of the screen width, giving a 4:3 box; the division runs
        // first, so a 1080 px width gives 270 * 3 = 810, and a 1083 px width also gives 810
        // because the remainder is dropped.
        int hight = ScreenUtils.getScreenWidth(this) / 4 * 3;
        // The params type is FrameLayout's, which matches the container iv_cover sits in.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(this), hight);
        iv_cover.setLayoutParams(frameParams);

        rv_product.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rv_product.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.HORIZONTAL, ConvertUtils.dp2px(20, this)));
        // Both adapters are field initializers, so they already exist when initView runs.
        rv_product.setAdapter(productAdapter);

        rv_image.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rv_image.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.HORIZONTAL, ConvertUtils.dp2px(20, this)));
        rv_image.setAdapter(imageAdapter);

        tv_bar_title.setText("搭配对比");

    }

    @Override
    public void initListener() {
        super.initListener();
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                index = position;
                // A full rebind is needed because the old row must lose its selected state, and
                // the new row's convert is what refreshes the name, products and cover.
                imageAdapter.notifyDataSetChanged();
            }
        });
        productAdapter.setOnItemClickListener((adapter, view, position) -> {
            TemplateSelect.Product product = productAdapter.getItem(position);
            String id = product.getProduct_id();
            // The product id is stored as a string and is converted with NumberUtils.str2Int
            // before the detail screen opens.
            ProductDetailActivity.newIntent(getmActivity(), NumberUtils.str2Int(id));
        });
        btn_full_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the empty case, when initData found no stored record.
                if (imageAdapter.getItemCount() > 0) {
                    TemplateSelect bean = imageAdapter.getItem(index);
                    String path = bean.getBack_preview();
                    TemplateImageActivity.newIntent(getmActivity(), path);
                }
            }
        });

        ll_black.setOnClickListener(new OnBackClickListener());
    }

    @Override
    public void initData() {
        super.initData();
        // A missing record reads as the empty default, so parsing is skipped and list stays null.
        String json = SPUtils.getInstance().getString(DownTag.TEMPLATE_COLLOCATE_RECORD.name(), "");
        List<TemplateSelect> list = null;
        if (!TextUtils.isEmpty(json)) {
            list = ConvertGson.fromJson(json, new TypeToken<List<TemplateSelect>>() {
            }.getType());
        }
        imageAdapter.setNewData(list);
    }

    /**
     * Shows the products of the selected record; its data is set only by imageAdapter's convert,
     * from the selected record's product list.
     */
    private BaseViewAdapter<TemplateSelect.Product> productAdapter = new BaseViewAdapter<TemplateSelect.Product>(R.layout.item_template_contrast_product) {

        @Override
        protected void convert(BaseViewHolder helper, TemplateSelect.Product item) {
            ImageView iv_cover = helper.getView(R.id.iv_cover);
            helper.setText(R.id.tv_layer_name, item.getLayer_name());
            helper.setText(R.id.tv_name, item.getProduct_name());
            helper.setText(R.id.tv_model, item.getModel_number());
            // Product previews are relative names resolved under Constants.SDCARD_HIDE_PATH, while
            // record images resolve under Constants.SDCARD_COLLOCATE.
            GlideUtil.displayCacheImgSmall(getmActivity(), Constants.SDCARD_HIDE_PATH + item.getPreview(), iv_cover);
        }
    };

    private BaseViewAdapter<TemplateSelect> imageAdapter = new BaseViewAdapter<TemplateSelect>(R.layout.item_template_image) {

        @Override
        protected void convert(BaseViewHolder helper, TemplateSelect item) {
            ImageView iv_img = helper.getView(R.id.iv_img);
            GlideUtil.displayCacheImgSmall(getmActivity(), Constants.SDCARD_COLLOCATE + item.getBack_preview(), iv_img);
            // Only the row whose position equals index is marked selected.
            iv_img.setSelected(helper.getAdapterPosition() == index);

            // The header is updated as a side effect of binding, so it changes only when the
            // selected row is bound: on first load or after a tap calls notifyDataSetChanged.
            if(helper.getAdapterPosition() == index){
                tv_name.setText(item.getTemplate_name());
                productAdapter.setNewData(item.getProduct_list());
                GlideUtil.displayCacheImgSmall(getmActivity(), Constants.SDCARD_COLLOCATE + item.getBack_preview(), iv_cover);
            }
        }

    };
}
