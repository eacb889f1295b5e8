/*
 * Binds a case product row: a rounded cover loaded only from a local path made by appending the
 * item's preview to SDCARD_HIDE_PATH, plus its model number and product name.
 */
package com.daltelin.briefstore.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.bean.data.CaseProductBean;
import com.daltelin.briefstore.util.GlideUtil;

public class CaseProductAdapter extends BaseViewAdapter<CaseProductBean> {
    public CaseProductAdapter() {
        super(R.layout.item_case_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, CaseProductBean item) {
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        // Unlike the adapters that fall back to a server URL, this row has no fallback when the
        // file is missing.
        GlideUtil.displayImg(mContext, Constants.SDCARD_HIDE_PATH + item.getPreview(), GlideUtil.getImgRoundOptionsSmall(),iv_cover);
        helper.setText(R.id.tv_model, item.getModel_number());
        helper.setText(R.id.tv_name, item.getProduct_name());
    }
}
