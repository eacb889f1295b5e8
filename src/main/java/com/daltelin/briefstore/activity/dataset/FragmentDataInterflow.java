/*
 * Shows a dashboard of share, viewer, order and work figures for a chosen period, staff level and
 * order type, fetched through DatasetManager. initView binds the views, initListener wires the
 * clicks, and initData reads the login, shows or hides controls by permission GUID, then runs the
 * two fetches. The filters live in four string fields (date_type, month_txt, level_id,
 * order_type). The period popup, month picker, staff popup and order-type picker update these
 * fields, then call getWinCustomerData and getODData again. upView fills the customer section from
 * the first fetch, while getODData's callback fills the work section itself.
 */
package com.daltelin.briefstore.activity.dataset;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseFragment;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.DataOrderType;
import com.daltelin.briefstore.bean.DataWork;
import com.daltelin.briefstore.bean.DatasetWinCustomer;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.MemberBean;
import com.daltelin.briefstore.bean.MemberList;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.DatasetManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.ScaleUtils;
import com.daltelin.briefstore.util.TimeUtils;
import com.daltelin.briefstore.widget.pop.DataPeriodPop;
import com.daltelin.briefstore.widget.pop.ShopSelectPop;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for every tappable view, and onClick dispatches on the view id. The
 * filter fields start as null and are passed as they are to the first fetches from initData.
 */
public class FragmentDataInterflow extends BaseFragment implements View.OnClickListener {
    private ConstraintLayout cl_bar;
    private TextView tv_number;
    private TextView tv_staff;
    private ImageView iv_back;
    private ImageView iv_share_status;


    private TextView tv_share_count;
    private TextView tv_share_percent;

    private ImageView iv_saw_user_status;
    private TextView tv_saw_user_count;
    private TextView tv_share_compare;
    private TextView tv_saw_user_percent;
    private TextView tv_saw_user_compare;



    private TextView tv_order_num;
    private TextView tv_order_total_amount;
    private TextView tv_order_gathering;

    private TextView tv_order_total_amount_percent;
    private TextView tv_fin_order_num;
    private TextView tv_fin_order_total_amount;
    private TextView fin_order_gathering;
    private TextView tv_nofin_order_num;
    private TextView tv_nofin_order_total_amount;
    private TextView tv_nofin_order_gathering;
    private TextView tv_tobedef_order_num;
    private TextView tv_tobedef_order_total_amount;
    private TextView tv_tobedef_order_gathering;
    private ImageView iv_order_status;
    private TextView tv_order_compare;
    private TextView tv_order_type;
    private ImageView btn_sell_path;
    private ImageView btn_trench;

    private TextView tv_work_percent;
    private TextView tv_work_num;
    private TextView tv_work_total_amount;
    private TextView tv_work_total_num;
    private ImageView iv_work_status;



    private DataPeriodPop dataPeriodPop;
    private ShopSelectPop shopSelectPop;

    /**
     * Groups the integer part in threes and keeps at most two fraction digits, dropping trailing
     * zeros, with the default locale's separators; for example 1234.567 formats as "1,234.57" and
     * 1200.0 as "1,200".
     */
    private DecimalFormat decimalFormat=new DecimalFormat(",###.##");
    private String date_type;//周期
    private String level_id;//员工id
    private String month_txt;//年月 YYYY-MM
    /**
     * Id of the chosen order type. It is empty for the prepended all-orders entry and null until
     * the user picks one. Only getWinCustomerData sends it.
     */
    private String order_type;
    /**
     * Holds members whose getTypes() is 1 and is filled by getMemberList. While it stays empty,
     * every tap on tv_staff fetches again.
     */
    private List<MemberBean> allList = new ArrayList<>();
    /**
     * Null until first fetched; after getOrderTypeList it begins with the all-orders entry at
     * index 0.
     */
    private List<DataOrderType> orderTypeList;

