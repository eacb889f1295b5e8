/*
 * Popup grid of three columns for choosing a space value of the cached case type; a tap passes its
 * id and name to onDefine and closes the popup at once. The current choice is kept as an id in
 * space_id and drawn by comparing each cell's id with it, so the constructor's value preselects a
 * matching cell. When isProduct is set, each matching attribute group is preceded by a synthetic
 * entry with an empty id, so an empty space_id selects that entry. Values are read once from the
 * SPUtils JSON at construction, and tapping the background closes the popup without a callback.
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

import java.util.ArrayList;
import java.util.List;

public abstract class CaseSpaceAttrPop extends BasePop {
    private RecyclerView recyclerView;
    private View bg_view;
    private List<ProductTypeAttr.Sattr> sattrList = new ArrayList<>();
    /**
     * Id of the selected value; convert calls equals on it, so it must not be null.
     */
    private String space_id = "";
    private boolean isProduct;
    private BaseViewAdapter<ProductTypeAttr.Sattr> mAdapter = new BaseViewAdapter<ProductTypeAttr.Sattr>(R.layout.item_space_attr) {
        @Override
        protected void convert(BaseViewHolder helper, ProductTypeAttr.Sattr item) {
            TextView tv_name = helper.getView(R.id.tv_name);
            tv_name.setText(item.getAttr_name());
            // Selection is by id, not position; for example, with space_id empty and isProduct
            // set, the synthetic entry is the one shown as selected.
            tv_name.setSelected(space_id.equals(item.getId()));
        }
    };

    public CaseSpaceAttrPop(Context context, boolean isProduct, String space_id) {
        super(context);
        View view = View.inflate(context, R.layout.window_product_param, null);
        setContentView(view);
        this.isProduct = isProduct;
        this.space_id = space_id;

        recyclerView = view.findViewById(R.id.recyclerView);
        bg_view = view.findViewById(R.id.bg_view);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(12, mContext)));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductTypeAttr.Sattr sattr = mAdapter.getItem(position);
                // Updated before the notify so the redraw shows the new choice, although the popup
                // closes right after.
                CaseSpaceAttrPop.this.space_id = sattr.getId();
                mAdapter.notifyDataSetChanged();
                // onDefine runs before dismiss.
                CaseSpaceAttrPop.this.onDefine(sattr.getId(), sattr.getAttr_name());
                dismiss();
            }
        });
        initData();

        bg_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initData(){
        String type_id = SPUtils.getInstance().getString(DownTag.CASE_TYPE_ID.name(), "");
        String attrListStr = SPUtils.getInstance().getString(DownTag.CASE_ATTR.name(), "");
        if (!TextUtils.isEmpty(attrListStr)) {
            List<ProductTypeAttr> attrList = ConvertGson.fromJson(attrListStr, new TypeToken<List<ProductTypeAttr>>() {
            }.getType());
            if (attrList != null && !attrList.isEmpty()) {
                for (ProductTypeAttr bean : attrList) {
                    if (bean.getAttr_name().contains("空间") && type_id.equals(bean.getType_id())) {
                        // One synthetic entry is added per matching attribute, placed before that
                        // attribute's values, so two matching attributes give two such entries.
                        if (isProduct) {
                            ProductTypeAttr.Sattr sattr = new ProductTypeAttr.Sattr();
                            sattr.setAttr_name("全部");
                            sattr.setId("");
                            sattrList.add(sattr);
                        }
                        sattrList.addAll(bean.getSlist());
                    }
                }
            }
        }
        // Set even when nothing was cached, which leaves the grid empty.
        mAdapter.setNewData(sattrList);
    }

    @Override
    protected boolean isTransparency() {
        return true;
    }

    public abstract void onDefine(String attrId, String attrName);
}
