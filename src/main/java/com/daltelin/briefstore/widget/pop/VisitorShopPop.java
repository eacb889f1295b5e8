/*
 * Shows a flat list of `MemberBean` nodes as a tree that can be walked one level at a time, and
 * hands the chosen node to `selectLevel` on confirm. Nodes link through `level_id` and
 * `plevel_id`. `rv_data` lists the current level, with a synthetic "全部" entry first. `rv_level` is
 * a breadcrumb of the ancestors already opened, and its footer stands for the current level. The
 * click handlers keep `levelList`, `levelIndex`, `selectBean` and `resultBean` in step, and
 * `changeLevelData` trims the breadcrumb when the user picks again after jumping back. `setData`
 * must run before any click, since every lookup walks `allList`.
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
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class VisitorShopPop extends BasePop implements View.OnClickListener {
    private ImageView btn_cancel;
    private TextView tv_reset;
    private TextView tv_confirm;
    private View view_line;
    private RecyclerView rv_level;
    private RecyclerView rv_data;
    private TextView tv_text, tv_foot_text;

    /**
     * The whole flat tree as given to `setData`, which the lookup methods scan linearly on each
     * call.
     */
    private List<MemberBean> allList;
    /**
     * Breadcrumb of opened ancestors, oldest first; a node is pushed only when it has children.
     */
    private List<MemberBean> levelList = new ArrayList<>();
    /**
     * `selectBean` is the row drawn with a tick, possibly the synthetic "all" entry or a
     * breadcrumb node; `resultBean` is the last real row picked in the data list.
     */
    private MemberBean selectBean, resultBean;
    /**
     * -1 means the footer (current level) is active; otherwise the index of the breadcrumb entry
     * the user jumped back to.
     */
    private int levelIndex = -1;

    public VisitorShopPop(Context context) {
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

        // The header title is rewritten by `upShopData`; data index 0 is therefore the synthetic
        // entry, not a real node.
        View head = View.inflate(mContext, R.layout.layout_shop_select_head, null);
        tv_text = head.findViewById(R.id.tv_text);
        dataAdapter.addHeaderView(head);


        rv_level.setAdapter(levelAdapter);

        // The footer reuses the breadcrumb row layout, starts selected, and has its bottom line
        // hidden so it reads as the end of the trail.
        View foot = View.inflate(mContext, R.layout.item_window_select, null);
        tv_foot_text = foot.findViewById(R.id.tv_name);
        tv_foot_text.setSelected(true);
        foot.findViewById(R.id.line_bottom).setVisibility(View.GONE);
        foot.findViewById(R.id.iv_circle).setBackgroundResource(R.drawable.circle_ring_style);
        levelAdapter.addFooterView(foot);
        // `levelList` is handed to the adapter once; later changes are only followed by
        // `notifyDataSetChanged`, never by another `setNewData`.
        levelAdapter.setNewData(levelList);

        foot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returning to the footer undoes a breadcrumb jump and shows the children of the
                // newest breadcrumb node; the previous real pick gets the tick back.
                levelIndex = -1;
                tv_foot_text.setSelected(true);
                levelAdapter.notifyDataSetChanged();
                selectBean = resultBean;
                // Expects a non-empty breadcrumb; those children are never empty because a node
                // enters `levelList` only after its child list was found non-empty.
                upShopData(getLowerData(levelList.get(levelList.size() - 1).getLevel_id()));
            }
        });

        // The breadcrumb stays hidden until the first descent below the starting level.
        rv_level.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
        initListener();
    }

    public void setData(List<MemberBean> list) {
        this.allList = list;
        initData();
    }

    /**
     * Roots are entries whose plevel_id matches no entry's level_id. If the first root is not a
     * shop and has children, they are listed instead, so the view opens one level below it. Null
     * or empty input, or no root, leaves the list as it was.
     */
    private void initData() {
        if (allList == null || allList.isEmpty()) {
            return;
        }
        List<MemberBean> dataList = new ArrayList<>();
        for (MemberBean bean : allList
        ) {
            List<MemberBean> superiorList = getSuperiorData(bean.getPlevel_id());
            if (superiorList.isEmpty()) {
                dataList.add(bean);
            }
        }
        if (dataList.isEmpty()) {
            return;
        }
        MemberBean bean = dataList.get(0);
        if (!"1".equals(bean.getIs_shop())) {
            List<MemberBean> lowerList = getLowerData(bean.getLevel_id());
            if (!lowerList.isEmpty()) {
                dataList.clear();
                dataList.addAll(lowerList);
            }
        }
        upShopData(dataList);
    }

    /**
     * Inserts a fresh "全部" + level-name entry at index 0 of the given list and shows it; the list
     * is mutated, which is harmless because callers pass new lists from the lookups. An empty list
     * throws on `get(0)`. For example, cities [X, Y] become ["全部城市", X, Y] with title "选择城市".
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
                // Every tap moves the tick, including a tap on the synthetic entry.
                selectBean = dataAdapter.getItem(position);
                if (position > 0) {
                    // Picking a node after jumping back in the breadcrumb drops the entries from
                    // that jump onward; a breadcrumb left empty hides again.
                    changeLevelData();
                    if (levelList.isEmpty()) {
                        rv_level.setVisibility(View.GONE);
                        view_line.setVisibility(View.GONE);
                    }
                    resultBean = dataAdapter.getItem(position);
                    // Rows with types 2 are people (drawn with head image and job title) and are
                    // never opened, only ticked.
                    if (selectBean.getTypes() == 2) {
                        dataAdapter.notifyDataSetChanged();
                    } else {
                        // A node without children is also just ticked; one with children is pushed
                        // onto the breadcrumb and its children replace the list.
                        List<MemberBean> list = getLowerData(resultBean.getLevel_id());
                        if (list.isEmpty()) {
                            dataAdapter.notifyDataSetChanged();
                        } else {
                            rv_level.setVisibility(View.VISIBLE);
                            view_line.setVisibility(View.VISIBLE);
                            levelList.add(selectBean);
                            tv_foot_text.setText("请选择" + getLevelName(list.get(0)));
                            upShopData(getLowerData(selectBean.getLevel_id()));
                        }
                    }
                } else {
                    // The "all" entry only takes the tick here; `resultBean` is left unchanged and
                    // is resolved on confirm.
                    dataAdapter.notifyDataSetChanged();
                }
            }
        });
        levelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Jumping back: the tapped breadcrumb node is ticked and its siblings are shown,
                // so the user can swap that step.
                levelIndex = position;
                tv_foot_text.setSelected(false);
                selectBean = levelAdapter.getItem(position);
                levelAdapter.notifyDataSetChanged();
                // The sibling list contains the tapped node itself, so it is never empty.
                upShopData(getSameData(levelAdapter.getItem(position).getPlevel_id()));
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
                dismiss();
                // Choosing "all" resolves to the parent of the shown level. With breadcrumb [A, B]
                // and `levelIndex` 1, the trail is cut to [A] and A is returned. With `levelIndex`
                // 0, or no breadcrumb, the top level was shown, so the state resets and null is
                // returned.
                if (selectBean != null && selectBean.getName().contains("全部")) {
                    if (levelIndex == 0) {
                        resetData();
                    } else if (!levelList.isEmpty()) {
                        changeLevelData();
                        resultBean = levelList.get(levelList.size() - 1);
                    } else {
                        resetData();
                    }
                }
                // Receives null after a reset, or when nothing real was ever picked.
                selectLevel(resultBean);
                break;
        }
    }

    /**
     * Clears all selection state and rebuilds the top level through `initData`.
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
     * Empty here; confirm passes its result, so only an overriding subclass acts on it.
     */
    public void selectLevel(MemberBean bean) {
    }

    /**
     * In this library `setGone(id, true)` makes the view visible, so job and head show only for
     * types 2, and the tick shows only on the row equal to `selectBean`.
     */
    BaseViewAdapter<MemberBean> dataAdapter = new BaseViewAdapter<MemberBean>(R.layout.item_window_shop) {
        @Override
        protected void convert(BaseViewHolder helper, MemberBean item) {
            helper.setText(R.id.tv_name, item.getName())
                    .setGone(R.id.iv_tick, false)
                    .setText(R.id.tv_job, item.getJobtitle())
                    .setGone(R.id.tv_job, item.getTypes() == 2)
                    .setGone(R.id.iv_head, item.getTypes() == 2)
                    .setGone(R.id.iv_tick, item.equals(selectBean));
            if (item.getTypes() == 2)
                GlideUtil.displayImg(mContext, ApiManager.createImgURL(item.getHeadimg(), ApiManager.IMG_T), GlideUtil.getHeadImgRoundOptions(), helper.getView(R.id.iv_head));
        }
    };
    /**
     * Highlights the breadcrumb row at `levelIndex`, and the footer when the index is -1;
     * `line_top` shows on every row but the first.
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
     * Keeps only the entries before the jumped-to index, then returns to footer mode; for example,
     * [A, B, C] with index 1 becomes [A]. Nothing changes while the index is -1.
     */
    private void changeLevelData() {
        if (levelIndex >= 0) {
            List<MemberBean> list = new ArrayList<>();
            for (int i = 0; i < levelList.size(); i++) {
                if (i < levelIndex)
                    list.add(levelList.get(i));
            }
            levelIndex = -1;
            levelList.clear();
            levelList.addAll(list);
            levelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Children: entries whose `plevel_id` equals the given `level_id`. A null argument throws on
     * `equals`.
     */
    private List<MemberBean> getLowerData(String level_id) {
        List<MemberBean> list = new ArrayList<>();
        for (int i = 0; i < allList.size(); i++) {
            MemberBean bean = allList.get(i);
            if (level_id.equals(bean.getPlevel_id())) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Parents: entries whose `level_id` equals the given `plevel_id`; an empty result marks a root
     * in `initData`.
     */
    private List<MemberBean> getSuperiorData(String plevel_id) {
        List<MemberBean> list = new ArrayList<>();
        for (int i = 0; i < allList.size(); i++) {
            MemberBean bean = allList.get(i);
            if (plevel_id.equals(bean.getLevel_id())) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Siblings: entries sharing the given `plevel_id`, the node itself included.
     */
    private List<MemberBean> getSameData(String plevel_id) {
        List<MemberBean> list = new ArrayList<>();
        for (int i = 0; i < allList.size(); i++) {
            MemberBean bean = allList.get(i);
            if (plevel_id.equals(bean.getPlevel_id())) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * The flags are tested in a fixed order and the first "1" wins, so a node flagged as both
     * sales area and city is named as a sales area; with no flag set it falls back to "数据".
     */
    private String getLevelName(MemberBean bean) {
        String name = "数据";
        if ("1".equals(bean.getIs_big_area())) {
            name = "大区";
        } else if ("1".equals(bean.getIs_sales_area())) {
            name = "销区";
        } else if ("1".equals(bean.getIs_area())) {
            name = "城市";
        } else if ("1".equals(bean.getIs_shop())) {
            name = "门店";
        }
        return name;
    }
}
