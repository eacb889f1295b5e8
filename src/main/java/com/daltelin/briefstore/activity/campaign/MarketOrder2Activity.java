/*
 * Lists the user's order report records and lets them narrow the list by store, search text and a
 * filter popup, open details, share posters and start a new report. The filter state lives in the
 * activity fields and is sent as a whole by getOrderListV2, which every search, filter, store
 * change or returning child screen calls again. initData reads the launch extras, then loads the
 * poster amount thresholds, the store list and, outside event mode, the order types. The first
 * list load is started only after the thresholds arrive, so the row binding never compares amounts
 * against unloaded values.
 */
package com.daltelin.briefstore.activity.campaign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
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
import com.daltelin.briefstore.activity.mine.OrderInfoActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CheckShowGrandOrderInfo;
import com.daltelin.briefstore.bean.LevelList;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.MarketOrder2;
import com.daltelin.briefstore.bean.OrderType;
import com.daltelin.briefstore.bean.PriceBean;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.IntegralManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.NumberUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.daltelin.briefstore.widget.dialog.OrderTypeDialog;
import com.daltelin.briefstore.widget.pop.OrderFilterPop;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs in one of two modes taken from the launch extras: event mode, with a fixed order type and
 * an open or closed status, or general mode, where the user picks an order type from the loaded
 * list.
 */
