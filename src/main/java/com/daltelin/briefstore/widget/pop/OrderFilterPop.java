/*
 * A filter popup for an order list that combines three independent choices: a review status from a
 * fixed grid, an order type from the list passed to the constructor, and a time scope of all time,
 * one month or a date range. Status and type taps only store a code and a highlighted index, which
 * the two grid adapters read back when they redraw. Month and range choices open a lazily created
 * child picker whose select callback writes the date fields and whose cancel callback restores the
 * tab highlight from selectType. Nothing leaves the popup until the confirm button passes every
 * stored value to the abstract selectResult and dismisses it.
 */
package com.daltelin.briefstore.widget.pop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.bean.OrderType;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public abstract class OrderFilterPop extends BasePop implements View.OnClickListener {

    private LinearLayout ll_all, ll_month, ll_data, ll_type;
    private TextView tv_all, tv_month, tv_data, tv_reset, tv_ok;
    private ImageView iv_month, iv_data;
    private RecyclerView rv_status, rv_type;

    //选择参数
    private String is_count = "";
    private String type_id = "";// 类型
    private String mode = "";// 月份还时间段 1月 2 时间段
    // 1=>选择月份传入
    private String month_txt = "";
    // 2=>选择时间段传入
    private String start_data = "";
    private String end_data = "";

    private Activity activity;
    private MonthPop monthPop;
    private DateFramePicker2 dateFramePicker;

    /**
     * Read only by the two picker cancel listeners, so they can put the tab highlight back on the
     * scope that was last confirmed.
     */
    private int selectType = 1;// 1代表全部 2月份 3时间

    private List<OrderType> orderTypeList = new ArrayList<>();

    /**
     * The caller's list is copied into orderTypeList, so inserting the "全部" entry below leaves the
     * caller's list unchanged.
     */
    public OrderFilterPop(Activity context, List<OrderType> list_type) {
        super(context);

        this.activity = context;

        if (list_type != null) {
            orderTypeList.addAll(list_type);
        }

        View view = View.inflate(context, R.layout.window_order_filter, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        ll_all = view.findViewById(R.id.ll_all);
        tv_all = view.findViewById(R.id.tv_all);
        ll_month = view.findViewById(R.id.ll_month);
        tv_month = view.findViewById(R.id.tv_month);
        iv_month = view.findViewById(R.id.iv_month);
        ll_data = view.findViewById(R.id.ll_data);
        tv_data = view.findViewById(R.id.tv_data);
        iv_data = view.findViewById(R.id.iv_data);
        tv_reset = view.findViewById(R.id.tv_reset);
        tv_ok = view.findViewById(R.id.tv_ok);
        ll_type = view.findViewById(R.id.ll_type);
        rv_type = view.findViewById(R.id.rv_type);
        rv_type.setNestedScrollingEnabled(false);
        rv_status = view.findViewById(R.id.rv_status);

        // Status options use a three-column grid with 12dp and 8dp spacing; the type grid below
        // uses two columns.
        rv_status.setLayoutManager(new GridLayoutManager(context, 3));
        rv_status.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(12f, context), ConvertUtils.dp2px(8f, mContext), 0));
        // mAdapter and typeAdapter are field initializers, so they already exist here: Java runs
        // them after super(context) and before the rest of this constructor body.
        rv_status.setAdapter(mAdapter);

        rv_type.setLayoutManager(new GridLayoutManager(context, 2));
        rv_type.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(12f, context)));
        rv_type.setAdapter(typeAdapter);
        // A leading "全部" entry with an empty id is added so that choosing it sets type_id to "",
        // the same value reset uses; it sits at position 0, which matches indexType's default of 0
        // and shows as selected on first display.
        if (list_type != null && !list_type.isEmpty()) {
            ll_type.setVisibility(View.VISIBLE);

            OrderType orderType = new OrderType();
            orderType.setId("");
            orderType.setIs_past("2");
            orderType.setType_name("全部");
            orderTypeList.add(0, orderType);
            typeAdapter.setNewData(orderTypeList);
        } else {
            ll_type.setVisibility(View.GONE);
        }

        // Matches the initial selectType of 1, so the "all" tab starts highlighted.
        ll_all.setSelected(true);
        tv_all.getPaint().setFakeBoldText(true);

        // Position 0 is "全部", which matches index's default of 0 and the empty initial is_count.
        mAdapter.setNewData(Arrays.asList("全部", "待审核", "已通过", "不通过"));

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the index is stored; the full refresh makes convert re-run for every cell,
                // so the old highlight is cleared and the new one drawn.
                index = position;
                mAdapter.notifyDataSetChanged();
                String item = mAdapter.getItem(position);
                // Maps the tapped label to the code sent out: "待审核" gives "2", "已通过" gives "1",
                // "不通过" gives "3", and any other label, including "全部", gives "".
                if ("待审核".equals(item)) {
                    is_count = "2";
                } else if ("已通过".equals(item)) {
                    is_count = "1";
                } else if ("不通过".equals(item)) {
                    is_count = "3";
                } else {
                    is_count = "";
                }
            }
        });
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                indexType = position;
                // Taking the item's id means the prepended "全部" entry yields "".
                type_id = typeAdapter.getItem(position).getId();
                typeAdapter.notifyDataSetChanged();
            }
        });

        ll_all.setOnClickListener(this);
        ll_month.setOnClickListener(this);
        ll_data.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    protected boolean isTransparency() {
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Choosing all time clears only the month and range fields; the status and type
            // choices stay as they were.
            case R.id.ll_all:
                ll_all.setSelected(true);
                ll_month.setSelected(false);
                ll_data.setSelected(false);

                tv_all.getPaint().setFakeBoldText(true);
                tv_month.getPaint().setFakeBoldText(false);
                tv_data.getPaint().setFakeBoldText(false);

                iv_month.setImageResource(R.mipmap.icon_fold_down);
                iv_data.setImageResource(R.mipmap.icon_fold_down);

                selectType = 1;
                month_txt = "";
                start_data = "";
                end_data = "";
                mode = "";
                break;
            case R.id.ll_month:
                showTimeSelector();
                break;
            case R.id.ll_data:
                showDataSelector();
                break;
            // Reset clears every choice; setting index and indexType to 0 moves both grid
            // highlights back to their "全部" entries.
            case R.id.tv_reset:
                ll_all.setSelected(true);
                ll_month.setSelected(false);
                ll_data.setSelected(false);

                tv_all.getPaint().setFakeBoldText(true);
                tv_month.getPaint().setFakeBoldText(false);
                tv_data.getPaint().setFakeBoldText(false);

                iv_month.setImageResource(R.mipmap.icon_fold_down);
                iv_data.setImageResource(R.mipmap.icon_fold_down);

                selectType = 1;
                is_count = "";
                type_id = "";
                month_txt = "";
                start_data = "";
                end_data = "";
                mode = "";
                index = 0;
                indexType = 0;

                mAdapter.notifyDataSetChanged();
                typeAdapter.notifyDataSetChanged();
                break;
            // Only this branch reports the choices. The fields are not cleared afterwards, so a
            // later showing of the same popup starts from the last confirmed values.
            case R.id.tv_ok:
                selectResult(is_count, type_id, mode, month_txt, start_data, end_data);
                dismiss();
                break;
        }
    }

    /**
     * Both default to 0 and are compared against adapter positions in the convert methods below.
     */
    private int index, indexType;
    BaseViewAdapter<String> mAdapter = new BaseViewAdapter<String>(R.layout.item_filter_child) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView name = helper.getView(R.id.name);
            name.setText(item);
            // For example, with index 2 only the cell at adapter position 2 is selected and drawn
            // bold.
            name.setSelected(index == helper.getAdapterPosition());
            name.getPaint().setFakeBoldText(index == helper.getAdapterPosition());
        }
    };
    BaseViewAdapter<OrderType> typeAdapter = new BaseViewAdapter<OrderType>(R.layout.item_filter_child) {
        @Override
        protected void convert(BaseViewHolder helper, OrderType item) {
            TextView name = helper.getView(R.id.name);
            name.setText(item.getType_name());
            name.setSelected(indexType == helper.getAdapterPosition());
            name.getPaint().setFakeBoldText(indexType == helper.getAdapterPosition());
        }
    };

    /**
     * The month tab is highlighted before the user has picked anything, and selectType is left
     * unchanged, so a cancel can undo this highlight without losing the previous scope.
     */
    private void showTimeSelector() {

        ll_all.setSelected(false);
        ll_month.setSelected(true);
        ll_data.setSelected(false);

        tv_all.getPaint().setFakeBoldText(false);
        tv_month.getPaint().setFakeBoldText(true);
        tv_data.getPaint().setFakeBoldText(false);

        iv_month.setImageResource(R.mipmap.icon_fold_up);
        iv_data.setImageResource(R.mipmap.icon_fold_down);
        // The picker and its select listener are created only on the first call and then reused.
        if (monthPop == null) {
            monthPop = new MonthPop(activity);
            monthPop.setOnTimeSelectListener(new MonthPop.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {

                    ll_all.setSelected(false);
                    ll_month.setSelected(true);
                    ll_data.setSelected(false);

                    tv_all.getPaint().setFakeBoldText(false);
                    tv_month.getPaint().setFakeBoldText(true);
                    tv_data.getPaint().setFakeBoldText(false);

                    iv_month.setImageResource(R.mipmap.icon_fold_down);

                    // A four-digit year, a dash and a two-digit month; clearing the range fields
                    // keeps only one time scope active at a time.
                    month_txt = TimeUtils.date2String(date, "yyyy-MM");
                    selectType = 2;
                    mode = "1";
                    start_data = "";
                    end_data = "";
                }
            });
        }

        // Unlike the select listener, the cancel listener is attached again on every call,
        // replacing the one set before.
        monthPop.setOnCancelListener(new MonthPop.OnCancelListener() {
            @Override
            public void onCancel() {

                iv_month.setImageResource(R.mipmap.icon_fold_down);
                iv_data.setImageResource(R.mipmap.icon_fold_down);
                // Restores the highlight for the last confirmed scope; selectType only changes in
                // the ll_all and reset branches and in the two select callbacks.
                if (selectType == 1) {
                    ll_all.setSelected(true);
                    ll_month.setSelected(false);
                    ll_data.setSelected(false);

                    tv_all.getPaint().setFakeBoldText(true);
                    tv_month.getPaint().setFakeBoldText(false);
                    tv_data.getPaint().setFakeBoldText(false);

                } else if (selectType == 2) {
                    ll_all.setSelected(false);
                    ll_month.setSelected(true);
                    ll_data.setSelected(false);

                    tv_all.getPaint().setFakeBoldText(false);
                    tv_month.getPaint().setFakeBoldText(true);
                    tv_data.getPaint().setFakeBoldText(false);

                } else if (selectType == 3) {
                    ll_all.setSelected(false);
                    ll_month.setSelected(false);
                    ll_data.setSelected(true);

                    tv_all.getPaint().setFakeBoldText(false);
                    tv_month.getPaint().setFakeBoldText(false);
                    tv_data.getPaint().setFakeBoldText(true);

                }
            }
        });

        monthPop.show(activity.getWindow().getDecorView());
    }

    /**
     * Works like showTimeSelector but for a start and end date; here both listeners are attached
     * only when the picker is first created.
     */
    private void showDataSelector() {
        ll_all.setSelected(false);
        tv_all.getPaint().setFakeBoldText(false);
        tv_month.getPaint().setFakeBoldText(false);
        tv_data.getPaint().setFakeBoldText(true);

        ll_month.setSelected(false);
        ll_data.setSelected(true);

        iv_month.setImageResource(R.mipmap.icon_fold_down);
        iv_data.setImageResource(R.mipmap.icon_fold_up);
        if (dateFramePicker == null) {
            dateFramePicker = new DateFramePicker2(activity);
            dateFramePicker.setOnTimeSelectListener(new DateFramePicker2.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date startData, Date endData) {
                    // Setting mode to "2" and clearing month_txt means only the range fields carry
                    // a value in this mode.
                    start_data = TimeUtils.date2StringData(startData);
                    end_data = TimeUtils.date2StringData(endData);
                    month_txt = "";
                    mode = "2";
                    selectType = 3;

                    ll_all.setSelected(false);
                    tv_all.getPaint().setFakeBoldText(false);
                    tv_month.getPaint().setFakeBoldText(false);
                    tv_data.getPaint().setFakeBoldText(true);

                    ll_month.setSelected(false);
                    ll_data.setSelected(true);
                    iv_data.setImageResource(R.mipmap.icon_fold_down);
                }
            });
            // The range picker takes the MonthPop cancel listener type, so the same restore logic
            // is used for both pickers.
            dateFramePicker.setOnCancelListener(new MonthPop.OnCancelListener() {
                @Override
                public void onCancel() {

                    iv_month.setImageResource(R.mipmap.icon_fold_down);
                    iv_data.setImageResource(R.mipmap.icon_fold_down);
                    if (selectType == 1) {
                        ll_all.setSelected(true);
                        ll_month.setSelected(false);
                        ll_data.setSelected(false);

                        tv_all.getPaint().setFakeBoldText(true);
                        tv_month.getPaint().setFakeBoldText(false);
                        tv_data.getPaint().setFakeBoldText(false);

                    } else if (selectType == 2) {
                        ll_all.setSelected(false);
                        ll_month.setSelected(true);
                        ll_data.setSelected(false);

                        tv_all.getPaint().setFakeBoldText(false);
                        tv_month.getPaint().setFakeBoldText(true);
                        tv_data.getPaint().setFakeBoldText(false);

                    } else if (selectType == 3) {
                        ll_all.setSelected(false);
                        ll_month.setSelected(false);
                        ll_data.setSelected(true);

                        tv_all.getPaint().setFakeBoldText(false);
                        tv_month.getPaint().setFakeBoldText(false);
                        tv_data.getPaint().setFakeBoldText(true);

                    }
                }
            });
        }

        dateFramePicker.show(activity.getWindow().getDecorView());
    }

    /**
     * Called from the confirm button. mode is "1" with month_txt set and empty dates, "2" with
     * both dates set and an empty month, or "" with all three date fields empty.
     */
    public abstract void selectResult(String is_count, String type_id, String mode, String month_txt, String start_data, String end_data);
}
