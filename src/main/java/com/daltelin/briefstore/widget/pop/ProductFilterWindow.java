/*
 * A product filter popup that reads a cached list of product types and a cached list of attributes
 * from SPUtils as Gson JSON, keyed by the DownTag names. Tapping a type wraps its id in commas,
 * resets every attribute's check state and rebuilds the attribute list from the attributes whose
 * type string contains that token, using a new expandable adapter. Every dismissal, not just the
 * confirm button, collects the checked sub-attribute ids and passes them to the abstract onDefine
 * before the window closes.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.ExpandableRecycleAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.bean.ProductTypeAttr;
import com.daltelin.briefstore.bean.ProductTypeBean;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.SPUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class ProductFilterWindow extends BasePop implements View.OnClickListener {

    private RecyclerView recyclerView, rv_type;
    private ExpandableRecycleAdapter adapter_attr;
    private List<ProductTypeAttr> attrBeanList = new ArrayList<>();
    private List<ProductTypeAttr> attrAll = new ArrayList<>();
    private List<ProductTypeBean> typeAll = new ArrayList<>();
    private List<List<String>> selectId = new ArrayList<>();
    /**
     * -1 means no type is highlighted, since no adapter position equals it.
     */
    private int typeIndex = -1;
    private String type_id = "";

    BaseQuickAdapter<ProductTypeBean, BaseViewHolder> adapter_type = new BaseQuickAdapter<ProductTypeBean, BaseViewHolder>(R.layout.item_product_type) {
        @Override
        protected void convert(BaseViewHolder helper, ProductTypeBean item) {
            TextView tv_text = helper.getView(R.id.tv_text);
            tv_text.setText(item.getType_name());
            tv_text.setSelected(typeIndex == helper.getAdapterPosition());
        }
    };

    protected ProductFilterWindow(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.window_product_filter, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        rv_type = view.findViewById(R.id.rv_type);
        rv_type.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_type.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(12f, mContext)));
        rv_type.setAdapter(adapter_type);
        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.determine).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        view.findViewById(R.id.layout_root).setOnClickListener(this);
        setContentView(view);

        // If either cached string is empty, the matching list keeps its empty default, and the
        // type grid stays empty when there are no types.
        String json_type = SPUtils.getInstance().getString(DownTag.PRODUCT_TYPE.name(), "");
        if (!TextUtils.isEmpty(json_type)) {
            Type listType = new TypeToken<List<ProductTypeBean>>() {
            }.getType();
            typeAll = ConvertGson.fromJson(json_type, listType);
            adapter_type.setNewData(typeAll);
        }
        String json = SPUtils.getInstance().getString(DownTag.PRODUCT_ATTR.name(), "");
        if (!TextUtils.isEmpty(json)) {
            Type listType = new TypeToken<List<ProductTypeAttr>>() {
            }.getType();
            attrAll = ConvertGson.fromJson(json, listType);
        }

        initListener();
    }

    private void initListener() {

        adapter_type.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                typeIndex = position;
                adapter_type.notifyDataSetChanged();
                ProductTypeBean bean = adapter_type.getItem(position);
                // The id is wrapped in commas so that a contains check matches whole entries: for
                // id 1 the token ",1," is found in ",3,1," but not in ",12,".
                type_id = "," + bean.getId() + ",";
                setTypeData(type_id);
            }
        });
    }

    /**
     * Every attribute group is marked checked and all of its sub-items unchecked, so changing type
     * always starts with nothing selected.
     */
    private void resetData() {
        if (attrAll == null) {
            return;
        }
        for (ProductTypeAttr bean : attrAll) {
            bean.setChecked(true);
            List<ProductTypeAttr.Sattr> slist = bean.getSlist();
            for (ProductTypeAttr.Sattr sattr : slist) {
                sattr.setChecked(false);
            }
        }

    }

    /**
     * An empty type_id leaves attrBeanList empty, which is how reset clears the attribute area. A
     * new adapter is created on every call instead of reusing adapter_attr.
     */
    private void setTypeData(String type_id) {
        resetData();
        attrBeanList.clear();
        if (!TextUtils.isEmpty(type_id)) {
            for (ProductTypeAttr attrBean : attrAll) {
                if (attrBean.getType_id_str().contains(type_id))
                    attrBeanList.add(attrBean);
            }
        }

        adapter_attr = new ExpandableRecycleAdapter();
        recyclerView.setAdapter(adapter_attr);
        adapter_attr.setNewData(attrBeanList);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void dismiss() {
        selectId.clear();
        String attr_id_str = "";
        if (attrBeanList != null) {
            for (ProductTypeAttr bean : attrBeanList) {
                List<String> list = new ArrayList<>();
                List<ProductTypeAttr.Sattr> lista = bean.getSlist();
                // For example, if one group has sub-items 5 and 7 checked and another has none,
                // selectId becomes [[5, 7]] and attr_id_str becomes "5,7,", including the trailing
                // comma.
                for (ProductTypeAttr.Sattr sBean : lista) {
                    if (sBean.isChecked()) {
                        list.add(sBean.getId());
                        attr_id_str += sBean.getId() + ",";
                    }
                }
                if (!list.isEmpty()) {
                    selectId.add(list);
                }
            }
        }

        onDefine(type_id, selectId, attr_id_str);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears the type highlight and id, then empties the attribute list through
            // setTypeData(""); the window stays open.
            case R.id.reset:
                typeIndex = -1;
                type_id = "";
                adapter_type.notifyDataSetChanged();
                setTypeData("");
                break;

            case R.id.determine:
                dismiss();
                break;
        }
    }

    @Override
    protected boolean isTransparency() {
        return true;
    }

    /**
     * type_id keeps its surrounding commas, or is "" when no type is chosen.
     */
    public abstract void onDefine(String type_id, List<List<String>> selectId, String attr_id_str);
}
