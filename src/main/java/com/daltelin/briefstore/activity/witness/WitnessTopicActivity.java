/*
 * Shows a paged list of witness posts, either the handpicked feed when type is 1 or a single
 * topic's feed otherwise, using the type, topic_id and topic_name passed in the launch Intent.
 * initView sets up the list and the refresh layout, initListener sends row taps to inherited
 * actions, and initData picks which of the two inherited loaders to call. The inherited page
 * counter is shared by every reload path: it is set to 1 before a fresh load and raised by one for
 * load-more. refreshWitnessList reads it to decide between replacing and appending rows.
 * select_position, recorded on each tapped row, tells the refresh overrides which row to update.
 */
package com.daltelin.briefstore.activity.witness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.adapter.WitnessAdapter;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.CommentListBean;
import com.daltelin.briefstore.bean.WitnessBean;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * @描述 话题见证
 */
public class WitnessTopicActivity extends WitnessBaseActivity implements View.OnClickListener {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private LinearLayout ll_bar;
    private LinearLayout ll_search;
    private TextView tv_search;
    private TextView tv_cancel;

    private SmartRefreshLayout smart_refresh_layout;
    private RecyclerView recyclerView;

    private WitnessAdapter mAdapter;

    /**
     * Read in initData with a default of 1; every branch here only tests for 1, so any other value
     * takes the topic path, while onClick passes type == 2 to the search screen.
     */
    private int type; //type 1精选 2普通
    private String topic_id;
    private String topic_name;

