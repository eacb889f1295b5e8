/*
 * Shows a sort-order popup with a name row and a time row, whose arrow image flips between a
 * newer-first and an older-first icon on repeated taps. The current choice is kept as a string
 * code in rank ("1", "2" or "3"). Every row tap updates the check marks and then reports the code
 * through the abstract onResult, which subclasses implement. setRank only syncs the views to an
 * outside value and reports nothing.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daltelin.briefstore.R;

public abstract class FavRankPop extends BasePop implements View.OnClickListener {
    private LinearLayout ll_name;
    private ImageView iv_name_check;
    private LinearLayout ll_time;
    private ImageView iv_rank;
    private ImageView iv_time_check;
    /**
     * Starts at "2", but the constructor leaves the check views as the layout defines them;
     * setRank is what brings the views in line with this value.
     */
    private String rank = "2";

    public FavRankPop(Context context) {
        super(context);
        View view = View.inflate(mContext, R.layout.window_fav_rank, null);
        setContentView(view);
        ll_name = view.findViewById(R.id.ll_name);
        iv_name_check = view.findViewById(R.id.iv_name_check);
        ll_time = view.findViewById(R.id.ll_time);
        iv_rank = view.findViewById(R.id.iv_rank);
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

    public void setRank(String rank) {
        // The code is stored even when it matches none of the branches, and in that case the views
        // keep their previous state.
        this.rank = rank;
        if ("1".equals(rank)) {//名字
            iv_name_check.setVisibility(View.VISIBLE);
            iv_rank.setVisibility(View.GONE);
            iv_time_check.setVisibility(View.GONE);
        } else if ("2".equals(rank)) {//时间 新
            iv_name_check.setVisibility(View.GONE);
            iv_rank.setVisibility(View.VISIBLE);
            iv_time_check.setVisibility(View.VISIBLE);
            iv_rank.setImageResource(R.mipmap.fav_rank_new);
        } else if ("3".equals(rank)) {//时间 老
            iv_name_check.setVisibility(View.GONE);
            iv_rank.setVisibility(View.VISIBLE);
            iv_time_check.setVisibility(View.VISIBLE);
            iv_rank.setImageResource(R.mipmap.fav_rank_old);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_name:
                // The name row always sets "1", with no toggle, unlike the time row below.
                rank = "1";
                iv_name_check.setVisibility(View.VISIBLE);
                iv_rank.setVisibility(View.GONE);
                iv_time_check.setVisibility(View.GONE);
                break;
            case R.id.ll_time:
                // The time row toggles: "1" or "3" goes to "2", and "2" goes to "3". Taps starting
                // at "2" give "3", then "2", then "3"; any other stored code also falls to the
                // else branch and becomes "3".
                if ("1".equals(rank) || "3".equals(rank)) {
                    rank = "2";
                    iv_name_check.setVisibility(View.GONE);
                    iv_rank.setVisibility(View.VISIBLE);
                    iv_time_check.setVisibility(View.VISIBLE);
                    iv_rank.setImageResource(R.mipmap.fav_rank_new);
                } else {
                    rank = "3";
                    iv_name_check.setVisibility(View.GONE);
                    iv_rank.setVisibility(View.VISIBLE);
                    iv_time_check.setVisibility(View.VISIBLE);
                    iv_rank.setImageResource(R.mipmap.fav_rank_old);
                }
                break;
        }
        // Runs for every row click, including a tap on the name row when "1" is already chosen, so
        // onResult can receive the same code repeatedly; the popup stays open.
        onResult(rank);
    }

    public abstract void onResult(String rank);
}
