/*
 * Popup grid of three columns for picking one space value of the cached case type and passing its
 * id to onDefine. Values come from every cached attribute of that type whose name contains 空间,
 * read once from the SPUtils JSON at construction. Tapping a cell only marks it: the choice is
 * kept as an adapter position in index and drawn by toggling the cell's selected state. The
 * confirm text passes on the chosen id, or shows a toast when nothing usable was chosen, and
 * closes the popup in both cases. Tapping the background closes it without a callback.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.bean.ProductTypeAttr;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class CaseSingleSpacePop extends BasePop {
    private RecyclerView recyclerView;
    private TextView tv_space;
    private View bg_view;
    private List<ProductTypeAttr.Sattr> sattrList = new ArrayList<>();
    /**
     * Adapter position of the chosen cell; -1 means none, so no cell is drawn as selected.
     */
    private int index = -1;
    private BaseViewAdapter<ProductTypeAttr.Sattr> mAdapter = new BaseViewAdapter<ProductTypeAttr.Sattr>(R.layout.item_space_attr) {
        @Override
        protected void convert(BaseViewHolder helper, ProductTypeAttr.Sattr item) {
            TextView tv_name = helper.getView(R.id.tv_name);
            tv_name.setText(item.getAttr_name());
            // Selection is compared by position, so the list must not change after a choice is
            // made.
            tv_name.setSelected(index == helper.getAdapterPosition());
        }
    };

    public CaseSingleSpacePop(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.window_single_space, null);
        setContentView(view);

        recyclerView = view.findViewById(R.id.recyclerView);
        tv_space = view.findViewById(R.id.tv_space);
        bg_view = view.findViewById(R.id.bg_view);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // Converts 12 dp to pixels for the grid spacing.
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(12, mContext)));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                index = position;
                // A full refresh, so the cell selected before is also redrawn as unselected.
                mAdapter.notifyDataSetChanged();
            }
        });
        initData();
        tv_space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index < 0) {
                    ToastUtil.showToastSHORT("请选择空间");
                } else {
                    // An item with an empty id is treated the same as no choice.
                    String id = mAdapter.getItem(index).getId();
                    if (!TextUtils.isEmpty(id)) {
                        onDefine(id);
                    } else {
                        ToastUtil.showToastSHORT("请选择空间");
                    }
                }
                // Closes whether or not onDefine ran.
                dismiss();
            }
        });
        bg_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initData() {
        String type_id = SPUtils.getInstance().getString(DownTag.CASE_TYPE_ID.name(), "");
        String attrListStr = SPUtils.getInstance().getString(DownTag.CASE_ATTR.name(), "");
        if (!TextUtils.isEmpty(attrListStr)) {
            List<ProductTypeAttr> attrList = ConvertGson.fromJson(attrListStr, new TypeToken<List<ProductTypeAttr>>() {
            }.getType());
            if (attrList != null && !attrList.isEmpty()) {
                for (ProductTypeAttr bean : attrList) {
                    // Matches by substring, so several attributes can add values, appended in the
                    // order they are cached.
                    if (bean.getAttr_name().contains("空间") && type_id.equals(bean.getType_id())) {
                        sattrList.addAll(bean.getSlist());
                    }
                }
            }
        }
        // Set even when nothing was cached, which gives an empty grid.
        mAdapter.setNewData(sattrList);
    }

    @Override
    protected boolean isTransparency() {
        return true;
    }

    public abstract void onDefine(String spaceId);
}