    public static void newInstance(Activity mActivity, int type, String topic_id, String topic_name) {
        Intent intent = new Intent(mActivity, WitnessTopicActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("topic_id", topic_id);
        intent.putExtra("topic_name", topic_name);
        mActivity.startActivity(intent);
    }

    /**
     * Used when a topic tag inside the list is tapped, with request code 0, so the new screen is
     * started for a result on top of this one.
     */
    public static void newInstance(Activity mActivity, int type, String topic_id, String topic_name, int requestCode) {
        Intent intent = new Intent(mActivity, WitnessTopicActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("topic_id", topic_id);
        intent.putExtra("topic_name", topic_name);
        mActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int initLayoutRes() {
        return R.layout.activity_witness_topic;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        ll_bar = findViewById(R.id.ll_bar);
        ll_search = findViewById(R.id.ll_search);
        tv_search = findViewById(R.id.tv_search);
        tv_cancel = findViewById(R.id.tv_cancel);

        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Converts 10 dp to pixels for the spacing between rows.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.convertDIP2PX(this, 10)));
        //数据适配器
        mAdapter = new WitnessAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());

        // The onRefresh and onLoadMore overrides below are what drive paging for this layout.
        initSmartRefreshLayout(smart_refresh_layout);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new BaseActivity.OnBackClickListener());
        ll_search.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The network check comes before the selection is stored, so an offline tap leaves
                // select_witness_id and select_position at their previous values.
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                final WitnessBean bean = (WitnessBean) adapter.getItem(position);
                // The inherited actions below (menu, fav, give up, comment) take no row argument;
                // they and the later refresh callbacks such as refreshGiveUp rely on these two
                // stored values to know which post is meant.
                select_witness_id = bean.getId();
                select_position = position;
                switch (view.getId()) {
                    case R.id.iv_menu:
                        String is_mine = bean.getIs_mine();
                        boolean isDelete = "1".equals(is_mine);//1自己 0他人
                        // Only the user's own posts get the delete choice in the menu.
                        showMenuDialog(isDelete);
                        break;
                    case R.id.iv_head_img:
                        TagWitnessActivity.newIntent(getmActivity(), bean.getUser_id(), bean.getRealname());
                        break;
                    case R.id.ll_fav:
                        witnessFav();
                        break;
                    case R.id.ll_comments:
                        showSendDialog(1);
                        break;
                    case R.id.ll_thumb:
                        witnessGiveUp();
                        break;
                    case R.id.ll_share:
                        shareWitness(bean);
                        break;
                }
            }
        });

        mAdapter.setOnTopicClickListener(new WitnessAdapter.OnTopicClickListener() {
            @Override
            public void onTopicClick(String topic_id, String topic_name) {
                // If the title already reads "#" plus the tapped topic, this screen already shows
                // that topic and nothing opens; for example, title "#garden" and a tap on garden
                // does nothing. In type 1 the title is fixed text, so every tap opens a new
                // screen.
                String param = tv_bar_title.getText().toString();
                if (TextUtils.equals(param, "#" + topic_name)) {
                    return;
                }
                // The current type is passed along, so a handpicked screen opens another
                // handpicked screen filtered by the new topic_id.
                newInstance(getmActivity(), type, topic_id, topic_name, 0);
            }
        });

        mAdapter.setOnCommentClickListener(new WitnessAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(String comment_id) {
                showCommentDialog(comment_id);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        type = getIntent().getIntExtra("type", 1);
        topic_id = getIntent().getStringExtra("topic_id");
        topic_name = getIntent().getStringExtra("topic_name");

        // Type 1 keeps the bar and loads the handpicked list; any other type hides ll_bar and
        // titles the screen with the topic name behind a "#".
        if (type == 1) {
            tv_bar_title.setText("精选内容");
            getHandpickWitnessList(topic_id);
        } else {
            ll_bar.setVisibility(View.GONE);
            tv_bar_title.setText("#" + topic_name);
            topicGetWitnessList(topic_id);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                // The chosen topic comes back through onActivityResult under
                // Constants.CODE_SEARCH.
                SearchTopicActivity.newInstance(this, type == 2, Constants.CODE_SEARCH);
                break;
            case R.id.tv_cancel:
                tv_cancel.setVisibility(View.GONE);
                tv_search.setText("");
                ll_search.setGravity(Gravity.CENTER);
                // Clearing topic_id and resetting page to 1 before reloading; this branch always
                // calls the handpicked loader, whatever the type.
                topic_id = "";
                page = 1;
                getHandpickWitnessList(topic_id);
                break;
        }
    }

    @Override
    protected void refreshWitnessList(List<WitnessBean> beans) {
        // Page 1 means a refresh or new filter, so rows are replaced and the list scrolls back to
        // the top; a higher page appends. For example, after load-more moves page to 2, the new
        // beans go after the rows already shown.
        if (page == 1) {
            smart_refresh_layout.finishRefresh();
            mAdapter.setNewData(beans);
            recyclerView.scrollToPosition(0);
        } else {
            smart_refresh_layout.finishLoadMore();
            mAdapter.addData(beans);
        }
    }

    @Override
    protected void refreshGiveUp(String is_tizan) {
        // Updates the tapped row locally instead of reloading the list: "1" adds one to the count,
        // any other value subtracts one. A count of 5 becomes 6 on "1" and 4 otherwise.
        mAdapter.getItem(select_position).setIs_giveup(is_tizan);
        int up_num = mAdapter.getItem(select_position).getGiveup_count();
        if ("1".equals(is_tizan)) {
            up_num = up_num + 1;
        } else {
            up_num = up_num - 1;
        }
        mAdapter.getItem(select_position).setGiveup_count(up_num);
        mAdapter.notifyItemChanged(select_position);
    }

    @Override
    protected void refreshSharePop(int share_count) {
        // The share count is replaced with the value given, not incremented.
        mAdapter.getItem(select_position).setShare_count(share_count);
        mAdapter.notifyItemChanged(select_position);
    }

    @Override
    protected void refreshComment(CommentListBean bean) {
        // After a comment, the list reloads from page 1 so counts come from the server; offline,
        // only the refresh animation is stopped.
        if (!SystemUtil.isNetworkConnected(WitnessTopicActivity.this)) {
            showToast(getResources().getString(R.string.not_net));
            smart_refresh_layout.finishRefresh();
            return;
        }
        page = 1;
        if (type == 1) {
            getHandpickWitnessList(topic_id);
        } else {
            topicGetWitnessList(topic_id);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (!SystemUtil.isNetworkConnected(WitnessTopicActivity.this)) {
            showToast(getResources().getString(R.string.not_net));
            smart_refresh_layout.finishLoadMore();
            return;
        }
        // The page is raised only after the network check, so an offline attempt leaves it
        // unchanged and the next try asks for the same page.
        page += 1;
        if (type == 1) {
            getHandpickWitnessList(topic_id);
        } else {
            topicGetWitnessList(topic_id);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (!SystemUtil.isNetworkConnected(WitnessTopicActivity.this)) {
            showToast(getResources().getString(R.string.not_net));
            smart_refresh_layout.finishRefresh();
            return;
        }
        page = 1;
        if (type == 1) {
            getHandpickWitnessList(topic_id);
        } else {
            topicGetWitnessList(topic_id);
        }
    }

    @Override
    protected void refreshDelete() {
        // The base handling runs first, then the list reloads from page 1.
        super.refreshDelete();

        if (!SystemUtil.isNetworkConnected(WitnessTopicActivity.this)) {
            showToast(getResources().getString(R.string.not_net));
            smart_refresh_layout.finishRefresh();
            return;
        }

        page = 1;
        if (type == 1) {
            getHandpickWitnessList(topic_id);
        } else {
            topicGetWitnessList(topic_id);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constants.CODE_SEARCH:
                // Null data means the search screen closed without a result, and the current
                // filter stays. Otherwise topic_id takes whatever the result carries, even if that
                // extra is absent.
                if (data != null) {
                    String search = data.getStringExtra("search");
                    topic_id = data.getStringExtra("topic_id");
                    tv_search.setText(search);
                    tv_cancel.setVisibility(View.VISIBLE);
                    ll_search.setGravity(Gravity.CENTER_VERTICAL);
                    page = 1;
                    if (type == 1) {
                        getHandpickWitnessList(topic_id);
                    } else {
                        topicGetWitnessList(topic_id);
                    }
                }
                break;
        }
    }
}
