/*
 * Binds each attribute row of a list: shows its image, its name, and the names of its
 * sub-attributes joined into one text.
 */
package com.daltelin.briefstore.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.bean.data.CaseAttrBean;
import com.daltelin.briefstore.bean.data.CaseAttrSattrBean;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.GlideUtil;

public class CaseAdapterParamAdapter extends BaseViewAdapter<CaseAttrBean> {



	public CaseAdapterParamAdapter() {
		super(R.layout.fragment_list);
	}

	@Override
	protected void convert(BaseViewHolder helper, CaseAttrBean ret) {
        ImageView img = helper.getView(R.id.iv_design_power);
        GlideUtil.displayImg(mContext, ApiManager.createImgURL(ret.getImg_path()),img);
        helper.setText(R.id.tv_follow, ret.getAttr_name());
        String names = "";
        // Builds the joined text with "、" between entries, so sub-attributes Oak and Walnut give
        // "Oak、Walnut". An empty sub-attribute list leaves the text empty.
        for (CaseAttrSattrBean bean : ret.getSattrs()){
            if(! TextUtils.isEmpty(names)){
                names += "、";
            }
            names += bean.getAttr_name();
        }
        helper.setText(R.id.tv_relocation, names);
	}
}
