/*
 * Binds the spaces of a case: each outer row shows a space attribute name over a nested vertical
 * list of that space's images. Each image row loads from local storage when the file exists,
 * otherwise from the server, and sizes its cover to the image's aspect ratio. It also shows
 * product tags that open the product detail screen and a caption that is hidden when empty. A tap
 * on a cover reports the outer and inner positions through the single OnImageClickListener set
 * with setOnImageClickListener.
 */
package com.daltelin.briefstore.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.product.ProductDetailActivity;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.bean.data.CaseSpaceImg;
import com.daltelin.briefstore.bean.data.CaseSpaceImgArrt;
import com.daltelin.briefstore.bean.data.CaseSpaceImgProduct;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.FileUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;

public class CaseSpaceAdapter extends BaseViewAdapter<CaseSpaceImgArrt> {
    /**
     * Checked for null at tap time, so it may be set before or after rows are bound.
     */
    private OnImageClickListener onImageClickListener;

    public CaseSpaceAdapter() {
        super(R.layout.item_case_space);
    }

    @Override
    protected void convert(BaseViewHolder groupHelper, CaseSpaceImgArrt groupItem) {
        groupHelper.setText(R.id.tv_arrt_name, groupItem.getAttr_name());

        RecyclerView rv_image = groupHelper.getView(R.id.rv_image);
        rv_image.setLayoutManager(new LinearLayoutManager(mContext));
        // Recycled rows keep decorations, so the 12dp spacing is added only once.
        if (rv_image.getItemDecorationCount() == 0) {
            rv_image.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, mContext)));
        }
        // Keeps the inner list out of nested scrolling so that gestures scroll the outer list.
        rv_image.setNestedScrollingEnabled(false);

        // A new inner adapter is made on each bind so the image rows always reflect this space's
        // own list.
        BaseViewAdapter<CaseSpaceImg> imgAdapter = new BaseViewAdapter<CaseSpaceImg>(R.layout.item_case_space_img) {
            @Override
            protected void convert(BaseViewHolder helper, CaseSpaceImg item) {
                String path;
                File file = new File(Constants.SDCARD_HIDE_PATH + item.getImg_path());
                // Prefers the local file under SDCARD_HIDE_PATH; a missing file falls back to the
                // server URL at IMG_T size.
                if (!FileUtils.isFileExists(file)) {
                    path = ApiManager.createImgURL(item.getImg_path(), ApiManager.IMG_T);
                } else {
                    path = file.getPath();
                }
                ImageView iv_cover = helper.getView(R.id.iv_cover);
                TagFlowLayout tf_topic = helper.getView(R.id.tf_topic);
                // Each product becomes a tag built in code: white 12sp text with 8dp horizontal
                // and 4dp vertical padding.
                tf_topic.setAdapter(new TagAdapter<CaseSpaceImgProduct>(item.getProduct_list()) {

                    @Override
                    public View getView(FlowLayout parent, int position, CaseSpaceImgProduct caseSpaceImgProduct) {
                        TextView textView = new TextView(mContext);
                        textView.setPadding(ConvertUtils.dp2px(8, mContext), ConvertUtils.dp2px(4, mContext), ConvertUtils.dp2px(8, mContext), ConvertUtils.dp2px(4, mContext));
                        textView.setTextColor(Color.WHITE);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        textView.setBackgroundResource(R.drawable.btn_transparent);
                        textView.setText(caseSpaceImgProduct.getProduct_name());
                        return textView;
                    }
                });
                tf_topic.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // The tag position indexes product_list directly; returning true marks the
                        // click as handled.
                        ProductDetailActivity.newIntent(mContext, item.getProduct_list().get(position).getProduct_id());
                        return true;
                    }
                });
                helper.setText(R.id.tv_content, item.getImg_content());
                helper.setGone(R.id.tv_content, !TextUtils.isEmpty(item.getImg_content()));
                iv_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onImageClickListener != null) {
                            // Both positions are read at click time, so they match the current
                            // layout even if rows have shifted since binding.
                            onImageClickListener.onImageClick(groupHelper.getAdapterPosition(), helper.getAdapterPosition());
                        }
                    }
                });
                // Loading as a bitmap into a custom target exposes the image's real pixel size,
                // which is needed to set the view height before the bitmap is shown.
                Glide.with(mContext).asBitmap().load(path).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        double w = iv_cover.getMeasuredWidth();
                        double ow = resource.getWidth();
                        double oh = resource.getHeight();
                        // The cast requires the cover's parent to be a FrameLayout.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_cover.getLayoutParams();
                        // The height scales the bitmap to the view's width, e.g. a view 1080 wide
                        // and an 800×600 bitmap give (1080/800)×600 = 810; a view not yet measured
                        // has width 0, giving height 0.
                        layoutParams.height = (int) ((w / ow) * oh);
                        iv_cover.setLayoutParams(layoutParams);
                        iv_cover.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }
        };
        rv_image.setAdapter(imgAdapter);
        imgAdapter.setNewData(groupItem.getSpace_img_list());
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    /**
     * groupPosition is the space row and childPosition the image row within it.
     */
    public interface OnImageClickListener {
        void onImageClick(int groupPosition, int childPosition);
    }
}
