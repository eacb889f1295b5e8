/*
 * Lets the user pick products from locally stored records and hands the picks back to the calling
 * screen. initData reads product rows from the Realm database into allPro and copies them into
 * showPro, which is the list the adapter displays. Each change to the search text refills showPro
 * from allPro. Tapping a row toggles the check flag on a TopicProduct object that both lists
 * share, so a selection survives filtering, and getSelectList always scans allPro. The add button
 * returns the checked items as the "productList" extra with RESULT_OK, so the caller must open
 * this screen through newInstance to receive them.
 */
package com.daltelin.briefstore.activity.witness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.TopicProduct;
import com.daltelin.briefstore.bean.data.ProductBean;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.GlideUtil;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class WitnessProductActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts the picker for a result; on RESULT_OK the caller's onActivityResult receives
     * requestcode and the "productList" extra.
     */
    public static void newInstance(Activity from, int requestcode) {

        Intent intent = new Intent(from, WitnessProductActivity.class);
        from.startActivityForResult(intent, requestcode);
    }

    //titile
    private ImageView iv_back, iv_search;
    private LinearLayout layout_title, layout_search;
    private TextView tv_cancel, tv_add;

    //search
    private EditText edt_search;
    private ImageView iv_delete;

    private RecyclerView recyclerView;
    private BaseViewAdapter<TopicProduct> mAdapter;

    /**
     * allPro holds every loaded product in query order; showPro is the filtered view over the same
     * objects and is the exact list instance given to the adapter, so it is cleared and refilled
     * in place, never replaced.
     */
    private List<TopicProduct> allPro = new ArrayList<>();
    private List<TopicProduct> showPro = new ArrayList<>();

    public WitnessProductActivity() {
        // The adapter is built in the constructor so the field already exists when initView
        // attaches it; convert binds the check icon's selected state, the product name and a small
        // thumbnail built from the preview path.
        mAdapter = new BaseViewAdapter<TopicProduct>(R.layout.item_witness_add_pro) {
            @Override
            protected void convert(BaseViewHolder helper, TopicProduct item) {
                ImageView iv_check = (ImageView) helper.getView(R.id.iv_check);
                iv_check.setSelected(item.isCheck());
                helper.setText(R.id.tv_name, item.getProduct_name());
                GlideUtil.displayImgSmall(getmActivity(), ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), (ImageView) helper.getView(R.id.iv_cover));
            }
        };
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_witness_product;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);

        edt_search = (EditText) findViewById(R.id.edt_search);
        layout_title = (LinearLayout) findViewById(R.id.layout_title);
        layout_search = (LinearLayout) findViewById(R.id.layout_search);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        tv_add = (TextView) findViewById(R.id.tv_add);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // Passing showPro itself means later clear/addAll calls on it, followed by
        // notifyDataSetChanged, update the list without another setNewData.
        mAdapter.setNewData(showPro);
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new BaseActivity.OnBackClickListener());
        iv_search.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the displayed showPro, but the object is the same one held in
                // allPro, so getSelectList sees the toggle even after the filter changes.
                TopicProduct item = mAdapter.getItem(position);
                item.setCheck(!item.isCheck());
                mAdapter.notifyDataSetChanged();
                // The label is rebuilt from a fresh count each tap, e.g. checking two rows then
                // unchecking one shows 1.
                tv_add.setText("添加（" + getSelectList().size() + "）");
            }
        });
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filtering is a case-sensitive substring match on product name over all loaded
                // products; an empty query restores the full list and hides the clear icon.
                // Example: with "Tea" and "Green tea", typing "tea" keeps only "Green tea".
                String search = editable.toString();
                showPro.clear();
                if (TextUtils.isEmpty(search)) {
                    iv_delete.setVisibility(View.GONE);
                    showPro.addAll(allPro);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                    for (TopicProduct bean : allPro) {
                        if (bean.getProduct_name().contains(search)) {
                            showPro.add(bean);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        showLoadDialog();
        Realm realm = AppApplication.getRealm();
        // Only rows with status "1" and isback "1" are loaded, ordered by is_top, then sort, then
        // id, each ascending; the query runs synchronously on the calling thread.
        RealmResults<ProductBean> realmResults = realm.where(ProductBean.class).equalTo("status", "1").equalTo("isback", "1").sort(new String[]{"is_top", "sort", "id"}, new Sort[]{Sort.ASCENDING, Sort.ASCENDING, Sort.ASCENDING}).findAll();
        for (ProductBean productBean : realmResults) {
            // Each row is copied into a new TopicProduct holding its id as text, its name and its
            // preview, so the lists keep these copies rather than the Realm results.
            allPro.add(new TopicProduct("" + productBean.getId(), productBean.getProduct_name(), productBean.getPreview()));
        }
        showPro.addAll(allPro);
        mAdapter.notifyDataSetChanged();
        hideLoadDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                layout_search.setVisibility(View.VISIBLE);
                layout_title.setVisibility(View.GONE);
                break;
            case R.id.tv_cancel:
                layout_search.setVisibility(View.GONE);
                layout_title.setVisibility(View.VISIBLE);
                // Clearing the text fires afterTextChanged, which restores the full list; checked
                // items stay checked.
                edt_search.setText("");
                break;
            case R.id.iv_delete:
                edt_search.setText("");
                break;
            case R.id.tv_add:
                // With nothing checked, a tip is shown and the screen stays open.
                if (getSelectList().size() == 0) {
                    showTipWindow("请选择产品  ");
                    return;
                }
                hideLoadDialog();
                Intent intent = new Intent();
                // The list is built from allPro, so items checked but hidden by the current search
                // filter are included.
                intent.putExtra("productList", getSelectList());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Scans allPro rather than showPro so hidden checked items count; result order follows load
     * order, not the order in which items were checked.
     */
    private ArrayList<TopicProduct> getSelectList() {
        ArrayList<TopicProduct> list = new ArrayList<>();
        for (TopicProduct bean : allPro) {
            if (bean.isCheck()) {
                list.add(bean);
            }
        }
        return list;
    }
}
