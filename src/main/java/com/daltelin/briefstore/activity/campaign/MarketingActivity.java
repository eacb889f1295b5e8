/*
 * Shows a list of marketing events that the user can filter, inside a drawer screen. initView
 * connects the RecyclerView to an adapter that draws each MarketBean as a card, and initData
 * builds the two filter label lists and makes the first request. Two dropdown popups, one for
 * status and one for type, turn the chosen index into the status and is_official fields.
 * getEventList sends those fields, and the response replaces the adapter's data. Tapping a card
 * opens a store detail or general detail screen depending on is_official, and the QR label opens
 * SecondActivity.
 */
package com.daltelin.briefstore.activity.campaign;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.DrawerActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.MarketBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.TimeUtils;
import com.daltelin.briefstore.widget.pop.RankingPopupWindows;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MarketingActivity extends DrawerActivity implements View.OnClickListener {

    private RelativeLayout rl_bar;
    private TextView tv_qr;
    private TextView tv_status;
    private ImageView iv_status;
    private TextView tv_type;
    private ImageView iv_type;
    private RecyclerView recyclerView;

    /**
     * Both stay null until a popup choice is made, so the first request gets null for each. After
     * a choice they hold "" for the first entry or the index as text, such as "2".
     */
    private String status, is_official;
    private List<String> listStatus;
    private List<String> listType;
    private RankingPopupWindows statusPopup, typePopup;
    /**
     * These hold the current position in listStatus and listType. They are passed to each newly
     * built popup so it opens with the last choice marked.
     */
    private int status_index = 0, type_index = 0;
    private TextView tv_menu;

    /**
     * Fills one card per MarketBean. Labels for status, ticket and scope come from the bean's
     * string flags.
     */
    private BaseViewAdapter<MarketBean> mAdapter = new BaseViewAdapter<MarketBean>(R.layout.item_marketing) {

        @Override
        protected void convert(BaseViewHolder helper, MarketBean item) {
            // 事件名称
            helper.setText(R.id.tv_title, item.getEvent_name());
            // 活动日期
            Date start_time = TimeUtils.string2Date(item.getStart_time(), "yyyy-MM-dd");
            // The incoming "yyyy-MM-dd" dates are reformatted to "yyyy.MM.dd" and joined with a
            // dash into one range label.
            String start = TimeUtils.date2String(start_time, "yyyy.MM.dd");
            Date end_time = TimeUtils.string2Date(item.getEnd_time(), "yyyy-MM-dd");
            String end = TimeUtils.date2String(end_time, "yyyy.MM.dd");
            helper.setText(R.id.tv_time, start + "—" + end);
            // 活动状态：1：进行中；其他：已结束
            TextView tv_status = helper.getView(R.id.tv_status);
            TextView tv_ticket = helper.getView(R.id.tv_ticket);
            TextView tv_type = helper.getView(R.id.tv_type);
            // 卡券类型：1：卡券
            helper.setGone(R.id.tv_ticket, "1".equals(item.getType()));
            // Status and ticket tags share one selected state, which drives their styling. Any
            // value other than "1", null included, counts as ended.
            if ("1".equals(item.getStatus())) {
                tv_status.setSelected(true);
                tv_ticket.setSelected(true);
                tv_status.setText("进行中");
            } else {
                tv_status.setSelected(false);
                tv_ticket.setSelected(false);
                tv_status.setText("已结束");
            }
            // 是否门店活动：2：是
            if ("2".equals(item.getIs_official())) {
                tv_type.setText("门店");
            } else {
                // 是否仅限所属等级使用（1：是）
                if ("1".equals(item.getIs_level_only())) {
                    tv_type.setText("区域");
                } else {
                    tv_type.setText("全国");
                }
            }
            // 封面
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getEvent_img(), ApiManager.IMG_T),
                    GlideUtil.getImgRoundOptionsSmall(2), (ImageView) helper.getView(R.id.iv_cover));
        }
    };

    @Override
    public int initLayoutRes() {
        return R.layout.activity_marketing;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        bindToolbar(toolbar);
        tv_menu = findViewById(R.id.tv_menu);
        tv_qr = findViewById(R.id.tv_qr);
        tv_status = findViewById(R.id.tv_status);
        iv_status = findViewById(R.id.iv_status);
        tv_type = findViewById(R.id.tv_type);
        iv_type = findViewById(R.id.iv_type);
        rl_bar = findViewById(R.id.rl_bar);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Items get 12dp spacing and 16dp at the top. Both are converted to pixels for the screen
        // density.
        recyclerView.addItemDecoration(new LinearItemDecoration(
                ConvertUtils.dp2px(12, this)).setTopHeight(ConvertUtils.dp2px(16, this)));
        recyclerView.setAdapter(mAdapter);
        // The empty view is shown whenever the adapter holds no items, including after a fetch
        // that returns an empty list.
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        // The menu label uses DrawerActivity's listener instead of this class's onClick.
        tv_menu.setOnClickListener(new DrawerActivity.MenuOnClickListener());
        tv_status.setOnClickListener(this);
        iv_status.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        iv_type.setOnClickListener(this);
        tv_qr.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MarketBean item = mAdapter.getItem(position);
                // This is the same "2" test the card uses for its "门店" label, so store-labelled
                // cards open the store detail screen.
                if ("2".equals(item.getIs_official())) {
                    MarketingDetailShopActivity.newInstance(getmActivity(), item);
                } else {
                    MarketingDetailActivity.newInstance(getmActivity(), item);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The label order matters because the chosen index becomes the request value. Status index
        // 1 (进行中) sends "1", which matches the adapter's in-progress flag. Type index 2 (门店活动)
        // sends is_official "2", which matches the store flag.
        listStatus = new ArrayList<>();
        listStatus.add("全部");
        listStatus.add("进行中");
        listStatus.add("已结束");
        listType = new ArrayList<>();
        listType.add("全部活动");
        listType.add("全国活动");
        listType.add("门店活动");
        // The first load runs with no filter chosen.
        getEventList();
    }

    @Override
    public void onClick(View view) {
        // The arrow icon and its label trigger the same popup.
        switch (view.getId()) {
            case R.id.iv_status:
            case R.id.tv_status:
                showStatusPop();
                break;

            case R.id.iv_type:
            case R.id.tv_type:
                showTypePop();
                break;

            case R.id.tv_qr:
                Intent intent = new Intent(getmActivity(), SecondActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void getEventList() {
        // DialogCallback is given this activity so it can show its dialog while the request runs.
        MarketManager.getInstance().getEventList(status, is_official,
                new DialogCallback<BaseResponse<ListBean<MarketBean>>>(MarketingActivity.this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<ListBean<MarketBean>>> response) {
                        super.onSuccess(response);
                        // setNewData replaces the whole list rather than appending. Each filter
                        // change therefore shows only the fresh result.
                        mAdapter.setNewData(response.body().data.getList());
                    }
                });
    }

    private void showStatusPop() {
        iv_status.setSelected(true);
        // The popup is built lazily. The item listener and the dismiss listener both set the field
        // back to null, so each opening builds a new popup with the current status_index.
        if (null == statusPopup) {
            statusPopup = new RankingPopupWindows(this, listStatus, status_index,
                    new RankingPopupWindows.OnCaseRankingPopupListener() {
                        @Override
                        public void onCaseRankingPopupListener(List listRank, int rankType) {
                            // Dismissing here also fires the dismiss listener, which clears the
                            // icon's selected state.
                            if (null != statusPopup) {
                                statusPopup.dismiss();
                                statusPopup = null;
                            }
                            // An empty list leaves the filter unchanged, but the popup has already
                            // been closed.
                            if (listRank == null || listRank.isEmpty()) {
                                return;
                            }
                            status_index = rankType;
                            // Index 0 (全部) restores the placeholder "活动状态" instead of showing
                            // "全部". The selected state marks the label only while a real filter is
                            // active.
                            tv_status.setText(rankType > 0 ? listStatus.get(rankType) : "活动状态");
                            tv_status.setSelected(rankType > 0 ? true : false);
                            // Index 2 becomes "2". Index 0 becomes "", which clears the filter
                            // rather than sending "0".
                            status = status_index > 0 ? status_index + "" : "";
                            getEventList();
                        }
                    });
            statusPopup.setListColor(Color.parseColor("#FAFAFA"));
            statusPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // This covers closing by an outside tap or back press as well as after a
                    // choice, so the icon is always deselected when the popup goes away.
                    if (null != statusPopup) {
                        statusPopup.dismiss();
                        statusPopup = null;
                    }
                    iv_status.setSelected(false);
                }
            });
        }
        // The popup wraps its content and drops down under the filter bar rl_bar.
        statusPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        statusPopup.showAsDropDown(rl_bar);
    }

    private void showTypePop() {
        iv_type.setSelected(true);
        if (null == typePopup) {
            typePopup = new RankingPopupWindows(this, listType, type_index,
                    new RankingPopupWindows.OnCaseRankingPopupListener() {
                        @Override
                        public void onCaseRankingPopupListener(List listRank, int rankType) {
                            if (null != typePopup) {
                                typePopup.dismiss();
                                typePopup = null;
                            }
                            if (listRank == null || listRank.isEmpty()) {
                                return;
                            }
                            type_index = rankType;
                            // Unlike the status label, index 0 shows "全部活动" here because the list
                            // entry is used directly with no placeholder.
                            tv_type.setText(listType.get(rankType));
                            tv_type.setSelected(rankType > 0 ? true : false);
                            // Index 1 (全国活动) sends "1" and index 2 (门店活动) sends "2". Index 0
                            // clears the filter with "".
                            is_official = type_index > 0 ? type_index + "" : "";
                            getEventList();
                        }
                    });
            typePopup.setListColor(Color.parseColor("#FAFAFA"));
            typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The same cleanup as the status popup: the field is cleared so the next tap
                    // builds a fresh popup with type_index marked.
                    if (null != typePopup) {
                        typePopup.dismiss();
                        typePopup = null;
                    }
                    iv_type.setSelected(false);
                }
            });
        }
        // The popup anchors under rl_bar at the same spot as the status popup.
        typePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        typePopup.showAsDropDown(rl_bar);
    }
}
