/*
 * Shows a wrap-content popup with a fixed note on how the PK result is calculated. The isCity flag
 * chooses the text: the city variant drops the first weighted term and reweights the remaining two
 * at 70% and 30%. The non-city variant uses three terms weighted 50%, 30% and 20%.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltelin.briefstore.R;

public class MarketTipPop extends BasePop{

    private TextView tv_txt;
    private String txt1 = "*PK结果计算方式：\n 提货完成率（权重50%）+ 收现完成率（权重30%）+ 城市周任务达标率（权重20%）数据统计于每晚9:00更新";
    private String txt2 = "*PK结果计算方式：\n 收现完成率（权重70%）+ 城市周任务达标率（权重30%）数据统计于每晚9:00更新";

    public MarketTipPop(Context context, boolean isCity) {
        super(context);
        View view = View.inflate(mContext, R.layout.window_market_tip, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);

        tv_txt = view.findViewById(R.id.tv_txt);
        if(isCity)
            tv_txt.setText(txt2);
        else
            tv_txt.setText(txt1);
    }

    @Override
    protected boolean isTransparency() {
        return true;
    }
}