    /**
     * Set in initData before any fetch starts; upView reads its job title, so it must be set by
     * the time a response arrives.
     */
    private LoginBean loginBean;
    /**
     * Label from the first customer response, shown on tv_staff and passed to the sell-path and
     * trench screens. It is null until that response, and it is cleared when the store view is
     * chosen so that the next response sets it again.
     */
    private String full_tip;


    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_data_interflow;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        cl_bar = rootView.findViewById(R.id.cl_bar);
        tv_number = rootView.findViewById(R.id.tv_number);
        tv_staff = rootView.findViewById(R.id.tv_staff);
        iv_back = rootView.findViewById(R.id.iv_back);

        iv_share_status = rootView.findViewById(R.id.iv_share_status);
        tv_share_count = rootView.findViewById(R.id.tv_share_count);
        tv_share_percent = rootView.findViewById(R.id.tv_share_percent);

        iv_saw_user_status = rootView.findViewById(R.id.iv_saw_user_status);
        tv_saw_user_count = rootView.findViewById(R.id.tv_saw_user_count);
        tv_share_compare = rootView.findViewById(R.id.tv_share_compare);

        tv_saw_user_percent = rootView.findViewById(R.id.tv_saw_user_percent);

        tv_saw_user_compare = rootView.findViewById(R.id.tv_saw_user_compare);



        tv_order_num = rootView.findViewById(R.id.tv_order_num);
        tv_order_total_amount = rootView.findViewById(R.id.tv_order_total_amount);
        tv_order_gathering = rootView.findViewById(R.id.tv_order_gathering);
        tv_order_total_amount_percent = rootView.findViewById(R.id.tv_order_total_amount_percent);

        tv_fin_order_num = rootView.findViewById(R.id.tv_fin_order_num);
        tv_fin_order_total_amount = rootView.findViewById(R.id.tv_fin_order_total_amount);
        fin_order_gathering = rootView.findViewById(R.id.fin_order_gathering);
        tv_nofin_order_num = rootView.findViewById(R.id.tv_nofin_order_num);
        tv_nofin_order_total_amount = rootView.findViewById(R.id.tv_nofin_order_total_amount);
        tv_nofin_order_gathering = rootView.findViewById(R.id.tv_nofin_order_gathering);
        tv_tobedef_order_num = rootView.findViewById(R.id.tv_tobedef_order_num);
        tv_tobedef_order_total_amount = rootView.findViewById(R.id.tv_tobedef_order_total_amount);
        tv_tobedef_order_gathering = rootView.findViewById(R.id.tv_tobedef_order_gathering);

        tv_order_compare = rootView.findViewById(R.id.tv_order_compare);
        tv_order_type = rootView.findViewById(R.id.tv_order_type);
        iv_order_status = rootView.findViewById(R.id.iv_order_status);
        btn_sell_path = rootView.findViewById(R.id.btn_sell_path);
        btn_trench = rootView.findViewById(R.id.btn_trench);

