/*
 * Popup with a titled list of OrderItem.Item entries that the user toggles by tapping. setData
 * marks as selected each entry whose sub_name appears in a comma-separated current selection. Each
 * tap flips the select flag on the item object itself and redraws the list. OK dismisses and
 * passes the selected names, comma-joined in list order, to onSelectResult, which callers
 * override. Cancel only dismisses and leaves any toggled flags on the items.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.bean.OrderItem;
import com.daltelin.briefstore.util.ConvertUtils;

import java.util.List;

public class MultiSelectPop extends BasePop implements View.OnClickListener {

    private TextView tv_cancel;
    private TextView tv_title;
    private TextView tv_ok;
    private RecyclerView recyclerView;

    /**
     * A row's look follows the item's own select flag through setSelected on the name view. The
     * flags live on the caller's objects, so they persist between showings.
     */
    BaseViewAdapter<OrderItem.Item> mAdapter = new BaseViewAdapter<OrderItem.Item>(R.layout.item_multi_select) {
        @Override
        protected void convert(BaseViewHolder helper, OrderItem.Item item) {
            TextView tv_name = helper.getView(R.id.tv_name);

            tv_name.setText(item.getSub_name());
            tv_name.setSelected(item.isSelect());
        }
    };

    public MultiSelectPop(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.window_multi_select, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full width and a fixed 540dp height, converted to pixels for the current density.
        setHeight(ConvertUtils.dp2px(540, mContext));

        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_title = view.findViewById(R.id.tv_title);
        tv_ok = view.findViewById(R.id.tv_ok);
        recyclerView = view.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(26, mContext)));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderItem.Item item = mAdapter.getItem(position);
                item.setSelect(!item.isSelect());
                // The whole list is refreshed after a toggle, not just the tapped row.
                mAdapter.notifyDataSetChanged();
            }
        });

        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                dismiss();
                // Example: items A, B and C with A and C selected give "A,C". If nothing is
                // selected, onSelectResult still runs, with an empty string.
                String selectTxt = "";
                for (OrderItem.Item datum : mAdapter.getData()) {
                    if(datum.isSelect()){
                        if(!TextUtils.isEmpty(selectTxt))
                            selectTxt += ",";
                        selectTxt += datum.getSub_name();
                    }
                }

                onSelectResult(selectTxt);
                break;
        }
    }

    /**
     * 设置数据
     */
    public void setData(List<OrderItem.Item>mixOptionList, String topMsg, String currentSelect) {
        // If the list is null or empty, or currentSelect is empty, the items' existing flags are
        // kept as they are.
        if(mixOptionList != null && !mixOptionList.isEmpty() && !TextUtils.isEmpty(currentSelect)){
            boolean multiSelect = false;
            // Wrapping both the selection and each name in commas makes the match whole-token. For
            // example, "A,BC" becomes ",A,BC,", which contains ",A," but not ",B,". Every item's
            // flag is overwritten, so earlier selections not in currentSelect are cleared.
            String multiTxt = "," + currentSelect + ",";
            for (OrderItem.Item item : mixOptionList) {
                multiSelect = multiTxt.contains("," + item.getSub_name() + ",");
                item.setSelect(multiSelect);
            }
        }
        mAdapter.setNewData(mixOptionList);
        // The title is set even when the list is null or empty.
        tv_title.setText(topMsg);
    }

    /**
     * 选中的名称
     */
    public void onSelectResult(String selectTxt){

    }
}
