/*
 * Filter popup that shows, in expandable groups, the cached case attributes for the cached case
 * type, leaving out the group named exactly 空间, and reports the chosen values when it closes. The
 * type id and the attribute JSON are read from SPUtils under DownTag keys once, at construction.
 * Reset unchecks every value and rebuilds the adapter, while confirm only dismisses. Because
 * dismiss itself gathers the selection, every call to dismiss passes the checked ids to onDefine.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.ExpandableRecycleAdapter;
import com.daltelin.briefstore.bean.ProductTypeAttr;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class CaseFilterWindow extends BasePop implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ExpandableRecycleAdapter adapter_attr;
    private List<ProductTypeAttr> attrAll = new ArrayList<>();
    /**
     * Holds the checked value ids grouped per attribute; it is rebuilt on each dismiss, and groups
     * with nothing checked are left out.
     */
    private List<List<String>> selectId = new ArrayList<>();
    protected CaseFilterWindow(Context context) {
        super(context);
        initUi(context);
    }

    private void initUi(Context context) {
        View view = View.inflate(context, R.layout.window_cases_filter, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.determine).setOnClickListener(this);
        adapter_attr = new ExpandableRecycleAdapter();
        recyclerView.setAdapter(adapter_attr);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        setContentView(view);
        initData();
    }

    private void initData(){
        // If the attribute JSON is empty, nothing is parsed and the adapter is never given data.
        String type_id = SPUtils.getInstance().getString(DownTag.CASE_TYPE_ID.name(), "");
        String attrListStr = SPUtils.getInstance().getString(DownTag.CASE_ATTR.name(), "");
        if (!TextUtils.isEmpty(attrListStr)) {
            List<ProductTypeAttr> list = ConvertGson.fromJson(attrListStr, new TypeToken<List<ProductTypeAttr>>() {
            }.getType());
            if (list != null && !list.isEmpty()) {
                for (ProductTypeAttr bean : list) {
                    // Keeps only attributes of the cached type whose name is not exactly 空间; the
                    // space popups in this package select attributes whose name contains it.
                    if (type_id.equals(bean.getType_id())) {
                        if (!"空间".equals(bean.getAttr_name())) {
                            attrAll.add(bean);
                        }
                    }
                }
            }
            adapter_attr.setNewData(attrAll);
        }
    }

    private void resetData() {
        if (attrAll == null) {
            return;
        }
        for (ProductTypeAttr bean : attrAll) {
            // Sets each group's own flag to checked and clears every value under it.
            bean.setChecked(true);
            for (ProductTypeAttr.Sattr sBean : bean.getSlist()) {
                sBean.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset:
                resetData();
                // A new adapter is created and set, so every row binds afresh from the reset
                // beans.
                adapter_attr = new ExpandableRecycleAdapter();
                recyclerView.setAdapter(adapter_attr);
                adapter_attr.setNewData(attrAll);
                break;
            case R.id.determine:
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        selectId.clear();
        String attr_id_str = "";
        if(attrAll!=null){
            for (ProductTypeAttr bean : attrAll) {
                List<String> items = new ArrayList<>();
                for (ProductTypeAttr.Sattr sBean : bean.getSlist()) {
                    if (sBean.isChecked()) {
                        items.add(sBean.getId());
                        // Ids are joined with a trailing comma; for example, checked values 3 and
                        // 7 give "3,7,", and with nothing checked the string stays empty.
                        attr_id_str +=  sBean.getId()+",";
                    }
                }
                if (!items.isEmpty()) {
                    selectId.add(items);
                }
            }
        }
        // onDefine runs before the popup actually closes.
        onDefine(selectId, attr_id_str);
        super.dismiss();
    }

    @Override
    protected boolean isTransparency() {
        return true;
    }

    public abstract void onDefine(List<List<String>> selectId, String attr_id_str);
}
