/*
 * Shows order report records grouped by month in a list with sticky month headers, filtered by
 * review state, store level and search text. Every server-side filter change ends in getOrderList,
 * which sends the current level_id, search and type fields, flattens the month groups into
 * dataShow and swaps in a rebuilt sticky decoration. Tapping a sticky header opens a month picker
 * that re-slices the cached dataAll locally, without a request. The store picker is shown only to
 * users with one permission; it changes level_id and reloads, using level_list filled by
 * getSonLevelList. Coming back with RESULT_OK from the send or detail screen reloads the list.
 */
package com.daltelin.briefstore.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.LevelList;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.OrderBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnGroupClickListener so taps on a sticky month header arrive at onClick(int, int),
 * which opens the month picker.
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener, OnGroupClickListener {
    /**
     * One request code is shared by the send screen and the detail screen, so an OK result from
     * either one triggers a reload in onActivityResult.
     */
    private static final int REQUEST_ADD_ORDER = 4112;
    /**
     * Sent with every order request. It is set only when Enter is pressed or the refresh button is
     * tapped, and reset to empty by the cancel button and the store picker.
     */
    private String search = "";
    private ImageView iv_back;
    private TextView tv_add, tv_title;
    private RecyclerView mRecyclerView;
    private BaseViewAdapter<OrderBean.MonthsDataBean> mAdapter;
    /**
     * Labels for the month picker: "全部" at index 0, then one month per OrderBean in server order.
     * Index i therefore maps to dataAll.get(i - 1).
     */
    private List<String> date_list = new ArrayList<>();
    /**
     * Flattened items that back the adapter. The sticky decoration reads group names from this
     * list by adapter position, so it must hold exactly what the adapter shows.
     */
    private List<OrderBean.MonthsDataBean> dataShow = new ArrayList<>();
    /**
     * Entries for the store picker, with a "全部" placeholder at index 0 and server levels after it.
     */
    private List<LevelList> level_list = new ArrayList<>();
    /**
     * The last non-empty server result. The month picker slices it again without a new request; a
     * later empty response does not replace it.
     */
    private List<OrderBean> dataAll;
    private TextView tv_all, tv_type_1, tv_type_2, tv_type_3;
    private FrameLayout fl_empty;
    private LinearLayout ll_notnet;//无网,暂无数据的布局
    private TextView tv_refresh_data;//无网时刷新数据
    private ImageView iv_search;
    private EditText edt_search;
    private LinearLayout layout_search, layout_title;
    private PowerGroupListener listener;
    private PowerfulStickyDecoration decoration;
    private TextView tv_cancel, tv_shop;
    /**
     * Empty when "全部" is picked in the store picker, otherwise the picked level's id as text.
     */
    private String level_id = "";
    /**
     * Only "1" opens the send screen and only "2" shows a toast; any other value, including this
     * initial empty string, makes the add button do nothing.
     */
    private String status = ""; //1活动中 2 结束
    /**
     * Review-state filter sent to the server: null for the "全部" tab, or "1", "2" or "3" from the
     * other tabs. These are the same codes the list maps through is_count.
     */
    private String type;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_order;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_type_1 = (TextView) findViewById(R.id.tv_type_1);
        tv_type_2 = (TextView) findViewById(R.id.tv_type_2);
        tv_type_3 = (TextView) findViewById(R.id.tv_type_3);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        edt_search = (EditText) findViewById(R.id.edt_search);
        layout_title = (LinearLayout) findViewById(R.id.layout_title);
        layout_search = (LinearLayout) findViewById(R.id.layout_search);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_shop = (TextView) findViewById(R.id.tv_shop);
        // The store button is visible only when the logged-in user's permission list contains this
        // GUID.
        if (getUserPermission("1a187404-5b8d-47ff-b6d2-8482a7b25a99")) {
            tv_shop.setVisibility(View.VISIBLE);
        } else {
            tv_shop.setVisibility(View.GONE);
        }
        fl_empty = (FrameLayout) findViewById(R.id.fl_empty);
        ll_notnet = (LinearLayout) findViewById(R.id.ll_notnet);
        tv_refresh_data = (TextView) findViewById(R.id.tv_refresh_data);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_month);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The spacing decoration is added once here. Later rebuilds remove and re-add only the
        // sticky decoration, so the spacing stays in place.
        mRecyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(20.0F, this)));  //设置item间分割线
        // initDecoration assigns the decoration field, so it must run before the field is passed
        // to addItemDecoration.
        initDecoration();
        mRecyclerView.addItemDecoration(decoration);
        initAdapter();
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_shop.setOnClickListener(this);
        tv_refresh_data.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_type_1.setOnClickListener(this);
        tv_type_2.setOnClickListener(this);
        tv_type_3.setOnClickListener(this);
        edt_search.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key release, so one Enter press sends one request instead of
                // two. Returning false still lets the EditText handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String searchTxt = edt_search.getText().toString();
                    hiddenKeyboard();
                    search = searchTxt;
                    getOrderList();
                }
                return false;
            }
        });
    }

    private void initDecoration() {
        listener = new PowerGroupListener() {
            @Override
            public String getGroupName(int position) {
                // The header title is the item's month string; neighbouring items with the same
                // string share one sticky header.
                return dataShow.get(position).getMonths();
            }

            @Override
            public View getGroupView(int position) {
                // A new header view is inflated on each call, with no parent attached.
                View view = getLayoutInflater().inflate(R.layout.item_visiting_group, null, false);
                TextView tv_data = (TextView) view.findViewById(R.id.tv_data);
                tv_data.setText(dataShow.get(position).getMonths());
                return view;
            }
        };
        // Header height is 60dp, converted to pixels. The click listener passed here is this
        // activity, which routes header taps to showTimeDialog.
        decoration = PowerfulStickyDecoration.Builder.init(listener).setGroupBackground(Color.TRANSPARENT).setGroupHeight(ConvertUtils.dp2px(60, getmActivity())).setOnClickListener(this).build();
    }


    private void initAdapter() {
        mAdapter = new BaseViewAdapter<OrderBean.MonthsDataBean>(R.layout.item_order) {
            @Override
            protected void convert(BaseViewHolder helper, OrderBean.MonthsDataBean item) {
                helper.setText(R.id.tv_time, String.format("%s  报单记录", item.getCreatedate()));
                helper.setText(R.id.tv_level_name, item.getLevel_name());
                helper.setText(R.id.tv_realname, item.getRealname());
                helper.setText(R.id.tv_total_amount, String.format("%s元", item.getTotal_amount()));
                // Maps is_count to a review label: "1" passed, "2" pending, "3" rejected. Other
                // values set no text on tv_type.
                if ("1".equals(item.getIs_count())) {
                    helper.setText(R.id.tv_type, "已通过");
                } else if ("2".equals(item.getIs_count())) {
                    helper.setText(R.id.tv_type, "待审核");
                } else if ("3".equals(item.getIs_count())) {
                    helper.setText(R.id.tv_type, "不通过");
                }
                // The reason link and its divider are shown only for rejected records ("3").
                helper.setGone(R.id.tv_reason, "3".equals(item.getIs_count()));
                helper.setGone(R.id.view_line, "3".equals(item.getIs_count()));
                // Registering the child views is what lets their taps reach the
                // OnItemChildClickListener below.
                helper.addOnClickListener(R.id.tv_reason);
                helper.addOnClickListener(R.id.tv_info);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OrderBean.MonthsDataBean item = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_reason: {
                        showReasonDialog (item.getReason());
                        break;
                    }
                    case R.id.tv_info: {
                        // Checks the network before opening the detail screen, which is started
                        // with REQUEST_ADD_ORDER so that an OK result reloads this list.
                        if (!SystemUtil.isNetworkConnected(getmActivity())) {
                            showToast(getResources().getString(R.string.not_net));
                            return;
                        }
                        OrderInfoActivity.newIntent(getmActivity(), item.getId(), REQUEST_ADD_ORDER);
                        break;
                    }

                }

            }
        });
    }

    //判断权限的函数
    private boolean getUserPermission(String guid) {
        // Returns true on the first permission whose guid matches. It returns false when there is
        // no login info, the list is null or empty, or nothing matches.
        LoginBean userInfo = LoginManager.getInstance().getLoginBean();//获取登陆信息
        if (userInfo != null) {
            List<LoginBean.Permission> permission_list = userInfo.getPermission_list();
            if (permission_list != null && !permission_list.isEmpty()) {
                for (LoginBean.Permission per : permission_list) {
                    if (guid.equals(per.getGuid())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void initData() {
        super.initData();
        // The "全部" tab starts selected to match the initial null type.
        tv_title.setText("报单记录");
        tv_all.setSelected(true);
        // The order list and the store levels load through two separate requests that do not
        // depend on each other.
        getOrderList();
        getSonLevelList();
    }

    /**
     * The four tabs are exclusive; each tab handler clears all of them before selecting itself.
     */
    private void cleanSelect() {
        tv_all.setSelected(false);
        tv_type_1.setSelected(false);
        tv_type_2.setSelected(false);
        tv_type_3.setSelected(false);
    }

    private void getOrderList() {
        // With no network, the list is cleared, the empty view is hidden in favour of the
        // no-network layout, and no request is sent.
        if (!SystemUtil.isNetworkConnected(this)) {
            mAdapter.setNewData(null);
            fl_empty.setVisibility(View.GONE);
            ll_notnet.setVisibility(View.VISIBLE);
            return;
        }
        ll_notnet.setVisibility(View.GONE);
        MineManager.getInstance().getOrderList(level_id, search, type, new DialogCallback<BaseResponse<ListBean<OrderBean>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<OrderBean>>> response) {
                // Rebuilds date_list and dataShow in the same pass, so picker index i lines up
                // with dataAll.get(i - 1). Example: two months A with 3 items and B with 2 gives
                // date_list [全部, A, B] and 5 rows; picking index 2 later shows B's 2 rows.
                List<OrderBean> list = response.body().data.getList();
                dataShow.clear();
                date_list.clear();
                date_list.add("全部");
                if (null != list && !list.isEmpty()) {
                    dataAll = list;
                    for (OrderBean temp : dataAll) {
                        date_list.add(temp.getMonths());
                        dataShow.addAll(temp.getMonths_data());
                    }
                    mAdapter.setNewData(dataShow);
                } else {
                    // On an empty result the adapter is cleared and date_list holds only "全部".
                    mAdapter.setNewData(null);
                }
                // A new decoration is built and swapped in after setNewData, so its headers come
                // from the new dataShow.
                mRecyclerView.removeItemDecoration(decoration);
                initDecoration();
                mRecyclerView.addItemDecoration(decoration);
                // A non-empty list scrolls back to the top so new results start at the first
                // month; an empty one shows the empty view.
                if (mAdapter.getItemCount() > 0) {
                    mRecyclerView.scrollToPosition(0);
                    fl_empty.setVisibility(View.GONE);
                } else {
                    fl_empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    protected void getSonLevelList() {
        // The placeholder is added before the server entries, so picker index 0 means all stores
        // and index n maps straight to level_list.get(n).
        MineManager.getInstance().getSonLevelList("", new DialogCallback<BaseResponse<ListBean<LevelList>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<LevelList>>> response) {
                List<LevelList> list = response.body().data.getList();
                level_list.clear();
                level_list.add(new LevelList("全部"));
                level_list.addAll(list);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                onBackPressed();
                break;
            }
            // Swaps the title bar for the search bar; no request is sent until Enter is pressed.
            case R.id.iv_search: {
                layout_search.setVisibility(View.VISIBLE);
                layout_title.setVisibility(View.GONE);
                break;
            }
            case R.id.tv_add: {
                if ("1".equals(status)) {
                    Intent intent = new Intent(this, OrderSendActivity.class);
                    startActivityForResult(intent, REQUEST_ADD_ORDER);
                } else if ("2".equals(status)) {
                    showToast("报单活动已结束");
                }
                break;
            }
            case R.id.tv_all: {
                // Tapping the tab that is already selected does nothing, which avoids a duplicate
                // request.
                if (!tv_all.isSelected()) {
                    cleanSelect();
                    type = null;
                    tv_all.setSelected(true);
                    getOrderList();
                }
                break;
            }
            // Closing search clears the text and reloads. The level and type filters are kept.
            case R.id.tv_cancel: {
                layout_search.setVisibility(View.GONE);
                layout_title.setVisibility(View.VISIBLE);
                search = "";
                edt_search.setText("");
                getOrderList();
                break;
            }
            case R.id.tv_refresh_data: {
                // Retries both requests after a network failure and keeps the text currently in
                // the search box as the search filter.
                search = edt_search.getText().toString();
                getSonLevelList();
                getOrderList();
                break;
            }
            case R.id.tv_shop: {
                showShopDialog();
                break;
            }
            case R.id.tv_type_1: {
                if (!tv_type_1.isSelected()) {
                    cleanSelect();
                    type = "1";
                    tv_type_1.setSelected(true);
                    getOrderList();
                }
                break;
            }
            case R.id.tv_type_2: {
                if (!tv_type_2.isSelected()) {
                    cleanSelect();
                    type = "2";
                    tv_type_2.setSelected(true);
                    getOrderList();
                }
                break;
            }
            case R.id.tv_type_3: {
                if (!tv_type_3.isSelected()) {
                    cleanSelect();
                    type = "3";
                    tv_type_3.setSelected(true);
                    getOrderList();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Position and id are ignored; every header tap opens the same month picker.
     */
    @Override
    public void onClick(int position, int id) {
        showTimeDialog();
    }

    public void showTimeDialog() {
        OptionsPickerView priceOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Index 0 shows every month again from dataAll; any other index shows only
                // dataAll.get(options1 - 1). Example: picking index 1 keeps just the first month's
                // items. This filters locally, so the type, level and search filters from the last
                // request still apply.
                if (options1 == 0) {
                    dataShow.clear();
                    for (OrderBean temp : dataAll) {
                        dataShow.addAll(temp.getMonths_data());
                    }
                } else {
                    dataShow.clear();
                    dataShow.addAll(dataAll.get(options1 - 1).getMonths_data());
                }
                mRecyclerView.removeItemDecoration(decoration);
                initDecoration();
                mRecyclerView.addItemDecoration(decoration);
                // dataShow is changed in place and the adapter is refreshed from it, rather than
                // being given a new list.
                mAdapter.notifyDataSetChanged();
                if (mAdapter.getItemCount() > 0) {
                    fl_empty.setVisibility(View.GONE);
                } else {
                    fl_empty.setVisibility(View.VISIBLE);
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
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.color_picker_submit))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_picker_cancel))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(getResources().getColor(R.color.color_picker_center))//设置选中项文字颜色
                .setTextColorOut(getResources().getColor(R.color.color_picker_out))//设置未选中项文字颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部是否dismiss
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();
        priceOptions.setTitleText("");
        // The labels come from date_list, whose indices match the slicing done in the selection
        // handler above.
        priceOptions.setPicker(date_list, null, null);
        priceOptions.show();
    }

    public void showShopDialog() {
        OptionsPickerView priceOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Index 0 clears the store filter and restores the default title. Any other index
                // takes the level id and name from level_list at that index.
                if (options1 == 0) {
                    tv_title.setText("报单记录");
                    level_id = "";
                } else {
                    // Appending "" turns the id into a String, whatever type getLevel_id returns.
                    level_id = level_list.get(options1).getLevel_id() + "";
                    tv_title.setText(level_list.get(options1).getLevel_name());
                }
                layout_search.setVisibility(View.GONE);
                layout_title.setVisibility(View.VISIBLE);
                // Choosing a store also closes search and clears its text, so the new store loads
                // without a text filter.
                search = "";
                edt_search.setText("");
                getOrderList();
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
                .setTextColorOut(getResources().getColor(R.color.color_picker_out))//设置未选中项文字颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部是否dismiss
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();
        priceOptions.setTitleText("选择门店");
        // Fills the picker with the LevelList objects themselves, placeholder included, so the
        // selected index maps straight into level_list.
        priceOptions.setPicker(level_list, null, null);
        priceOptions.show();
    }

    private void showReasonDialog(String text) {
        final CommonDialogBuilder reasonDialog = new CommonDialogBuilder();
        // The dialog opens at the bottom of the screen and shows the rejection reason; its close
        // icon cancels it.
        reasonDialog.createDialog(getmActivity(), R.layout.dialog_order_reason, 1.0f, 0.5f, Gravity.BOTTOM);
        reasonDialog.setText(R.id.tv_text, text);
        reasonDialog.setOnClick(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reasonDialog.cancle();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for this request code with RESULT_OK. Backing out of the send or detail
        // screen without a result leaves the list as it is.
        if (requestCode == REQUEST_ADD_ORDER && resultCode == RESULT_OK) {
            getOrderList();
        }
    }
}
