/*
 * Lists pricing products loaded from a JSON string cached through SPUtils under the
 * CALCULATOR_PUBLIC or CALCULATOR_SPECIAL DownTag name, chosen by the isPublic extra that
 * newInstance passes. Each row lets the user tick the product, pick a spec from its spec_list and
 * type a quantity. The row total is computed by getTotal from that quantity and the spec's
 * price_value, then stored on the CalculatorProduct itself. An add button gathers the ticked
 * products from allList, tags their product_type and returns them as "select_products". Search
 * text and newly created special products come back through onActivityResult, which filters
 * allList or refetches the special list.
 */
package com.daltelin.briefstore.activity.calculator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.SearchActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CalculatorProduct;
import com.daltelin.briefstore.bean.CalculatorProductSpec;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.CalculatorManager;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.NumberUtils;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 计价  选择产品
 */
public class CalculatorSelectProductActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_add_public;
    private LinearLayout ll_search;
    private TextView tv_search;
    private LinearLayout ll_bottom_bar;
    private TextView tv_create;
    private TextView tv_add_special;
    private RecyclerView recyclerView;
    /**
     * Full unfiltered list. The adapter shows either this same list or a filtered copy holding the
     * same objects, so ticks, specs and quantities made while filtered stay on the products that
     * addFinish later scans.
     */
    private List<CalculatorProduct> allList = new ArrayList<>();//所有数据
    /**
     * Overwritten in initData from the launching intent's extra.
     */
    private boolean isPublic = true;//默认全国产品

    /**
     * isPublic picks the cache key, the title and which add controls are visible.
     */
    public static void newInstance(Activity activity, boolean isPublic, int requestCode) {
        Intent intent = new Intent(activity, CalculatorSelectProductActivity.class);
        intent.putExtra("isPublic", isPublic);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_calculator_select_product;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_add_public = findViewById(R.id.tv_add_public);
        ll_search = findViewById(R.id.ll_search);
        tv_search = findViewById(R.id.tv_search);
        ll_bottom_bar = findViewById(R.id.ll_bottom_bar);
        tv_create = findViewById(R.id.tv_create);
        tv_add_special = findViewById(R.id.tv_add_special);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, this)));
        recyclerView.setAdapter(mAdapter);
        // The adapter is given allList itself, so initData can refill it with clear and addAll and
        // only needs notifyDataSetChanged.
        mAdapter.setNewData(allList);
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        ll_search.setOnClickListener(this);
        tv_create.setOnClickListener(this);
        tv_add_special.setOnClickListener(this);
        tv_add_public.setOnClickListener(this);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CalculatorProduct item = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_spec:
                        showTypePick(item);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        isPublic = getIntent().getBooleanExtra("isPublic", true);
        String json;
        if (isPublic) {
            tv_add_public.setVisibility(View.VISIBLE);
            ll_bottom_bar.setVisibility(View.GONE);
            tv_title.setText("全国产品");
            // An empty default means nothing is cached; the list then stays empty and the empty
            // view shows.
            json = SPUtils.getInstance().getString(DownTag.CALCULATOR_PUBLIC.name(), "");//全国产品
        } else {
            tv_add_public.setVisibility(View.GONE);
            ll_bottom_bar.setVisibility(View.VISIBLE);
            tv_title.setText("门店特供产品");
            json = SPUtils.getInstance().getString(DownTag.CALCULATOR_SPECIAL.name(), "");//门店特供
        }
        if (!TextUtils.isEmpty(json)) {
            // The TypeToken supplies the generic List<CalculatorProduct> type, which a plain class
            // literal cannot express.
            List<CalculatorProduct> list = ConvertGson.fromJson(json, new TypeToken<List<CalculatorProduct>>() {
            }.getType());
            allList.clear();
            allList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    BaseViewAdapter<CalculatorProduct> mAdapter = new BaseViewAdapter<CalculatorProduct>(R.layout.item_calculator_product_select) {
        @SuppressLint("SetTextI18n")
        @Override
        protected void convert(BaseViewHolder helper, final CalculatorProduct item) {
            ImageView iv_cover = helper.getView(R.id.iv_cover);
            String preview = item.getPreview();
            File file = new File(Constants.SDCARD_HIDE_PATH + preview);
            if (FileUtils.isFileExists(file)) {
                GlideUtil.displayImg(getmActivity(), Constants.SDCARD_HIDE_PATH + preview, iv_cover);
            } else {
                GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(preview, ApiManager.IMG_T), iv_cover);
            }

            final ImageView iv_check = helper.getView(R.id.iv_check);
            iv_check.setSelected(item.isCheck());
            helper.setText(R.id.tv_name, item.getProduct_name());
            helper.setText(R.id.tv_mode, item.getModel_number());
            final EditText et_num = helper.getView(R.id.et_num);
            // The watcher is kept as a tag on the field. It is removed before setText so that
            // refilling a reused holder does not run the previous product's watcher and write this
            // text into that product's num.
            Object oldWatcher = et_num.getTag(R.id.et_num);
            if (oldWatcher instanceof TextWatcher) {
                et_num.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            // A quantity of zero or less shows an empty field instead of "0".
            et_num.setText(item.getNum() > 0 ? String.valueOf(item.getNum()) : "");
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    int num = NumberUtils.str2Int(s.toString());
                    item.setNum(num);
                    // Without a chosen spec only the quantity is saved; the total waits until a
                    // spec is picked.
                    if (item.getSelectSpec() != null) {
                        item.setTotalPrice(getTotal(item.getNum(), item.getSelectSpec().getPrice_value()));
                        helper.setText(R.id.tv_total_price, item.getTotalPrice());
                    }
                }
            };
            et_num.addTextChangedListener(watcher);
            et_num.setTag(R.id.et_num, watcher);

            // The total is recomputed on every bind, so it follows both a new spec and the current
            // quantity.
            if (item.getSelectSpec() != null) {
                helper.setText(R.id.tv_spec, item.getSelectSpec().getSpec());
                helper.setText(R.id.tv_price, item.getSelectSpec().getPrice_value() + "元/㎡");

                item.setTotalPrice(getTotal(item.getNum(), item.getSelectSpec().getPrice_value()));
                helper.setText(R.id.tv_total_price, item.getTotalPrice());

            } else {
                helper.setText(R.id.tv_spec, "");
                helper.setText(R.id.tv_price, "0.00元/㎡");
                helper.setText(R.id.tv_total_price, "0.00");
            }
            // The tick is flipped on the shared item and the view directly, without rebinding the
            // row.
            iv_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    item.setCheck(!item.isCheck());
                    iv_check.setSelected(item.isCheck());
                }
            });
            // Taps on the spec text go to the listener in initListener, which opens showTypePick
            // for this item.
            helper.addOnClickListener(R.id.tv_spec);
        }
    };

    /**
     * The price keeps its decimals: "12.8" with quantity 3 gives "38.4", and "10" with 3 gives
     * "30". An unparseable price gives "0".
     */
    protected String getTotal(int num, String price) {
        // BigDecimal.valueOf(double) starts from the double's shortest decimal form, so 12.8 stays
        // 12.8 rather than its binary expansion.
        BigDecimal total = BigDecimal.valueOf(strToDouble(price)).multiply(BigDecimal.valueOf(num));
        // Stripping 30.0 gives 3E+1; toPlainString turns that back into "30".
        return total.stripTrailingZeros().toPlainString();
    }

    private double strToDouble(String str) {
        double num = 0.0;
        try {
            // Any parse failure, including a null string, leaves the result at 0.0.
            num = Double.parseDouble(str);
        } catch (Exception e) {
        }
        return num;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_search://搜索
                // The typed keyword comes back as the "search" extra under CODE_SEARCH in
                // onActivityResult.
                SearchActivity.newIntent(this, Constants.CODE_SEARCH, 1, tv_search.getText().toString());
                break;
            case R.id.tv_add_public://全国产品添加
            // Both add buttons run addFinish; initData makes only one of them visible for the
            // current mode.
            case R.id.tv_add_special://门店特供产品添加
                addFinish();
                break;
            case R.id.tv_create://当场创建
                if (!SystemUtil.isNetworkConnected(this)) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                // On an OK result, onActivityResult refetches the special product list.
                CalculatorAddSpecialActivity.newInstance(getmActivity(), Constants.REQUEST_CODE);
                break;
        }
    }

    private void addFinish() {
        List<CalculatorProduct> selects = new ArrayList<>();
        for (CalculatorProduct bean : allList) {
            if (bean.isCheck()) {
                // Marks the origin on the shared object: "1" for national products and "2" for
                // store specials.
                bean.setProduct_type(isPublic ? "1" : "2");
                selects.add(bean);
            }
        }

        // With nothing ticked no result is set, so the caller receives Android's default
        // RESULT_CANCELED.
        if (!selects.isEmpty()) {
            Intent intent = new Intent();
            // The cast selects the Serializable overload of putExtra, which ArrayList implements.
            intent.putExtra("select_products", (Serializable) selects);
            setResult(RESULT_OK, intent);
        }
        finish();
    }


    /**
     * 选择价格弹框
     */
    private OptionsPickerView<CalculatorProductSpec> priceOptions;


    private void showTypePick(final CalculatorProduct item) {
        priceOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes spec_list because that list was handed to the picker. The full
                // rebind then updates this row's spec, price and total.
                item.setSelectSpec(item.getSpec_list().get(options1));
                mAdapter.notifyDataSetChanged();
            }
        }).setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(15)
                .setTitleSize(18)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.color_picker_submit))
                .setCancelColor(getResources().getColor(R.color.color_picker_cancel))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setContentTextSize(18)
                .setTextColorCenter(getResources().getColor(R.color.color_picker_center))
                .setTextColorOut(getResources().getColor(R.color.color_picker_out))
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(0)
                .setOutSideCancelable(false)
                .isDialog(false)
                .isRestoreItem(true)
                .build();
        priceOptions.setTitleText("选择规格");
        // Only the first picker column is used; the other two levels are null.
        priceOptions.setPicker(item.getSpec_list(), null, null);
        priceOptions.show();
    }

    /**
     * 根据关键字模糊搜索数据
     *
     * @param searchtxt 搜索关键字
     */
    private void searchList(String searchtxt) {
        // An empty keyword puts allList itself back in the adapter instead of a filtered copy.
        if (TextUtils.isEmpty(searchtxt)) {
            mAdapter.setNewData(allList);
        } else {
            List<CalculatorProduct> list = new ArrayList<>();
            for (CalculatorProduct product : allList) {
                // The model number is matched case-insensitively but the name case-sensitively,
                // e.g. "ab" matches model "AB-1" but not name "AB".
                boolean isContains = product.getModel_number().toLowerCase().contains(searchtxt.toLowerCase());
                if (product.getProduct_name().contains(searchtxt) || isContains) {
                    list.add(product);
                }
            }
            mAdapter.setNewData(list);
        }
    }

    private void getSpecialProductList() {
        CalculatorManager.getInstance().getSpecialProductList(new JsonCallback<BaseResponse<ListBean<CalculatorProduct>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<CalculatorProduct>>> response) {
                List<CalculatorProduct> list = response.body().data.getList();
                // The cache is rewritten first, so the next initData reads the fresh list.
                SPUtils.getInstance().put(DownTag.CALCULATOR_SPECIAL.name(), ConvertGson.toJson(list));
                allList.clear();
                allList.addAll(list);
                // Reapplies the current keyword, so an active search survives the refresh.
                searchList(tv_search.getText().toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored, so the data extra is read only after an OK result.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case Constants.CODE_SEARCH://搜索
                String searchtxt = data.getStringExtra("search");
                tv_search.setText(searchtxt);
                searchList(searchtxt);
                break;
            case Constants.REQUEST_CODE://当场创建
                getSpecialProductList();//刷新数据
                break;
        }
    }
}