        tv_work_percent = rootView.findViewById(R.id.tv_work_percent);
        tv_work_num = rootView.findViewById(R.id.tv_work_num);
        tv_work_total_amount = rootView.findViewById(R.id.tv_work_total_amount);
        tv_work_total_num = rootView.findViewById(R.id.tv_work_total_num);
        iv_work_status = rootView.findViewById(R.id.iv_work_status);
    }

    @Override
    public void initListener() {
        super.initListener();
        tv_number.setOnClickListener(this);
        tv_staff.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_share_compare.setOnClickListener(this);
        tv_saw_user_compare.setOnClickListener(this);
        tv_order_compare.setOnClickListener(this);
        btn_sell_path.setOnClickListener(this);
        btn_trench.setOnClickListener(this);
        tv_order_type.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        loginBean = LoginManager.getInstance().getLoginBean();
        // The GUID literals here are permission ids matched by getUserPermission; without the
        // first one, the staff picker is hidden for everyone.
        if (getUserPermission("cdf40129-cc87-450f-b926-de403c3c7663")) {
            //单层级的店长不显示员工选择
            if ("店长".equals(loginBean.getJobtitle()) && !"1".equals(loginBean.getIs_more_level())) {
                tv_staff.setVisibility(View.GONE);
            } else {
                tv_staff.setVisibility(View.VISIBLE);
            }
        } else {
            tv_staff.setVisibility(View.GONE);
        }
        if (getUserPermission("91fcc997-9ac0-4d05-b682-f8792358b679")) {
            btn_sell_path.setVisibility(View.VISIBLE);
        } else {
            btn_sell_path.setVisibility(View.GONE);
        }
        //渠道品质
        if (getUserPermission("ccc15fe3-f5ca-4efc-811b-7684a7d098fa")) {
            btn_trench.setVisibility(View.VISIBLE);
        } else {
            btn_trench.setVisibility(View.GONE);
        }


        // Both fetches use whatever filters are set; on first load all four filter fields are
        // still null.
        getWinCustomerData();
        getODData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sell_path:
                // full_tip may still be null if this is tapped before the first customer response
                // arrives.
                SellPathComparisonActivity.newInstance(_mActivity, full_tip);
                break;
            case R.id.btn_trench:
                TrenchQualityAnalyseActivity.newInstance(_mActivity, full_tip);
                break;
            case R.id.iv_back:
                // Finishes the host activity, not just this fragment.
                _mActivity.finish();
                break;
            case R.id.tv_number:
                showDataPeriodPop();
                break;
            case R.id.tv_order_compare:
                // The comparison screens receive only level_id, not the period or the order type.
                OrderMoneyContrastActivity.newInstance(_mActivity, level_id);
                break;
            case R.id.tv_order_type:
                // The list is fetched lazily; getOrderTypeList opens the picker itself once the
                // data arrives.
                if (orderTypeList == null || orderTypeList.isEmpty()) {
                    getOrderTypeList();
                } else {
                    showOrderTypeDialog();
                }
                break;
            case R.id.tv_saw_user_compare:
                // The int picks which metric the contrast screen compares: 2 here for viewers, 1
                // below for shares.
                InterflowContrastActivity.newInstance(_mActivity, 2, level_id);
                break;
            case R.id.tv_share_compare:
                InterflowContrastActivity.newInstance(_mActivity, 1, level_id);
                break;
            case R.id.tv_staff:
                // Empty means either not fetched yet or fetched with no matching members, so both
                // cases fetch again.
                if (allList.isEmpty()) {
                    getMemberList();
                } else {
                    showShopPop();
                }
                break;
            default:
                break;
        }
    }
    /**
     * 签单客户数据_初始数据
     */
    private void getWinCustomerData() {
        // order_type is sent only here, so the order-type filter affects this section and not the
        // work figures.
        DatasetManager.getInstance().getWinCustomerData(date_type, month_txt, level_id, order_type, new DialogCallback<BaseResponse<DatasetWinCustomer>>(_mActivity) {
            @Override
            public void onSuccess(Response<BaseResponse<DatasetWinCustomer>> response) {
                // A null data payload is passed on, and upView returns early on null.
                DatasetWinCustomer data = response.body().data;
                upView(data);
            }
        });
    }

    private void getODData() {
        // Takes no order type; the two empty strings fill its remaining arguments. The callback
        // writes straight into the work views instead of going through upView.
        DatasetManager.getInstance().getODData(date_type, month_txt, level_id,"","", new JsonCallback<BaseResponse<DataWork>>() {
            @Override
            public void onSuccess(Response<BaseResponse<DataWork>> response) {
                DataWork dataWork = response.body().data;
                // Builds text such as 超过了85%的用户 from the percent value; the suffix here is always
                // 用户, unlike upView's tip1.
                tv_work_percent.setText("超过了" + dataWork.getOrder_total_amount_percent()+"%" + "的用户");
                tv_work_num.setText(dataWork.getOrder_num());
                tv_work_total_amount.setText(dataWork.getSum_fin_price());
                tv_work_total_num.setText(dataWork.getSum_fin_num());
                // An unknown grade gives 0 from getStatusImg, which goes to setImageResource
                // without the visibility check that upView uses.
                iv_work_status.setImageResource(getStatusImg(dataWork.getOrder_status()));
            }
        });
    }
    //是否拥有指定权限
    private boolean getUserPermission(String guid) {
        // Reads the login bean afresh rather than using the field, so it works before loginBean is
        // assigned. A null bean, a null list and an empty list all give false.
        LoginBean userInfo = LoginManager.getInstance().getLoginBean();
        if (userInfo != null) {
            List<LoginBean.Permission> permission_list = userInfo.getPermission_list();
            if (permission_list != null && !permission_list.isEmpty()) {
                for (LoginBean.Permission per : permission_list) {
                    // Calling equals on the argument means a null getGuid() never matches.
                    if (guid.equals(per.getGuid())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 更新页面
     * @param data
     */
    private void upView(DatasetWinCustomer data) {
        // Returns before touching any view, so a null payload leaves the previous figures on
        // screen.
        if (data == null) {
            return;
        }

        // Fills full_tip only while it is empty, so later period or order-type changes keep the
        // current label; selectLevel clears it so the store-wide label comes back.
        if(TextUtils.isEmpty(full_tip)){
            full_tip = data.getFull_tip();
            tv_staff.setText(full_tip);
        }

        // The same level tip goes on all three compare buttons.
        tv_share_compare.setText(data.getLevel_tip());
        tv_saw_user_compare.setText(data.getLevel_tip());
        tv_order_compare.setText(data.getLevel_tip());

        // Suffix for the 超过了…%的 sentences: 用户 when the login job title is 导购, otherwise 门店.
        String tip1 = "门店";
        if ("导购".equals(loginBean.getJobtitle())) {
            tip1 = "用户";
        }

        tv_share_count.setText(ScaleUtils.formatBigNum2(data.getShare_count()));
        // getStatusImg returns 0 for a missing or unknown grade, and Android resource ids are
        // positive, so >0 means a known grade. For "良" the sentence and the data_grade2 icon show;
        // for null both views are hidden.
        if (getStatusImg(data.getShare_status()) > 0) {
            tv_share_percent.setText("超过了" + data.getShare_percent() + "%" + "的" + tip1);
            iv_share_status.setImageResource(getStatusImg(data.getShare_status()));
            tv_share_percent.setVisibility(View.VISIBLE);
            iv_share_status.setVisibility(View.VISIBLE);
        } else {
            tv_share_percent.setVisibility(View.GONE);
            iv_share_status.setVisibility(View.GONE);
        }


        tv_saw_user_count.setText(ScaleUtils.formatBigNum2(data.getSaw_user_count()));
        if (getStatusImg(data.getSaw_user_status()) > 0) {
            tv_saw_user_percent.setText("超过了" + data.getSaw_user_percent() + "%" + "的" + tip1);
            iv_saw_user_status.setImageResource(getStatusImg(data.getSaw_user_status()));
            tv_saw_user_percent.setVisibility(View.VISIBLE);
            iv_saw_user_status.setVisibility(View.VISIBLE);
        } else {
            tv_saw_user_percent.setVisibility(View.GONE);
            iv_saw_user_status.setVisibility(View.GONE);
        }


        // Each count and amount goes through decimalFormat, so it gets thousands separators and at
        // most two decimals.
        tv_order_num.setText(decimalFormat.format(data.getOrder_num()));
        tv_order_total_amount.setText(decimalFormat.format(data.getOrder_total_amount()));
        tv_order_gathering.setText(decimalFormat.format(data.getOrder_gathering()));
        tv_fin_order_num.setText(decimalFormat.format(data.getFin_order_num()));
        tv_fin_order_total_amount.setText(decimalFormat.format(data.getFin_order_total_amount()));
        fin_order_gathering.setText(decimalFormat.format(data.getFin_order_gathering()));
        tv_nofin_order_num.setText(decimalFormat.format(data.getNofin_order_num()));
        tv_nofin_order_total_amount.setText(decimalFormat.format(data.getNofin_order_total_amount()));
        tv_nofin_order_gathering.setText(decimalFormat.format(data.getNofin_order_gathering()));
        tv_tobedef_order_num.setText(decimalFormat.format(data.getTobedef_order_num()));
        tv_tobedef_order_total_amount.setText(decimalFormat.format(data.getTobedef_order_total_amount()));
        tv_tobedef_order_gathering.setText(decimalFormat.format(data.getTobedef_order_gathering()));

        if (getStatusImg(data.getOrder_status()) > 0) {
            tv_order_total_amount_percent.setText("超过了" + data.getOrder_total_amount_percent() + "%" + "的" + tip1);
            iv_order_status.setImageResource(getStatusImg(data.getOrder_status()));
            tv_order_total_amount_percent.setVisibility(View.VISIBLE);
            iv_order_status.setVisibility(View.VISIBLE);
        } else {
            tv_order_total_amount_percent.setVisibility(View.GONE);
            iv_order_status.setVisibility(View.GONE);
        }

    }

    /**
     * Maps the four grade strings to icons in the order 优, 良, 中, 差. Calling equals on the literal
     * lets null fall through to 0.
     */
    private int getStatusImg(String status) {
        if ("优".equals(status)) {
            return R.mipmap.data_grade1;
        } else if ("良".equals(status)) {
            return R.mipmap.data_grade2;
        } else if ("中".equals(status)) {
            return R.mipmap.data_grade3;
        } else if ("差".equals(status)) {
            return R.mipmap.data_grade4;
        }
        return 0;
    }



    //选择周期
    private void showDataPeriodPop() {
        // The selected state marks tv_number while the popup is open; the overridden dismiss
        // clears it.
        tv_number.setSelected(true);
        // Created once and reused, so its overrides stay in effect for the fragment's lifetime.
        if (dataPeriodPop == null) {
            dataPeriodPop = new DataPeriodPop(_mActivity) {
                @Override
                public void showTimeDialog() {
                    super.showTimeDialog();
                    // The period popup closes before the month picker opens, so only one is on
                    // screen.
                    dataPeriodPop.dismiss();
                    showTimeSelector();
                }

                @Override
                public void resultSelect(String id, String name) {
                    super.resultSelect(id, name);
                    // A preset period and a month exclude each other: choosing a preset clears
                    // month_txt, and the month picker clears date_type.
                    date_type = id;
                    month_txt = "";
                    tv_number.setText(name);
                    getWinCustomerData();
                    getODData();
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    tv_number.setSelected(false);
                }
            };
        }
        // Drops down below the title bar cl_bar.
        dataPeriodPop.showAsDropDown(cl_bar);
    }

    private TimePickerView pvTime;

    private void showTimeSelector() {
        // Built once, so the range end captured in selectedDate stays at the time the picker was
        // first opened.
        if (pvTime == null) {
            //时间选择器
            Calendar selectedDate = Calendar.getInstance();
            Calendar startDate = Calendar.getInstance();
            // Sets the earliest selectable month; the range ends at selectedDate.
            startDate.set(2020, 9, 1);
            // With setOutSideCancelable(false) below, taps outside the picker don't close it; only
            // its buttons do.
            pvTime = new TimePickerBuilder(_mActivity, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Only year and month are shown, so the value looks like "2021-03". date_type
                    // is cleared only now, so a cancelled picker keeps the preset period.
                    date_type = "";//使用指定日期查询，前面传空
                    month_txt = TimeUtils.date2String(date, "yyyy-MM");
                    tv_number.setText(month_txt);
                    getWinCustomerData();
                    getODData();
                }
            })
                    .setSubmitText("确定")//确定按钮文字
                    .setCancelText("取消")//取消按钮文字
                    .setSubCalSize(15)//确定和取消文字大小
                    .setTitleSize(18)//标题文字大小
                    .setTitleColor(Color.BLACK)//标题文字颜色
                    .setSubmitColor(Color.parseColor("#333333"))//确定按钮文字颜色
                    .setCancelColor(Color.parseColor("#7A7A7A"))//取消按钮文字颜色
                    .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                    .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                    .setContentTextSize(18)//滚轮文字大小
                    .setTextColorCenter(Color.parseColor("#FF333333"))//设置选中项文字颜色
                    .setTextColorOut(Color.parseColor("#FF999999"))//设置没有被选中项文字的颜色
                    .setLineSpacingMultiplier(2)//设置两横线之间的间隔倍数
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .setOutSideCancelable(false)
                    .isDialog(false)//是否显示为对话框样式
                    .setType(new boolean[]{true, true, false, false, false, false})//年月日时分秒 的显示与否，只显示年月
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setRangDate(startDate, selectedDate)
                    .build();
            pvTime.setTitleText("选择月份");
        }
        pvTime.show();
    }

    private void getOrderTypeList() {
        DatasetManager.getInstance().getOrderTypeList(new DialogCallback<BaseResponse<ListBean<DataOrderType>>>(_mActivity) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<DataOrderType>>> response) {
                // The returned list is changed in place by the add below. onClick refetches only
                // when the list is null or empty, so the all-orders entry is never added twice.
                orderTypeList = response.body().data.getList();
                // Index 0 thus means all orders with an empty id, so choosing it sends an empty
                // order_type.
                orderTypeList.add(0, new DataOrderType("", "全部报单"));
                showOrderTypeDialog();
            }
        });
    }

    public void showOrderTypeDialog() {
        // A new picker is built on every call, and setSelectOptions(0) below means it always opens
        // on the all-orders entry, not on the current choice.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(_mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes orderTypeList directly, which matches because setPicker below
                // uses the same list. The other two indexes are unused, since no second or third
                // level is given.
                order_type = orderTypeList.get(options1).getId();
                tv_order_type.setText(orderTypeList.get(options1).getType_name());
                getWinCustomerData();
                getODData();
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
            }
        })
                .setSubmitText("完成")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.color_picker_submit))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_picker_cancel))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(getResources().getColor(R.color.color_picker_submit))//设置选中项文字颜色
                .setTextColorOut(getResources().getColor(R.color.color_picker_out))//设置没有被选中项文字的颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLineSpacingMultiplier(2)//设置两横线之间的间隔倍数
                .setCyclic(false, false, false)//循环(无限循环，设置false)
                .setSelectOptions(0)//设置默认选中项
                .setOutSideCancelable(false)
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原
                .build();

        pvOptions.setTitleText("选择查看报单活动");
        // Nulls for the second and third levels leave a single wheel.
        pvOptions.setPicker(orderTypeList, null, null);
        pvOptions.show();
    }

    private void getMemberList() {
        // Called with an empty string argument; only members whose getTypes() is 1 are kept.
        MineManager.getInstance().getMemberList("", new DialogCallback<BaseResponse<MemberList>>(_mActivity) {
            @Override
            public void onSuccess(Response<BaseResponse<MemberList>> response) {
                MemberList memberList = response.body().data;
                List<MemberBean> list = memberList.getList();
                // Appends to allList without clearing it; this runs only while allList is empty,
                // so entries aren't doubled.
                for (int i = 0; i < list.size(); i++) {
                    MemberBean memberBean = list.get(i);
                    if (memberBean.getTypes() == 1) {
                        allList.add(memberBean);
                    }
                }
                // Opens the popup even when no member matched, leaving it with an empty list.
                showShopPop();
            }
        });
    }

    private void showShopPop() {
        tv_staff.setSelected(true);
        // Created once; setData receives allList only here, so the popup keeps that same list
        // object from then on.
        if (shopSelectPop == null) {
            shopSelectPop = new ShopSelectPop(_mActivity) {

                @Override
                public void dismiss() {
                    super.dismiss();
                    tv_staff.setSelected(false);
                }

                @Override
                public void selectLevel(MemberBean bean) {
                    super.selectLevel(bean);
                    // A null bean means the store-wide view. level_id is cleared, and full_tip is
                    // emptied so the next customer response restores the label on tv_staff.
                    if (bean == null) {
                        //查看门店
                        level_id = "";
                        full_tip = "";
                    } else {
                        level_id = bean.getLevel_id();
                        // Picking a member changes the tv_staff text but leaves full_tip as it
                        // was, so the sell-path and trench screens still receive the earlier
                        // label.
                        tv_staff.setText(bean.getName());
                    }
                    getWinCustomerData();
                    getODData();
                }
            };
            shopSelectPop.setData(allList);
        }
        // Shown against the window's decor view rather than dropping down below the title bar.
        shopSelectPop.show(_mActivity.getWindow().getDecorView());
    }
}
