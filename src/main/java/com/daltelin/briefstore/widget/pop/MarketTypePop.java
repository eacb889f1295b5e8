/*
 * Abstract popup offering two exclusive choices, the ll_name row coded "1" and the ll_time row
 * coded "2". It starts with "1". Clicking the row that is not current sets rank, makes that row's
 * check icon the only visible one, and passes the new code to the subclass's onResult. Clicking
 * the row that is already current does nothing, so onResult fires only on a real change. The check
 * icons' starting visibility comes from the layout, not from this code.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daltelin.briefstore.R;

public abstract class MarketTypePop extends BasePop implements View.OnClickListener {

    //选中 ll_name 为 1，选中 ll_time 为 2
    private String rank = "1";

    private LinearLayout ll_name;
    private ImageView iv_name_check;
    private LinearLayout ll_time;
    private ImageView iv_time_check;

    public MarketTypePop(Context context) {
        super(context);
        View view = View.inflate(mContext, R.layout.window_market_type, null);
        setContentView(view);

        ll_name = view.findViewById(R.id.ll_name);
        iv_name_check = view.findViewById(R.id.iv_name_check);
        ll_time = view.findViewById(R.id.ll_time);
        iv_time_check = view.findViewById(R.id.iv_time_check);
        ll_name.setOnClickListener(this);
        ll_time.setOnClickListener(this);
    }

    @Override
    protected boolean isTransparency() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_name:
                if(!"1".equals(rank)) {
                    rank = "1";
                    iv_name_check.setVisibility(View.VISIBLE);
                    iv_time_check.setVisibility(View.GONE);
                    // rank and the icons are updated before onResult runs, so the subclass already
                    // sees the new state.
                    onResult(rank);
                }
                break;
            case R.id.ll_time:
                if(!"2".equals(rank)) {
                    rank = "2";
                    iv_name_check.setVisibility(View.GONE);
                    iv_time_check.setVisibility(View.VISIBLE);
                    onResult(rank);
                }
                break;
        }
    }

    /**
     * Receives "1" or "2" in the click handler right after the selection changes; subclasses
     * decide what each code means.
     */
    public abstract void onResult(String type);
}
