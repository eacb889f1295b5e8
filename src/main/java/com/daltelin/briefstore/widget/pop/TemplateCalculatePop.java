/*
 * Shows an abstract popup that prices each product of a template from an area the user types.
 * setData hands over the product list and an outside TextView. Each row's area watcher recomputes
 * that product's total with getTotal, then setAllTotal writes the sum to both the popup's total
 * and the outside view. Picking a spec copies its prices onto the product and rebinds the rows,
 * which reruns the watchers; reset clears the areas the same way. Saving is left to the subclass
 * through onSaveMatch.
 */
package com.daltelin.briefstore.widget.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.template.TemplateMarchActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.bean.TemplateSelect;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.ToastUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class TemplateCalculatePop extends BasePop {

    private TextView tv_reset;
    private TextView btn_record;
    private TextView btn_arrow;
    private TextView btn_save;

    private TextView tv_price_total;
    private TextView outTotal;

    private RecyclerView recyclerView;

    /**
     * Set by setData; setAllTotal reads its product list, so setData must run before any row is
     * bound.
     */
    private TemplateSelect templateSelect;

    private BaseViewAdapter<TemplateSelect.Product> mAdapter = new BaseViewAdapter<TemplateSelect.Product>(R.layout.item_template_calculate) {

        @Override
        protected void convert(BaseViewHolder helper, TemplateSelect.Product item) {
            // Keeps this holder out of the recycle pool, since each bind adds a new TextWatcher
            // tied to this item.
            helper.setIsRecyclable(false);
            ImageView iv_cover = helper.getView(R.id.iv_cover);
            // The preview is loaded from a path built by prefixing Constants.SDCARD_HIDE_PATH.
            GlideUtil.displayCacheImgSmall(mContext,Constants.SDCARD_HIDE_PATH+item.getPreview(), iv_cover);
            helper.setText(R.id.tv_layer_name, item.getLayer_name());
            helper.setText(R.id.tv_product_name, item.getProduct_name());
            TextView tv_total_price = helper.getView(R.id.tv_total_price);
            // With no price, the price, spec and total texts are cleared; with a price, the total
            // is computed from the stored area.
            if (!TextUtils.isEmpty(item.getPrice())) {
                helper.setText(R.id.tv_price, item.getPrice()+"/㎡");
                helper.setText(R.id.tv_spec, "" + item.getSpec());
                tv_total_price.setText("" + getTotal(item.getArea(), item.getPrice(),item.getSingle_area(),item.getSingle_price()));
            } else {
                helper.setText(R.id.tv_price, "");
                helper.setText(R.id.tv_spec, "");
                tv_total_price.setText("");
            }

            EditText et_area = helper.getView(R.id.et_area);
            et_area.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The trimmed text is stored as the area, so later totals and a reset work
                    // from the model rather than the field.
                    String trim = editable.toString().trim();
                    item.setArea(trim);
                    double total = getTotal(item.getArea(), item.getPrice(),item.getSingle_area(),item.getSingle_price());
                    item.setTotal(total);

                    tv_total_price.setText("" + total);

                    // Every change resums all products, so both totals follow the latest entry.
                    setAllTotal();
                }
            });
            // Set after the watcher is attached, so binding a row runs afterTextChanged once and
            // refreshes its total and the overall sum. This also overwrites the total text set
            // above, for example with 0.0 when the prices give no positive result.
            et_area.setText(item.getArea());
            // Routes taps on the spec text to the child click listener set in the constructor.
            helper.addOnClickListener(R.id.tv_spec);
        }
    };

    public TemplateCalculatePop(Context context) {
        super(context);

        // Resize mode lets the soft keyboard shrink the window instead of covering the area
        // fields.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View view = View.inflate(context, R.layout.window_template_calculate, null);
        setContentView(view);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 重置
        tv_reset = view.findViewById(R.id.tv_reset);
        //总价
        tv_price_total = view.findViewById(R.id.tv_price_total);
        btn_record = view.findViewById(R.id.btn_smi);

        btn_arrow = view.findViewById(R.id.btn_arrow);
        // 保存
        btn_save = view.findViewById(R.id.btn_save);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);

        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetData();
            }
        });
        // 收起
        btn_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 算量记录
        btn_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the record screen through mContext without closing this popup.
                Intent intent = new Intent(mContext, TemplateMarchActivity.class);
                mContext.startActivity(intent);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveMatch();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_spec:
                        List<TemplateSelect.ProductPrice> price_list = mAdapter.getItem(position).getPrice_list();
                        // Rows with no spec prices show a toast and open no picker.
                        if (price_list == null || price_list.isEmpty()){
                            ToastUtil.showToastLONG("没有数据");
                            return;
                        }
                        showShopPick(price_list, "选择规格", position);
                        break;
                }
            }
        });

    }

    /**
     * Both fields are assigned before setNewData, because binding the new rows fires the area
     * watchers, which read templateSelect and outTotal.
     */
    public void setData(TemplateSelect templateSelect, TextView outTotal) {
        this.templateSelect = templateSelect;
        this.outTotal = outTotal;

        mAdapter.setNewData(templateSelect.getProduct_list());
    }

    /**
     * Per-piece pricing wins when both single area and single price are positive: an area of 10
     * with a single area of 3 rounds up to 4 pieces, and 4 times a single price of 50 gives 200.
     * Otherwise the total is area times price, for example 10 × 12.5 = 125. An area of 0 or less,
     * including unparsable text, gives 0.
     */
    private double getTotal(String area, String price,String singleArea,String singlePrice_) {
        double mArea = strToDouble(area);
        double mPrice = strToDouble(price);
        double mSingleArea = strToDouble(singleArea);
        double mSinglePrice = strToDouble(singlePrice_);
        if (mArea > 0) {
            if (mSingleArea>0&&mSinglePrice>0){
                //按张算
                double ceil = BigDecimal.valueOf(mArea).divide(BigDecimal.valueOf(mSingleArea), 0, RoundingMode.CEILING).doubleValue();
                double v = ceil * mSinglePrice;
                return v;
            }

            return mArea * mPrice;
        }
        return 0;
    }

    /**
     * Any value Double.parseDouble rejects, such as empty text or null, becomes 0 instead of an
     * exception.
     */
    private double strToDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    private void setAllTotal() {
        double total = 0;
        for (TemplateSelect.Product product : templateSelect.getProduct_list()) {
            total += product.getTotal();
        }

        // Two fixed decimals, so 125 shows as 125.00 in both views.
        DecimalFormat df = new DecimalFormat("0.00");
        outTotal.setText(df.format(total));
        tv_price_total.setText(df.format(total));
    }

    // 重置数据
    private void resetData() {
        // Clears area and total on each product. The rebind below sets each bound area field to
        // empty text, and its watcher then calls setAllTotal, so the shown sum drops to 0.00.
        for (TemplateSelect.Product product : mAdapter.getData()) {
            product.setTotal(0);
            product.setArea("");
        }
        mAdapter.notifyDataSetChanged();
    }

    private void showShopPick(List<TemplateSelect.ProductPrice> data, String title, int position) {
        if (data == null){
            ToastUtil.showToastLONG("沒有数据");
            return;
        }

        // An empty list gets one blank entry so the picker has a row to show.
        if(data.isEmpty()){
            data.add(new TemplateSelect.ProductPrice());
        }

        // Picker labels are the spec strings, index-aligned with data, so options1 maps back to
        // its entry.
        List<String> sl = new ArrayList<String>();
        for (TemplateSelect.ProductPrice productDetailPriceReq : data) {
            sl.add(productDetailPriceReq.getSpec());
        }

        // The picker is attached to the parent of the popup's content view, starts at the first
        // spec, and ignores taps outside it.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is checked against the size of data before use.
                if (data != null && data.size() > options1) {
                    TemplateSelect.ProductPrice productPrice = data.get(options1);
                    TemplateSelect.Product item = mAdapter.getItem(position);
                    // Copies the chosen spec's prices onto the row's product. The rebind then
                    // reruns its area watcher, so the row and overall totals use the new prices.
                    item.setPrice(productPrice.getPrice());
                    item.setSingle_area(productPrice.getSingle_area());
                    item.setSingle_price(productPrice.getSingle_price());
                    item.setSpec(productPrice.getSpec());
                    mAdapter.notifyDataSetChanged();
                }
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(15)
                .setTitleSize(18)
                .setTitleColor(Color.parseColor("#2A2A2A"))
                .setSubmitColor(Color.parseColor("#2A2A2A"))
                .setCancelColor(Color.parseColor("#7A7A7A"))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setContentTextSize(18)
                .setTextColorCenter(Color.parseColor("#003784"))
                .setTextColorOut(Color.parseColor("#662A2A2A"))
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(0)
                .setOutSideCancelable(false)
                .isDialog(false)
                .isRestoreItem(true)
                .setDecorView((ViewGroup) getContentView().getParent())
                .build();
        pvOptions.setTitleText(title);
        pvOptions.setPicker(sl, null, null);
        pvOptions.show();
    }

    /**
     * Called by the save button; the popup itself neither saves nor dismisses.
     */
    public abstract void onSaveMatch();
}
