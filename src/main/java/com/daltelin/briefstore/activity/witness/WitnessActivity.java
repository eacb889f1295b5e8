/*
 * Shows a paged list of witness posts above a horizontal strip of recommended topics, and sends
 * taps either to other screens or to request methods inherited from WitnessBaseActivity. initView
 * wires the views and listeners, then loads the first page and the topic strip. The overridden
 * refresh hooks apply returned results to the adapter. They rely on shared state: page,
 * select_position, search_text, isTopic and topic_id. A search result switches the screen into a
 * search or topic mode, which paging and reloads keep until a back press restores the normal list.
 */
package com.daltelin.briefstore.activity.witness;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.favorite.MineFavActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.adapter.WitnessAdapter;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.DrawerActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CommentListBean;
import com.daltelin.briefstore.bean.TopicBean;
import com.daltelin.briefstore.bean.TopicBean_SC;
import com.daltelin.briefstore.bean.WitnessBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.WitnessManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * 证据库界面；
 */
public class WitnessActivity extends WitnessBaseActivity implements View.OnClickListener {
    /**
     * Opens the navigation drawer through DrawerActivity.MenuOnClickListener rather than this
     * class's onClick.
     */
    private TextView tv_menu;
    private WitnessAdapter adapter;
    private SmartRefreshLayout smart_refresh_layout;
    private RecyclerView recyclerView;
    private TextView tv_post, tv_myposts, tv_fav;//发布证据；查看我的帖子；查看我的收藏；
    private LinearLayout ll_black,ll_search, ll_bar_search;
    private TextView tv_bar_search;
    private LinearLayout ll_bottom_tag;
    private RecyclerView rv_sift;//筛选
    /**
     * Becomes true only when a search result carries a topic_id. onLoadMore, onRefresh,
     * refreshComment and refreshDelete read it to choose topicGetWitnessList over getWitnessList.
     * A keyword search or the back press that leaves search mode sets it false again.
     */
    private boolean isTopic = false;
    /**
     * Kept in step with isTopic: it holds the id only while isTopic is true and is reset to ""
     * otherwise.
     */
    private String topic_id = "";//当前话题列表的话题id

