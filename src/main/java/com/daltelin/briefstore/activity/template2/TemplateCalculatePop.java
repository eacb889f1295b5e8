/*
 * Shows a popup that lists a template's products and prices each one from an area typed into its
 * row. setData hands in the template and an outside TextView. It must run before any area is
 * edited, because the running sum reads both. Each area edit stores the text on its product,
 * recomputes that row through getTotal, then sums every product into both the outside view and the
 * popup's own total. Picking a spec copies its price fields onto the product and redraws the list;
 * saving is left to subclasses through onSaveMatch.
 */
package com.daltelin.briefstore.activity.template2;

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
import com.daltelin.briefstore.activity.template2.bean.TemplateSelect;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.pop.BasePop;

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
    private RecyclerView recyclerView;
    /**
     * Set by setData; setAllTotal sums its product list, so it stays null until setData runs.
     */
    private TemplateSelect templateSelect;
    /**
     * View owned by the caller that mirrors the grand total; it is rewritten on every area edit.
     */
    private TextView outTotal;
    private TextView tv_price_total;

    public TemplateCalculatePop(Context context) {
        super(context);
        // Resize rather than pan when the soft keyboard opens, so the popup adjusts while an area
        // field is being edited.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = View.inflate(context, R.layout.window_template_calculate, null);
        setContentView(view);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        tv_reset = view.findViewById(R.id.tv_reset);

        tv_price_total = view.findViewById(R.id.tv_price_total);

        btn_record = view.findViewById(R.id.btn_smi);
        btn_arrow = view.findViewById(R.id.btn_arrow);
        btn_save = view.findViewById(R.id.btn_save);
        recyclerView = view.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // mAdapter is a field initializer, so it already exists here even though it is declared
        // further down.
        recyclerView.setAdapter(mAdapter);

        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetData();
            }
        });

        btn_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
        // btn_record is bound to the btn_smi view and opens TemplateMarchActivity.
        btn_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                        // Products with no price list only get a toast; otherwise the spec picker
                        // opens for this row's position.
                        TemplateSelect.Product item = mAdapter.getItem(position);

                        List<TemplateSelect.ProductPrice> list = item.getPrice_list();
                        if (list == null || list.isEmpty()) {
                            ToastUtil.showToastLONG("没有数据");
                        } else {
                            showShopPick(list, "选择规格", position);
                        }
                        break;
                }
            }
        });
    }

    public void setData(TemplateSelect bean, TextView textView) {
        this.templateSelect = bean;
        this.outTotal = textView;
        // Rows show the bean's product list, and the totals computed later are read back from the
        // same bean.
        mAdapter.setNewData(bean.getProduct_list());
    }

    /**
     * area 输入项目 ： 输入面积
     * price 面积单价
     * <p>
     * 有单件面积和单件价格时：按件数向上取整 * 单件价格
     * 否则：面积 * 单价
     */
    private double getTotal(String area, String price, String single_area, String single_price) {
        // Each input goes through strToDouble, so null, blank or non-numeric text counts as 0;
        // with area 0 the result is 0 whatever the prices.
        double areaValue = strToDouble(area);
        double unitPrice = strToDouble(price);
        double singleArea = strToDouble(single_area);
        double singlePrice = strToDouble(single_price);

        if (areaValue > 0) {//输入
            if (singleArea > 0 && singlePrice > 0) {//面积单价 /
                // Whole pieces: area 10, single area 3 and single price 50 give ceil(10/3) = 4
                // pieces, and 4 * 50 = 200. Dividing to zero decimals with CEILING charges any
                // partial piece in full.
                return BigDecimal.valueOf(areaValue).divide(BigDecimal.valueOf(singleArea), 0, RoundingMode.CEILING).doubleValue() * singlePrice;
            } else {//*
                // Plain area pricing applies when either piece value is missing or not positive:
                // area 10 at a unit price of 25 gives 250.
                return areaValue * unitPrice;
            }
        }
        return 0;
    }

    private double strToDouble(String str) {
        double aDouble = 0;
        try {
            // Double.parseDouble throws on null as well as on bad text; both cases fall through
            // and leave 0.
            aDouble = Double.parseDouble(str);
        } catch (Exception e) {
        }
        return aDouble;
    }

    /**
     * 设置总累计
     */
    private void setAllTotal() {
        double allTotal = 0;
        // Sums the stored per-product totals, not the rows' text, so only totals set through the
        // area watcher count.
        for (TemplateSelect.Product bean : templateSelect.getProduct_list()) {
            allTotal += bean.getTotal();
        }
        // Two-decimal output, e.g. 1234.5 shows as 1234.50; the outside view and the popup's own
        // label get the same text.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        String totalText = decimalFormat.format(allTotal);//format 返回的是字符串
        outTotal.setText(totalText);
        tv_price_total.setText(decimalFormat.format(allTotal));//format 返回的是字符串
    }

    /**
     * 重置
     */
    private void resetData() {
        List<TemplateSelect.Product> products = mAdapter.getData();
        for (TemplateSelect.Product item : products) {
            // Clears each product's stored total and area, then redraws; this method does not
            // recalculate the grand total itself.
            item.setTotal(0);
            item.setArea("");
        }
        mAdapter.notifyDataSetChanged();
    }

    private BaseViewAdapter<TemplateSelect.Product> mAdapter = new BaseViewAdapter<TemplateSelect.Product>(R.layout.item_template_calculate2) {
        @Override
        protected void convert(BaseViewHolder helper, TemplateSelect.Product item) {
            //防止item复用
            helper.setIsRecyclable(false);
            ImageView iv_cover = helper.getView(R.id.iv_cover);
            // The preview path is relative and is prefixed with the app's hidden storage
            // directory.
            GlideUtil.displayCacheImgSmall(mContext, Constants.SDCARD_HIDE_PATH + item.getPreview(), iv_cover);

            helper.setText(R.id.tv_layer_name, item.getLayer_name());
            //名字
            helper.setText(R.id.tv_product_name, item.getProduct_name());
            TextView tv_total_price = helper.getView(R.id.tv_total_price);
            // Without a chosen price the row shows no price, spec or total; once a spec is picked,
            // the total is computed from the product's current area.
            if (TextUtils.isEmpty(item.getPrice())) {
                helper.setText(R.id.tv_price, "");
                helper.setText(R.id.tv_spec, "");
                tv_total_price.setText("");
            } else {
                helper.setText(R.id.tv_price, item.getPrice() + "/㎡");
                helper.setText(R.id.tv_spec, item.getSpec() + "");
                double total = getTotal(item.getArea(), item.getPrice(), item.getSingle_area(), item.getSingle_price());
                // Raw double text, so 200 shows as 200.0, unlike the two-decimal grand total.
                tv_total_price.setText(total + "");
            }

            EditText et_area = helper.getView(R.id.et_area);

            TextWatcher place_watcher = new TextWatcher() {
                @Override//编辑框内容改变前执行
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override//编辑框内容改变时执行
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override//编辑框内容改变后执行
                public void afterTextChanged(Editable s) {
                    // Each edit writes the trimmed text back to the product, recomputes and stores
                    // its total, then refreshes the grand total, so the product list holds the
                    // latest values.
                    String area = s.toString().trim();
                    item.setArea(area);
                    double total = getTotal(item.getArea(), item.getPrice(), item.getSingle_area(), item.getSingle_price());
                    item.setTotal(total);
                    tv_total_price.setText(total + "");
                    setAllTotal();
                }
            };

            // A new watcher is attached on every bind. It is added before the setText below, so
            // filling in the stored area also runs afterTextChanged and recalculates the totals.
            et_area.addTextChangedListener(place_watcher);
            //赋值内容
            et_area.setText(item.getArea());
            // Routes taps on the spec view to the child click listener set in the constructor.
            helper.addOnClickListener(R.id.tv_spec);

        }
    };

    private void showShopPick(final List<TemplateSelect.ProductPrice> data, String name, int position) {
        if (data == null) {
            ToastUtil.showToastLONG("沒有数据");
            return;
        }
        if (data.isEmpty()) {
            // An empty list gets one blank entry so the picker has something to show; the entry is
            // added to the product's own list.
            data.add(new TemplateSelect.ProductPrice());
        }
        List<String> list = new ArrayList<>();
        for (TemplateSelect.ProductPrice price : data) {
            list.add(price.getSpec());
        }

//条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
//返回的分别是三个级别的选中位置
                if (data != null) {
                    // Guards against a selected index past the list. It then copies the spec's
                    // price, piece area, piece price and spec name onto this row's product.
                    // Redrawing rebinds the row, so its shown total is recomputed with the new
                    // prices.
                    if (data.size() > options1) {
                        TemplateSelect.ProductPrice price = data.get(options1);
                        TemplateSelect.Product item = mAdapter.getItem(position);

                        item.setPrice(price.getPrice());
                        item.setSingle_area(price.getSingle_area());
                        item.setSingle_price(price.getSingle_price());
                        item.setSpec(price.getSpec());

                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
            }
        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.parseColor("#2A2A2A"))//标题文字颜色
                .setSubmitColor(Color.parseColor("#2A2A2A"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#7A7A7A"))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setContentTextSize(18)//设置选项文字大小
                .setTextColorCenter(Color.parseColor("#003784"))//设置选中项文字颜色
                .setTextColorOut(Color.parseColor("#662A2A2A"))//设置半透明文字颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//是否循环滚动
                .setSelectOptions(0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .setDecorView((ViewGroup) getContentView().getParent())//非dialog模式下,设置ViewGroup, pickerView将会添加到这个ViewGroup中
                .build();
        // The picker is built in non-dialog mode and attached to the parent of the popup's
        // content, so it appears inside the popup window. It offers one level of spec labels, with
        // the first selected by default.
        pvOptions.setTitleText(name);
        pvOptions.setPicker(list, null, null);//一级选择器
        pvOptions.show();

    }

    /**
     * Called when the save button is tapped; subclasses decide what saving does.
     */
    public abstract void onSaveMatch();
}
