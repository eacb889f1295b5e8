/*
 * Bottom sheet that lists OrderType entries by type name and reports the one tapped. The list is
 * fixed at construction, and the dialog is built through CommonDialogBuilder and anchored to the
 * bottom. Tapping an item closes the dialog and then passes that item to the listener set by
 * setOrderTypeResult, if there is one. Cancel only closes the dialog, with no callback.
 */
package com.daltelin.briefstore.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.bean.OrderType;

import java.util.List;

public class OrderTypeDialog {
    private BaseViewAdapter<OrderType> mAdapter = new BaseViewAdapter<OrderType>(R.layout.item_dialog_order_type) {
        @Override
        protected void convert(BaseViewHolder helper, OrderType item) {
            // Each row shows only the item's type name.
            helper.setText(R.id.tv_text, item.getType_name());
        }
    };
    private RecyclerView recyclerView;
    private TextView tv_cancel;
    private Activity activity;
    private CommonDialogBuilder dialogBuilder;
    private OrderTypeResult orderTypeResult;


    public OrderTypeDialog(Activity activity, List<OrderType> dataList) {
        this.activity = activity;
        dialogBuilder = new CommonDialogBuilder();
        dialogBuilder.createDialog(activity, R.layout.dialog_order_type, 1.0f, 0f, Gravity.BOTTOM);
        recyclerView = (RecyclerView) dialogBuilder.getView(R.id.recyclerView);
        tv_cancel = (TextView) dialogBuilder.getView(R.id.tv_cancel);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(mAdapter);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.cancle();
            }
        });

        mAdapter.setNewData(dataList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Closes first, then calls back with the item at the tapped position; if no
                // listener is set, the tap only closes the dialog.
                dialogBuilder.cancle();
                if (orderTypeResult != null) {
                    orderTypeResult.onResult(mAdapter.getItem(position));
                }
            }
        });
    }

    /**
     * Can be set after construction, because the click handler reads the field at tap time.
     */
    public void setOrderTypeResult(OrderTypeResult orderTypeResult) {
        this.orderTypeResult = orderTypeResult;
    }

    /**
     * Receives the chosen type; it is not called on cancel.
     */
    public interface OrderTypeResult {
        void onResult(OrderType orderType);
    }
}