    /**
     * Starts the screen with no extras and no request code.
     */
    public static void newIntent(Context context) {
        Intent intent = new Intent(context, WitnessActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int initLayoutRes() {
        return R.layout.activity_witness;
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        bindToolbar((Toolbar) findViewById(R.id.toolbar));

        tv_menu = (TextView) findViewById(R.id.tv_menu);

        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        smart_refresh_layout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Spacing of 10dp is converted to pixels for the current screen density before being
        // passed to the decoration.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.convertDIP2PX(this, 10)));
        adapter = new WitnessAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(getEmptyView());

        tv_post = (TextView) findViewById(R.id.tv_post);
        tv_myposts = (TextView) findViewById(R.id.tv_myposts);
        tv_fav = (TextView) findViewById(R.id.tv_fav);
        rv_sift = (RecyclerView) findViewById(R.id.rv_sift);
        rv_sift.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_sift.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.HORIZONTAL, ConvertUtils.dp2px(8.0F, this)));
        // topAdapter is assigned by its field initializer when the instance is constructed, so it
        // is already set when initView runs.
        rv_sift.setAdapter(topAdapter);
        initSmartRefreshLayout(smart_refresh_layout);

        ll_bottom_tag = (LinearLayout) findViewById(R.id.ll_bottom_tag);
        ll_bar_search = (LinearLayout) findViewById(R.id.ll_bar_search);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_search = (TextView) findViewById(R.id.tv_bar_search);

        tv_menu.setOnClickListener(new DrawerActivity.MenuOnClickListener());
        ll_search.setOnClickListener(this);
        tv_post.setOnClickListener(this);
        tv_myposts.setOnClickListener(this);
        tv_fav.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        ll_black.setOnClickListener(this);
        tv_bar_search.setOnClickListener(this);

        // Every child click first checks the network. It then records select_witness_id and
        // select_position before any action runs, because refreshGiveUp and refreshSharePop later
        // update the row at select_position.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                WitnessBean bean = (WitnessBean) adapter.getItem(position);
                select_witness_id = bean.getId();
                select_position = position;

                switch (view.getId()) {
                    case R.id.iv_menu:
                        // The literal comes first in the comparison, so a null is_mine reads as
                        // false instead of throwing.
                        boolean is_mine = "1".equals(bean.getIs_mine());
                        showMenuDialog(is_mine);
                        break;
                    case R.id.ll_thumb: //点赞/取消
                        witnessGiveUp();
                        break;
                    case R.id.ll_comments://评论列表
                        showSendDialog(1);
                        break;
                    case R.id.ll_share://转发
                        shareWitness(bean);
                        break;
                    case R.id.iv_head_img:
                        TagWitnessActivity.newIntent(getmActivity(), bean.getUser_id(), bean.getRealname());
                        break;
                    case R.id.ll_fav:
                        witnessFav();
                        break;
                }
            }
        });
        // A topic tag inside a post opens the topic page with mode 2, the value the strip uses for
        // a real topic. Request code CODE_SEND_POST makes the list reload in onActivityResult on
        // return.
        adapter.setOnTopicClickListener(new WitnessAdapter.OnTopicClickListener() {
            @Override
            public void onTopicClick(String topic_id, String topic_title) {
                WitnessTopicActivity.newInstance(getmActivity(), 2, topic_id, topic_title, Constants.CODE_SEND_POST);
            }
        });
        adapter.setOnCommentClickListener(new WitnessAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(String comment_id) {
                showCommentDialog(comment_id);
            }
        });
        // An entry with a null or empty id is the "精选内容" item that getPushWitnessTopicList
        // prepends, and it opens with mode 1 and a blank id and title. Every other entry opens its
        // own topic with mode 2.
        topAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TopicBean bean = topAdapter.getItem(position);
                if (TextUtils.isEmpty(bean.getId())) {//id为空为精选内容
                    WitnessTopicActivity.newInstance(getmActivity(), 1, "", "", Constants.CODE_SEND_POST);
                } else {
                    WitnessTopicActivity.newInstance(getmActivity(), 2, bean.getId(), bean.getTitle(), Constants.CODE_SEND_POST);
                }
            }
        });

        // Starts from the inherited page value with isTopic false, so the plain list is fetched
        // rather than a topic list.
        getWitnessList();//获取证据列表
        getPushWitnessTopicList();
    }

    @Override
    public void onClick(View v) {
        // Only posting and favorites check the network first. My posts, search and the back item
        // open whatever the connection state.
        switch (v.getId()) {
            case R.id.tv_post://发布证据
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
                    return;
                }
                SendPostActivity.newIntent(getmActivity(), Constants.CODE_SEND_POST);
                break;
            case R.id.tv_myposts://查看我的帖子
                MyPostActivity.newIntent(this, "我的帖子");
                break;
            case R.id.tv_fav://查看我的收藏
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
                    return;
                }
                jumpToActivity(MineFavActivity.class);
                break;
            case R.id.ll_search://搜索
            case R.id.tv_bar_search:
                // Opened for a result with CODE_SEARCH, which onActivityResult uses to enter
                // search or topic mode.
                SearchTopicActivity.newInstance(this, true, Constants.CODE_SEARCH);
                break;
            case R.id.ll_black:
                // Goes through onBackPressed so that a first tap leaves search mode instead of
                // closing the screen.
                onBackPressed();
                break;
        }
    }

    /**
     * Strip items pick their icon from the id: an empty or null id gets the selected-content icon,
     * any other gets the topic icon.
     */
    private BaseViewAdapter<TopicBean> topAdapter = new BaseViewAdapter<TopicBean>(R.layout.item_witness_sift) {
        @Override
        protected void convert(BaseViewHolder helper, TopicBean item) {
            ImageView iv_icon = helper.getView(R.id.iv_icon);
            if (TextUtils.isEmpty(item.getId())) {
                iv_icon.setImageResource(R.mipmap.witness_sift);
            } else {
                iv_icon.setImageResource(R.mipmap.witness_topic);
            }
            helper.setText(R.id.tv_tag, item.getTitle());
        }
    };

    /**
     * 推荐话题列表
     */
    private void getPushWitnessTopicList() {
        // Fills the topic strip from the server's push list.
        WitnessManager.getInstance().getPushWitnessTopicList(new DialogCallback<BaseResponse<TopicBean_SC>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<TopicBean_SC>> response) {
                final TopicBean_SC data = response.body().data;
                // setNewData must run before the insert below, otherwise it would replace the list
                // and drop the prepended entry.
                topAdapter.setNewData(data.getPush_list());
                // The prepended bean only gets a title and its id is never set here, which is how
                // convert and the strip click handler tell it apart from real topics.
                TopicBean bean = new TopicBean();
                bean.setTitle("精选内容");
                topAdapter.addData(0, bean);
            }
        });
    }

    /**
     * With no network the load-more indicator is stopped at once, because no response will arrive
     * to end it.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (!SystemUtil.isNetworkConnected(this)) {
            showToast(getResources().getString(R.string.not_net));
            smart_refresh_layout.finishLoadMore();
            return;
        }
        // Incremented before the request, so after the first page has been shown page goes from 1
        // to 2. refreshWitnessList then sees page != 1 and appends.
        page++;
        if (isTopic) {//话题列表
            topicGetWitnessList(topic_id);
        } else {
            getWitnessList();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (!SystemUtil.isNetworkConnected(this)) {
            showToast(getResources().getString(R.string.not_net));
            smart_refresh_layout.finishRefresh();
            return;
        }
        // Resetting to 1 makes refreshWitnessList replace the adapter data instead of appending to
        // it.
        page = 1;
        if (isTopic) {//话题列表
            topicGetWitnessList(topic_id);
        } else {
            getWitnessList();
        }
    }


    @Override
    protected void refreshWitnessList(List<WitnessBean> list) {
        if (page == 1) {//第一次加载，刷新
            smart_refresh_layout.finishRefresh();
            adapter.setNewData(list);
            recyclerView.scrollToPosition(0);
        } else {
            smart_refresh_layout.finishLoadMore();
            adapter.addData(list);
        }
    }

    @Override
    protected void refreshGiveUp(String is_giveup) {
        adapter.getItem(select_position).setIs_giveup(is_giveup);

        int award_count = adapter.getItem(select_position).getGiveup_count();
        if ("1".equals(is_giveup)) {//点赞
            award_count++;
        } else {//取消点赞
            award_count--;
        }
        adapter.getItem(select_position).setGiveup_count(award_count);

        adapter.notifyItemChanged(select_position);
    }

    @Override
    protected void refreshSharePop(int share_count) {
        // Replaces the row's share count with the given value instead of incrementing the old
        // count.
        adapter.getItem(select_position).setShare_count(share_count);
        adapter.notifyItemChanged(select_position);
    }

    @Override
    protected void refreshComment(CommentListBean commentBean) {
        if (!SystemUtil.isNetworkConnected(this)) {
            showToast(getResources().getString(R.string.not_net));
            smart_refresh_layout.finishRefresh();
            return;
        }
        page = 1;
        if (isTopic) {//话题列表
            topicGetWitnessList(topic_id);
        } else {
            getWitnessList();
        }
    }

    @Override
    protected void refreshDelete() {
        // The super call runs before the network check, so it still happens offline, while the
        // list reload is skipped.
        super.refreshDelete();
        if (!SystemUtil.isNetworkConnected(this)) {
            showToast(getResources().getString(R.string.not_net));
            smart_refresh_layout.finishRefresh();
            return;
        }
        page = 1;
        if (isTopic) {//话题列表
            topicGetWitnessList(topic_id);
        } else {
            getWitnessList();
        }
    }

    /**
     * 搜索结果返回；发布、话题页返回刷新列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constants.CODE_SEARCH://搜索
                // Without a result Intent nothing changes, and the screen keeps its current mode
                // and list.
                if (data != null) {
                    // Hiding the toolbar is what onBackPressed later checks to detect search mode,
                    // so it has to stay in step with the other visibility changes.
                    mToolbar.setVisibility(View.GONE);
                    rv_sift.setVisibility(View.GONE);
                    ll_bar_search.setVisibility(View.VISIBLE);
                    ll_bottom_tag.setVisibility(View.GONE);
                    search_text = data.getStringExtra("search");
                    tv_bar_search.setText(search_text);
                    // Set before either request so that the results replace the list rather than
                    // append to it.
                    page = 1;

                    // Without a topic_id the result is a keyword search through getWitnessList
                    // using search_text. With one, the screen switches to that topic's list and
                    // stays in topic mode for paging and refreshes until back is pressed or a
                    // keyword search follows.
                    String id = data.getStringExtra("topic_id");
                    if (TextUtils.isEmpty(id)) {
                        isTopic = false;
                        topic_id = "";
                        getWitnessList();
                    } else {
                        isTopic = true;
                        topic_id = id;
                        topicGetWitnessList(id);
                    }
                }
                break;
            // Always calls getWitnessList, not topicGetWitnessList, whatever isTopic holds, and
            // leaves search_text unchanged.
            case Constants.CODE_SEND_POST://推荐话题-筛选返回刷新列表
                page = 1;
                getWitnessList();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // A hidden toolbar marks search mode. The first back press restores the normal views,
        // clears the search text and topic state, and reloads page 1. Only a back press made with
        // the toolbar visible closes the screen.
        if (mToolbar.getVisibility() == View.GONE) {
            mToolbar.setVisibility(View.VISIBLE);
            rv_sift.setVisibility(View.VISIBLE);
            ll_bar_search.setVisibility(View.GONE);
            ll_bottom_tag.setVisibility(View.VISIBLE);
            search_text = "";
            page = 1;
            isTopic = false;
            topic_id = "";
            getWitnessList();
        } else {
            super.onBackPressed();
        }
    }
}
