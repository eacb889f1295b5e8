/*
 * Shows the staff organisation as a drill-down list. getMemberList fetches one flat list of
 * members and keeps it in allList. Only members whose parent level matches no level in that list
 * are shown at first. Tapping a group row replaces the rows with that group's direct children from
 * getLowerData, after pushing the previous rows and title onto oldList and titleList, which
 * onBackPressed pops. Tapping a person opens MemberInfoActivity for a result, and an OK result
 * reloads the whole tree. Each resume also refetches verification entries to update the count
 * badge.
 */
package com.daltelin.briefstore.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.MemberBean;
import com.daltelin.briefstore.bean.MemberList;
import com.daltelin.briefstore.bean.VerifyBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SystemUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工管理
 */

public class MemberActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private TextView tv_verify_num;
    private LinearLayout ll_search;
    private RecyclerView recycler_view;
    private LinearLayout ll_notnet;
    private TextView tv_refresh_data;

    /**
     * Flat list from the last successful getMemberList, which replaces it rather than merging into
     * it; getSuperiorData and getLowerData scan it.
     */
    private List<MemberBean> allList;

    /**
     * Stack of earlier row lists, one entry per drill-down level; it stays the same size as
     * titleList because onItemClick pushes both and onBackPressed pops both together.
     */
    private List<List<MemberBean>> oldList = new ArrayList<>();
    /**
     * Titles to restore on back, parallel to oldList; the top entry is the title of the level
     * shown before the current one.
     */
    private List<String> titleList = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_member;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        tv_verify_num = findViewById(R.id.tv_verify_num);
        ll_search = findViewById(R.id.ll_search);
        recycler_view = findViewById(R.id.recycler_view);
        ll_notnet = findViewById(R.id.ll_notnet);
        tv_refresh_data = findViewById(R.id.tv_refresh_data);

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL, 2, Color.parseColor("#DBDBDB")));
        // mAdapter is a field initialised when the activity is constructed, so it already exists
        // here even though it is declared further down.
        recycler_view.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());

        tv_bar_title.setText("员工管理");
        // First load happens here; later reloads come from the refresh button and from an OK
        // result of MemberInfoActivity.
        getMemberList();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the badge reflects changes made in other
        // screens.
        getCheckMemberlist();
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        tv_refresh_data.setOnClickListener(this);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MemberBean bean = (MemberBean) adapter.getItem(position);
                // Types 1 marks a group. Drilling in saves the current rows and title first so
                // back can restore them, then shows the members whose plevel_id equals this
                // group's level_id.
                if (bean.getTypes() == 1) {
                    titleList.add(tv_bar_title.getText().toString());
                    oldList.add(mAdapter.getData());
                    mAdapter.setNewData(getLowerData(bean.getLevel_id()));
                    tv_bar_title.setText(bean.getName());
                } else {
                    // Any other type is a person. The screen is opened for a result so that a
                    // leave done there triggers a reload in onActivityResult.
                    MemberInfoActivity.newIntent(getmActivity(), bean.getId(), Constants.REQUEST_CODE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_black:
                onBackPressed();
                break;
            case R.id.ll_search:
                MemberSearchActivity.newIntent(this);
                break;
            case R.id.ll_verify:
                jumpToActivity(VerifyActivity.class);
                break;
            case R.id.tv_refresh_data:
                // Retries both requests; getMemberList also clears the drill-down stacks, so the
                // list returns to the top level.
                getCheckMemberlist();
                getMemberList();
                break;
        }
    }

    private void getCheckMemberlist() {
        // Counts only entries whose types equals the string "2". For example, entries with types
        // "2", "1", "2" give a badge of 2, and a count of zero hides the badge.
        MineManager.getInstance().getCheckMemberlist("2",
                new JsonCallback<BaseResponse<ListBean<VerifyBean>>>() {
                    @Override
                    public void onSuccess(Response response) {
                        BaseResponse<ListBean<VerifyBean>> baseRespone = (BaseResponse<ListBean<VerifyBean>>) response.body();
                        int count = 0;
                        List<VerifyBean> dataList = baseRespone.data.getList();
                        if (dataList != null && !dataList.isEmpty()) {
                            for (VerifyBean bean : dataList) {
                                if ("2".equals(bean.getTypes())) {
                                    count++;
                                }
                            }
                        }
                        if (count > 0) {
                            tv_verify_num.setText(count + "");
                            tv_verify_num.setVisibility(View.VISIBLE);
                        } else {
                            tv_verify_num.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Renders both row kinds from one layout by toggling the group and child containers. Because
     * views are recycled, each branch sets both visibilities explicitly.
     */
    BaseViewAdapter<MemberBean> mAdapter = new BaseViewAdapter<MemberBean>(R.layout.item_member) {
        @Override
        protected void convert(BaseViewHolder helper, MemberBean item) {
            LinearLayout ll_group = helper.getView(R.id.ll_group);
            LinearLayout ll_child = helper.getView(R.id.ll_child);
            if (item.getTypes() == 1) {
                ll_group.setVisibility(View.VISIBLE);
                ll_child.setVisibility(View.GONE);
                helper.setText(R.id.tv_group_name, item.getName());
            } else {
                ll_group.setVisibility(View.GONE);
                ll_child.setVisibility(View.VISIBLE);
                ImageView iv_child_head = helper.getView(R.id.iv_child_head);
                helper.setText(R.id.tv_child_name, item.getName());
                helper.setText(R.id.tv_child_job, item.getJobtitle());
                // The head image URL is built from headimg with the ApiManager.IMG_T option and
                // drawn with the shared round head-image options.
                Glide.with(getmActivity())
                        .load(ApiManager.createImgURL(item.getHeadimg(), ApiManager.IMG_T))
                        .apply(GlideUtil.getHeadImgRoundOptions())
                        .into(iv_child_head);
            }
        }
    };

    /**
     * 获取员工列表，显示没有上级的人员
     */
    protected void getMemberList() {
        // Without a connection the list is hidden and the no-network panel with its refresh button
        // is shown, and no request is made.
        if (!SystemUtil.isNetworkConnected(this)) {
            recycler_view.setVisibility(View.GONE);
            ll_notnet.setVisibility(View.VISIBLE);
            return;
        }
        recycler_view.setVisibility(View.VISIBLE);
        ll_notnet.setVisibility(View.GONE);
        MineManager.getInstance().getMemberList("", new DialogCallback<BaseResponse<MemberList>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<MemberList>> response) {
                MemberList memberList = response.body().data;
                allList = memberList.getList();
                List<MemberBean> group_list = new ArrayList<>();
                List<MemberBean> child_list = new ArrayList<>();
                List<MemberBean> list = new ArrayList<>();
                for (int i = 0; i < allList.size(); i++) {
                    MemberBean bean = allList.get(i);
                    // A member is top level when no entry's level_id equals its plevel_id. For
                    // example, take A (level 1, parent 0) and B (level 2, parent 1): A has no
                    // superior in the list and is shown, while B is reached through A.
                    if (getSuperiorData(bean.getPlevel_id()).isEmpty()) {
                        if (bean.getTypes() == 1) {
                            group_list.add(bean);
                        } else {
                            child_list.add(bean);
                        }
                    }
                }
                // Groups come before people, and each part keeps the server's order.
                if (!group_list.isEmpty())
                    list.addAll(group_list);
                if (!child_list.isEmpty())
                    list.addAll(child_list);

                // The stacks and title are reset because the saved lists belong to the previous
                // load and would no longer match allList.
                oldList.clear();
                titleList.clear();
                tv_bar_title.setText("员工管理");
                mAdapter.setNewData(list);
            }
        });
    }

    /**
     * 获取上级
     */
    private List<MemberBean> getSuperiorData(String plevel_id) {
        // Returns the entries whose level_id equals plevel_id, groups first; getMemberList only
        // checks whether the result is empty. plevel_id must be non-null, since equals is called
        // on it.
        List<MemberBean> group_list = new ArrayList<>();
        List<MemberBean> child_list = new ArrayList<>();
        List<MemberBean> list = new ArrayList<>();
        for (int i = 0; i < allList.size(); i++) {
            MemberBean bean = allList.get(i);
            if (plevel_id.equals(bean.getLevel_id())) {
                if (bean.getTypes() == 1) {
                    group_list.add(bean);
                } else {
                    child_list.add(bean);
                }
            }
        }
        if (!group_list.isEmpty())
            list.addAll(group_list);
        if (!child_list.isEmpty())
            list.addAll(child_list);

        return list;
    }

    /**
     * 获取下级
     */
    private List<MemberBean> getLowerData(String level_id) {
        // Returns the direct children of level_id, meaning entries whose plevel_id equals it, with
        // groups before people in server order. An empty result makes the adapter show its empty
        // view.
        List<MemberBean> group_list = new ArrayList<>();
        List<MemberBean> child_list = new ArrayList<>();
        List<MemberBean> list = new ArrayList<>();
        for (int i = 0; i < allList.size(); i++) {
            MemberBean bean = allList.get(i);
            if (level_id.equals(bean.getPlevel_id())) {
                if (bean.getTypes() == 1) {
                    group_list.add(bean);
                } else {
                    child_list.add(bean);
                }
            }
        }
        if (!group_list.isEmpty())
            list.addAll(group_list);
        if (!child_list.isEmpty())
            list.addAll(child_list);

        return list;
    }

    @Override
    public void onBackPressed() {
        // Leaves the screen only at the top level. Otherwise it restores the rows and title saved
        // by the last drill-down and pops both stacks.
        if (oldList.isEmpty()) {
            super.onBackPressed();
        } else {
            mAdapter.setNewData(oldList.get(oldList.size() - 1));
            oldList.remove(oldList.size() - 1);
            tv_bar_title.setText(titleList.get(titleList.size() - 1));
            titleList.remove(titleList.size() - 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with Constants.REQUEST_CODE reloads. MemberInfoActivity sets OK after
        // a member is marked as left, and the reload also returns to the top level.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST_CODE) {
            getMemberList();
        }
    }
}
