/*
 * Abstract screen that shows a paged list of witness posts with a search bar, pull-to-refresh and
 * load-more. Subclasses supply the title through getTagTitle; loading goes through initData or
 * topicGetWitnessList, whose results come back via refreshWitnessList. The page field decides
 * whether results replace the list (page 1) or are appended, and search_text, page, isTopic and
 * topic are set before each load to choose what is fetched. Item clicks record select_witness_id
 * and select_position so that later callbacks such as refreshGiveUp and refreshSharePop update the
 * right row.
 */
package com.daltelin.briefstore.activity.witness;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.daltelin.briefstore.bean.WitnessBean;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public abstract class WitnessSearchActivity extends WitnessBaseActivity implements View.OnClickListener {


    protected ImageView mIvBack;
    protected TextView mTvTitle;
    protected ImageView mIvSearch;
    protected LinearLayout mLayoutTitle;
    protected EditText mEdtSearch;
    protected LinearLayout mLayoutSearch;
    protected LinearLayout ll_notnet;
    private TextView tv_refresh_data;
    protected SmartRefreshLayout smart_refresh_layout;
    protected RecyclerView recyclerView;
    protected WitnessAdapter adapter;

    /**
     * Shown in the title bar, and also compared with a fixed label in the item menu handler to
     * decide whether delete is offered.
     */
    protected abstract String getTagTitle();

    @Override
    public int initLayoutRes() {
        return R.layout.activity_my_post;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN makes the window pan instead of resizing when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void refreshWitnessList(List<WitnessBean> data) {
        // Page 1 means a fresh load from refresh, search or topic selection, so results replace
        // the list and end the refresh animation; any other page appends. Example: after
        // onLoadMore moves page from 1 to 2, the next result is added under the existing rows.
        if (page == 1) {
            smart_refresh_layout.finishRefresh();
            adapter.setNewData(data);
        } else {
            smart_refresh_layout.finishLoadMore();
            adapter.addData(data);
        }
    }

    @Override
    protected void refreshGiveUp(String is_giveup) {
        // select_position comes from the last item-child click. The count follows the new state:
        // "1" adds one and any other value subtracts one, e.g. 4 becomes 5 on a like and 4 again
        // on an unlike. Only that row is redrawn.
        adapter.getItem(select_position).setIs_giveup(is_giveup);
        int count = adapter.getItem(select_position).getGiveup_count();
        if ("1".equals(is_giveup)) {
            count++;
        } else {
            count--;
        }
        adapter.getItem(select_position).setGiveup_count(count);
        adapter.notifyItemChanged(select_position);
    }

    @Override
    protected void refreshSharePop(int share_count) {
        // The share count is stored as given rather than incremented locally.
        adapter.getItem(select_position).setShare_count(share_count);
        adapter.notifyItemChanged(select_position);
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Without network the load-more spinner is stopped and the list is swapped for the
        // no-network panel, whose refresh text retries through onClick.
        if (!SystemUtil.isNetworkConnected(WitnessSearchActivity.this)) {
            smart_refresh_layout.finishLoadMore();
            ll_notnet.setVisibility(View.VISIBLE);
            smart_refresh_layout.setVisibility(View.GONE);
            return;
        }
        ll_notnet.setVisibility(View.GONE);
        smart_refresh_layout.setVisibility(View.VISIBLE);
        // page is advanced before the request so refreshWitnessList appends; an active topic stays
        // in effect for further pages.
        page++;
        if (isTopic) {
            topicGetWitnessList(topic);
        }else {
            initData();
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (!SystemUtil.isNetworkConnected(WitnessSearchActivity.this)) {
            smart_refresh_layout.finishRefresh();
            ll_notnet.setVisibility(View.VISIBLE);
            smart_refresh_layout.setVisibility(View.GONE);
            return;
        }
        ll_notnet.setVisibility(View.GONE);
        smart_refresh_layout.setVisibility(View.VISIBLE);
        // Resetting to page 1 makes refreshWitnessList replace the list and finish the refresh.
        page = 1;
        if (isTopic) {
            topicGetWitnessList(topic);
        }else {
            initData();
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        smart_refresh_layout = findViewById(R.id.smart_refresh_layout);
        initSmartRefreshLayout(smart_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Item spacing of 5 dp, converted to pixels for the decoration.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.convertDIP2PX(getmActivity(), 5)));
        adapter = new WitnessAdapter(WitnessSearchActivity.this);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(getEmptyView());

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvSearch = (ImageView) findViewById(R.id.iv_search);
        mLayoutTitle = (LinearLayout) findViewById(R.id.layout_title);
        mEdtSearch = (EditText) findViewById(R.id.edt_search);
        mLayoutSearch = (LinearLayout) findViewById(R.id.layout_search);
        ll_notnet = (LinearLayout) findViewById(R.id.ll_notnet);
        tv_refresh_data = (TextView) findViewById(R.id.tv_refresh_data);

        // getTagTitle is called here, during view setup, so a subclass's value must already be
        // available at that point.
        mTvTitle.setText(getTagTitle());
    }

    @Override
    public void initListener() {
        super.initListener();
        mEdtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter starts a search, so one press runs one load;
                // returning false still lets the EditText handle the key. The typed text becomes
                // search_text and paging restarts at 1.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    /*隐藏软键盘*/
                    String txt = mEdtSearch.getText().toString();
                    hiddenKeyboard();
                    search_text = txt;
                    page = 1;
                    initData();
                }
                return false;
            }
        });
        mIvSearch.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        tv_refresh_data.setOnClickListener(this);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Every item action needs the network; without it a toast is shown and the stored
                // selection is left unchanged.
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                WitnessBean item = (WitnessBean) adapter.getItem(position);
                // The id and position are stored before the action so result callbacks such as
                // refreshGiveUp and refreshSharePop update this row.
                select_witness_id = item.getId();
                select_position = position;
                switch (view.getId()) {
                    case R.id.iv_head_img:
                        TagWitnessActivity.newIntent(getmActivity(), item.getUser_id(), item.getRealname());
                        break;
                    case R.id.ll_comments:
                        showSendDialog(1);
                        break;
                    case R.id.ll_thumb:
                        witnessGiveUp();
                        break;
                    case R.id.ll_fav:
                        witnessFav();
                        break;
                    case R.id.ll_share:
                        shareWitness(item);
                        break;
                    case R.id.iv_menu:
                        // The delete option is offered only when the subclass title equals one
                        // fixed label.
                        boolean showDelete = "我的帖子".equals(getTagTitle()) ? true : false;
                        showMenuDialog(showDelete);
                        break;
                }
            }
        });
        adapter.setOnTopicClickListener(new WitnessAdapter.OnTopicClickListener() {
            @Override
            public void onTopicClick(String id, String title) {
                mLayoutSearch.setVisibility(View.VISIBLE);
                mLayoutTitle.setVisibility(View.GONE);
                // A topic search shows the topic title wrapped in # characters, e.g. "Spring"
                // displays "#Spring#". The box is disabled so the text cannot be edited while
                // isTopic is set, and loads go through topicGetWitnessList with the topic id.
                search_text = "#" + title + "#";
                mEdtSearch.setText(search_text);
                mEdtSearch.setEnabled(false);
                page = 1;
                isTopic = true;
                topic = id;
                topicGetWitnessList(topic);
            }
        });
        adapter.setOnCommentClickListener(new WitnessAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(String comment_id) {
                showCommentDialog(comment_id);
            }
        });
    }



    /**
     * isTopic and topic route refresh, load-more and retry to topicGetWitnessList until
     * onBackPressed clears them.
     */
    private boolean isTopic = false;
    private String topic = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                mLayoutSearch.setVisibility(View.VISIBLE);
                mLayoutTitle.setVisibility(View.GONE);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_refresh_data:
                // The retry repeats onRefresh's network check but keeps page as it is instead of
                // resetting it.
                if (!SystemUtil.isNetworkConnected(WitnessSearchActivity.this)) {
                    smart_refresh_layout.finishRefresh();
                    ll_notnet.setVisibility(View.VISIBLE);
                    smart_refresh_layout.setVisibility(View.GONE);
                    return;
                }
                ll_notnet.setVisibility(View.GONE);
                smart_refresh_layout.setVisibility(View.VISIBLE);
                if (isTopic) {
                    topicGetWitnessList(topic);
                }else {
                    initData();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search bar. If a search or topic was active it also clears the
        // text, re-enables the box, drops the topic and reloads page 1 of the unfiltered list.
        // Only when the bar is hidden does back leave the screen.
        if (mLayoutSearch.getVisibility() == View.VISIBLE) {
            mLayoutSearch.setVisibility(View.GONE);
            mLayoutTitle.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(search_text)) {
                search_text = "";
                mEdtSearch.setText("");
                mEdtSearch.setEnabled(true);
                isTopic = false;
                topic = "";
                page = 1;
                isTopic = false;
                initData();
            }
        } else {
            super.onBackPressed();
        }
    }
}
