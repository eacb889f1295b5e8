/*
 * Binds rows of related cases, showing at most five: a cover, the case name, a star rating, a
 * favourite icon, and VR and CAD badges. Taps on the favourite icon go to the item-child click
 * listener.
 */
package com.daltelin.briefstore.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.bean.CaseFav;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.willy.ratingbar.ScaleRatingBar;

import java.io.File;

public class CaseReferAdapter extends BaseViewAdapter<CaseFav> {
    public CaseReferAdapter() {
        super(R.layout.item_case_same);
    }

    @Override
    protected void convert(BaseViewHolder helper, CaseFav item) {
        ImageView iv_cover = helper.getView(R.id.iv_cover);

        // A local copy under SDCARD_HIDE_PATH is used when it exists; otherwise the preview is
        // fetched from the server at IMG_T size.
        File file = new File(Constants.SDCARD_HIDE_PATH + item.getPreview());

        if (FileUtils.isFileExists(file)) {
            GlideUtil.displayCacheImgSmall(mContext, Constants.SDCARD_HIDE_PATH + item.getPreview(), iv_cover);
        } else {
            GlideUtil.displayCacheImgSmall(mContext, ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), iv_cover);
        }
        helper.setText(R.id.tv_name, item.getCase_name());
        ScaleRatingBar srb_score = helper.getView(R.id.srb_score);
        srb_score.setRating(item.getStar());
        ImageView iv_fav = helper.getView(R.id.iv_fav);
        // Flags arrive as strings; only "1" counts as on, and calling equals on the literal makes
        // a null flag simply read as off.
        if ("1".equals(item.getIs_fav())) {
            iv_fav.setImageResource(R.mipmap.list_fav_select);
        } else {
            iv_fav.setImageResource(R.mipmap.list_fav_default);
        }
        TextView tv_vr = helper.getView(R.id.tv_vr);
        if ("1".equals(item.getIsVR())) {
            tv_vr.setVisibility(View.VISIBLE);
        } else {
            tv_vr.setVisibility(View.GONE);
        }
        TextView tv_cad = helper.getView(R.id.tv_cad);
        if ("1".equals(item.getIsCAD())) {
            tv_cad.setVisibility(View.VISIBLE);
        } else {
            tv_cad.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.iv_fav);
    }

    @Override
    public int getItemCount() {
        // Caps the row count at five, so 8 cases give 5 rows and 3 give 3; items past index 4 are
        // never bound.
        return super.getItemCount() <= 5 ? super.getItemCount() : 5;
    }
}
