/*
 * Drives a drill-down picker over a group and shop hierarchy fetched through MarketManager. The
 * data list shows the children of one node, led by a locally added "全部数据" entry. Tapping a type
 * "1" or "2" entry appends it to levelList, a trail shown in rv_level, and fetches its children;
 * other types only move the tick. Tapping a trail row or the footer row re-fetches a list but
 * leaves the trail intact until the next pick or confirm, when changeLevelData cuts it back.
 * selectBean is the ticked row, resultBean is the latest node picked, and confirm passes
 * resultBean to the overridable selectLevel.
 */
package com.daltelin.briefstore.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.MarketGroupShop;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队选择
 */
public class MarketGroupShopPop extends BasePop implements View.OnClickListener {
    private ImageView btn_cancel;
    private TextView tv_reset;
    private TextView tv_confirm;
    private View view_line;
    private RecyclerView rv_level;
    private RecyclerView rv_data;
    private TextView tv_text;
    private TextView tv_foot_text;
    /**
     * group_id and types hold the root query from setData; resetData reuses them to fetch the
     * top-level list again.
     */
    private String group_id;
    private String event_id;
    private String types;
    /**
     * Points at the row that shows the tick; this can be the synthetic all-data entry or a trail
     * item.
     */
    private MarketGroupShop selectBean;
    /**
     * Holds the latest node picked from the data list; it is null until a pick and after
     * resetData, and it is the value confirm reports.
     */
    private MarketGroupShop resultBean;
    private List<MarketGroupShop> levelList = new ArrayList<>();
    /**
     * Holds the index of the highlighted trail row, or -1 when the footer row is highlighted
     * instead.
     */
    private int levelIndex = -1;
    private List<MarketGroupShop> allList;

    public MarketGroupShopPop(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.window_shop_select, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ConvertUtils.dp2px(557, mContext));
        btn_cancel = view.findViewById(R.id.btn_cancel);
        tv_reset = view.findViewById(R.id.tv_reset);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        view_line = view.findViewById(R.id.view_line);
        rv_level = view.findViewById(R.id.rv_level);
        rv_level.setLayoutManager(new LinearLayoutManager(mContext));
        rv_data = view.findViewById(R.id.rv_data);
        rv_data.setLayoutManager(new LinearLayoutManager(mContext));
        rv_data.setAdapter(dataAdapter);
        View headerView = View.inflate(mContext, R.layout.layout_shop_select_head, null);
        tv_text = headerView.findViewById(R.id.tv_text);
        tv_text.setText("请选择");
        dataAdapter.addHeaderView(headerView);

