/*
 * Shows a shareable poster for a witness post, using text, a cover image, a thumbnail strip and a
 * QR code taken from the launch extras. Picking a thumbnail moves the highlight index and replaces
 * the cover path. After the parent's savePoster runs, it opens a share popup with that cover path
 * and the edited content. For videos, or posts with fewer than two images, the picture button is
 * hidden.
 */
package com.daltelin.briefstore.activity.witness;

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
import com.daltelin.briefstore.widget.pop.ShareWitnessPop;

import java.util.ArrayList;

public class WitnessPosterActivity extends PoserEditActivity {
    private ShareWitnessPop sharePop;
    private String name;
    private String text2;
    private String content;
    private String path;
    private boolean isVideo;
    private ShareBean shareBean;
    private ArrayList<String> imgs;
    /**
     * Adapter position of the highlighted thumbnail; it starts at 0, which matches a launch whose
     * path is the first image.
     */
    private int index = 0;

    /**
     * The extra keys here must match those read in initData, and shareBean must be Serializable
     * because it is read back with getSerializableExtra.
     */
    public static void newIntent(Context context, ShareBean shareBean, String name, String text2, String content, String imgurl, ArrayList<String> imglist, boolean isVideo) {
        Intent intent = new Intent(context, WitnessPosterActivity.class);
        intent.putExtra("ShareBean", shareBean);
        intent.putExtra("name", name);
        intent.putExtra("text2", text2);
        intent.putExtra("content", content);
        intent.putExtra("path", imgurl);
        intent.putExtra("imgs", imglist);
        intent.putExtra("isVideo", isVideo);
        context.startActivity(intent);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // recyclerView comes from the parent; mAdapter is already built because field initialisers
        // run before initView.
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Updating index and then redrawing every row clears the old highlight and sets
                // the new one.
                index = position;
                path = mAdapter.getItem(position);
                GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(path), iv_cover);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        shareBean = (ShareBean) getIntent().getSerializableExtra("ShareBean");
        name = getIntent().getStringExtra("name");
        text2 = getIntent().getStringExtra("text2");
        content = getIntent().getStringExtra("content");
        path = getIntent().getStringExtra("path");
        isVideo = getIntent().getBooleanExtra("isVideo", false);
        imgs = getIntent().getStringArrayListExtra("imgs");
        if (TextUtils.isEmpty(name)) {
            tv_name.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(content)) {
            // Empty content is replaced with the parent's getRandomTxt(""), so the poster never
            // shows blank body text.
            content = getRandomTxt("");
        }
        tv_name.setText(name);
        tv_text2.setText(text2);
        tv_content.setText(content);
        line.setVisibility(View.GONE);
        tv_text1.setVisibility(View.GONE);
        mAdapter.setNewData(imgs);
        // Video posts use the ApiManager.VIDEO_FIRE form of path for the cover and never show the
        // picture picker. For images, a post with one image hides btn_picture because there is
        // nothing else to choose.
        if (isVideo) {
            btn_picture.setVisibility(View.GONE);
            if (TextUtils.isEmpty(path)) {
                iv_cover.setImageResource(R.mipmap.share_cover_nomel);
            } else {
                GlideUtil.displayImgSmall(this, ApiManager.createImgURL(path, ApiManager.VIDEO_FIRE), iv_cover);
            }
        } else {
            if (TextUtils.isEmpty(path)) {
                iv_cover.setImageResource(R.mipmap.share_cover_nomel);
            } else {
                GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(path), iv_cover);
            }
            if (imgs == null || imgs.size() < 2) {
                btn_picture.setVisibility(View.GONE);
            }
        }
        // The QR code loads only when a ShareBean was passed.
        if (this.shareBean != null) {
            GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(shareBean.getMnp_qcode(), ApiManager.IMG_T), iv_qr);
        }
    }

    @Override
    protected void savePoster() {
        super.savePoster();
        showSharePop();
    }

    private void showSharePop() {
        // The popup is built once and reused on later saves, refreshed through setData each time.
        if (sharePop == null) {
            sharePop = new ShareWitnessPop(this);
        }

        // Reads tv_content rather than the original content, so the share uses the text as it
        // appears on the poster. The final flag is true here, while the list screens pass false.
        sharePop.setData(shareBean, name, text2, tv_content.getText().toString(), path, imgs, isVideo, true);
        sharePop.showCenter(getWindow().getDecorView());
    }

    private BaseViewAdapter<String> mAdapter = new BaseViewAdapter<String>(R.layout.item_poster_image) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView iv_icon = helper.getView(R.id.iv_icon);
            GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(item), iv_icon);
            // Highlight the currently selected image
            if (index == helper.getAdapterPosition()) {
                iv_icon.setBackgroundColor(getResources().getColor(R.color.color_style));
            } else {
                iv_icon.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    };

}
