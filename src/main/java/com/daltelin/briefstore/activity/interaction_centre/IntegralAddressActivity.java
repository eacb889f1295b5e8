/*
 * Edits a single shipping address and stores it as JSON in shared preferences under the
 * SHOP_ADDRESS key. On opening, any saved address fills the form, and the province, city and town
 * tree is fetched from the server. The response is reshaped into three parallel nested lists that
 * feed a cascading options picker. The picker writes the chosen names and codes into the shared
 * addressBean. Saving checks the text fields, copies them into that same bean and writes the whole
 * bean back.
 */
package com.daltelin.briefstore.activity.interaction_centre;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.AddressBean;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.ProvinceBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.enums.SPTag;
import com.daltelin.briefstore.manager.PublicManager;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.SPUtils;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Form screen for the address; the system delivers click events for the location row and the save
 * button to onClick.
 */
public class IntegralAddressActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_black;
    private TextView tv_bar_title;

    private EditText et_name;
    private EditText et_tel;
    private TextView tv_location;
    private EditText et_address;
    private TextView tv_save;

    /**
     * Provinces in server order; null until getCityCodeV1 succeeds.
     */
    private List<ProvinceBean> provinceList;
    /**
     * Entry i holds the cities of provinceList entry i, so both lists share one index order.
     */
    private List<List<ProvinceBean.City>> cityList;
    /**
     * Entry [i][j] holds the towns of city j in province i, matching the shape the picker needs
     * for its third column.
     */
    private List<List<List<ProvinceBean.Towns>>> townsList;

    /**
     * Accumulates region names and codes from the picker callback and text from saveAddress; it is
     * created fresh or restored in initData and serialized whole on save.
     */
    private AddressBean addressBean;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_integral_address;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);

        et_name = (EditText) findViewById(R.id.et_name);
        et_tel = (EditText) findViewById(R.id.et_tel);
        tv_location = (TextView) findViewById(R.id.tv_location);
        et_address = (EditText) findViewById(R.id.et_address);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());

        tv_location.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_location:
                // The keyboard is hidden first so the bottom picker is not covered by it.
                hiddenKeyboard();
                showCityDialog();
                break;
            case R.id.tv_save:
                saveAddress();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        tv_bar_title.setText("收货地址");

        String addressStr = SPUtils.getInstance().getString(SPTag.SHOP_ADDRESS.name(), "");
        // No saved address gives an empty bean, and the form fields stay blank.
        if (TextUtils.isEmpty(addressStr)) {
            addressBean = new AddressBean();
        } else {
            addressBean = ConvertGson.fromJson(addressStr, AddressBean.class);
            et_name.setText(addressBean.getOrder_realname());
            et_tel.setText(addressBean.getOrder_tel());
            // Uses the same space-separated province, city, town format that the picker callback
            // writes, so a restored form passes the location check in saveAddress.
            tv_location.setText(addressBean.getProvince_name() + " " + addressBean.getCity_name() + " " + addressBean.getTown_name());
            et_address.setText(addressBean.getOrderadds());
        }

        // Requested each time the screen opens; until it returns, the picker receives null lists.
        getCityCodeV1();
    }

    private void saveAddress() {
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            showToast("请输入姓名");
            return;
        }
        // The trimmed phone text must be exactly 11 characters; only its length is checked, so
        // "1380013800" (10 characters) is rejected.
        if (TextUtils.isEmpty(et_tel.getText().toString().trim()) || et_tel.getText().toString().trim().length() != 11) {
            showToast("请输入正确电话");
            return;
        }
        // This label is only filled by a restored address or a picker selection, so an empty label
        // means no region has been chosen yet.
        if (TextUtils.isEmpty(tv_location.getText().toString().trim())) {
            showToast("请选择省市区");
            return;
        }
        if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
            showToast("请输入详细地址");
            return;
        }

        // Only the typed fields are copied here; the region names and codes were already placed on
        // the bean by the picker callback.
        addressBean.setOrder_realname(et_name.getText().toString().trim());
        addressBean.setOrder_tel(et_tel.getText().toString().trim());
        addressBean.setOrderadds(et_address.getText().toString().trim());
        // Overwrites the JSON that initData reads, so the next visit shows this address.
        SPUtils.getInstance().put(SPTag.SHOP_ADDRESS.name(), ConvertGson.toJson(addressBean));
        showToast("保存成功");
        finish();
    }


    /**
     * 查询地址列表
     */
    private void getCityCodeV1() {
        PublicManager.getInstance().getCityCodeV1(new DialogCallback<BaseResponse<ListBean<ProvinceBean>>>(IntegralAddressActivity.this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ProvinceBean>>> response) {
                super.onSuccess(response);
                // Replaces any earlier lists with the fresh server data.
                provinceList = response.body().data.getList();

                cityList = new ArrayList<>();
                townsList = new ArrayList<>();
                // Builds the nested lists in one pass. For example, if province 0 has 2 cities and
                // its second city has 3 towns, cityList.get(0) has size 2 and
                // townsList.get(0).get(1) has size 3.
                for (ProvinceBean provinceBean : provinceList) {
                    cityList.add(provinceBean.getCitys());
                    List<List<ProvinceBean.Towns>> towns = new ArrayList<>();
                    for (ProvinceBean.City city : provinceBean.getCitys()) {
                        towns.add(city.getTowns());
                    }
                    townsList.add(towns);
                }
            }
        });
    }

    /**
     * 省市区选择器
     */
    public void showCityDialog() {
        //选项选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // A selection made before the region data arrives is ignored, leaving the bean
                // unchanged.
                if (provinceList == null) {
                    return;
                }
                // The picker indices map straight back to the beans because the picker lists were
                // built in the same order as provinceList.
                ProvinceBean provinceBean = provinceList.get(options1);
                ProvinceBean.City cityBean = provinceBean.getCitys().get(option2);
                ProvinceBean.Towns townsBean = cityBean.getTowns().get(options3);
                tv_location.setText(provinceBean.getName() + " " + cityBean.getName() + " " + townsBean.getName());

                // Names and codes are kept together on the bean; nothing is persisted until
                // saveAddress runs.
                addressBean.setProvince_name(provinceBean.getName());
                addressBean.setProvince_code(provinceBean.getCode());
                addressBean.setCity_name(cityBean.getName());
                addressBean.setCity_code(cityBean.getCode());
                addressBean.setTown_name(townsBean.getName());
                addressBean.setTown_code(townsBean.getCode());
            }
        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.color_picker_submit))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_picker_cancel))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(getResources().getColor(R.color.color_picker_center))//设置选中项文字颜色
                .setTextColorOut(getResources().getColor(R.color.color_picker_out))//设置没有被选中项的文字颜色。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//是否循环滚动
                .setSelectOptions(0)  // 默认选中项
                .setLineSpacingMultiplier(2.5f)//条目间距倍数
                .setDividerColor(getResources().getColor(R.color.line))//设置分割线的颜色
                .setItemVisibleCount(5) //设置选项的个数
                .isAlphaGradient(true)//条目的渐变
                .setOutSideCancelable(false)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换页面时是否还原
                .build();

        // A new picker is built on every tap, so it always uses the current lists.
        pvOptions.setTitleText("选择省市区");
        pvOptions.setPicker(provinceList, cityList, townsList);
        pvOptions.show();
    }



}
