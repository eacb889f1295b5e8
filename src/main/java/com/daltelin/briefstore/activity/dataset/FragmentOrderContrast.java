/*
 * Lists order-share rows, each with a name, a percentage, an order count and a progress bar filled
 * from that percentage. Rows arrive only through setData, which replaces the whole list.
 */
package com.daltelin.briefstore.activity.dataset;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseFragment;
import com.daltelin.briefstore.bean.DataOrderContrast;
import com.daltelin.briefstore.bean.DataOrderContrast_SC;
import com.daltelin.briefstore.util.ConvertUtils;

public class FragmentOrderContrast extends BaseFragment {

    private RecyclerView recyclerView;

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_order_contrast;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(24, _mActivity)));
        recyclerView.setAdapter(mAdapter);
    }

    BaseViewAdapter<DataOrderContrast> mAdapter = new BaseViewAdapter<DataOrderContrast>(R.layout.item_order_contrast) {
        @Override
        protected void convert(BaseViewHolder helper, DataOrderContrast item) {
            helper.setText(R.id.tv_name, item.getName());
            // The percent text shows the raw value, so it can show decimals while the bar shows
            // only the whole part.
            helper.setText(R.id.tv_percent, item.getOrder_num_percent() + "%");
            helper.setText(R.id.tv_order_num, item.getOrder_num() + "单");
            ProgressBar progress_bar = helper.getView(R.id.progress_bar);
            // Progress is the percentage, truncated, so 12.34 becomes 12 of the bar's 100.
            progress_bar.setProgress((int) item.getOrder_num_percent());
        }
    };

    /**
     * A null event is ignored and the current rows stay on screen; otherwise its list replaces
     * them.
     */
    public void setData(DataOrderContrast_SC event) {
        if (event == null) {
            return;
        }
        mAdapter.setNewData(event.getList());
    }
}
