/*
 * Shows one tab of paid-download records, either purchases or received payments depending on the
 * "type" argument, grouped under sticky month headers with a month filter. A refresh fetches the
 * matching list. setData flattens the per-month response into dataAll, tagging every record with
 * its month and month total, then copies it into dataShow. The adapter and the header decoration
 * both read dataShow by position. Tapping a header opens a picker over date_list, and the choice
 * refills dataShow from dataAll and rebuilds the decoration.
 */
package com.daltelin.briefstore.activity.mine;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.base.ListFragment;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.PayRecordBean;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.OrderManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnGroupClickListener so the sticky headers can send their taps to onClick.
 */
public class PayRecordFragment extends ListFragment implements OnGroupClickListener {
    private BaseViewAdapter<PayRecordBean.MonthsBean> mAdapter;
    private PowerfulStickyDecoration decoration;
    private PowerGroupListener listener;


    /**
     * "1" selects purchase records; any other value selects received-payment records, both for the
     * request and for how rows and headers are labelled.
     */
    private String type;
    /**
     * Picker entries: index 0 is the "全部" (all) entry, and each later index is one month in
     * response order, so a picker index maps straight to a month here.
     */
    private List<String> date_list = new ArrayList<>();
    /**
     * Every record from the last non-empty response, before filtering; null until the first one
     * arrives.
     */
    private List<PayRecordBean.MonthsBean> dataAll;
    /**
     * The currently shown subset of dataAll. It is cleared and refilled rather than replaced, and
     * it is the list the group listener indexes.
     */
    private List<PayRecordBean.MonthsBean> dataShow = new ArrayList<>();


    public static PayRecordFragment newInstance(String type) {
        PayRecordFragment fragment = new PayRecordFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        // Requires the arguments that newInstance sets.
        type = getArguments().getString("type");
    }



    @Override
    public void onRefresh() {
        super.onRefresh();
       // Type "1" loads purchases; every other value, including null, loads sales records.
       if("1".equals(type)){
           getBuyRecordList();
       }else{
           getSellRecordList();
       }
    }


    @Override
    protected void initView(RecyclerView mRv) {
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The decoration is built before it is added, and it reads dataShow, which stays empty
        // until setData fills it.
        initDecoration();
        mRv.addItemDecoration(decoration);
        initAdapter();
        mRv.setAdapter(mAdapter);
    }

    private void initAdapter() {
        mAdapter = new BaseViewAdapter<PayRecordBean.MonthsBean>(R.layout.item_play_record) {
            @Override
            protected void convert(BaseViewHolder helper, PayRecordBean.MonthsBean item) {
                ImageView iv_preview = helper.getView(R.id.iv_preview);
                GlideUtil.displayImgSmall(getActivity(), ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), iv_preview);
                helper.setText(R.id.tv_order_name, item.getOrder_name());
                helper.setText(R.id.tv_remark, item.getRemarks());
                helper.setText(R.id.tv_time, item.getTime_txt());
                // This text is replaced below with a signed amount: "-" for purchases and "+" for
                // received payments.
                helper.setText(R.id.tv_money, item.getMoney());

                TextView tv_money = helper.getView(R.id.tv_money);
                TextView tv_author_status = helper.getView(R.id.tv_author_status);
                if("1".equals(type)){
                    tv_author_status.setVisibility(View.GONE);
                    tv_money.setText("-"+item.getMoney());
                }else{
                    tv_author_status.setVisibility(View.VISIBLE);
                    // Received payments show "已结算" (settled) when author_status is "1" and "结算中"
                    // (in settlement) for any other value.
                    tv_author_status.setText("1".equals(item.getAuthor_status())?"已结算":"结算中");
                    tv_money.setText("+"+item.getMoney());
                }
            }
        };
    }

/**
 * Builds a 54dp sticky header over a light grey background whose taps go to this fragment's
 * onClick.
 */
