/*
 * Shows a wrap-content popup that lists named market periods, one per line, followed by a fixed
 * note on when the data is refreshed. The constructor builds the whole text once from the given
 * list. getWidth then measures the text view so a caller can size or place the popup by its
 * content rather than by the wrap-content flag.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.bean.MarketTime;
import com.daltelin.briefstore.util.TimeUtils;

import java.util.List;

public class MarketTipTimePop extends BasePop{

    private TextView tv_txt;

    public MarketTipTimePop(Context context, List<MarketTime> marketTimeList) {
        super(context);
        View view = View.inflate(mContext, R.layout.window_market_tip_time, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);

        tv_txt = view.findViewById(R.id.tv_txt);
        String txt = "";
        for (MarketTime time : marketTimeList) {
            // A newline goes in only before the second and later entries, so the first period has
            // no leading break. With an empty list the text is just a newline followed by the
            // update note.
            if(!TextUtils.isEmpty(txt))
                txt = txt + "\n";
            // Start and end strings are parsed with the yyyy-MM-dd pattern and re-printed as
            // MM.dd, so the year is dropped and each line reads "name：start - end".
            String start = TimeUtils.date2String(TimeUtils.string2Date(time.getStart_time(), "yyyy-MM-dd"), "MM.dd");
            String end = TimeUtils.date2String(TimeUtils.string2Date(time.getEnd_time(), "yyyy-MM-dd"), "MM.dd");
            txt = txt + time.getName() + "："+start+" - "+ end;
        }
        txt = txt + "\n数据统计于每晚9:00更新";
        tv_txt.setText(txt);

    }

    private int width = 0;
    @Override
    public int getWidth() {
        // Measuring with UNSPECIFIED on both axes gives the text's natural, unconstrained width.
        // The value is recomputed on every call, and the width field only keeps the last result.
        tv_txt.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        width = tv_txt.getMeasuredWidth();

        return width;
    }

    @Override
    protected boolean isTransparency() {
        return true;
    }
}
