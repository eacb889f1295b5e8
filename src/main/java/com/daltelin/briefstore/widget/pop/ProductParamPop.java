/*
 * Shows a popup that lists parameter name and value pairs in a vertical RecyclerView. setData
 * replaces the adapter's list, and the close button dismisses the popup.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.bean.data.ProductParamsBean;

import java.util.List;

/**
 * 产品属性参数弹框
 */

public class ProductParamPop extends BasePop {
    private ImageView btn_close;
    private RecyclerView recyclerView;

    public ProductParamPop(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.listitem, null);
        setContentView(view);
        recyclerView = view.findViewById(R.id.pin);
        btn_close = view.findViewById(R.id.btn_batch_delete);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // mAdapter is declared below, but as a field initializer it is built before this
        // constructor body runs, so it is not null here.
        recyclerView.setAdapter(mAdapter);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns true for BasePop's isTransparency hook.
     */
    @Override
    protected boolean isTransparency() {
        return true;
    }

    public void setData(List<ProductParamsBean> mParamsList) {
        mAdapter.setNewData(mParamsList);
    }

    private BaseViewAdapter<ProductParamsBean> mAdapter = new BaseViewAdapter<ProductParamsBean>(R.layout.item_add_cases_attr) {
        @Override
        protected void convert(BaseViewHolder helper, ProductParamsBean item) {
            // Each row binds the bean's name to tv_edit and its value to tv_progress.
            helper.setText(R.id.tv_edit, item.getParam_name());
            helper.setText(R.id.tv_progress, item.getParam_value());
        }
    };

}
