/*
 * Renders one follow-up entry as three status lines: contact, store visit and deal. Each line
 * reads "1" as done and any other value as not done. When the entry's select flag is set, the
 * lines are extended with their notes, and the deal line gains the amount and review status as
 * HTML; otherwise only the bare statuses show. The row's position in the list drives the timeline
 * decorations.
 */
package com.daltelin.briefstore.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.bean.FollowInfo;

public class FollowRecordAdapter extends BaseViewAdapter<FollowInfo> {

    public FollowRecordAdapter() {
        super(R.layout.item_follow_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowInfo item) {
        helper.setText(R.id.tv_time, item.getCreate_time());

        TextView tv_contact = helper.getView(R.id.tv_contact);
        TextView tv_arrive = helper.getView(R.id.tv_arrive);
        TextView tv_deal = helper.getView(R.id.tv_deal);

        String is_contact = "是否联系客户：", is_arrive = "客户是否进店：", is_deal = "客户是否成单：";
        if ("1".equals(item.getIs_contact())) {
            is_contact += "已联系";
        } else {
            is_contact += "未联系";
        }

        if ("1".equals(item.getIs_arrive())) {
            is_arrive += "已进店";
        } else {
            is_arrive += "未进店";
        }

        if ("1".equals(item.getIs_deal())) {
            is_deal += "已成单";
        } else {
            is_deal += "未成单";
        }

        // In the expanded form, a note is appended after a comma only when it is present.
        if (item.isSelect()) {
            if (!TextUtils.isEmpty(item.getContact_content())) {
                tv_contact.setText(is_contact + "，" + item.getContact_content());
            } else {
                tv_contact.setText(is_contact);
            }
            if (!TextUtils.isEmpty(item.getArrive_content())) {
                tv_arrive.setText(is_arrive + "，" + item.getArrive_content());
            } else {
                tv_arrive.setText(is_arrive);
            }

            String str_deal = is_deal;
            // A positive amount adds a line break and a coloured price. An is_count of "2" or "3"
            // adds a review-pending or rejected note, and any other value adds nothing.
            if (item.getTotal_amount() > 0) {
                str_deal += "<br/> 成单价格：<font color=\"#003784\">" + item.getTotal_amount() + "</font> ";
            }
            if ("2".equals(item.getIs_count())) {
                str_deal += "（报单审核中）";
            } else if ("3".equals(item.getIs_count())) {
                str_deal += "（报单不通过）";
            }

            if (!TextUtils.isEmpty(item.getDeal_content())) {
                str_deal += "，" + item.getDeal_content();
            }
            // Parsed as HTML so the break and font tags render; the collapsed branch sets plain
            // text.
            tv_deal.setText(Html.fromHtml(str_deal));
        } else {
            tv_contact.setText(is_contact);
            tv_arrive.setText(is_arrive);
            tv_deal.setText(is_deal);
        }

        ImageView iv_circle = helper.getView(R.id.iv_circle);
        // Only the first entry gets the highlighted circle.
        iv_circle.setSelected(helper.getAdapterPosition() == 0);

        ImageView iv_deal = helper.getView(R.id.iv_deal);
        iv_deal.setSelected(item.isSelect());
        // The toggle shows only when at least one note exists, since with no notes expanding would
        // add nothing.
        helper.setGone(R.id.iv_deal, !TextUtils.isEmpty(item.getContact_content())
                || !TextUtils.isEmpty(item.getArrive_content())
                || !TextUtils.isEmpty(item.getDeal_content()));
        // The connector above is kept invisible, not removed, on the first row, while the one
        // below is removed on the last row. For example, with three entries, position 2 gives
        // 2+1<3 false, so its lower line is gone.
        helper.setVisible(R.id.line_top, helper.getAdapterPosition() > 0);
        helper.setGone(R.id.line, helper.getAdapterPosition() + 1 < getData().size());

        helper.addOnClickListener(R.id.iv_deal);
    }
}
