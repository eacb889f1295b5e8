/*
 * Reuses the calculator screen to edit a saved quote. initData() rebuilds the product list from
 * the CalculatorRecord passed in the intent. saveRecord() sends the edited quote back under the
 * same record id through editOfflineCalculator. It relies on the parent's et_cost, calculator_nam,
 * totalPrice, mAdapter and getInfoLists().
 */
package com.daltelin.briefstore.activity.calculator;

import android.app.Activity;
import android.content.Intent;

import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CalculatorAddRecord;
import com.daltelin.briefstore.bean.CalculatorProduct;
import com.daltelin.briefstore.bean.CalculatorProductSpec;
import com.daltelin.briefstore.bean.CalculatorRecord;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.CalculatorManager;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.NumberUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑离线报价单
 */
public class CalculatorEditActivity extends CalculatorActivity {

    /**
     * Read from the "record" extra written by newInstance(); its id ties the saved edit to the
     * existing quote.
     */
    private CalculatorRecord calculatorRecord;

    public static void newInstance(Activity context, CalculatorRecord record, int code) {
        Intent intent = new Intent(context, CalculatorEditActivity.class);
        intent.putExtra("record", record);
        context.startActivityForResult(intent, code);
    }

    @Override
    public void initData() {
        // The parent setup runs first, so the inherited views and adapter exist before the
        // record's values are written into them.
        super.initData();
        // 记录
        calculatorRecord = (CalculatorRecord) getIntent().getSerializableExtra("record");
        if (calculatorRecord == null) {
            return;
        }
        // 设置成本
        et_cost.setText(calculatorRecord.getManual_price());
        // 设置名称
        calculator_nam = calculatorRecord.getCalculator_name();
        // Each record entry becomes one product with its chosen spec attached. p_num is parsed
        // with NumberUtils.str2Int, and the except flag is true only for the exact string "1", so
        // "0" or null gives false.
        for (CalculatorRecord.RecordBean recordBean : calculatorRecord.getInfo_list()) {
            // 构建产品
            CalculatorProduct calculatorProduct = new CalculatorProduct();
            calculatorProduct.setId(recordBean.getProduct_id());
            calculatorProduct.setProduct_name(recordBean.getProduct_name());
            calculatorProduct.setModel_number(recordBean.getModel_number());
            calculatorProduct.setPreview(recordBean.getPreview());
            calculatorProduct.setSpec_list(recordBean.getSpec_list());
            calculatorProduct.setNum(NumberUtils.str2Int(recordBean.getP_num()));
            calculatorProduct.setTotalPrice(recordBean.getP_total_price());
            calculatorProduct.setProduct_type(recordBean.getProduct_type());
            calculatorProduct.setExcept("1".equals(recordBean.getIs_except_formaldehyde()));
            // 构建规格
            CalculatorProductSpec v_spec = new CalculatorProductSpec();
            v_spec.setId(recordBean.getSpec_id());
            v_spec.setPrice_value(recordBean.getP_unit_price());
            v_spec.setSpec(recordBean.getP_spec());
            v_spec.setSingle_area(recordBean.getP_single_area());
            v_spec.setSingle_price(recordBean.getP_single_price());
            calculatorProduct.setSelectSpec(v_spec);
            mAdapter.addData(calculatorProduct);
        }
    }

    @Override
    public void saveRecord() {
        // Without a network connection it returns without saving or showing anything here.
        if (!SystemUtil.isNetworkConnected(getmActivity())) {
            return;
        }
        String cost = et_cost.getText().toString().trim();
        CalculatorAddRecord calculatorAddRecord = new CalculatorAddRecord();
        // The info list is serialized to JSON and stored as a string field, and that record is
        // then wrapped in a one-element list and serialized again, so the server gets JSON nested
        // inside JSON.
        calculatorAddRecord.setCalculator_id(calculatorRecord.getId());
        calculatorAddRecord.setCalculator_name(calculator_nam);
        calculatorAddRecord.setTotal_price(totalPrice + "");
        calculatorAddRecord.setManual_price(cost);
        calculatorAddRecord.setInfo_list(ConvertGson.toJson(getInfoLists()));
        List<CalculatorAddRecord> list = new ArrayList<>();
        list.add(calculatorAddRecord);
        editOfflineCalculator(ConvertGson.toJson(list));
    }

    // 编辑报价单
    private void editOfflineCalculator(String calculator_list) {
        // On success it toasts, sets RESULT_OK so the caller can refresh, and closes the screen.
        CalculatorManager.getInstance().editOfflineCalculator(calculator_list,
                new DialogCallback<BaseResponse>(getmActivity()) {
                    @Override
                    public void onSuccess(Response<BaseResponse> response) {
                        showToast("保存成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

}
