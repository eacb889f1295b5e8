/*
 * Builds a shareable poster for a case on the poster editor inherited from PoserEditActivity,
 * which supplies the name, text, cover, QR views and the thumbnail recyclerView. initData fills
 * those views from the intent extras and loads the case's image list into a thumbnail strip.
 * Tapping a thumbnail makes it the cover and moves the highlight to it. When the poster is saved,
 * a share popup opens with the current fields, including any edits to the content text.
 */
package com.daltelin.briefstore.activity.cases;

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
import com.daltelin.briefstore.widget.pop.ShareCasePop;

import java.util.ArrayList;

/**
 * 案例分享
 */
public class CasePosterActivity extends PoserEditActivity {
    private ShareCasePop sharePop;
    private String id, name, text2, text1, coverPath, content;
    private ShareBean shareBean;
    private ArrayList<String> imgs;
    /**
     * Position of the highlighted thumbnail. It starts at 0, so the first thumbnail is highlighted
     * until one is tapped, whatever coverPath was passed in.
     */
    private int index = 0;

    /**
     * Every extra is read back in initData under the same key. ShareBean is read back as a
     * Serializable extra.
     */
    public static void newIntent(Context context, ShareBean shareBean, String id, String name,
                                 String text2, String text1, String content, String coverPath, ArrayList<String> imgs) {
        Intent intent = new Intent(context, CasePosterActivity.class);
        intent.putExtra("ShareBean", shareBean);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("text2", text2);
        intent.putExtra("text1", text1);
        intent.putExtra("content", content);
        intent.putExtra("coverPath", coverPath);
        intent.putExtra("imgs", imgs);
        context.startActivity(intent);
    }

    private BaseViewAdapter<String> mAdapter = new BaseViewAdapter<String>(R.layout.item_poster_image) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView iv_icon = helper.getView(R.id.iv_icon);
            GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(item), iv_icon);
            // Only the thumbnail at index gets the color_style background; all others are cleared
            // to transparent.
            if (index == helper.getAdapterPosition()) {
                iv_icon.setBackgroundColor(getResources().getColor(R.color.color_style));
            } else {
                iv_icon.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    };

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
                index = position;
                // The chosen path replaces coverPath, so the share popup later receives the newly
                // chosen cover.
                coverPath = mAdapter.getItem(position);
                GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(coverPath), iv_cover);
                // A full rebind is needed so the old thumbnail loses its highlight as well.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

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
        if (TextUtils.isEmpty(content)) {
            // Empty or missing content is replaced by text from the parent's getRandomTxt.
            content = getRandomTxt("");
        }
        tv_content.setText(content);
        GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(coverPath), iv_cover);
        mAdapter.setNewData(imgs);
        // The QR image is shown only when a ShareBean was passed, loaded at IMG_T size.
        if (shareBean != null)
            GlideUtil.displayCacheImgSmall(getmActivity(),
                    ApiManager.createImgURL(shareBean.getMnp_qcode(), ApiManager.IMG_T), iv_qr);
    }

    @Override
    protected void savePoster() {
        // The parent's save runs first, then the share popup opens.
        super.savePoster();
        showSharePop();
        recordCasePosterShare();
    }

    private void showSharePop() {
        // The popup is created once and reused. setData runs on every show, so the current content
        // text and cover are passed each time.
        if (sharePop == null) {
            sharePop = new ShareCasePop(this);
        }
        sharePop.setData(shareBean, id, name, text1, text2, tv_content.getText().toString(),
                coverPath, imgs, "", "", true);
        sharePop.showCenter(getWindow().getDecorView());
    }

    private void recordCasePosterShare() {
    }
}
