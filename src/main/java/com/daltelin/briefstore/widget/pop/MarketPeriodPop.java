/*
 * Shows a period filter popup with a three-column grid of six fixed period labels and two rows for
 * picking a month or a data interval. The grid and the rows are mutually exclusive selections. A
 * grid tap clears both rows, reports through resultSelect and dismisses the popup. A row tap calls
 * showTimeDialog with 1 or 2, and setMonthType moves the highlight from the grid to one row.
 * resultSelect and showTimeDialog are empty here and act only when overridden.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.util.ConvertUtils;

import java.util.Arrays;

public class MarketPeriodPop extends BasePop implements View.OnClickListener {
    private LinearLayout ll_month;
    private LinearLayout ll_data_interval;
    private LinearLayout ll_root;
    private LinearLayout ll_content;
    private RecyclerView recyclerView;

    public MarketPeriodPop(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.window_market_period, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.ll_month = view.findViewById(R.id.ll_month);
        this.ll_data_interval = view.findViewById(R.id.ll_data_interval);
        this.ll_root = view.findViewById(R.id.ll_root);
        this.ll_content = view.findViewById(R.id.ll_content);
        this.recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));//初始化网格视图
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(12, mContext), ConvertUtils.dp2px(12, mContext), 0));
        recyclerView.setAdapter(mAdapter);
        // The order of these labels matters, because each label's position doubles as the code
        // that is reported.
        mAdapter.setNewData(Arrays.asList("累计数据", "最近一周", "最近一月", "最近一季", "最近半年", "最近一年"));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                index = position;
                mAdapter.notifyDataSetChanged();
                ll_month.setSelected(false);
                ll_data_interval.setSelected(false);
                // Every label except the first reports its position as a string, and the first
                // reports an empty string; for example, "最近一月" at position 2 sends "2".
                if (index > 0) {
                    resultSelect(index + "", mAdapter.getItem(position));
                } else {
                    resultSelect("", mAdapter.getItem(position));
                }
                dismiss();
            }
        });
        ll_month.setOnClickListener(this);
        ll_data_interval.setOnClickListener(this);
        ll_root.setOnClickListener(this);
        // ll_content has a listener but no case in onClick, which makes it clickable, so taps
        // inside the content are consumed there instead of falling through to ll_root and
        // dismissing the popup.
        ll_content.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_month://月份选择
                // Opening the picker neither dismisses the popup nor changes any selection here;
                // setMonthType is what highlights a row.
                showTimeDialog(1);
                break;
            case R.id.ll_data_interval://数据区间
                showTimeDialog(2);
                break;
            case R.id.ll_root:
                dismiss();
                break;
        }
    }

    public void showTimeDialog(int type) {

    }

    public void resultSelect(String date_type, String data_text) {

    }

    /**
     * Applies to ll_root, the outer area that dismisses the popup on tap.
     */
    public void setBackgroundResource(@DrawableRes int resid) {
        ll_root.setBackgroundResource(resid);
    }

    /**
     * Holds the highlighted grid position. It starts at 0, so the first label is highlighted, and
     * -1 means no grid item is highlighted. Field initializers run in textual order, so this is
     * set before the adapter below is created.
     */
    private int index = 0;

    BaseViewAdapter<String> mAdapter = new BaseViewAdapter<String>(R.layout.item_filter_child) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView name = helper.getView(R.id.name);
            name.setText(item);
            // Because the highlight is compared with the adapter position, every
            // notifyDataSetChanged redraws it from index alone.
            name.setSelected(index == helper.getAdapterPosition());
        }
    };

    public void setMonthType(int type) {
        // -1 matches no position, so the grid highlight clears. Type 1 selects the month row, and
        // any other value selects the interval row.
        index = -1;
        mAdapter.notifyDataSetChanged();
        ll_month.setSelected(type == 1);
        ll_data_interval.setSelected(type != 1);
    }

    @Override
    protected boolean isTransparency() {
        return true;
    }
}
