/*
 * Lets the user pick products from a list fetched from the server, set each product's spec, remark
 * and piece count, and return the checked ones to the caller as a result. initData starts two
 * requests: one fills allList and the adapter, and the other fills remarkList for the remark
 * picker. Tapping a row toggles its check flag, and tapping a child view opens a picker or steps
 * the count. The count field writes typed numbers straight back into the item, so the
 * OrderProductSpec objects themselves hold all selection state. Search filters allList into a new
 * adapter list, and the add button validates the checked rows of the shown list and returns them
 * under "productList".
 */
package com.daltelin.briefstore.activity.campaign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.OrderProductSpec;
import com.daltelin.briefstore.bean.RemarkBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.NumberUtils;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class ProductSpecActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ImageView iv_back;
    private LinearLayout layout_title;
    private EditText edt_search;
    private LinearLayout layout_search;
    private TextView tv_add;
    /**
     * Rebuilt on every spec tap in showTypePick; only the most recent picker is kept here.
     */
    private OptionsPickerView<OrderProductSpec.Spec> priceOptions;
    /**
     * Set from the search box when Enter is pressed, and reset to empty by the search and cancel
     * buttons.
     */
    private String searchTxt = "";
    /**
     * Full product list from the server; stays null until getProductSpec succeeds, and searches
     * filter from it rather than from the shown list.
     */
    private List<OrderProductSpec> allList;
    /**
     * Starts empty so the remark picker has a list to show before getProductUserRemark returns;
     * the response replaces the whole list.
     */
    private List<RemarkBean> remarkList = new ArrayList<>();
    /**
     * Binds one product row. It runs again for every row on each notifyDataSetChanged, so it also
     * fills spec defaults and re-attaches the count watcher every time.
     */
    private BaseViewAdapter<OrderProductSpec> mAdapter = new BaseViewAdapter<OrderProductSpec>(R.layout.item_order_product_spec) {
        @Override
        protected void convert(BaseViewHolder helper, OrderProductSpec item) {
            helper.setText(R.id.tv_name, item.getProduct_name());
            helper.setText(R.id.tv_remark, item.getRemark());
            // A product with no chosen spec takes the first entry of its spec_list, so a bound row
            // has a spec id and name before it is returned to the caller.
            if (TextUtils.isEmpty(item.getProduct_spec_id())) {
                item.setSpec(item.getSpec_list().get(0).getSpec());
                item.setProduct_spec_id(item.getSpec_list().get(0).getId());
            }
            helper.setText(R.id.tv_spec, item.getSpec());
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T),
                    (ImageView) helper.getView(R.id.iv_cover));
            ImageView iv_check = helper.getView(R.id.iv_check);
            iv_check.setSelected(item.isCheck());
            // Registering these ids sends taps on them to the item-child listener in initListener
            // instead of the row's item click.
            helper.addOnClickListener(R.id.tv_spec);
            helper.addOnClickListener(R.id.tv_remark);
            helper.addOnClickListener(R.id.tv_sub);
            helper.addOnClickListener(R.id.tv_put);
            TextView tv_sub = helper.getView(R.id.tv_sub);
            TextView tv_put = helper.getView(R.id.tv_put);
            EditText et_num = helper.getView(R.id.et_num);
            // Rows are recycled, so the watcher stored by the previous bind still points at the
            // old item; removing it first keeps typing in this row from writing into another
            // product.
            if (et_num.getTag() instanceof TextWatcher) {
                et_num.removeTextChangedListener((TextWatcher) et_num.getTag());
            }
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit is parsed and written back as text, so the item holds a parsed
                    // count that isAllPut and the returned list can read.
                    int num = NumberUtils.str2Int(s.toString());
                    item.setNum(num + "");
                    if (num > 0) {
                        // Dark text while the count can still go down; light grey at zero, where
                        // upNumber does not decrement.
                        tv_sub.setTextColor(Color.parseColor("#000000"));
                    } else {
                        tv_sub.setTextColor(Color.parseColor("#eeeeee"));
                    }
                }
            };
            // The watcher is attached before the setText below, so setting the text fires it once
            // and writes the same number back into the item.
            et_num.addTextChangedListener(textWatcher);
            et_num.setTag(textWatcher);
            int num = NumberUtils.str2Int(item.getNum());
            // For example, an item count of "3" shows 3; after a plus tap, upNumber stores "4" and
            // this rebind shows 4.
            et_num.setText(num + "");
            if (num > 0) {
                tv_sub.setTextColor(Color.parseColor("#000000"));
            } else {
                tv_sub.setTextColor(Color.parseColor("#eeeeee"));
            }
        }
    };


    /**
     * Started for a result: the caller gets the checked products in onActivityResult under this
     * request code.
     */
    public static void newInstance(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ProductSpecActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_product_spec;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView = findViewById(R.id.recyclerView);
        iv_back = findViewById(R.id.iv_back);
        layout_title = findViewById(R.id.layout_title);
        edt_search = findViewById(R.id.edt_search);
        layout_search = findViewById(R.id.layout_search);
        tv_add = findViewById(R.id.tv_add);
        recyclerView.setLayoutManager(new LinearLayoutManager(getmActivity()));
        recyclerView.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL, 2, Color.parseColor("#EEEEEE")));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_add.setOnClickListener(this);
        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter triggers a search, so one press runs searchList once
                // rather than for both the down and up events. Returning false leaves the key to
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    hiddenKeyboard();
                    searchTxt = edt_search.getText().toString();
                    searchList();
                }
                return false;
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the row's check flag, rebinds to show the check icon, and updates the
                // add button label with the number of checked rows in the shown list.
                boolean isCheck = mAdapter.getItem(position).isCheck();
                mAdapter.getItem(position).setCheck(!isCheck);
                mAdapter.notifyDataSetChanged();
                tv_add.setText("添加（" + getProductList().size() + "）");
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_spec: {
                        showTypePick(mAdapter.getItem(position));
                        break;
                    }
                    case R.id.tv_remark: {
                        showSpaceDialog(mAdapter.getItem(position));
                        break;
                    }
                    case R.id.tv_sub: {
                        upNumber(mAdapter.getItem(position), false);
                        break;
                    }
                    case R.id.tv_put: {
                        upNumber(mAdapter.getItem(position), true);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Steps the item's count by one: up without limit, down only while above zero, so "0" stays
     * "0". The full rebind refreshes the count field and the minus colour.
     */
    private void upNumber(OrderProductSpec item, boolean isPut) {
        int num = NumberUtils.str2Int(item.getNum());
        if (isPut) {
            num++;
        } else {
            if (num > 0) {
                num--;
            }
        }
        item.setNum(num + "");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        super.initData();
        // The two requests run independently and neither waits for the other; the remark picker
        // uses whatever remarkList holds when it opens.
        getProductUserRemark();
        getProductSpec();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search: {
                // Swaps the title bar for the search bar and clears the previous query before
                // showing the keyboard after a 200 ms delay.
                layout_title.setVisibility(View.GONE);
                layout_search.setVisibility(View.VISIBLE);
                searchTxt = "";
                edt_search.setText("");
                showKeyboardDelay(edt_search, 200);
                break;
            }
            case R.id.tv_cancel: {
                layout_title.setVisibility(View.VISIBLE);
                layout_search.setVisibility(View.GONE);
                searchTxt = "";
                edt_search.setText("");
                // Restores the unfiltered list; check flags and counts survive because the
                // filtered list held the same item objects.
                mAdapter.setNewData(allList);
                break;
            }
            case R.id.tv_add: {
                // Only rows in the currently shown list count, so products that are checked but
                // hidden by a search are not returned.
                if (getProductList().isEmpty()) {
                    showToast("请选择产品");
                } else {
                    // Every checked product needs a count above zero. For example, two checked
                    // rows with counts 2 and 0 show the count toast instead of returning.
                    if (isAllPut()) {
                        Intent intent = new Intent();
                        intent.putExtra("productList", getProductList());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        showToast("请输入产品片数");
                    }
                }
                break;
            }
        }
    }


    private void getProductSpec() {
        MineManager.getInstance().getProductSpec("", new DialogCallback<BaseResponse<ListBean<OrderProductSpec>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<OrderProductSpec>>> response) {
                super.onSuccess(response);
                // Keeps the full list for later searches and shows it unfiltered.
                allList = response.body().data.getList();
                mAdapter.setNewData(allList);
            }
        });
    }

    private void getProductUserRemark() {
        MineManager.getInstance().getProductUserRemark(new DialogCallback<BaseResponse<ListBean<RemarkBean>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<RemarkBean>>> response) {
                super.onSuccess(response);
                remarkList = response.body().data.getList();
            }
        });
    }

    /**
     * Filters allList once it has arrived, so each new search starts from the full list. An empty
     * search text matches every name.
     */
    private void searchList() {
        List<OrderProductSpec> showList = new ArrayList<>();
        // Before allList arrives, the shown data is filtered instead. Matching is a case-sensitive
        // substring test on the product name.
        for (OrderProductSpec item : allList != null ? allList : mAdapter.getData()) {
            if (item.getProduct_name().contains(searchTxt)) {
                showList.add(item);
            }
        }
        mAdapter.setNewData(showList);
    }

    /**
     * Builds a new list on each call, holding the same checked item objects found in the adapter's
     * current data.
     */
    private ArrayList<OrderProductSpec> getProductList() {
        ArrayList<OrderProductSpec> list = new ArrayList<>();
        for (OrderProductSpec item : mAdapter.getData()) {
            if (item.isCheck()) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Returns false for an empty selection, which matches the add button's own emptiness check.
     */
    private boolean isAllPut() {
        if (getProductList().isEmpty()) {
            return false;
        } else {
            for (OrderProductSpec item : getProductList()) {
                if (NumberUtils.str2Int(item.getNum()) == 0) {
                    return false;
                }
            }
            return true;
        }
    }

    //绑定选择器
    private void showTypePick(OrderProductSpec item) {
        // The picker reports the chosen index, which is looked up in the same spec_list that is
        // passed to setPicker below.
        priceOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                OrderProductSpec.Spec specBean = item.getSpec_list().get(options1);
                item.setProduct_spec_id(specBean.getId());
                item.setSpec(specBean.getSpec());
                mAdapter.notifyDataSetChanged();
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.color_picker_submit))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_picker_cancel))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(getResources().getColor(R.color.color_picker_center))//设置选中项文字颜色
                .setTextColorOut(getResources().getColor(R.color.color_picker_out))//设置没有被选中项文字的颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();
        priceOptions.setTitleText("选择规格");
        // Only the first column is filled; the other two are null.
        priceOptions.setPicker(item.getSpec_list(), null, null);
        priceOptions.show();
    }

    public void showSpaceDialog(OrderProductSpec item) {
        // Picks a remark from remarkList for one product; this local picker is separate from the
        // priceOptions field.
        OptionsPickerView priceOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes remarkList as it was passed to setPicker, and the chosen text
                // replaces the remark shown in the item's row.
                item.setRemark(remarkList.get(options1).getRemark());
                mAdapter.notifyDataSetChanged();
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.color_picker_submit))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_picker_cancel))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(getResources().getColor(R.color.color_picker_center))//设置选中项文字颜色
                .setTextColorOut(getResources().getColor(R.color.color_picker_out))//设置没有被选中项文字的颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();
        priceOptions.setTitleText("选择空间");
        priceOptions.setPicker(remarkList, null, null);
        priceOptions.show();
    }
}
