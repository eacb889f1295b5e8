/*
 * Lets the user browse and search the member directory. A server request returns a flat list in
 * which items of type 1 are group headers and the rest are members, and getMemberList shows the
 * headers first, then the members. Tapping a header drills into its children by filtering the last
 * response in allList by parent level id. Meanwhile oldList keeps each screen left behind, so
 * onBackPressed can step back one level at a time. Typing in the search box runs a new query and
 * drops that history, tapping a member opens its detail page, and a RESULT_OK reply from that page
 * reloads the whole list.
 */
package com.daltelin.briefstore.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.daltelin.briefstore.bean.MemberBean;
import com.daltelin.briefstore.bean.MemberList;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SystemUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class MemberSearchActivity extends BaseActivity {

    private EditText et_search;
    private ImageView iv_delete;
    private TextView tv_cancel;
    private LinearLayout ll_notnet;
    private TextView tv_refresh_data;
    private RecyclerView recycler_view;
    /**
     * Stack of earlier adapter contents, with one entry per drill-down step. The last element is
     * the screen onBackPressed restores next, and a new search, retry or reload clears it.
     */
    private List<List<MemberBean>> oldList = new ArrayList<List<MemberBean>>();
    /**
     * Full list from the most recent successful response. getLowerData searches only this list, so
     * a drill-down sees just the members returned by the latest query.
     */
    private List<MemberBean> allList = null;


    /**
     * Renders both row kinds from one layout by toggling ll_group and ll_child. Each bind sets
     * both visibilities, which undoes whatever a recycled row showed last.
     */
    BaseViewAdapter<MemberBean> mAdapter = new BaseViewAdapter<MemberBean>(R.layout.item_member) {
        @Override
        protected void convert(BaseViewHolder helper, MemberBean item) {
            LinearLayout ll_group = helper.getView(R.id.ll_group);
            LinearLayout ll_child = helper.getView(R.id.ll_child);
            if (item.getTypes() == 1) {//分组头
                ll_group.setVisibility(View.VISIBLE);
                ll_child.setVisibility(View.GONE);
                helper.setText(R.id.tv_group_name, item.getName());
            } else {
                ll_group.setVisibility(View.GONE);
                ll_child.setVisibility(View.VISIBLE);
                ImageView iv_child_head = helper.getView(R.id.iv_child_head);
                helper.setText(R.id.tv_child_name, item.getName());
                helper.setText(R.id.tv_child_job, item.getJobtitle());
                // The head image URL is built from the stored headimg value and ApiManager.IMG_T,
                // then loaded with the shared round head-image options.
                Glide.with(getmActivity()).load(ApiManager.createImgURL(item.getHeadimg(),ApiManager.IMG_T))
                        .apply(GlideUtil.getHeadImgRoundOptions())
                        .into(iv_child_head);
            }
        }
    };

    public static void newIntent(Context context){
        Intent intent = new Intent(context, MemberSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_member_search;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        et_search = (EditText) findViewById(R.id.et_search);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        ll_notnet = (LinearLayout) findViewById(R.id.ll_notnet);
        tv_refresh_data = (TextView) findViewById(R.id.tv_refresh_data);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.addItemDecoration(new LinearItemDecoration());
        recycler_view.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String search = s.toString();
                // An empty box clears the list without a request. Any other text sends a search
                // with the loading flag off and discards the drill-down history, since the old
                // levels belong to a different result.
                if(TextUtils.isEmpty(search)){
                    mAdapter.setNewData(null);
                }else {
                    getMemberList(search,false);
                    oldList.clear();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text fires the watcher above, which clears the list.
                et_search.setText("");
            }
        });

        tv_refresh_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry from the no-network view repeats the current search with the loading flag
                // on and resets the history.
                String search = et_search.getText().toString();
                oldList.clear();
                getMemberList(search,true);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MemberBean bean = (MemberBean) adapter.getItem(position);
                // Order matters for headers. The current rows are pushed first, then clearing the
                // search text lets the watcher blank the list, and only after that are the
                // children set, so the watcher does not wipe them.
                if(bean.getTypes()==1){
                    oldList.add(mAdapter.getData());
                    et_search.setText("");
                    mAdapter.setNewData(getLowerData(bean.getLevel_id()));
                }else {
                    // Members open their detail page with Constants.REQUEST_CODE, so a change
                    // reported there comes back through onActivityResult.
                    MemberInfoActivity.newIntent(getmActivity(),bean.getId(),Constants.REQUEST_CODE);
                }
            }
        });


        // The initial load uses an empty search with the loading flag on.
        getMemberList("",true);
    }

    /**
     * 成员列表
     * @param searchtxt
     */
    protected void getMemberList(String searchtxt, boolean isLoading) {
        // Without a connection, the list is hidden behind the retry view and no request is made.
        // allList and the adapter keep their previous contents.
        if(!SystemUtil.isNetworkConnected(this)){//网络无连接
            recycler_view.setVisibility(View.GONE);
            ll_notnet.setVisibility(View.VISIBLE);
            return;
        }
        recycler_view.setVisibility(View.VISIBLE);
        ll_notnet.setVisibility(View.GONE);
        // isLoading is handed to DialogCallback unchanged, so the initial load and retries differ
        // from typing-triggered searches only in that flag.
        MineManager.getInstance().getMemberList(searchtxt, new DialogCallback<BaseResponse<MemberList>>(this,isLoading) {
            @Override
            public void onSuccess(Response<BaseResponse<MemberList>> response) {
                List<MemberBean> all_list = response.body().data.getList();
                allList = all_list;
                // A stable split into headers, then members. For example, a response of member A,
                // header G, member B becomes G, A, B, with the original order kept inside each
                // kind.
                List<MemberBean> group_list = new ArrayList<MemberBean>();
                List<MemberBean> child_list = new ArrayList<MemberBean>();
                List<MemberBean> list = new ArrayList<MemberBean>();
                for (int i = 0; i < all_list.size(); i++) {
                    MemberBean bean = all_list.get(i);
                    if (bean.getTypes() == 1) {
                        group_list.add(bean);
                    } else {
                        child_list.add(bean);
                    }
                }
                if (!group_list.isEmpty()) {
                    list.addAll(group_list);
                }
                if (!child_list.isEmpty()) {
                    list.addAll(child_list);
                }
                mAdapter.setNewData(list);
            }
        });
    }

    //通过上级id获取下级
    private List<MemberBean> getLowerData(String level_id){
        // Picks the direct children of one header: items whose plevel_id equals level_id, again
        // with headers before members. It needs allList from an earlier successful load, and when
        // nothing matches it returns an empty list, so the adapter shows its empty view.
        List<MemberBean> group_list = new ArrayList<MemberBean>();
        List<MemberBean> child_list = new ArrayList<MemberBean>();
        List<MemberBean> list = new ArrayList<MemberBean>();
        for (int i = 0; i < allList.size(); i++) {
            MemberBean bean = allList.get(i);
            if(level_id.equals(bean.getPlevel_id())){
                if (bean.getTypes() == 1) {
                    group_list.add(bean);
                } else {
                    child_list.add(bean);
                }
            }
        }
        if (!group_list.isEmpty()) {
            list.addAll(group_list);
        }
        if (!child_list.isEmpty()) {
            list.addAll(child_list);
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        // With no history, the normal back behaviour runs. Otherwise the last saved level is
        // restored and then popped, so each press climbs one level.
        if(oldList.isEmpty()){
            super.onBackPressed();
        }else {
            mAdapter.setNewData(oldList.get(oldList.size()-1));
            oldList.remove(oldList.size()-1);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the member page reports a change with RESULT_OK, reload the full list and reset
        // the drill-down.
        if(resultCode == RESULT_OK){
            if(requestCode==Constants.REQUEST_CODE){
                getMemberList("",true);
                oldList.clear();
            }

        }

    }
}
