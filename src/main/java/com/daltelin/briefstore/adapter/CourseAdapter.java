/*
 * Binds a course row: a server cover, the title, the read count after "阅读量 ", a like count whose
 * selected state marks is_help equal to "1", and a share count. Taps on like and share go to the
 * item-child click listener.
 */
package com.daltelin.briefstore.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.bean.CourseBean;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.GlideUtil;

public class CourseAdapter extends BaseViewAdapter<CourseBean> {
    public CourseAdapter() {
        super(R.layout.item_course);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseBean item) {
        ImageView imageView = helper.getView(R.id.iv_cover);
        GlideUtil.displayImg(mContext, ApiManager.createImgURL(item.getPreview()), imageView);
        helper.setText(R.id.iv_title,item.getTitle());
        helper.setText(R.id.tv_click_num,"阅读量 " + item.getClick_num());

        TextView tv_like_count = helper.getView(R.id.tv_like_count);
        tv_like_count.setText(item.getLike_count());
        // The selected state gives the like view its highlighted look when the user has already
        // liked the course.
        tv_like_count.setSelected("1".equals(item.getIs_help()));
        helper.setText(R.id.tv_share_count,item.getShare_count());
        // The share count is shown only for courses of type "5" and removed for every other type.
        helper.setGone(R.id.tv_share_count,!"5".equals(item.getType()));

        helper.addOnClickListener(R.id.tv_like_count);
        helper.addOnClickListener(R.id.tv_share_count);
    }
}
