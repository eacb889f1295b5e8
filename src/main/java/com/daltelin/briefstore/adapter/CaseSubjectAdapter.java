/*
 * Binds a subject row: its heading, the case count followed by "款案例" (12 gives "12款案例"), and a
 * server cover at IMG_T size with icon_place_16_9 passed to getGlideOptions.
 */
package com.daltelin.briefstore.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.bean.SubjectBean;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.GlideUtil;

public class CaseSubjectAdapter extends BaseViewAdapter<SubjectBean> {
    public CaseSubjectAdapter() {
        super(R.layout.item_case_subject);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectBean item) {
        helper.setText(R.id.tv_name, item.getHeading());
        helper.setText(R.id.tv_number, item.getCount() + "款案例");
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        GlideUtil.displayImg(mContext, ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), GlideUtil.getGlideOptions(R.mipmap.icon_place_16_9), iv_cover);
    }
}
