/*
 * Shows a visitor dashboard: summary counters for visitors, visits and inquiries, the signed-in
 * user's profile header, and a list of people browsing now. The screen's state is a set of string
 * filter fields. Three pickers (preset period, month, date range) and a member/level popup change
 * these fields, and each change re-requests only the summary through getOnlineCustomerData. The
 * browsing list is fetched once from initData through getOnlineCustomerList and uses only
 * is_online, tag_user_id, rank_mode, type, page and limit. Popups are built on first use and kept
 * for reuse, and member data is fetched lazily the first time the filter is tapped.
 */
package com.daltelin.briefstore.activity.visitor;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.MemberBean;
import com.daltelin.briefstore.bean.MemberList;
import com.daltelin.briefstore.bean.VisitorBase;
import com.daltelin.briefstore.bean.VisitorDataBase;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.manager.VisitorManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.TimeUtils;
import com.daltelin.briefstore.widget.pop.DateFramePicker;
import com.daltelin.briefstore.widget.pop.MarketPeriodPop;
import com.daltelin.briefstore.widget.pop.VisitorShopPop;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Filter changes never reload the list adapter, so only the summary counters follow the chosen
 * period, level or member.
 */
public class VisitorActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_black;
    private RecyclerView recyclerView;
    private TextView tv_visitor_num, tv_visitor_num_week, tv_visit_num, tv_visit_num_week, tv_counsel_num, tv_counsel_num_week, tv_all_visitor;
    private TextView tv_browse_num, tv_time_select;
    private ImageView iv_fold;
    /**
     * Of date_type, month_txt and start_date/end_date, at most one period filter is non-empty at a
     * time, because every setter clears the others; tag_user_id and level_id are likewise kept
     * mutually exclusive by showShopPop.
     */
    private String date_type = "", month_txt = "", start_date = "", end_date = "", tag_user_id = "";
    private String is_online = "1", rank_mode = "1", type = "1", level_id = "";
    /**
     * page stays 1 and limit is sent as "1000", so the list request always asks for a single first
     * page of up to 1000 rows.
     */
    private int page = 1;
    private String limit = "1000";
    private TextView tv_filter;
    private LinearLayout ll_car;
    private MarketPeriodPop visitorTimePop;
    private DateFramePicker timeSectionPop;
    private TimePickerView visitorMonthPop;
    private ImageView iv_heading;
    private TextView tv_realname, tv_shop;
    /**
     * Starts empty. The filter button uses that emptiness to decide whether members still need to
     * be fetched.
     */
    private List<MemberBean> allList = new ArrayList<>();
    private VisitorShopPop shopSelectPop;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_visitor;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        ll_black = findViewById(R.id.ll_black);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, this)));
        recyclerView.setNestedScrollingEnabled(false);
        // mAdapter is a field initialised at construction, so it already exists when initView
        // attaches it here.
        recyclerView.setAdapter(mAdapter);

        tv_visitor_num = findViewById(R.id.tv_visitor_num);
        tv_visitor_num_week = findViewById(R.id.tv_visitor_num_week);
        tv_visit_num = findViewById(R.id.tv_visit_num);
        tv_visit_num_week = findViewById(R.id.tv_visit_num_week);
        tv_counsel_num = findViewById(R.id.tv_counsel_num);
        tv_counsel_num_week = findViewById(R.id.tv_counsel_num_week);

        tv_all_visitor = findViewById(R.id.tv_all_visitor);
        tv_browse_num = findViewById(R.id.tv_browse_num);
        tv_time_select = findViewById(R.id.tv_time_select);
        iv_fold = findViewById(R.id.iv_fold);
        tv_filter = findViewById(R.id.tv_filter);
        ll_car = findViewById(R.id.ll_car);

        iv_heading = findViewById(R.id.iv_heading);
        tv_realname = findViewById(R.id.tv_realname);
        tv_shop = findViewById(R.id.tv_shop);
        tv_time_select.setSelected(false);
        // The empty view is set on the adapter, so it shows whenever the browsing list comes back
        // with no rows.
        mAdapter.setEmptyView(getEmptyView());
        // The filter button is shown only when the logged-in user's permission list contains this
        // fixed GUID.
        if (getUserPermission("cdf40129-cc87-450f-b926-de403c3c7663")) {
            LoginManager.getInstance().getLoginBean();
            tv_filter.setVisibility(View.VISIBLE);
        } else {
            tv_filter.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(this);
        tv_all_visitor.setOnClickListener(this);
        tv_time_select.setOnClickListener(this);
        tv_filter.setOnClickListener(this);
        ll_car.setOnClickListener(this);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes from the adapter, so the clicked row's VisitorBase id is what
                // the detail screen opens.
                VisitorBase bean = mAdapter.getItem(position);
                VisitorDetailsActivity.newInstance(getmActivity(), bean.getId());
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The summary and list requests are independent, and each one updates its own views in its
        // own callback.
        getOnlineCustomerData();
        getOnlineCustomerList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header is re-read from the stored login data on every resume, not only on creation,
        // so it reflects the current values each time the screen returns to the front.
        LoginBean loginBean = LoginManager.getInstance().getLoginBean();
        GlideUtil.displayImg(this, ApiManager.createImgURL(loginBean.getHeadimg()), GlideUtil.getHeadImgRoundOptions(), iv_heading);
        tv_realname.setText(loginBean.getRealname());
        // Shop and job title are joined with a middle dot, giving text of the form "shop·title".
        tv_shop.setText(loginBean.getShop() + "·" + loginBean.getJobtitle());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_black:
                finish();
                break;
            case R.id.ll_car:
                jumpToActivity(VisitorCardActivity.class);
                break;
            case R.id.tv_all_visitor:
                VisitorListActivity.newInstance(this);
                break;
            case R.id.tv_time_select:
                showTimeType();
                break;
            case R.id.tv_filter:
                // The first tap fetches members, and showShopPop is then called from that
                // request's callback. Later taps reuse allList without a network call, unless the
                // fetch returned no members.
                if (allList.isEmpty()) {
                    getMemberList();
                } else {
                    showShopPop();
                }
                break;
        }
    }

    /**
     * 判断权限
     */
    private boolean getUserPermission(String guid) {
        // Returns false when there is no login bean, or when its permission list is null or empty.
        // Otherwise it scans linearly and stops at the first entry whose GUID matches. Calling
        // equals on the argument means a null GUID in an entry simply fails to match.
        LoginBean userInfo = LoginManager.getInstance().getLoginBean();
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

    private void getOnlineCustomerData() {
        // All six filter fields are sent on each call. Unused ones are empty strings, not null.
        VisitorManager.getInstance().getOnlineCustomerData(date_type, month_txt, start_date, end_date, tag_user_id, level_id, new DialogCallback<BaseResponse<VisitorDataBase>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<VisitorDataBase>> response) {
                VisitorDataBase data = response.body().data;
                tv_visitor_num.setText(data.getSum_visitor_num());
                // The weekly deltas get a "本周+" prefix, so a week value of 5 shows as "本周+5".
                tv_visitor_num_week.setText("本周+" + data.getSum_visitor_num_week());
                tv_visit_num.setText(data.getSum_visit_num());
                tv_visit_num_week.setText("本周+" + data.getSum_visit_num_week());
                tv_counsel_num.setText(data.getSum_counsel_num());
                tv_counsel_num_week.setText("本周+" + data.getSum_counsel_num_week());
                // The weekly increments are shown only when no custom date range is active. Month
                // and preset filters clear start_date, so those filters keep the weekly lines
                // visible.
                if (TextUtils.isEmpty(start_date)) {
                    tv_visitor_num_week.setVisibility(View.VISIBLE);
                    tv_visit_num_week.setVisibility(View.VISIBLE);
                    tv_counsel_num_week.setVisibility(View.VISIBLE);
                } else {
                    tv_visitor_num_week.setVisibility(View.GONE);
                    tv_visit_num_week.setVisibility(View.GONE);
                    tv_counsel_num_week.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getOnlineCustomerList() {
        // page is converted to its string form, so the request carries "1".
        VisitorManager.getInstance().getOnlineCustomerList(is_online, tag_user_id, rank_mode, type, String.valueOf(page), limit, new DialogCallback<BaseResponse<ListBean<VisitorBase>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<VisitorBase>>> response) {
                List<VisitorBase> list = response.body().data.getList();
                // setNewData replaces the whole list rather than appending. The count label below
                // therefore equals the number of rows returned, e.g. 3 rows gives "当前有3人正在浏览".
                mAdapter.setNewData(list);
                tv_browse_num.setText(String.format("当前有%s人正在浏览", mAdapter.getData().size()));
            }
        });
    }

    /**
     * 选择 日期 or 时间段
     */
    private void showTimeType() {
        // iv_fold stays selected while the period popup is open. The dismiss override below clears
        // it again.
        iv_fold.setSelected(true);
        if (visitorTimePop == null) {//筛选界面
            // date_type, month_txt and the start/end range are alternative period filters.
            // Choosing a preset here, or a month or a range below, clears the other two.
            visitorTimePop = new MarketPeriodPop(this) {
                @Override
                public void showTimeDialog(int type) {
                    // The popup is closed before the second picker opens, so only one picker is on
                    // screen at a time.
                    super.showTimeDialog(type);
                    visitorTimePop.dismiss();
                    // Type 1 opens the month wheel. Any other value opens the start/end range
                    // picker.
                    if (type == 1) {//月份选择
                        showMonthPop();
                    } else {
                        showTimePop();
                    }
                }

                @Override
                public void resultSelect(String type, String data_text) {
                    super.resultSelect(type, data_text);
                    // An empty type means no preset is chosen, so the label loses its highlighted
                    // state.
                    if (TextUtils.isEmpty(type)) {
                        tv_time_select.setSelected(false);
                    } else {
                        tv_time_select.setSelected(true);
                    }
                    date_type = type;
                    tv_time_select.setText(data_text);
                    month_txt = "";
                    start_date = "";
                    end_date = "";
                    // Only the summary is reloaded. The browsing list ignores period filters.
                    getOnlineCustomerData();
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    iv_fold.setSelected(false);
                }
            };
            visitorTimePop.setBackgroundResource(R.drawable.market_period_bg2);
        }
        int[] local = new int[2];
        // The popup's top-left corner is placed at the label's screen coordinates, because
        // NO_GRAVITY makes showAtLocation treat x and y as absolute window offsets.
        tv_time_select.getLocationOnScreen(local);
        visitorTimePop.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, local[0], local[1]);
    }


    /**
     * 时间段选择
     */
    private void showTimePop() {
        // The label is highlighted while the range picker is open. The dismiss override then
        // decides whether it stays highlighted.
        tv_time_select.setSelected(true);
        if (timeSectionPop == null) {//筛选界面
            timeSectionPop = new DateFramePicker(this) {
                @Override
                public void dismiss() {
                    super.dismiss();
                    // On close, the label is rebuilt from start_date. If no range, month or preset
                    // is active, it falls back to the cumulative "累计数据" text.
                    if (TextUtils.isEmpty(start_date)) {
                        boolean noPeriod = TextUtils.isEmpty(date_type) && TextUtils.isEmpty(month_txt);
                        tv_time_select.setSelected(!noPeriod);
                        if (noPeriod) {
                            tv_time_select.setText("累计数据");
                        }
                    } else {
                        tv_time_select.setSelected(true);
                        // visitorTimePop is always non-null here, because this picker is only
                        // reached from that popup. Mode 2 marks the active custom period as a
                        // range, and the month callback sets mode 1.
                        visitorTimePop.setMonthType(2);
                        // A one-day range shows a single date; otherwise the label reads "start 至
                        // end".
                        if (start_date.equals(end_date)) {
                            tv_time_select.setText(start_date);
                        } else {
                            tv_time_select.setText(start_date + " 至 " + end_date);
                        }
                    }
                }
            };
            timeSectionPop.setOnTimeSelectListener(new DateFramePicker.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date startData, Date endData) {
                    // Both ends are formatted with the same helper, so equal dates compare equal
                    // as strings in the check below.
                    start_date = TimeUtils.date2StringData(startData);
                    end_date = TimeUtils.date2StringData(endData);
                    date_type = "";
                    month_txt = "";
                    // Picking the same day twice gives equal strings and a single-date label.
                    // Different days give the "start 至 end" form.
                    if (start_date.equals(end_date)) {
                        tv_time_select.setText(start_date);
                    } else {
                        tv_time_select.setText(start_date + " 至 " + end_date);
                    }
                    getOnlineCustomerData();
                }
            });
        }
        // The picker is reused on later opens. Its listener writes the range fields, and its
        // dismiss override repaints the label.
        timeSectionPop.show(getWindow().getDecorView());
    }

    /**
     * 月份选择
     */
    private void showMonthPop() {
        if (visitorMonthPop == null) {
            Calendar selectedDate = Calendar.getInstance();//系统当前时间
            Calendar startDate = Calendar.getInstance();
            // Calendar months are zero-based, so the second argument is one less than the calendar
            // month number. Together with the current time, this fixed start bounds the selectable
            // wheel range.
            startDate.set(2020, 9, 1);
            //时间选择器
            visitorMonthPop = new TimePickerBuilder(getmActivity(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // Only the year and month wheels are shown, and the result is formatted as a
                    // "yyyy-MM" string, e.g. "2021-03", which is also sent as month_txt.
                    month_txt = TimeUtils.date2String(date, "yyyy-MM");
                    tv_time_select.setText(month_txt);
                    tv_time_select.setSelected(true);
                    date_type = "";
                    start_date = "";
                    end_date = "";
                    // Switches the period popup to month mode, so it knows the active custom
                    // filter is a month rather than a range.
                    visitorTimePop.setMonthType(1);
                    getOnlineCustomerData();
                }
            })
                    .setSubmitText("确定")//确定按钮文字
                    .setCancelText("取消")//取消按钮文字
                    .setSubCalSize(15)//确定和取消文字大小
                    .setTitleSize(18)
                    .setTitleColor(Color.BLACK)//标题文字颜色
                    .setSubmitColor(Color.parseColor("#333333"))//确定按钮文字颜色
                    .setCancelColor(Color.parseColor("#7A7A7A"))//取消按钮文字颜色
                    .setTitleBgColor(Color.WHITE)//标题背景颜色
                    .setBgColor(Color.WHITE)//滚轮背景颜色
                    .setContentTextSize(18)
                    .setTextColorCenter(Color.parseColor("#FF333333"))
                    .setTextColorOut(Color.parseColor("#FF999999"))
                    .setLineSpacingMultiplier(2f)
                    .isCenterLabel(false)
                    .setOutSideCancelable(false)
                    .isDialog(false)
                    .setType(new boolean[]{true, true, false, false, false, false})// 只显示年、月
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setRangDate(startDate, selectedDate)
                    .build();
            visitorMonthPop.setTitleText("选择月份");
        }
        visitorMonthPop.show();
    }

    private void getMemberList() {
        // The empty string is passed as the single query argument, and the result fills allList
        // before the popup opens.
        MineManager.getInstance().getMemberList("", new DialogCallback<BaseResponse<MemberList>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<MemberList>> response) {
                MemberList memberList = response.body().data;
                List<MemberBean> list = memberList.getList();
                // Rows are appended to allList and never cleared. This method only runs while the
                // list is empty, so duplicates do not build up, and an empty response leaves the
                // list empty for a retry on the next tap.
                for (int i = 0; i < list.size(); i++) {
                    MemberBean bean = list.get(i);
                    allList.add(bean);
                }
                showShopPop();
            }
        });
    }

    /**
     * 选择
     */
    private void showShopPop() {
        // The popup gets its data once at creation. Later opens show the same instance without
        // calling setData again.
        if (shopSelectPop == null) {
            shopSelectPop = new VisitorShopPop(getmActivity()) {
                @Override
                public void selectLevel(MemberBean bean) {
                    super.selectLevel(bean);
                    // A null bean clears both member filters, i.e. selecting everyone. A bean with
                    // types 1 filters by level_id; any other type filters by the member's id in
                    // tag_user_id.
                    if (bean == null) {
                        level_id = "";
                        tag_user_id = "";
                    } else {
                        if (1 == bean.getTypes()) {
                            level_id = bean.getLevel_id();
                            tag_user_id = "";
                        } else {
                            tag_user_id = bean.getId();
                            level_id = "";
                        }
                    }
                    getOnlineCustomerData();
                }
            };
            shopSelectPop.setData(allList);
        }
        shopSelectPop.show(getWindow().getDecorView());
    }

    /**
     * Maps the channel code to a label. Codes outside "1" to "5" fall back to the natural-channel
     * text, and a null code would throw NullPointerException from the String switch.
     */
    private String getSourceStr(String source) {
        String str = "自然渠道";
        switch (source) {
            case "1":
                str = "公众号";
                break;
            case "2":
                str = "推文";
                break;
            case "3":
                str = "员工";
                break;
            case "4":
                str = "朋友";
                break;
            case "5":
                str = "自然渠道";
                break;
        }
        return str;
    }

    BaseViewAdapter<VisitorBase> mAdapter = new BaseViewAdapter<VisitorBase>(R.layout.item_visitor) {

        @Override
        protected void convert(BaseViewHolder helper, VisitorBase item) {
            ImageView iv_head = helper.getView(R.id.iv_head);
            // The avatar uses the IMG_T variant of the image URL, while the header avatar in
            // onResume uses the single-argument form.
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getHeadimg(), ApiManager.IMG_T), GlideUtil.getHeadImgRoundOptions(), iv_head);
            helper.setText(R.id.tv_time, item.getTime_txt());
            helper.setText(R.id.tv_content, item.getContent());
            // Source "4" with a sharer nickname names that person inside 「」. Every other case,
            // including "4" without a nickname, names the channel from getSourceStr.
            if ("4".equals(item.getSource()) && !TextUtils.isEmpty(item.getP_nickname())) {
                helper.setText(R.id.tv_source, String.format("通过「%s」分享的名片访问", item.getP_nickname()));
            } else {
                helper.setText(R.id.tv_source, String.format("通过%s分享访问", getSourceStr(item.getSource())));
            }
            // setGone shows the view when the flag is true, so the content line appears only when
            // content is non-empty.
            helper.setGone(R.id.tv_content, !TextUtils.isEmpty(item.getContent()));
            TextView tv_realname = helper.getView(R.id.tv_realname);
            // A missing nickname is replaced by a grey placeholder text, so the row never shows a
            // blank name.
            if (!TextUtils.isEmpty(item.getNickname())) {
                tv_realname.setText(item.getNickname());
                tv_realname.setTextColor(Color.parseColor("#2A2A2A"));
            } else {
                tv_realname.setText("未授权微信昵称");
                tv_realname.setTextColor(Color.parseColor("#9B9B9B"));
            }
            //是否为咨询
            helper.setGone(R.id.tv_inquiry, "1".equals(item.getIs_counsel()));
        }

    };
}
