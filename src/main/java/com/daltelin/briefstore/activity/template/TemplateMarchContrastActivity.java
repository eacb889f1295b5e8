/*
 * Shows a saved list of collocation records as a horizontal strip of thumbnails, and for the
 * record at the selected position fills in the large cover image, its name and a second horizontal
 * strip of its products. The record list is read once from SPUtils as JSON in initData and handed
 * to the image adapter. Binding the selected row is what pushes that record's product list into
 * the product adapter, so tapping a thumbnail only changes index and rebinds. Tapping a product
 * opens its detail screen, and the full-look button opens the selected record's back preview.
 */
package com.daltelin.briefstore.activity.template;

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
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.TemplateProduct;
import com.daltelin.briefstore.bean.TemplateRecord;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.NumberUtils;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.util.ScreenUtils;

import java.util.List;

public class TemplateMarchContrastActivity extends BaseActivity {
    private TextView tv_bar_title,tv_name;
    private ImageView iv_cover,btn_full_look;
    private RecyclerView rv_product,rv_image;
    private LinearLayout ll_black;

    /**
     * Position of the selected record in imageAdapter. It is shared by the image adapter's bind,
     * its click listener and the full-look button.
     */
    private int index = 0;
    /**
     * Each product row shows its layer name, product name, model number and a thumbnail of its
     * preview.
     */
    private BaseViewAdapter<TemplateProduct> productAdapter = new BaseViewAdapter<TemplateProduct>(R.layout.item_template_contrast_product) {
        @Override
        protected void convert(BaseViewHolder helper, TemplateProduct item) {
            ImageView iv_cover = helper.getView(R.id.iv_cover);

            helper.setText(R.id.tv_layer_name,item.getLayer_name());
            helper.setText(R.id.tv_name,item.getProduct_name());

            // A model string such as "A|B" shows only "A". The pipe is escaped in split because
            // split takes a regular expression.
            String model = item.getModel_number();
            if (model.contains("|")){
                helper.setText(R.id.tv_model,item.getModel_number().split("\\|")[0]);
            }else {
                helper.setText(R.id.tv_model,item.getModel_number());
            }
            // The preview is a server path, turned into an image URL through ApiManager, unlike
            // the record images, which load from local storage.
            GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(item.getPreview(),ApiManager.IMG_T),iv_cover);
        }
    };

    /**
     * Besides drawing each thumbnail, the row at index updates tv_name, the cover and the product
     * list. So those views follow whichever selected row was last bound.
     */
    private BaseViewAdapter<TemplateRecord> imageAdapter = new BaseViewAdapter<TemplateRecord>(R.layout.item_template_image) {
        @Override
        protected void convert(BaseViewHolder helper, TemplateRecord item) {
            ImageView iv_img = helper.getView(R.id.iv_img);
            GlideUtil.displayCacheImgSmall(getmActivity(),Constants.SDCARD_COLLOCATE + item.getBack_preview(),iv_img);

            // The selected state lets the item layout mark the chosen thumbnail.
            iv_img.setSelected(helper.getAdapterPosition() == index);
            if (helper.getAdapterPosition() == index){
                tv_name.setText(item.getName());
                productAdapter.setNewData(item.getProduct_list());
                GlideUtil.displayCacheImgSmall(getmActivity(),Constants.SDCARD_COLLOCATE+item.getBack_preview(),iv_cover);
            }
        }
    };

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

        // The cover is sized to 4:3 across the full screen width. For example, 1080 / 4 = 270 and
        // 270 * 3 = 810. Dividing first truncates, so 1081 also gives 810.
        int height = (ScreenUtils.getScreenWidth(this) / 4) * 3;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(this),height);
        iv_cover.setLayoutParams(params);

        rv_product.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false));
        rv_product.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.HORIZONTAL, ConvertUtils.dp2px(20,this)));
        rv_product.setAdapter(productAdapter);

        rv_image.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false));
        rv_image.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.HORIZONTAL, ConvertUtils.dp2px(20,this)));
        rv_image.setAdapter(imageAdapter);

        tv_bar_title.setText("搭配对比");
    }

    @Override
    public void initListener() {
        super.initListener();
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A full rebind is needed because both the old and the new selected rows change,
                // and the new row's bind refreshes the name, cover and products.
                index = position;
                imageAdapter.notifyDataSetChanged();
            }
        });

        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The product id is stored as a string and converted with NumberUtils before the
                // detail screen is opened.
                String product_id = productAdapter.getItem(position).getProduct_id();
                ProductDetailActivity.newIntent(getmActivity(),NumberUtils.str2Int(product_id));
            }
        });

        btn_full_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check keeps getItem from running on an empty list when no records were
                // stored.
                if (imageAdapter.getItemCount() > 0) {
                    String path = imageAdapter.getItem(index).getBack_preview();
                    TemplateImageActivity.newIntent(getmActivity(),path);
                }
            }
        });

        ll_black.setOnClickListener(new OnBackClickListener());
    }

    @Override
    public void initData() {
        super.initData();
        // An empty default means nothing has been saved yet, and then list stays null.
        String json = SPUtils.getInstance().getString(DownTag.TEMPLATE_COLLOCATE_RECORD.name(),"");
        List<TemplateRecord> list = null;
        if (!TextUtils.isEmpty(json)){
            list = ConvertGson.fromJson(json,new TypeToken<List<TemplateRecord>>(){}.getType());
        }
        // Setting the data makes the row at index 0 bind first and fill in the cover, name and
        // products.
        imageAdapter.setNewData(list);
    }
}