        rv_level.setAdapter(levelAdapter);
        View foot = View.inflate(mContext, R.layout.item_window_select, null);
        tv_foot_text = foot.findViewById(R.id.tv_name);
        // The footer starts selected, matching the initial levelIndex of -1.
        tv_foot_text.setSelected(true);
        tv_foot_text.setText("请选择查看数据");
        foot.findViewById(R.id.line_bottom).setVisibility(View.GONE);
        foot.findViewById(R.id.iv_circle).setBackgroundResource(R.drawable.circle_ring_style);
        levelAdapter.addFooterView(foot);
        levelAdapter.setNewData(levelList);
        foot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer is already current, so there is nothing to reload.
                if (tv_foot_text.isSelected()) return;
                levelIndex = -1;
                tv_foot_text.setSelected(true);
                levelAdapter.notifyDataSetChanged();
                //选中数据
                selectBean = resultBean;
                // Ticks resultBean again and picks the query from its type: a type "3" node
                // queries by its group_shop_id with type "2", and any other node by its pgroup_id
                // with type "1".
                String tempType = "1";
                String groupId = selectBean.getPgroup_id();
                if ("3".equals(selectBean.getTypes())) {
                    tempType = "2";
                    groupId = selectBean.getGroup_shop_id();
                }
                getEventSubGroupShop(groupId, tempType);
            }
        });

        // The trail and its divider stay hidden until the first drill-down makes them visible.
        rv_level.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);

        initListener();
    }

    /**
     * @param event_id 活动id
     * @param group_id 团队id
     * @param types    查询类型
     */
    public void setData(String event_id, String group_id, String types) {
        this.event_id = event_id;
        this.group_id = group_id;
        this.types = types;
        // Stores event_id, which every later fetch sends, including fetches triggered by taps.
        getEventSubGroupShop(this.group_id, this.types);
    }

    /**
     * 获取下级列表
     *
     * @param group_id 上级id
     * @param types    查询类型
     */
    private void getEventSubGroupShop(String group_id, String types) {
        // DialogCallback is built with mContext cast to Activity, so the popup must be created
        // with an Activity context or the cast fails. Each successful response replaces allList
        // and the shown rows.
        MarketManager.getInstance().getEventSubGroupShop(event_id, group_id, types, new DialogCallback<BaseResponse<ListBean<MarketGroupShop>>>((Activity) this.mContext) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<MarketGroupShop>>> response) {
                super.onSuccess(response);
                allList = response.body().data.getList();
                upShopData(allList);
            }
        });
    }


    private void upShopData(List<MarketGroupShop> dataList) {
        MarketGroupShop bean = new MarketGroupShop();
        bean.setName("全部数据");
        // Inserting at index 0 puts the all-data entry at data position 0, which the item click
        // and confirm logic treat specially; the list from the response is changed in place.
        dataList.add(0, bean);
        dataAdapter.setNewData(dataList);
    }


    BaseViewAdapter<MarketGroupShop> dataAdapter = new BaseViewAdapter<MarketGroupShop>(R.layout.item_window_shop) {
        @Override
        protected void convert(BaseViewHolder helper, MarketGroupShop bean) {
            helper.setText(R.id.tv_name, bean.getName());
            helper.setGone(R.id.iv_tick, false);
            // iv_head shows only on type "3" rows. The tick shows only on the row equal to
            // selectBean under MarketGroupShop.equals, so after a fetch no tick appears unless
            // selectBean is among the new rows.
            helper.setGone(R.id.iv_head, "3".equals(bean.getTypes()));
            helper.setGone(R.id.iv_tick, bean.equals(selectBean));
        }
    };

    BaseViewAdapter<MarketGroupShop> levelAdapter = new BaseViewAdapter<MarketGroupShop>(R.layout.item_window_select) {
        @Override
        protected void convert(BaseViewHolder helper, MarketGroupShop item) {
            TextView tv_name = helper.getView(R.id.tv_name);
            tv_name.setText(item.getName());
            tv_name.setSelected(helper.getAdapterPosition() == levelIndex);
            // Each bind also resyncs the footer's selection, because the footer is not bound
            // through convert.
            tv_foot_text.setSelected(levelIndex == -1);
            // setGone shows line_top on every row after the first, so the first trail row has no
            // top line.
            helper.setGone(R.id.line_top, helper.getAdapterPosition() > 0);
        }
    };

    private void initListener() {
        btn_cancel.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        dataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tick moves even for the all-data entry, which confirm later detects by its
                // name.
                selectBean = dataAdapter.getItem(position);
                if (position > 0) {//非第一个
                    // Trims the trail before adding. For example, with trail [A, B, C], tapping B
                    // (levelIndex 1) shows the list fetched by B's pgroup_id, and picking D there
                    // gives [A, D].
                    changeLevelData();
                    resultBean = dataAdapter.getItem(position);
                    // Types "1" and "2" drill down but query by different ids: group_id for "1"
                    // and group_shop_id for "2", each passing the node's own type. Any other type
                    // is treated as a leaf and only redraws the tick.
                    if ("1".equals(selectBean.getTypes())) {
                        rv_level.setVisibility(View.VISIBLE);
                        view_line.setVisibility(View.VISIBLE);
                        levelList.add(selectBean);
                        levelAdapter.notifyDataSetChanged();

                        getEventSubGroupShop(selectBean.getGroup_id(), selectBean.getTypes());
                    } else if ("2".equals(selectBean.getTypes())) {
                        rv_level.setVisibility(View.VISIBLE);
                        view_line.setVisibility(View.VISIBLE);
                        levelList.add(selectBean);
                        levelAdapter.notifyDataSetChanged();

                        getEventSubGroupShop(selectBean.getGroup_shop_id(), selectBean.getTypes());
                    } else {
                        dataAdapter.notifyDataSetChanged();
                    }
                } else {
                    dataAdapter.notifyDataSetChanged();
                }
            }
        });

        levelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only highlights and reloads here; the trail is cut later, on the next data pick
                // or on confirm, by changeLevelData.
                levelIndex = position;
                tv_foot_text.setSelected(false);
                selectBean = levelAdapter.getItem(position);
                levelAdapter.notifyDataSetChanged();
                // Fetches by the tapped item's pgroup_id with the type fixed to "1", whatever the
                // item's own type.
                getEventSubGroupShop(selectBean.getPgroup_id(), "1");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.tv_reset:
                resetData();
                break;
            case R.id.tv_confirm:
                //回调选择的数据
                dismiss();
                // When the all-data entry is ticked, the result falls back to the trail.
                // levelIndex 0 or an empty trail resets everything and leaves the result null;
                // otherwise the trail is trimmed before the highlighted row, or kept whole if none
                // is highlighted, and its last entry becomes the result. With trail [A, B] and row
                // 1 highlighted, the trail becomes [A] and A is reported.
                if (selectBean != null && selectBean.getName().contains("全部")) {//选中全部
                    if (levelIndex == 0) {
                        resetData();
                    } else if (!levelList.isEmpty()) {
                        changeLevelData();
                        resultBean = levelList.get(levelList.size() - 1);
                    } else {
                        resetData();
                    }
                }
                //回调数据选中的数据
                selectLevel(resultBean);
                break;
        }
    }

    private void resetData() {
        // Returns to the state right after construction and re-fetches the root list from
        // setData's arguments.
        selectBean = null;
        resultBean = null;
        levelIndex = -1;
        rv_level.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
        tv_foot_text.setSelected(true);
        levelList.clear();
        levelAdapter.notifyDataSetChanged();
        //刷新全部数据
        getEventSubGroupShop(group_id, types);
    }

    public void selectLevel(MarketGroupShop bean) {

    }

    /**
     * 截断层级列表到选中的层级
     */
    private void changeLevelData() {
        // Keeps only the entries before levelIndex, dropping the highlighted row and everything
        // after it, then clears the highlight; with levelIndex -1 nothing changes.
        if (levelIndex >= 0) {
            List<MarketGroupShop> temp = new ArrayList<>();
            for (int i = 0; i < levelList.size(); i++) {
                if (i < levelIndex) {
                    temp.add(levelList.get(i));
                }
            }
            levelIndex = -1;
            levelList.clear();
            levelList.addAll(temp);
            levelAdapter.notifyDataSetChanged();
        }
    }
}
