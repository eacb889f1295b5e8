/*
 * Shows a popup for picking one entry from a flat list of MemberBean records that form a tree
 * through level_id and plevel_id. setData stores the list and fills the lower list with the top
 * level, always led by a synthetic all entry. Tapping an entry with children pushes it onto the
 * breadcrumb list above and shows its children, while tapping a breadcrumb entry shows that
 * entry's siblings. The click handlers and confirm share the selection state held in selectBean,
 * resultBean, levelIndex and levelList. On confirm the popup closes and the chosen entry, or null
 * after a reset, is passed to selectLevel.
 */
package com.daltelin.briefstore.widget.pop;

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
import com.daltelin.briefstore.bean.MemberBean;
import com.daltelin.briefstore.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopSelectPop extends BasePop implements View.OnClickListener {

    private ImageView btn_cancel;
    private TextView tv_text;
    private TextView tv_reset;
    private TextView tv_confirm;
    private View view_line;
    private RecyclerView rv_data;
    private RecyclerView rv_level;
    private TextView tv_foot_text;

    /**
     * Breadcrumb path of entries drilled into, root first; it is changed in place and levelAdapter
     * is then notified.
     */
    private List<MemberBean> levelList = new ArrayList<>();
    /**
     * Flat list given to setData; every tree lookup scans it, so it has to be set before any click
     * handler runs.
     */
    private List<MemberBean> allList;

    /**
     * Entry that shows the tick in the lower list; it can be the synthetic all entry or a
     * breadcrumb entry, so it is not always a real pick.
     */
    private MemberBean selectBean;
    /**
     * Last real entry picked, handed to selectLevel on confirm; null after a reset.
     */
    private MemberBean resultBean;

    /**
     * Position of the tapped breadcrumb entry, or -1 when the footer item is active and the lower
     * list shows the children of the last breadcrumb entry.
     */
    private int levelIndex = -1;


    public ShopSelectPop(Context context) {
        super(context);
        View contentView = View.inflate(context, R.layout.window_shop_select, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Fixed height of 557 dp converted to pixels.
        setHeight(ConvertUtils.dp2px(557f, mContext));

        btn_cancel = contentView.findViewById(R.id.btn_cancel);
        tv_reset = contentView.findViewById(R.id.tv_reset);
        tv_confirm = contentView.findViewById(R.id.tv_confirm);
        view_line = contentView.findViewById(R.id.view_line);

        rv_level = contentView.findViewById(R.id.rv_level);
        rv_level.setLayoutManager(new LinearLayoutManager(mContext));

        rv_data = contentView.findViewById(R.id.rv_data);
        rv_data.setLayoutManager(new LinearLayoutManager(mContext));
        rv_data.setAdapter(dataAdapter);
        View head = View.inflate(mContext, R.layout.layout_shop_select_head, null);
        tv_text = head.findViewById(R.id.tv_text);

        // Item click positions exclude this header, so position 0 in the click handler is the
        // synthetic all entry.
        dataAdapter.addHeaderView(head);

        rv_level.setAdapter(levelAdapter);

        // Breadcrumb footer standing for the level being chosen below the last breadcrumb entry;
        // it starts selected because levelIndex starts at -1.
        View view = View.inflate(mContext, R.layout.item_window_select, null);
        tv_foot_text = view.findViewById(R.id.tv_name);
        tv_foot_text.setSelected(true);
        view.findViewById(R.id.line_bottom).setVisibility(View.GONE);
        view.findViewById(R.id.iv_circle).setBackgroundResource(R.drawable.circle_ring_style);
        levelAdapter.addFooterView(view);
        levelAdapter.setNewData(levelList);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelIndex = -1;
                tv_foot_text.setSelected(true);
                levelAdapter.notifyDataSetChanged();
                // Going back to the deepest level restores the tick on the last real pick.
                selectBean = resultBean;
                // levelList is non-empty here: the breadcrumb, footer included, hides when it empties.
                List<MemberBean> dataList = getLowerData(levelList.get(levelList.size() - 1).getLevel_id());
                upShopData(dataList);
            }
        });
        // The breadcrumb and its divider stay hidden until an entry with children is tapped.
        rv_level.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
        initListener();
    }

    public void setData(List<MemberBean> data) {
        allList = data;
        initData();
    }

    /**
     * Roots are entries whose plevel_id matches no entry's level_id, found by scanning allList
     * once per entry. A null or empty list leaves the lower list untouched.
     */
    private void initData() {
        if (allList != null && !allList.isEmpty()) {
            List<MemberBean> dataList = new ArrayList<>();
            for (MemberBean entity : allList) {
                if (getSuperiorData(entity.getPlevel_id()).isEmpty()) {
                    dataList.add(entity);//上级为空，放到一级数据中
                }

            }
            if (!dataList.isEmpty()) {
                MemberBean memberBean = dataList.get(0);
                // If the first root is not a shop and has children, they are shown instead, so
                // that root level is skipped. Only the first root's children are kept.
                if (!"1".equals(memberBean.getIs_shop())) {
                    List<MemberBean> lowerList = getLowerData(memberBean.getLevel_id());
                    if (!lowerList.isEmpty()) {
                        dataList.clear();
                        dataList.addAll(lowerList);
                    }
                }
                upShopData(dataList);
            }
        }
    }

    /**
     * Lower list of entries at one level; the tick is visible only on the row equal to selectBean.
     */
    BaseViewAdapter<MemberBean> dataAdapter = new BaseViewAdapter<MemberBean>(R.layout.item_window_shop) {

        @Override
        protected void convert(BaseViewHolder helper, MemberBean item) {
            helper.setText(R.id.tv_name, item.getName());
            helper.setGone(R.id.iv_tick, false);
            helper.setGone(R.id.iv_tick, item.equals(selectBean));
        }
    };

    /**
     * Breadcrumb rows: the row at levelIndex is highlighted, the footer only when levelIndex is
     * -1, and the first row hides its top connector line.
     */
    BaseViewAdapter<MemberBean> levelAdapter = new BaseViewAdapter<MemberBean>(R.layout.item_window_select) {

        @Override
        protected void convert(BaseViewHolder helper, MemberBean item) {
            TextView tv_name = helper.getView(R.id.tv_name);
            tv_name.setText(item.getName());
            tv_name.setSelected(helper.getAdapterPosition() == levelIndex);
            tv_foot_text.setSelected(levelIndex == -1);
            helper.setGone(R.id.line_top, helper.getAdapterPosition() > 0);
        }
    };

    /**
     * Inserts a synthetic entry, named with the 全部 prefix plus the level name of the first entry,
     * at index 0 and shows the list. The list must be non-empty, since its first entry names the
     * level, and it is modified in place; callers pass freshly built lists.
     */
    private void upShopData(List<MemberBean> dataList) {
        MemberBean bean = new MemberBean();
        String levelName = getLevelName(dataList.get(0));
        bean.setName("全部" + levelName);
        dataList.add(0, bean);
        tv_text.setText("选择" + levelName);
        dataAdapter.setNewData(dataList);
    }


    private void initListener() {
        btn_cancel.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        dataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 is the synthetic all entry, which only moves the tick.
                selectBean = dataAdapter.getItem(position);
                if (position > 0) {
                    // If a breadcrumb entry was active, the list shows its siblings, so the
                    // breadcrumb is cut back to before it; e.g. [A, B, C] with levelIndex 1
                    // becomes [A] before the new pick is handled.
                    changeLevelData();
                    resultBean = dataAdapter.getItem(position);
                    // An entry with nothing below it is picked like a shop.
                    if ("1".equals(selectBean.getIs_shop()) || getLowerData(selectBean.getLevel_id()).isEmpty()) {
                        if (levelList.isEmpty()) {
                            rv_level.setVisibility(View.GONE);
                            view_line.setVisibility(View.GONE);
                        }
                        dataAdapter.notifyDataSetChanged();
                    } else {
                        // Entry with children: push it onto the breadcrumb and list its children,
                        // which the check above proves non-empty; the footer is labelled with the
                        // children's level name.
                        rv_level.setVisibility(View.VISIBLE);
                        view_line.setVisibility(View.VISIBLE);
                        levelList.add(selectBean);
                        List<MemberBean> dataList = getLowerData(levelList.get(levelList.size() - 1).getLevel_id());
                        tv_foot_text.setText("请选择" + getLevelName(dataList.get(0)));

                        upShopData(getLowerData(selectBean.getLevel_id()));
                    }
                } else {
                    dataAdapter.notifyDataSetChanged();
                }
            }
        });

        levelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Lists the tapped entry's siblings under the same parent with it ticked;
                // levelList stays unchanged until a new pick or confirm.
                levelIndex = position;
                tv_foot_text.setSelected(false);
                selectBean = levelAdapter.getItem(position);
                levelAdapter.notifyDataSetChanged();
                List<MemberBean> dataList = getSameData(levelAdapter.getItem(position).getPlevel_id());
                upShopData(dataList);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.tv_reset:
                resetData();
                break;
            case R.id.tv_confirm:
                dismiss();
                // A name with the 全部 prefix means an all entry was confirmed, so the result
                // becomes the parent of the listed level instead of a single entry.
                if (selectBean != null && selectBean.getName().contains("全部")) {
                    // All entry among the siblings of the first breadcrumb entry: nothing narrower
                    // than the whole tree, so everything is reset and null is passed on.
                    if (levelIndex == 0) {
                        //代表是第一项
                        resetData();
                    } else {
                        if (!levelList.isEmpty()) {
                            // E.g. breadcrumb [A, B, C] with levelIndex 2 lists C's siblings;
                            // cutting back leaves [A, B], so B becomes the result. With levelIndex
                            // -1 nothing is cut and the last breadcrumb entry is the result.
                            changeLevelData();
                            resultBean = levelList.get(levelList.size() - 1);
                        } else {
                            resetData();
                        }
                    }
                }
                // Runs on every confirm, with resultBean possibly null.
                selectLevel(resultBean);
                break;
        }
    }

    /**
     * Clears the selection and the breadcrumb, then rebuilds the top-level list from allList.
     */
    private void resetData() {
        selectBean = null;
        resultBean = null;
        levelIndex = -1;
        rv_level.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
        tv_foot_text.setSelected(true);
        levelList.clear();
        levelAdapter.notifyDataSetChanged();
        initData();
    }


    /**
     * Receives the confirmed entry; it is empty here, so the result only reaches a caller that
     * overrides it.
     */
    public void selectLevel(MemberBean item) {

    }


    /**
     * Keeps only the breadcrumb entries before levelIndex and sets levelIndex back to -1; does
     * nothing when no breadcrumb entry is active.
     */
    private void changeLevelData() {
        if (levelIndex >= 0) {
            List<MemberBean> list = new ArrayList<>();
            for (int i = 0; i < levelList.size(); i++) {
                if (i < levelIndex) {
                    list.add(levelList.get(i));
                }
            }
            levelIndex = -1;
            levelList.clear();
            levelList.addAll(list);
            levelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取下级数据
     */
    private List<MemberBean> getLowerData(String level_id) {
        // Children: entries whose plevel_id equals the given level_id, in allList order.
        List<MemberBean> dataList = new ArrayList<>();
        for (int i = 0; i < allList.size(); i++) {
            MemberBean entity = allList.get(i);
            if (level_id.equals(entity.getPlevel_id())) {
                dataList.add(entity);
            }
        }

        return dataList;
    }

    /**
     * 获取上级数据
     */
    private List<MemberBean> getSuperiorData(String plevel_id) {
        // Parent lookup: entries whose own level_id equals plevel_id; an empty result marks the
        // entry as a root.
        List<MemberBean> dataList = new ArrayList<>();
        for (int i = 0; i < allList.size(); i++) {
            MemberBean entity = allList.get(i);
            if (plevel_id.equals(entity.getLevel_id())) {
                dataList.add(entity);
            }
        }

        return dataList;
    }

    /**
     * 获取同级数据
     */
    private List<MemberBean> getSameData(String plevel_id) {
        // Siblings: entries sharing this plevel_id, including the entry the id came from.
        List<MemberBean> dataList = new ArrayList<>();
        for (int i = 0; i < allList.size(); i++) {
            MemberBean entity = allList.get(i);
            if (plevel_id.equals(entity.getPlevel_id())) {
                dataList.add(entity);
            }
        }

        return dataList;
    }

    /**
     * Takes the first set flag, checked from widest to narrowest; an entry with no flag gives an
     * empty name, so labels carry only their prefix.
     */
    private String getLevelName(MemberBean bean) {
        if ("1".equals(bean.getIs_big_area())) {
            return "大区";
        }
        if ("1".equals(bean.getIs_sales_area())) {
            return "销区";
        }
        if ("1".equals(bean.getIs_area())) {
            return "城市";
        }
        if ("1".equals(bean.getIs_shop())) {
            return "门店";
        }
        return "";
    }

}
