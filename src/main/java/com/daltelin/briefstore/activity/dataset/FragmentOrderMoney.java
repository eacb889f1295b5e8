/*
 * Shows a ranked list of order amounts as bars, with an analysis text and four scale labels above
 * the bars. setData writes the analysis text, derives a five-step range from the first entry's
 * amount through setScale, then hands the list to the adapter. The adapter's convert computes that
 * range again when it binds position 0. Every bar uses the max field as its full length, so the
 * scale has to be set before rows bind. initView must run before setData or setScale, because both
 * write to the views it looks up.
 */
package com.daltelin.briefstore.activity.dataset;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.base.BaseFragment;
import com.daltelin.briefstore.bean.DataOrderContrast;
import com.daltelin.briefstore.bean.DataOrderContrast_SC;
import com.daltelin.briefstore.util.ScaleUtils;
import com.daltelin.briefstore.widget.BarChartTextView;

import java.util.List;

/**
 * 订单成交金额
 */

public class FragmentOrderMoney extends BaseFragment {
    private TextView tv_analysis_text;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;
    private RecyclerView recyclerView;
    /**
     * Upper bound for every bar in the list. It stays 0 until setData receives a non-empty list
     * or the row at position 0 is bound, since both call setScale.
     */
    private double max=0;

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_order_money;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        tv_analysis_text = rootView.findViewById(R.id.tv_analysis_text);
        text2 = rootView.findViewById(R.id.text2);
        text3 = rootView.findViewById(R.id.text3);
        text4 = rootView.findViewById(R.id.text4);
        text5 = rootView.findViewById(R.id.text5);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        // The adapter is built in a field initializer, so it already exists here. Later setData
        // calls only replace its data.
        recyclerView.setAdapter(mAdapter);
    }

    public void setData(DataOrderContrast_SC event) {
        if(event==null){
            return;
        }
        tv_analysis_text.setText(event.getAnalysis());
        List<DataOrderContrast> list = event.getList();
        // A null or empty list skips setScale, so max and the scale labels keep their earlier
        // values. The list is still passed to the adapter.
        if (list != null && !list.isEmpty()) {
            setScale(ScaleUtils.getChartRange(5, list.get(0).getOrder_total_amount()));
        }
        mAdapter.setNewData(list);
    }

    BaseViewAdapter<DataOrderContrast> mAdapter=new BaseViewAdapter<DataOrderContrast>(R.layout.item_data_barchart) {
        @Override
        protected void convert(BaseViewHolder helper, DataOrderContrast item) {
            TextView tv_ranking=helper.getView(R.id.tv_ranking);
            tv_ranking.setText(String.valueOf(helper.getAdapterPosition()+1));

            ImageView iv_ranking = helper.getView(R.id.iv_ranking);
            // A recycled holder may come from a row at position 3 or later whose icon was set to
            // GONE, so visibility is reset on every bind.
            iv_ranking.setVisibility(View.VISIBLE);
            if(helper.getAdapterPosition()==0){
                iv_ranking.setImageResource(R.mipmap.data_interflow_1);
            }else if(helper.getAdapterPosition()==1){
                iv_ranking.setImageResource(R.mipmap.data_interflow_2);
            } else if(helper.getAdapterPosition()==2){
                iv_ranking.setImageResource(R.mipmap.data_interflow_3);
            }else {
                iv_ranking.setVisibility(View.GONE);
            }
            helper.setText(R.id.tv_name,item.getName());
            // The first row sets the scale, so every bar is measured against its amount.
            if(helper.getAdapterPosition()==0) {
                double amount = item.getOrder_total_amount();
                setScale(ScaleUtils.getChartRange(5,amount));
            }
            BarChartTextView barView=helper.getView(R.id.barView);
            // Row 0 reads max right after its own setScale call. Every other row uses whichever
            // max was set last.
            barView.setMax(max);
            barView.setPresent(item.getOrder_total_amount());

        }
    };

    /**
     * Reads the tick values from ScaleUtils.getChartRange, so the list needs at least five
     * entries. Index 4 becomes max, indices 1 to 4 fill text2 to text5 through formatBigNum, and
     * index 0 is not shown. For a range like 0, 250, 500, 750, 1000, every bar is measured against
     * 1000.
     */
    public void setScale(List<Integer> list) {
        max=list.get(4);
        //金额
        text2.setText(ScaleUtils.formatBigNum(list.get(1)));
        text3.setText(ScaleUtils.formatBigNum(list.get(2)));
        text4.setText(ScaleUtils.formatBigNum(list.get(3)));
        text5.setText(ScaleUtils.formatBigNum(list.get(4)));
    }

}
