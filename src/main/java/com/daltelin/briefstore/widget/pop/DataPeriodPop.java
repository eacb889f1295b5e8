/*
 * Shows a popup with six preset data periods in a three-column grid, plus a separate month option.
 * The field index holds the selected grid position and is read by the adapter's convert to mark
 * the selected item; -1 means the month option is active. A preset tap reports the choice through
 * resultSelect and closes the popup, while the month option calls showTimeDialog and leaves the
 * popup open. Both hooks are empty here and take effect only when a subclass overrides them.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.util.ConvertUtils;

import java.util.Arrays;

/**
 * 数据时间段选择popupwindow
 */
public class DataPeriodPop extends BasePop {
    /**
     * Starts at 0, so the first preset is marked selected; -1 selects no grid item.
     */
    private int index = 0;
    private LinearLayout ll_month;
    private View view_bg;
    private RecyclerView recyclerView;

    public DataPeriodPop(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.window_data_period, null);
        setContentView(view);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        ll_month = view.findViewById(R.id.ll_month);
        view_bg = view.findViewById(R.id.view_bg);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(12.0f, mContext), ConvertUtils.dp2px(12.0f, mContext), 0));
        // mAdapter is a field initializer, which runs before this constructor body, so it is
        // already set here.
        recyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(Arrays.asList("累计数据", "最近一周", "最近一月", "最近一季", "最近半年", "最近一年"));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                index = position;
                ll_month.setSelected(false);
                mAdapter.notifyDataSetChanged();
                // date_type is the position as text for positions 1 to 5 and empty for position 0;
                // for example, tapping the third item (position 2) passes "2" along with its
                // label.
                if (index > 0) {
                    resultSelect(index + "", mAdapter.getItem(position));
                } else {
                    resultSelect("", mAdapter.getItem(position));
                }
                dismiss();
            }
        });
        ll_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 matches no adapter position, so after the refresh no preset is marked and
                // only the month row is selected.
                index = -1;
                mAdapter.notifyDataSetChanged();
                ll_month.setSelected(true);
                showTimeDialog();
            }
        });
        view_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    /**
     * Empty in this class; a subclass overrides these to open a month picker and to receive the
     * chosen period.
     */
    public void showTimeDialog() {

    }

    public void resultSelect(String date_type, String data_text) {

    }

    @Override
    protected boolean isTransparency() {
        return true;
    }

    BaseViewAdapter<String> mAdapter = new BaseViewAdapter<String>(R.layout.item_filter_child) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView name = (TextView) helper.getView(R.id.name);
            name.setText(item);
            // An item is marked selected when its adapter position equals index.
            name.setSelected(index == helper.getAdapterPosition());
        }
    };
}
