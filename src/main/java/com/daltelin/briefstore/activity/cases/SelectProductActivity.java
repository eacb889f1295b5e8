/*
 * Lets the user tick products in a server-fetched list and hands the ticked ones back to the
 * calling screen. initData reads the caller's earlier picks from the "select_number" extra.
 * getProductListLite then loads the full list into allList and ticks every item whose id matches
 * one of those picks. The tick state lives on the AddProduct objects themselves, so a
 * search-filtered view shares the same flags as allList. The add button returns the ticked items
 * under the same "select_number" key with RESULT_OK.
 */
package com.daltelin.briefstore.activity.cases;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.AddProduct;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.ProductManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class SelectProductActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private LinearLayout mLayoutTitle;
    private EditText mEdtSearch;
    private LinearLayout mLayoutSearch;

    private RecyclerView mRecyclerView;
    /**
     * Rows show model number, name, preview image and a tick icon taken from the item's isCheck
     * flag.
     */
    private BaseViewAdapter<AddProduct> mAdapter;
    private TextView tv_add;
    /**
     * Unfiltered server list and the single source of selection state; null until the request
     * succeeds.
     */
    private List<AddProduct> allList;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_select_product;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRecyclerView = findViewById(R.id.recyclerView);
        mIvBack = findViewById(R.id.iv_back);
        mLayoutTitle = findViewById(R.id.layout_title);
        mEdtSearch = findViewById(R.id.edt_search);
        mLayoutSearch = findViewById(R.id.layout_search);
        tv_add = findViewById(R.id.tv_add);

        mAdapter = new BaseViewAdapter<AddProduct>(R.layout.item_select_product) {
            @Override
            protected void convert(BaseViewHolder helper, AddProduct item) {
                helper.setText(R.id.tv_number,item.getModel_number());
                helper.setText(R.id.tv_name,item.getProduct_name());
                GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T),helper.getView(R.id.iv_preview));
                ImageView iv_check = helper.getView(R.id.iv_check);
                // check_select_s marks a ticked item and check_select_l an unticked one.
                if (item.isCheck()){
                    iv_check.setImageResource(R.mipmap.check_select_s);
                }else {
                    iv_check.setImageResource(R.mipmap.check_select_l);
                }
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getmActivity()));
        mRecyclerView.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL, 2, Color.parseColor("#EEEEEE")));
        mAdapter.setEmptyView(getEmptyView());
        mRecyclerView.setAdapter(mAdapter);

        mEdtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release of Enter runs the search, so one press does not search
                // twice; returning false still lets the EditText handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    hiddenKeyboard();
                    searchTxt = mEdtSearch.getText().toString();
                    // An empty query restores the full list instead of filtering it.
                    if (TextUtils.isEmpty(searchTxt)) {
                        mAdapter.setNewData(allList);
                    } else {
                        onSearch();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Items the caller had already chosen; stays null when the extra is absent.
     */
    private ArrayList<AddProduct> select_list;
    @Override
    public void initData() {
        super.initData();
        select_list = getIntent().getParcelableArrayListExtra("select_number");
        getProductListLite();
    }

    @Override
    public void initListener() {
        super.initListener();
        mIvBack.setOnClickListener(new OnBackClickListener());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is relative to the adapter's current data, which may be a filtered
                // subset. Those entries are the same objects as in allList, so toggling here
                // changes the real selection, and the counter, computed from allList, stays
                // correct.
                boolean isCheck = mAdapter.getItem(position).isCheck();
                mAdapter.getItem(position).setCheck(!isCheck);
                mAdapter.notifyDataSetChanged();
                tv_add.setText(String.format("添加（%s）",getAddProduct().size()));
            }
        });
    }

    private void getProductListLite() {
        // DialogCallback is bound to this activity; onSuccess replaces allList with the fetched
        // list.
        ProductManager.getInstance().getProductListLite("", new DialogCallback<BaseResponse<ListBean<AddProduct>>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseResponse body = (BaseResponse) response.body();
                ListBean listBean = (ListBean) body.data;
                allList = listBean.getList();
                // Picks are matched to fetched items by id, because the objects from the intent
                // are separate from the server's. With no picks the counter keeps its layout text.
                // Example: picks with ids 3 and 7 that both appear in the fetched list tick two
                // rows and set the counter to 添加（2）.
                if (select_list!=null && !select_list.isEmpty() && allList!=null && !allList.isEmpty()){
                    for (AddProduct select_item : select_list) {
                        for (AddProduct item : allList) {
                            if (select_item.getId() == item.getId()){
                                item.setCheck(true);
                            }
                        }
                    }
                    tv_add.setText(String.format("添加（%s）",getAddProduct().size()));
                }
                mAdapter.setNewData(allList);
            }
        });
    }

    /**
     * Last submitted query; cleared whenever search mode is opened or cancelled.
     */
    private String searchTxt = "";

    /**
     * A case-insensitive substring match on product name, or on model number when it is non-null.
     * For example, "ab" matches a name "Abc Lamp" or a model "XAB-1". If allList is null or empty,
     * the adapter keeps whatever it showed.
     */
    private void onSearch() {
        List<AddProduct> list = new ArrayList<>();
        if (allList != null && !allList.isEmpty()) {
            for (AddProduct item : allList) {
                if (item.getProduct_name().toLowerCase().contains(searchTxt.toLowerCase()) || (item.getModel_number() != null && item.getModel_number().toLowerCase().contains(searchTxt.toLowerCase()))
                ) {
                    list.add(item);
                }
            }
            mAdapter.setNewData(list);
        }

    }

    /**
     * Scans allList rather than the adapter's data, so ticked items hidden by the current search
     * still count. Returns a fresh list that is empty when nothing is loaded.
     */
    private ArrayList<AddProduct> getAddProduct() {
        ArrayList<AddProduct> list = new ArrayList<>();
        if (allList != null && !allList.isEmpty()) {
            for (AddProduct item : allList) {
                if (item.isCheck())
                    list.add(item);
            }
        }
        return  list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                // Entering search mode clears the query but leaves the displayed list as it was.
                mLayoutTitle.setVisibility(View.GONE);
                mLayoutSearch.setVisibility(View.VISIBLE);
                searchTxt = "";
                mEdtSearch.setText("");
                break;
            case R.id.tv_cancel:
                mLayoutTitle.setVisibility(View.VISIBLE);
                mLayoutSearch.setVisibility(View.GONE);
                searchTxt = "";
                mEdtSearch.setText("");
                // Cancelling restores the full list and the title bar.
                mAdapter.setNewData(allList);
                break;
            case R.id.tv_add:
                // The screen will not close with nothing ticked; it shows a toast instead.
                if (getAddProduct().isEmpty()){
                    showToast("请选择产品");
                    return;
                }
                Intent intent = new Intent();
                // Results go back under the key the caller used for input, so passing them back in
                // on a later launch pre-ticks them.
                intent.putParcelableArrayListExtra("select_number",getAddProduct());
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
