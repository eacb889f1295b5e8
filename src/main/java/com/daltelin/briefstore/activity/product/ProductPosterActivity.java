/*
 * Fills a poster editor, inherited from PoserEditActivity, with a product's texts, cover image, QR
 * code and a strip of alternative images, all read from the launching intent. The strip is bound
 * to mAdapter. Tapping an image makes it the cover, records its position in index, and rebinds the
 * strip so only that thumbnail carries the highlight color. Saving runs the inherited savePoster
 * and then opens a share popup with the same fields, the current content text and the chosen
 * cover.
 */
package com.daltelin.briefstore.activity.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.PoserEditActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.widget.pop.ShareProductPop;

import java.util.ArrayList;

public class ProductPosterActivity extends PoserEditActivity {
    private ShareProductPop sharePop;
    private String id, name, text2, text1, content, coverPath;
    private ArrayList<String> imgs;
    private ShareBean shareBean;
    /**
     * index starts at 0, so the first thumbnail is highlighted when the screen opens.
     */
    private int index = 0;

    /**
     * Each value is stored under its own extra key. imgs is put as an ArrayList so initData can
     * read it back with getStringArrayListExtra.
     */
    public static void newIntent(Context context, ShareBean bean, String id, String name, String text2, String text1,
                                 String content, String coverPath, ArrayList<String> imgs, String type) {
        Intent intent = new Intent(context, ProductPosterActivity.class);
        intent.putExtra("ShareBean", bean);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("text2", text2);
        intent.putExtra("content", content);
        intent.putExtra("text1", text1);
        intent.putExtra("imgs", imgs);
        intent.putExtra("coverPath", coverPath);
        context.startActivity(intent);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // index and coverPath are set before the rebind, so convert highlights the tapped
                // thumbnail. coverPath is also what showSharePop later passes on.
                index = position;
                coverPath = mAdapter.getItem(position);
                GlideUtil.displayImgSmall(getmActivity(), ApiManager.createImgURL(coverPath), iv_cover);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private BaseViewAdapter<String> mAdapter = new BaseViewAdapter<String>(R.layout.item_poster_image) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView iv_icon = helper.getView(R.id.iv_icon);
            GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(item), iv_icon);
            // A thumbnail gets the highlight color only when its bound position equals index.
            // Every other thumbnail is reset to transparent, because recycled views keep their old
            // background.
            if (index == helper.getAdapterPosition()) {
                iv_icon.setBackgroundColor(getResources().getColor(R.color.color_style));
            } else {
                iv_icon.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    };

    @Override
    public void initData() {
        super.initData();
        shareBean = (ShareBean) getIntent().getSerializableExtra("ShareBean");
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        text2 = getIntent().getStringExtra("text2");
        content = getIntent().getStringExtra("content");
        text1 = getIntent().getStringExtra("text1");
        coverPath = getIntent().getStringExtra("coverPath");
        imgs = getIntent().getStringArrayListExtra("imgs");
        tv_name.setText(name);
        tv_text2.setText(text2);
        tv_text1.setText(text1);
        // A null or empty content is replaced by text from the inherited getRandomTxt before it is
        // shown.
        if (TextUtils.isEmpty(content)) content = getRandomTxt("");
        tv_content.setText(content);
        GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(coverPath), iv_cover);
        mAdapter.setNewData(imgs);
        // The QR image is loaded only when a ShareBean was passed, using the ApiManager.IMG_T size
        // variant.
        if (shareBean != null)
            GlideUtil.displayImgSmall(getmActivity(), ApiManager.createImgURL(shareBean.getMnp_qcode(), ApiManager.IMG_T), iv_qr);
    }

    @Override
    protected void savePoster() {
        super.savePoster();
        // The share popup opens only after the inherited savePoster returns.
        showSharePop();
    }

    private void showSharePop() {
        // The popup is created once and reused, but setData runs on every share, so it always gets
        // the current cover and content.
        if (sharePop == null) sharePop = new ShareProductPop(ProductPosterActivity.this);
        // Content is read from tv_content at share time rather than from the content field, so
        // text changed in the view is what gets shared.
        sharePop.setData(shareBean, id, name, text1, text2, tv_content.getText().toString(), coverPath, imgs, "", true);
        sharePop.showCenter(getWindow().getDecorView());
    }
}