private void initDecoration(){
    //分组
    listener = new PowerGroupListener() {
        // Consecutive positions with the same month share one header. Records of one month stay
        // adjacent because setData adds them month by month.
        @Override
        public String getGroupName(int position) {
            //获取组名，用于判断是否是同一组
            return dataShow.get(position).getMonth();
        }

        @Override
        public View getGroupView(int position) {
            //获取自定定义的组View
            View view = getLayoutInflater().inflate(R.layout.item_pay_group, null, false);
            TextView tv_data = (TextView) view.findViewById(R.id.tv_data);
            tv_data.setText(dataShow.get(position).getMonth());
            TextView tv_sum = (TextView) view.findViewById(R.id.tv_sum);
            if("1".equals(type)){
                // The header total is the month sum copied onto each record in setData, labelled
                // as spending for purchases and as income otherwise.
                tv_sum.setText("总支出：¥" + dataShow.get(position).getSum());
            }else{
                tv_sum.setText("总收入：¥" + dataShow.get(position).getSum());
            }

            return view;
        }
    };
    //构建分组悬浮类
        decoration = PowerfulStickyDecoration.Builder
                .init(listener)
                .setGroupBackground(Color.parseColor("#F2F3F5"))
                .setGroupHeight(ConvertUtils.dp2px(54,getActivity()))
                .setOnClickListener(this)
                .build();
    }


    private void getBuyRecordList() {
        OrderManager.getInstance().getBuyRecordList(new JsonCallback<BaseResponse<ListBean<PayRecordBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<PayRecordBean>>> response) {
                // Both record kinds share the same success and finish handling; onFinish stops the
                // refresh spinner whether the call succeeded or failed.
                List<PayRecordBean> list=response.body().data.getList();
                setData(list);
            }
            @SuppressLint("NewApi")
            @Override
            public void onFinish() {
                super.onFinish();
                getSwipeRefreshLayout().setRefreshing(false);
            }
        });
    }




    private void getSellRecordList() {
        OrderManager.getInstance().getSellRecordList(new JsonCallback<BaseResponse<ListBean<PayRecordBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<PayRecordBean>>> response) {
                List<PayRecordBean> list=response.body().data.getList();
                setData(list);
            }
            @SuppressLint("NewApi")
            @Override
            public void onFinish() {
                super.onFinish();
                getSwipeRefreshLayout().setRefreshing(false);
            }
        });
    }


    private void setData( List<PayRecordBean> list){
        // A null list changes nothing, so the previous records, months and filter stay in place.
        // An empty list clears the adapter but keeps date_list and dataAll from the last load.
        if (list != null && list.size() > 0) {
            date_list.clear();
            // Index 0 of the picker always means all months.
            date_list.add("全部");
            //筛选前的全部列表
            dataAll = new ArrayList<>();
            for (PayRecordBean dataBean : list) {
                date_list.add(dataBean.getMonths());
                for (PayRecordBean.MonthsBean monthsDataBean : dataBean.getRecordlist()) {
                    // Each record carries its month and month total because the header listener
                    // looks them up by item position. Example: month A with 3 records and month B
                    // with 2 give date_list ["全部", A, B] and 5 entries in dataAll, the first 3
                    // tagged A.
                    monthsDataBean.setMonth(dataBean.getMonths());
                    monthsDataBean.setSum(dataBean.getSum());
                    dataAll.add(monthsDataBean);
                }
            }


            //设置筛选后展示的数据
            dataShow.clear();
            // Any earlier month filter is dropped on reload, and the full list is shown.
            dataShow.addAll(dataAll);
            mAdapter.setNewData(dataShow);

        } else if (list != null && list.size() == 0) {
            mAdapter.setNewData(null);

        }
    }




    @Override
    public void onClick(int position, int id) {
        // Any header tap opens the picker, whatever the position or the clicked view id.
        showTimeDialog();
    }




    public void showTimeDialog() {

        OptionsPickerView priceOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                List<PayRecordBean.MonthsBean> list = new ArrayList<>();
                // Index 0 restores every record. Otherwise only records whose month equals the
                // chosen entry are kept; in the example above, picking index 2 keeps B's 2
                // records.
                if (options1 == 0) {
                    dataShow.clear();
                    dataShow.addAll(dataAll);
                } else {
                    //筛选数据
                    for (int i = 0; i < dataAll.size(); i++) {
                        if (date_list.get(options1).equals(dataAll.get(i).getMonth())) {
                            //属于选择数据，那就先加入总和中
                            list.add(dataAll.get(i));
                        }
                    }
                    dataShow.clear();
                    dataShow.addAll(list);
                }
                // The sticky decoration is removed and a new one is built over the refilled
                // dataShow before the adapter is notified, so headers and rows are laid out from
                // the same data.
                mRv.removeItemDecoration(decoration);
                initDecoration();
                mRv.addItemDecoration(decoration);
                mAdapter.notifyDataSetChanged();
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {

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
                .setTextColorOut(getResources().getColor(R.color.color_picker_out))//滚轮文字颜色
                .isCenterLabel(false)// 是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。

                .build();
        priceOptions.setTitleText("选择时间");


        // Only the first wheel is filled, and it opens on the "全部" entry each time whatever filter
        // is active. date_list is read at show time, so it reflects the last non-empty load.
        priceOptions.setPicker(date_list, null, null);
        priceOptions.show();

    }



}