public class MarketOrder2Activity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title, tv_shop, tv_filter, tv_search;
    private LinearLayout ll_search;
    private LinearLayout ll_edit;
    private RecyclerView recyclerView;
    private EditText et_search;
    private ImageView iv_delete;
    private TextView tv_cancel;
    private TextView tv_add;
    private View line;
    private OrderFilterPop filterPop;

    /**
     * Store picker entries. Index 0 is always the added "all" entry, so picker position n maps
     * directly to level_list[n].
     */
    private List<LevelList> level_list = new ArrayList<>();
    private String level_id = "";// 选中的门店id
    /**
     * Filter values from the popup. Together with the search text and store id they are sent on
     * every list request, and an empty string means that filter is not applied.
     */
    private String type = "";
    private String searchtxt = "";
    private String order_type_id = "";
    private String status;//是否过期
    private String mode = "";// 月份模式
    private String month_txt = "";// 具体月份
    private String start_date = "";
    private String end_date = "";
    /**
     * Minimum total amount for the big poster button. It stays 0 until getGrandOrderValue
     * succeeds, and while it is 0 the button is hidden on every row.
     */
    private int price = 0; //大海报
    /**
     * Minimum total amount for the ordinary share button. At 0, any amount passes the check.
     */
    private int war_report_price = 0;//战报分享最低金额
    /**
     * orderTypeList holds only the types that are still open for reporting and feeds the add
     * dialog. allTypeList holds every loaded type and feeds the filter popup.
     */
    private List<OrderType> orderTypeList = new ArrayList<>();
    private List<OrderType> allTypeList = new ArrayList<>();
    private boolean isEvent = false;

    /**
     * Last flag fetched from the server, which decides whether the poster dialog offers the order
     * info option.
     */
    private CheckShowGrandOrderInfo checkShowGrandOrderInfo;

    /**
     * Groups thousands and drops the fraction, so a total of "1234567" is shown as "1,234,567" and
     * "1234.6" is rounded to "1,235".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###");

    /**
     * Starts this screen. The three extras written here are read back under the same keys in
     * initData, and isEvent defaults to false when it is absent.
     */
    public static void newInstance(Context mContext, String order_type_id, String status, boolean isEvent) {
        Intent intent = new Intent(mContext, MarketOrder2Activity.class);
        intent.putExtra("order_type_id", order_type_id);
        intent.putExtra("status", status);
        intent.putExtra("isEvent", isEvent);
        mContext.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_market_order2;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_shop = findViewById(R.id.tv_shop);
        tv_filter = findViewById(R.id.tv_filter);
        line = findViewById(R.id.line);
        tv_search = findViewById(R.id.tv_search);
        ll_search = findViewById(R.id.ll_search);
        ll_edit = findViewById(R.id.ll_edit);
        et_search = findViewById(R.id.et_search);
        iv_delete = findViewById(R.id.iv_delete);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_add = findViewById(R.id.tv_add);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Puts 12dp of spacing between rows, including above the first row.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, this)).setAddTopDivider(true));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());
        // The store picker entry appears only when the logged-in user holds this permission id.
        // Without it, level_id stays empty and the list always covers every store.
        if (LoginManager.getInstance().getUserPermission("1a187404-5b8d-47ff-b6d2-8482a7b25a99")) {
            tv_shop.setVisibility(View.VISIBLE);
        } else {
            tv_shop.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new BaseActivity.OnBackClickListener());
        tv_shop.setOnClickListener(this);
        tv_filter.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        // Handles the buttons inside a row. These fire only for views registered with
        // addOnClickListener in convert.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MarketOrder2 order = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_info:
                        // 查看详情
                        if (!SystemUtil.isNetworkConnected(getmActivity())) {
                            showToast(getResources().getString(R.string.not_net));
                            return;
                        }
                        OrderInfoActivity.newIntent(getmActivity(), order.getId(), Constants.REQUEST_CODE);
                        break;
                    case R.id.tv_note:
                        // 备注
                        showReasonDialog(order.getReason());
                        break;
                    case R.id.tv_share:
                        // 海报
                        getEventShareQRCode(order.getId(), order.getEvent_id(), order.getCreatedate(), order.getRealname(), order.getLevel_name(), NumberUtils.str2Double(order.getTotal_amount()), NumberUtils.str2Double(order.getGathering()));
                        break;
                    // The big poster first reports the share task, then asks the server whether
                    // the info option should be offered before it shows the dialog.
                    case R.id.tv_big_share:
                        // 大海报
                        sendScoreTaskEvent(order.getId(), order.getEvent_id());
                        checkShowGrandOrderInfo(order);
                        break;
                    default:
                        break;
                }
            }
        });
        // Tapping the row itself opens the same detail screen as the details button, and it also
        // needs the network. The request code is used so that onActivityResult can reload after a
        // change.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                MarketOrder2 order = mAdapter.getItem(i);
                OrderInfoActivity.newIntent(getmActivity(), order.getId(), Constants.REQUEST_CODE);
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is shown only while the field holds text.
                if (TextUtils.isEmpty(editable.toString())) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });

        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Pressing Enter runs the search with the typed text. Returning false leaves the
                // key to the EditText as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    hiddenKeyboard();
                    searchtxt = et_search.getText().toString();
                    getOrderListV2();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Search works in two states: ll_search shows the entry button and ll_edit shows the input
        // field. tv_search and tv_cancel switch between them.
        switch (view.getId()) {
            case R.id.tv_shop:// 选择门店
                showShopDialog();
                break;
            case R.id.tv_filter:
                // 筛选
                filterPop();
                break;
            case R.id.tv_search:// 搜索
                ll_search.setVisibility(View.GONE);
                ll_edit.setVisibility(View.VISIBLE);
                // The keyboard is shown after a 200 ms delay, which gives the newly visible field
                // time to take focus.
                showKeyboardDelay(et_search, 200);
                break;
            // Cancelling clears the search and reloads at once, so the list goes back to the other
            // filters alone.
            case R.id.tv_cancel:// 搜索取消
                ll_search.setVisibility(View.VISIBLE);
                ll_edit.setVisibility(View.GONE);
                searchtxt = "";
                et_search.setText("");
                getOrderListV2();
                break;
            // Clearing only empties the text and the stored search value. The list is not reloaded
            // until the next search or filter change.
            case R.id.iv_delete://搜索清除
                searchtxt = "";
                et_search.setText("");
                break;
            case R.id.tv_add:
                // In event mode the fixed order type is used directly, and only status "1" allows
                // a new report. In general mode the user picks from the open order types instead.
                if (isEvent) {
                    if ("1".equals(status)) {
                        MarketAddOrderActivity.newInstance(this, order_type_id, Constants.REQUEST_CODE);
                    } else {
                        ToastUtil.showToastSHORT("报单活动已结束");
                    }
                } else {
                    showOrderTypeDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        order_type_id = getIntent().getStringExtra("order_type_id");
        status = getIntent().getStringExtra("status");
        isEvent = getIntent().getBooleanExtra("isEvent", false);
        // All three loads run at the same time. The list itself is loaded from inside
        // getGrandOrderValue's success, so poster visibility is computed with real thresholds.
        getGrandOrderValue();
        getSonLevelList();
        // In general mode the add button stays disabled until getOrderTypeListV2 finds at least
        // one open type. In event mode the status extra alone decides.
        if (!isEvent) {
            tv_add.setEnabled(false);
            getOrderTypeListV2();
        } else {
            if ("1".equals(status)) {
                tv_add.setText("报单");
                tv_add.setEnabled(true);
            } else {
                tv_add.setText("活动报单已结束");
                tv_add.setEnabled(false);
            }
        }
    }

    private BaseViewAdapter<MarketOrder2> mAdapter = new BaseViewAdapter<MarketOrder2>(R.layout.item_market_order2) {
        @Override
        protected void convert(BaseViewHolder helper, MarketOrder2 item) {
            helper.setText(R.id.tv_time, item.getCreatedate() + " 报单记录");
            helper.setText(R.id.tv_level_name, item.getLevel_name());
            helper.setText(R.id.tv_realname, item.getRealname());
            helper.setText(R.id.tv_event_name, item.getEvent_name());
            helper.setText(R.id.tv_price, decimalFormat.format(NumberUtils.str2Double(item.getTotal_amount())) + "元");
            TextView tv_type = helper.getView(R.id.tv_type);
            // Only the three known is_count values set a label and background. Any other value
            // leaves whatever the view already showed.
            if ("1".equals(item.getIs_count())) {
                tv_type.setText("已通过");
                tv_type.setBackgroundResource(R.drawable.bg_text11);
            } else if ("2".equals(item.getIs_count())) {
                tv_type.setText("待审核");
                tv_type.setBackgroundResource(R.drawable.bg_text12);
            } else if ("3".equals(item.getIs_count())) {
                tv_type.setText("不通过");
                tv_type.setBackgroundResource(R.drawable.bg_text13);
            }

            double total_amount = NumberUtils.str2Double(item.getTotal_amount());
            // The big poster is shown only for a record that is not rejected, belongs to an event
            // and reaches a loaded threshold. For example, with price 50000, a record with
            // is_count "1", event_id "7" and total "60000" shows the button, but a total of
            // "40000" or an event_id of "0" hides it.
            helper.setGone(R.id.tv_big_share, !"3".equals(item.getIs_count()) && price > 0 && total_amount >= price && NumberUtils.str2Int(item.getEvent_id()) > 0);
            helper.setGone(R.id.tv_event_tag, !TextUtils.isEmpty(item.getEvent_name()));
            helper.setGone(R.id.tv_event_name, !TextUtils.isEmpty(item.getEvent_name()));
            // The ordinary share has the same event and status conditions, but uses
            // war_report_price, which may be 0.
            helper.setGone(R.id.tv_share, NumberUtils.str2Int(item.getEvent_id()) > 0 && !"3".equals(item.getIs_count()) && total_amount >= war_report_price);
            // The note button, which opens the rejection reason, appears only on rejected records.
            helper.setGone(R.id.tv_note, "3".equals(item.getIs_count()));
            helper.addOnClickListener(R.id.tv_big_share);
            helper.addOnClickListener(R.id.tv_share);
            helper.addOnClickListener(R.id.tv_info);
            helper.addOnClickListener(R.id.tv_note);
        }
    };

    /**
     * Sends the current store, search text and filter fields, then replaces the whole adapter data
     * with the returned list. An empty list shows the empty view set in initView.
     */
    private void getOrderListV2() {
        MineManager.getInstance().getOrderListV2(level_id, searchtxt, type, order_type_id, mode, month_txt, start_date, end_date, new DialogCallback<BaseResponse<ListBean<MarketOrder2>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<MarketOrder2>>> response) {
                super.onSuccess(response);
                mAdapter.setNewData(response.body().data.getList());
            }
        });
    }

    /**
     * Stores both poster thresholds before loading the list. This order matters because convert
     * reads them while binding each row.
     */
    private void getGrandOrderValue() {
        MarketManager.getInstance().getGrandOrderValue(new DialogCallback<BaseResponse<PriceBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<PriceBean>> response) {
                super.onSuccess(response);
                PriceBean priceBean = response.body().data;
                price = priceBean.getPrice();
                war_report_price = priceBean.getWar_report_price();
                getOrderListV2();
            }
        });
    }

    /**
     * Rebuilds the picker entries by putting the "all" entry in front of the returned stores,
     * which gives index 0 its meaning in showShopDialog.
     */
    protected void getSonLevelList() {
        MineManager.getInstance().getSonLevelList("", new DialogCallback<BaseResponse<ListBean<LevelList>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<LevelList>>> response) {
                List<LevelList> levelList = response.body().data.getList();
                level_list.clear();
                level_list.add(new LevelList("全部"));
                level_list.addAll(levelList);
            }
        });
    }

    /**
     * The QR code is fetched by event id. Once it arrives, the share task is reported with the
     * order id and the poster screen opens with the QR code and the order's amounts.
     */
    private void getEventShareQRCode(String id, String event_id, String date, String name, String shopname, double price, double payTotal) {
        MarketManager.getInstance().getEventShareQRCode(event_id, new DialogCallback<BaseResponse<ShareBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ShareBean>> response) {
                super.onSuccess(response);
                ShareBean bean = response.body().data;
                sendScoreTaskEvent(id, event_id);
                OrderPosterActivity.newInstance(getmActivity(), event_id, date, name, shopname, price, payTotal, bean.getMnp_qcode());
            }
        });
    }

    /**
     * 完成营销任务
     */
    private void sendScoreTaskEvent(String id, String event_id) {
        // Reports the share under the "order_poster_share" task key with the event id, the order
        // id and the currently selected store. The response is ignored.
        IntegralManager.getInstance().sendScoreTaskEvent("order_poster_share", event_id, id, "", level_id, new JsonCallback() {
            @Override
            public void onSuccess(Response response) {

            }
        });
    }

    /**
     * Keeps only the types whose is_past is "2" as open for new reports, while the full list is
     * kept for filtering. The add button is enabled exactly when at least one open type exists.
     */
    private void getOrderTypeListV2() {
        MineManager.getInstance().getOrderTypeListV2(new DialogCallback<BaseResponse<ListBean<OrderType>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<OrderType>>> response) {
                super.onSuccess(response);
                allTypeList = response.body().data.getList();
                for (OrderType item : allTypeList) {
                    if ("2".equals(item.getIs_past())) {
                        orderTypeList.add(item);
                    }
                }
                if (orderTypeList.isEmpty()) {
                    tv_add.setText("活动报单已结束");
                    tv_add.setEnabled(false);
                } else {
                    tv_add.setText("报单");
                    tv_add.setEnabled(true);
                }
            }
        });
    }

    /**
     * A "1" in the returned flag makes the poster dialog also offer the order info poster. Any
     * other value offers only the big poster.
     */
    private void checkShowGrandOrderInfo(MarketOrder2 order) {
        MarketManager.getInstance().checkShowGrandOrderInfo(new JsonCallback<BaseResponse<CheckShowGrandOrderInfo>>() {
            @Override
            public void onSuccess(Response<BaseResponse<CheckShowGrandOrderInfo>> response) {
                checkShowGrandOrderInfo = response.body().data;
                showOrderPoster(order, "1".equals(checkShowGrandOrderInfo.getShowGrandOrderInfo()));
            }
        });
    }

    /**
     * 报单被拒备注弹框
     *
     * @param text
     */
    private void showReasonDialog(String text) {
        // A bottom dialog that shows the rejection reason passed in from the record. Its close
        // icon dismisses it.
        CommonDialogBuilder reasonDialog = new CommonDialogBuilder();
        reasonDialog.createDialog(getmActivity(), R.layout.dialog_order_reason, 1, 0.5f, Gravity.BOTTOM);
        reasonDialog.setText(R.id.tv_text, text);
        reasonDialog.setOnClick(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回
                reasonDialog.cancle();
            }
        });
    }

    private void showOrderTypeDialog() {
        // The dialog lists only open order types. Choosing one opens the add screen for that type,
        // and the request code makes a successful add reload this list.
        OrderTypeDialog orderTypeDialog = new OrderTypeDialog(this, orderTypeList);
        orderTypeDialog.setOrderTypeResult(result -> MarketAddOrderActivity.newInstance(getmActivity(), result.getId(), Constants.REQUEST_CODE));
    }

    /**
     * Bottom sheet with the poster choices for one order. The info option and its divider line are
     * shown or hidden together.
     */
    private void showOrderPoster(MarketOrder2 order, boolean isShowInfo) {
        CommonDialogBuilder builder = new CommonDialogBuilder();
        builder.createDialog(this, R.layout.dialog_order_poster, 1, 0, Gravity.BOTTOM);
        TextView tv_order_big = builder.getView(R.id.tv_order_big);
        TextView tv_order_info = builder.getView(R.id.tv_order_info);
        TextView tv_cancel = builder.getView(R.id.tv_cancel);
        View line = builder.getView(R.id.line);
        if (isShowInfo) {
            tv_order_info.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            tv_order_info.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        tv_cancel.setOnClickListener(view -> builder.cancle());
        // Each option closes the sheet before opening its screen. The big poster gets the event,
        // the person, the store, the avatar and the amounts, while the info poster gets the event
        // and the order id.
        tv_order_big.setOnClickListener(view -> {
            builder.cancle();
            MarketingPosterBigActivity.newInstance(getmActivity(), order.getEvent_id(), order.getRealname(), order.getLevel_name(), order.getHeadimg(), NumberUtils.str2Double(order.getTotal_amount()), NumberUtils.str2Double(order.getGathering()));
        });
        tv_order_info.setOnClickListener(view -> {
            builder.cancle();
            MarketPosterBigActivity2.newInstance(getmActivity(), order.getEvent_id(), order.getEvent_name(), order.getId());
        });
    }


    /**
     * The popup is created once and reused, so earlier selections stay in it. showShopDialog sets
     * it to null, which makes the next opening start from a fresh popup.
     */
    private void filterPop() {
        if (filterPop == null) {
            // The popup receives allTypeList as it stands when the popup is created.
            filterPop = new OrderFilterPop(this, allTypeList) {
                @Override
                public void selectResult(String type1, String order_type_id, String mode, String month_txt, String start_date, String end_date) {
                    type = type1;
                    // In event mode the order type from the launch extras stays fixed, so the
                    // popup's order type is ignored.
                    if (!isEvent) {
                        MarketOrder2Activity.this.order_type_id = order_type_id;
                    }
                    MarketOrder2Activity.this.mode = mode;
                    MarketOrder2Activity.this.month_txt = month_txt;
                    MarketOrder2Activity.this.start_date = start_date;
                    MarketOrder2Activity.this.end_date = end_date;
                    // The filter label is highlighted while a type or a month mode is active.
                    tv_filter.setSelected(!TextUtils.isEmpty(type) || !TextUtils.isEmpty(MarketOrder2Activity.this.mode));
                    getOrderListV2();
                }
            };
        }
        filterPop.showAsDropDown(line);
    }

    /**
     * 门店选择
     */
    public void showShopDialog() {
        // Picking a store resets search and every filter before reloading, so results never mix
        // one store's filter choices with another store's list.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options1 == 0) {
                    tv_title.setText("报单记录");
                    level_id = "";
                } else {
                    level_id = "" + level_list.get(options1).getLevel_id();
                    tv_title.setText(level_list.get(options1).getLevel_name());
                }
                ll_search.setVisibility(View.VISIBLE);
                ll_edit.setVisibility(View.GONE);
                searchtxt = "";
                type = "";
                // In event mode order_type_id keeps the value from the launch extras and survives
                // the reset.
                if (!isEvent) {
                    order_type_id = "";
                }
                mode = "";
                month_txt = "";
                start_date = "";
                end_date = "";
                et_search.setText("");
                // Dropping the popup means its stored selections are discarded along with the
                // field values cleared above.
                filterPop = null;


                getOrderListV2();
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int option2, int options3) {

            }
        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.color_picker_submit))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_picker_cancel))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(getResources().getColor(R.color.color_picker_center))
                .setTextColorOut(getResources().getColor(R.color.color_picker_out))
                .isCenterLabel(false) //是否只显示中间的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();

        pvOptions.setTitleText("选择门店");
        // Single-level picker over level_list. If getSonLevelList has not succeeded yet, the list
        // is empty.
        pvOptions.setPicker(level_list, null, null);
        pvOptions.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Child screens opened with REQUEST_CODE, such as details or adding a report, trigger a
        // reload only when they finish with RESULT_OK.
        if (requestCode == Constants.REQUEST_CODE && resultCode == RESULT_OK) {
            //状态改变
            getOrderListV2();
        }
    }
}
