/*
 * Popup, 500dp high, listing the products used in a case. The list is given once at construction.
 * Each row shows a thumbnail, the product name, colour and size, and up to three space names.
 * Tapping a row dismisses the popup and opens product detail for that row's product id. The close
 * icon only dismisses.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.product.ProductDetailActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.bean.NewProductCaseInfo;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;

import java.util.List;

public class NewCaseProductPop extends BasePop {
    private ImageView iv_close;
    private RecyclerView recyclerView;

    private BaseViewAdapter<NewProductCaseInfo.Product> mAdapter = new BaseViewAdapter<NewProductCaseInfo.Product>(R.layout.item_new_case_product) {
        @Override
        protected void convert(BaseViewHolder helper, NewProductCaseInfo.Product item) {
            // The thumbnail URL is built from the preview path with the ApiManager.IMG_T variant.
            GlideUtil.displayImg(mContext, ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), (ImageView) helper.getView(R.id.iv_cover));
            helper.setText(R.id.tv_name, item.getProduct_name());
            helper.setText(R.id.tv_color, item.getAttr_color()+" "+item.getAttr_size());
            // With this adapter's setGone, true means visible, so each space label shows only if
            // the list has enough entries. Example: two spaces show tv_space and tv_space2 and
            // hide tv_space3. With more than three, only the first three are shown. The space list
            // must not be null.
            helper.setGone(R.id.tv_space, item.getAttr_space_arr().size() > 0);
            helper.setGone(R.id.tv_space2, item.getAttr_space_arr().size() > 1);
            helper.setGone(R.id.tv_space3, item.getAttr_space_arr().size() > 2);
            // Each setText is guarded by the same size check as its visibility line, so get never
            // reads past the end of the list.
            if(item.getAttr_space_arr().size() > 0){
                helper.setText(R.id.tv_space, item.getAttr_space_arr().get(0).getSpace_name());
            }
            if(item.getAttr_space_arr().size() > 1){
                helper.setText(R.id.tv_space2, item.getAttr_space_arr().get(1).getSpace_name());
            }
            if(item.getAttr_space_arr().size() > 2){
                helper.setText(R.id.tv_space3, item.getAttr_space_arr().get(2).getSpace_name());
            }

        }
    };

    public NewCaseProductPop(Context context, List<NewProductCaseInfo.Product> productList) {
        super(context);
        View view = View.inflate(context, R.layout.window_new_case_product, null);
        setContentView(view);
        setHeight(ConvertUtils.dp2px(500, mContext));
        iv_close = view.findViewById(R.id.iv_close);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(20, mContext)));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(productList);

        iv_close.setOnClickListener(v-> dismiss());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The popup is dismissed before the detail screen is started with mContext and the
                // tapped item's product id.
                dismiss();
                ProductDetailActivity.newIntent(mContext, mAdapter.getItem(position).getProduct_id());
            }
        });
    }
}
