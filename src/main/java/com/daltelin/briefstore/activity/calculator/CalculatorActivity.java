/*
 * Runs a price calculator screen. The user adds products picked on another screen, enters an area
 * for each, picks a spec and can toggle an except flag; each row then shows a brick count and a
 * row total. The adapter's convert binds each row and attaches watchers and click handlers that
 * write the area and total back onto the CalculatorProduct itself. setSumPrice then reads those
 * stored totals plus the manual cost into totalPrice, so it must run after any row total changes.
 * Saving checks the rows, asks for a title, appends a record to a JSON queue in SPUtils and, when
 * online, uploads the whole queue and clears the screen once the upload succeeds.
 */
package com.daltelin.briefstore.activity.calculator;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.DrawerActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CalculatorAddRecord;
import com.daltelin.briefstore.bean.CalculatorProduct;
import com.daltelin.briefstore.bean.CalculatorProductSpec;
import com.daltelin.briefstore.bean.CalculatorRecord;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.CalculatorManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.NumberUtils;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalculatorActivity extends DrawerActivity implements View.OnClickListener {

    private CommonDialogBuilder builderSave;
    private CommonDialogBuilder builderDel;
    private OptionsPickerView<CalculatorProductSpec> priceOptions;
    /**
     * Adds grouping separators and always shows two decimals; for example 12345.6 is shown as
     * "12,345.60" and 0 as "0.00". It is used for both the row totals and the grand total.
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",##0.00");

    /**
     * Rebuilt from scratch by each setSumPrice call. addRecord saves this field as it stands, so
     * it holds whatever the last recomputation produced.
     */
    protected double totalPrice = 0;
    /**
     * Holds the default save title, built in initView. When a save is confirmed it is replaced by
     * the user's text, so the next save dialog is prefilled with the last title used.
     */
    protected String calculator_nam = "";
    protected SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    protected TextView tv_menu;
    protected TextView tv_clear;
    protected TextView tv_record;
    protected TextView btn_save;
    protected EditText et_cost;
    protected TextView tv_sum;
    protected RecyclerView recyclerView;

    /**
     * The only message sent here comes from showSaveDialog, 500 ms after the dialog is built. It
     * reads et_name from builderSave, so builderSave must already point at the dialog that is
     * showing when the message arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            EditText et_name = builderSave.getView(R.id.et_name);
            showKeyboard(et_name);
        }
    };

    @Override
    public int initLayoutRes() {
        return R.layout.activity_calculator;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        bindToolbar(findViewById(R.id.toolbar));
        tv_menu = findViewById(R.id.tv_menu);
        tv_clear = findViewById(R.id.tv_clear);
        tv_record = findViewById(R.id.tv_record);
        btn_save = findViewById(R.id.btn_save);
        et_cost = findViewById(R.id.et_cost);
        tv_sum = findViewById(R.id.tv_sum);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Converts 12 dp to pixels for the gap between product rows.
        int spacing = ConvertUtils.dp2px(12f, this);
        recyclerView.addItemDecoration(new LinearItemDecoration(spacing));

        // Builds an add-product image as the adapter footer, so it always sits below the last
        // product row and opens the add dialog when tapped.
        ImageView foolView = new ImageView(this);
        foolView.setImageResource(R.mipmap.calculator_add_product);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        foolView.setLayoutParams(params);
        recyclerView.setAdapter(mAdapter);
        mAdapter.addFooterView(foolView);
        foolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddDialog();
            }
        });

        String realname = LoginManager.getInstance().getLoginBean().getRealname();
        // The default title joins the day-precision date from format with the logged-in user's
        // real name.
        calculator_nam = String.format("%s计价记录—%s", format.format(new Date()),realname);
    }

    @Override
    public void initListener() {
        super.initListener();
        tv_menu.setOnClickListener(new MenuOnClickListener());
        tv_clear.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        // Any edit to the manual cost recomputes the grand total, because setSumPrice uses this
        // field's text as its starting value.
        et_cost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setSumPrice();
            }
        });
        // Child clicks arrive only for views that convert registered with addOnClickListener, here
        // the delete icon and the spec label. The position is the adapter position, which
        // showDelCustomer later passes to remove.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CalculatorProduct item = mAdapter.getItem(position);
                int id = view.getId();
                if (id == R.id.iv_delete) {
                    showDelCustomer(position);
                } else if (id == R.id.tv_spec) {
                    showTypePick(item);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_save) {
            // Each product needs an area above zero and a spec with non-empty spec text; the first
            // product that fails stops the save with a toast. Passing this check is what lets
            // getInfoLists read getSelectSpec without a null check.
            if (mAdapter.getData() == null || mAdapter.getData().isEmpty()) {
                showToast("请添加产品");
                return;
            }
            for (CalculatorProduct product : mAdapter.getData()) {
                if (product.getNum() <= 0) {
                    showToast("请输入使用面积");
                    return;
                }
                if (product.getSelectSpec() == null || TextUtils.isEmpty(product.getSelectSpec().getSpec())) {
                    showToast("请选择产品规格");
                    return;
                }
            }
            showSaveDialog();
        } else if (id == R.id.tv_clear) {
            // A position of -1 tells showDelCustomer to clear every product instead of removing
            // one.
            showDelCustomer(-1);
        } else if (id == R.id.tv_record) {
            // The record screen is opened only when a network connection is present; otherwise a
            // toast is shown and nothing else happens.
            if (!SystemUtil.isNetworkConnected(this)) {
                showToast(getResources().getString(R.string.not_net));
                return;
            }
            jumpToActivity(CalculatorRecordActivity.class);
        }
    }

    private CommonDialogBuilder addDialog;

    /**
     * Shows a full-width dialog anchored to the bottom. Each of the two choices closes the dialog
     * and starts CalculatorSelectProductActivity with a different boolean (true for tv_universal,
     * false for tv_Special). Its result comes back to onActivityResult under REQUEST_CODE.
     */
    private void showAddDialog() {
        addDialog = new CommonDialogBuilder();
        addDialog.createDialog(this, R.layout.dialog_calculator_add, 1f, 0.0f, Gravity.BOTTOM);
        addDialog.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDialog.cancle();
            }
        });
        addDialog.setOnClick(R.id.tv_universal, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDialog.cancle();
                CalculatorSelectProductActivity.newInstance(getmActivity(), true, Constants.REQUEST_CODE);
            }
        });
        addDialog.setOnClick(R.id.tv_Special, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDialog.cancle();
                CalculatorSelectProductActivity.newInstance(getmActivity(), false, Constants.REQUEST_CODE);
            }
        });
    }

    /**
     * Builds a new dialog on each call. It prefills the current title with the cursor at the end
     * and clears the error hint. Typing any non-empty text clears the hint again. Confirming with
     * a blank trimmed title shows the error and keeps the dialog open; otherwise the title is
     * stored, the dialog closes and the record is saved.
     */
    private void showSaveDialog() {
        builderSave = new CommonDialogBuilder();
        builderSave.createDialog(this, R.layout.dialog_calculator_save, 0.9f, 0.0f, Gravity.CENTER);
        EditText et_name = builderSave.getView(R.id.et_name);
        et_name.setText(calculator_nam);
        et_name.setSelection(calculator_nam.length());
        TextView tv_hint = builderSave.getView(R.id.tv_hint);
        tv_hint.setText("");
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    tv_hint.setText("");
                }
            }
        });
        builderSave.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builderSave.cancle();
            }
        });
        builderSave.setOnClick(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String txt = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(txt)) {
                    tv_hint.setText("标题不能为空");
                    return;
                }
                calculator_nam = txt;
                builderSave.cancle();
                saveRecord();
            }
        });
        // Delays the keyboard request for the title field by 500 ms; handleMessage performs it
        // through builderSave.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Saves a record under the current title. It is reached from the dialog only after a non-empty
     * title has been stored.
     */
    public void saveRecord() {
        addRecord(calculator_nam);
    }

    /**
     * Created as a field initializer, so it exists before initView attaches it to the RecyclerView
     * and adds the footer. convert runs on every bind and rebind of a row, including each
     * notifyDataSetChanged.
     */
    BaseViewAdapter<CalculatorProduct> mAdapter = new BaseViewAdapter<CalculatorProduct>(R.layout.item_calculator_product) {
        @Override
        protected void convert(BaseViewHolder helper, CalculatorProduct item) {
            ImageView iv_cover = helper.getView(R.id.iv_cover);
            String preview = item.getPreview();
            // Uses the local preview file under SDCARD_HIDE_PATH when it exists; otherwise it
            // loads the image from the URL that ApiManager builds for the preview.
            File file = new File(Constants.SDCARD_HIDE_PATH + preview);
            if (FileUtils.isFileExists(file)) {
                GlideUtil.displayImg(getmActivity(), Constants.SDCARD_HIDE_PATH + preview, iv_cover);
            } else {
                GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(preview, ApiManager.IMG_T), iv_cover);
            }
            TextView tv_except = helper.getView(R.id.tv_except);
            tv_except.setSelected(item.isExcept());
            helper.setText(R.id.tv_name, item.getProduct_name());
            helper.setText(R.id.tv_mode, item.getModel_number());
            // Without a spec the row shows zero count and price. With a spec, or with except on,
            // tv_total_price is filled by the area watcher, not here.
            if (item.getSelectSpec() != null) {
                double single_area = NumberUtils.str2Double(item.getSelectSpec().getSingle_area());
                int brick_num = getBrickNum(single_area, item.getNum());
                helper.setText(R.id.tv_count, String.format("用砖量：%s片",brick_num));
                helper.setText(R.id.tv_spec, item.getSelectSpec().getSpec());
                helper.setText(R.id.tv_price, item.getSelectSpec().getPrice_value() + "元/㎡");
            } else {
                helper.setText(R.id.tv_count, "用砖量：0片");
                helper.setText(R.id.tv_spec, "");
                helper.setText(R.id.tv_price, "0.00元/㎡");
                helper.setText(R.id.tv_total_price, "0.00");
            }
            // Row views are reused. The watcher from the previous bind is kept in the view's tag
            // and removed here, so typing in a reused row no longer updates the product that row
            // showed before.
            EditText et_num = helper.getView(R.id.et_num);
            Object oldWatcher = et_num.getTag(R.id.et_num);
            if (oldWatcher instanceof TextWatcher) {
                et_num.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the parsed area and, with a spec, prices whole bricks. For example,
                    // with single_area 0.36, area 10 and single_price 12.5: ceil(10/0.36)=28
                    // bricks, 28×12.5=350.0. With except on this adds 10×30=300, giving 650.0,
                    // shown as "650.00". With neither a spec nor except, only the area is stored.
                    int num = NumberUtils.str2Int(s.toString());
                    item.setNum(num);
                    if (item.getSelectSpec() != null) {
                        double single_area = NumberUtils.str2Double(item.getSelectSpec().getSingle_area());
                        double single_price = NumberUtils.str2Double(item.getSelectSpec().getSingle_price());
                        int brick_num = getBrickNum(single_area, item.getNum());
                        double total = brick_num * single_price;
                        if (item.isExcept()){
                            int exceptPrice = item.getNum() * 30;
                            total += exceptPrice;
                        }
                        // Stored as a string such as "650.0"; setSumPrice and getInfoLists read it
                        // back, and it is saved as the row total.
                        item.setTotalPrice(total + "");
                        helper.setText(R.id.tv_count, String.format("用砖量：%s片",brick_num));
                        helper.setText(R.id.tv_total_price, decimalFormat.format(total));
                        setSumPrice();
                    } else if (item.isExcept()) {
                        double total = item.getNum() * 30;
                        item.setTotalPrice(total + "");
                        helper.setText(R.id.tv_total_price, decimalFormat.format(total));
                        setSumPrice();
                    }
                }
            };
            et_num.addTextChangedListener(watcher);
            et_num.setTag(R.id.et_num, watcher);
            // setText fires afterTextChanged on the watcher added above, even when the text is
            // empty. That is what fills tv_total_price and stores the item total for an item with
            // a spec or with except on, so the watcher must be added before this call. It also runs
            // again on every rebind, such as after a spec is picked.
            if(item.getNum() > 0){
                et_num.setText(item.getNum() + "");
            }else{
                et_num.setText("");
            }
            tv_except.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles except and recomputes the item total. Like the area watcher, this
                    // path adds the except charge even when no spec is selected, so the total is
                    // then just area × 30.
                    item.setExcept(!item.isExcept());
                    tv_except.setSelected(item.isExcept());
                    double total = 0;
                    if (item.getSelectSpec() != null) {
                        double single_area = NumberUtils.str2Double(item.getSelectSpec().getSingle_area());
                        double single_price = NumberUtils.str2Double(item.getSelectSpec().getSingle_price());
                        int brick_num = getBrickNum(single_area, item.getNum());
                        total = brick_num * single_price;
                    }
                    if (item.isExcept()){
                        int exceptPrice = item.getNum() * 30;
                        total += exceptPrice;
                    }
                    item.setTotalPrice(total + "");
                    helper.setText(R.id.tv_total_price, decimalFormat.format(total));
                    setSumPrice();
                }
            });
            // Registers these two child views so that their taps reach the listener set in
            // initListener.
            helper.addOnClickListener(R.id.tv_spec);
            helper.addOnClickListener(R.id.iv_delete);

        }
    };

    /**
     * Builds a record from the title, the current totalPrice, the raw manual cost text and the
     * rows serialized to JSON. It appends the record to the list stored under
     * CALCULATOR_ADD_RECORD; a missing or empty stored value starts a new list. The list acts as a
     * queue of unsent records, and an upload is tried straight after.
     */
    private void addRecord(String name) {
        String cost =  et_cost.getText().toString().trim();
        List<CalculatorRecord.RecordBean> infoLists = getInfoLists();
        CalculatorAddRecord recordBean = new CalculatorAddRecord();
        recordBean.setCalculator_name(name);
        recordBean.setTotal_price(totalPrice + "");
        recordBean.setManual_price(cost);
        recordBean.setInfo_list(ConvertGson.toJson(infoLists));
        String json = SPUtils.getInstance().getString(DownTag.CALCULATOR_ADD_RECORD.name(), "");
        List<CalculatorAddRecord> list = null;
        if (!TextUtils.isEmpty(json)) {
            list = ConvertGson.fromJson(json, new TypeToken<List<CalculatorAddRecord>>() {
            }.getType());
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(recordBean);
        SPUtils.getInstance().put(DownTag.CALCULATOR_ADD_RECORD.name(), ConvertGson.toJson(list));
        showToast("保存计价成功");
        addOfflineCalculator();
    }

    /**
     * Builds one RecordBean per row in adapter order. It reads each row's spec without a null
     * check, which the save validation makes hold. The except flag is sent as "1" when on and "2"
     * when off.
     */
    public List<CalculatorRecord.RecordBean> getInfoLists(){
        List<CalculatorRecord.RecordBean> infoLists = new ArrayList<>();
        for (CalculatorProduct product : mAdapter.getData()) {
            CalculatorRecord.RecordBean recordBean = new CalculatorRecord.RecordBean();
            recordBean.setProduct_id(product.getId());
            recordBean.setProduct_type(product.getProduct_type());
            recordBean.setP_num(product.getNum() + "");
            recordBean.setP_unit_price(product.getSelectSpec().getPrice_value());
            recordBean.setP_total_price(product.getTotalPrice());
            recordBean.setSpec_id(product.getSelectSpec().getId());
            recordBean.setP_spec(product.getSelectSpec().getSpec());
            recordBean.setP_single_price(product.getSelectSpec().getSingle_price());
            recordBean.setP_single_area(product.getSelectSpec().getSingle_area());
            recordBean.setIs_except_formaldehyde(product.isExcept() ? "1" : "2");
            infoLists.add(recordBean);
        }
        return infoLists;
    }

    /**
     * Sends the whole stored queue, including records saved earlier while offline. It returns
     * early when offline or when the queue is empty, leaving the records stored for a later save.
     * Only success is handled: it empties the queue, clears the rows and the cost, and recomputes
     * the total, which becomes 0.00.
     */
    private void addOfflineCalculator() {
        String calculator_list = SPUtils.getInstance().getString(DownTag.CALCULATOR_ADD_RECORD.name(), "");
        if (!SystemUtil.isNetworkConnected(getmActivity()) || TextUtils.isEmpty(calculator_list)){
            return;
        }
        CalculatorManager.getInstance().addOfflineCalculator(calculator_list, new DialogCallback<BaseResponse>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                SPUtils.getInstance().put(DownTag.CALCULATOR_ADD_RECORD.name(), "");
                mAdapter.setNewData(null);
                et_cost.setText("");
                setSumPrice();
            }
        });
    }

    /**
     * Returns 0 for zero area and 1 when a single brick covers more than the area. Otherwise it
     * rounds up: area 5 with single_area 0.6 gives ceil(8.33)=9. A single_area of 0 makes the
     * division infinite, and the int cast turns that into Integer.MAX_VALUE.
     */
    private int getBrickNum(double single_area,int area){
        if (area == 0){
            return 0;
        }
        if (single_area > area){
            return 1;
        }
        return (int) Math.ceil(area / single_area);
    }

    /**
     * Starts from the parsed manual cost and adds each row's stored total. For example, a cost of
     * 100 with rows of 650.0 and 350.0 gives 1100, shown as "1,100.00". Because it rebuilds the
     * sum each time, removed rows drop out at once.
     */
    private void setSumPrice() {
        String s = et_cost.getText().toString();
        totalPrice = NumberUtils.str2Double(s);
        List<CalculatorProduct> data = mAdapter.getData();
        for (CalculatorProduct item : data){
            totalPrice += NumberUtils.str2Double(item.getTotalPrice());
        }
        tv_sum.setText(decimalFormat.format(totalPrice));
    }

    /**
     * Builds a new single-column picker over the product's spec_list each time, starting on the
     * first entry.
     */
    private void showTypePick(CalculatorProduct item) {
        priceOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes the same spec_list passed to setPicker. notifyDataSetChanged
                // rebinds every row, and each rebind's setText on the area field runs the new
                // watcher, which stores fresh row totals before setSumPrice runs.
                item.setSelectSpec(item.getSpec_list().get(options1));
                mAdapter.notifyDataSetChanged();
                setSumPrice();
            }
        }).setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(15)
                .setTitleSize(18)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.color_picker_submit))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_picker_cancel))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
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
        priceOptions.setPicker(item.getSpec_list(), null, null);
        priceOptions.show();
    }

    /**
     * A negative position means clear all, and the dialog's title, message and confirm label are
     * chosen by that sign. Any other value is removed as a single row. The position is captured
     * when the dialog is built.
     */
    private void showDelCustomer(int position) {
        builderDel = new CommonDialogBuilder();
        builderDel.createDialog(getmActivity(), R.layout.dialog_message, 0f, 0f, Gravity.CENTER);
        builderDel.setText(R.id.tv_title, position < 0 ? "清空产品" : "删除产品");
        builderDel.setText(R.id.tv_text, position < 0 ? "清空后无法恢复，是否清空所有产品？" : "删除后无法恢复，是否删除该产品？");
        TextView tv_cancel = (TextView) builderDel.getView(R.id.tv_cancel);
        TextView tv_ok = (TextView) builderDel.getView(R.id.tv_ok);
        tv_ok.setText(position < 0 ? "清空" : "删除");
        tv_ok.setTextColor(getResources().getColor(R.color.color_CF000F));
        tv_cancel.setTextColor(getResources().getColor(R.color.color_007AFF));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builderDel.cancle();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builderDel.cancle();
                if (position < 0) {
                    // Clears every product row; setSumPrice then leaves only the manual cost in
                    // the total.
                    mAdapter.setNewData(null);
                } else {
                    mAdapter.remove(position);
                }
                setSumPrice();
            }
        });
    }

    /**
     * Only a RESULT_OK result for REQUEST_CODE with data adds rows. The selected products from the
     * "select_products" extra are appended after any existing rows, and the grand total is
     * refreshed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == Constants.REQUEST_CODE && data != null) {
            List<CalculatorProduct> list = (List<CalculatorProduct>) data.getSerializableExtra("select_products");
            mAdapter.addData(list);
            setSumPrice();
            showToast("添加成功");
        }
    }
}
