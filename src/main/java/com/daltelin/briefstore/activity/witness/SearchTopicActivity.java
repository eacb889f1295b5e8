/*
 * Lets the user pick a witness topic and returns it to the launching activity as a result holding
 * "topic_id" and "search" extras. On start it loads a pushed list into rv_push and a new/hot list
 * into the main list. Each non-empty edit of the search box queries matching topics, and clearing
 * the box restores the new/hot list. newInstance opens plain mode, where the sift row may show and
 * Enter returns the typed text as a topic. newInstance2 opens post mode with the topics already
 * chosen; that mode blocks duplicates and offers an unmatched typed title as a new topic, which is
 * created on the server before it is returned.
 */
package com.daltelin.briefstore.activity.witness;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.TopicBean;
import com.daltelin.briefstore.bean.TopicBean_SC;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.WitnessManager;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索话题
 */
public class SearchTopicActivity extends BaseActivity {

    private TextView tv_cancel;
    private EditText et_search;
    private ImageView iv_delete;
    private RecyclerView recyclerView;
    private RelativeLayout rl_sift;
    private boolean isShow;
    private String search_text;
    private CommonDialogBuilder builder;
    /**
     * This is true only when the screen is launched by newInstance2; it switches on the duplicate
     * checks and the offer to create a new topic.
     */
    private boolean isPost = false;
    /**
     * Holds the response of the pushed-topic request so that clearing the search box can restore
     * its new/hot list; it is null until that request succeeds.
     */
    private TopicBean_SC topicBean_sc;
    /**
     * Topics the caller has already chosen in post mode; this is null when the screen is launched
     * by newInstance.
     */
    private ArrayList<TopicBean> topicTitleList;
    private TextView tv_tag;
    private RecyclerView rv_push;

    private BaseViewAdapter<TopicBean> mAdapter = new BaseViewAdapter<TopicBean>(R.layout.item_search_topic) {
        @Override
        protected void convert(BaseViewHolder helper, TopicBean item) {
            helper.setText(R.id.tv_topic, "#" + item.getTitle());
            // The new marker shows only for items without an id, such as the entry prepended for
            // typed text in post mode.
            helper.setGone(R.id.tv_new, TextUtils.isEmpty(item.getId()));
        }
    };
    private BaseViewAdapter<TopicBean> pushAdapter = new BaseViewAdapter<TopicBean>(R.layout.item_search_topic2) {
        @Override
        protected void convert(BaseViewHolder helper, TopicBean item) {
            helper.setText(R.id.tv_topic, "#" + item.getTitle());
        }
    };

    /**
     * Plain mode: isShow decides whether the sift row is visible, and the result is delivered to
     * the caller's onActivityResult with requestCode.
     */
    public static void newInstance(Activity activity, boolean isShow, int requestCode) {
        Intent intent = new Intent(activity, SearchTopicActivity.class);
        intent.putExtra("isShow", isShow);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Post mode: the sift row is hidden, and the given list goes into the intent as a Serializable
     * so that clicks can reject topics that are already chosen.
     */
    public static void newInstance2(Activity activity, ArrayList<TopicBean> list, int requestCode) {
        Intent intent = new Intent(activity, SearchTopicActivity.class);
        intent.putExtra("isPost", true);
        intent.putExtra("isShow", false);
        intent.putExtra("topicTitleList", list);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_search_topic;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tv_cancel = findViewById(R.id.tv_cancel);
        et_search = findViewById(R.id.et_search);
        iv_delete = findViewById(R.id.iv_delete);
        rl_sift = findViewById(R.id.rl_sift);
        tv_tag = findViewById(R.id.tv_tag);
        rv_push = findViewById(R.id.rv_push);
        rv_push.setLayoutManager(new LinearLayoutManager(this));
        rv_push.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL, 2, Color.parseColor("#eeeeee")));
        rv_push.setAdapter(pushAdapter);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL, 2, Color.parseColor("#eeeeee")));
        mAdapter.setEmptyView(getEmptyView());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();

        // Missing extras default to plain mode with the sift row shown.
        isPost = getIntent().getBooleanExtra("isPost", false);
        isShow = getIntent().getBooleanExtra("isShow", true);
        topicTitleList = (ArrayList<TopicBean>) getIntent().getSerializableExtra("topicTitleList");

        if (isShow) {
            rl_sift.setVisibility(View.VISIBLE);
        } else {
            rl_sift.setVisibility(View.GONE);
        }

        getPushWitnessTopicList();
    }

    @Override
    public void initListener() {
        super.initListener();
        tv_cancel.setOnClickListener(new OnBackClickListener());

        // Setting empty text also fires afterTextChanged, which repeats the same restore. The list
        // is emptied if the pushed-topic request has not yet succeeded.
        iv_delete.setOnClickListener(view -> {
            et_search.setText("");
            mAdapter.setNewData(topicBean_sc != null ? topicBean_sc.getNew_hot_list() : null);
            rv_push.setVisibility(View.VISIBLE);
            tv_tag.setVisibility(View.VISIBLE);
        });

        rl_sift.setOnClickListener(view -> WitnessTopicActivity.newInstance(getmActivity(), 1, "", "", 0));

        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Returning false leaves the key event to the EditText. In post mode Enter only
                // hides the keyboard; otherwise the typed text is returned as a topic with no id
                // set.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        hiddenKeyboard();
                        if (!isPost) {
                            TopicBean topicBean = new TopicBean();
                            topicBean.setTitle(search_text);
                            finishActivity(topicBean);
                        }
                        break;
                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // search_text is updated before the request so that getWitnessTopicList captures
                // the text that triggered it.
                search_text = editable.toString();
                String content = editable.toString();

                if (TextUtils.isEmpty(content)) {
                    iv_delete.setVisibility(View.GONE);
                    mAdapter.setNewData(topicBean_sc != null ? topicBean_sc.getNew_hot_list() : null);
                    rv_push.setVisibility(View.VISIBLE);
                    tv_tag.setVisibility(View.VISIBLE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                    // 请求话题列表
                    getWitnessTopicList();
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TopicBean item = (TopicBean) adapter.getItem(position);
                // In either mode, an item without an id is only offered for creation through the
                // dialog.
                if (TextUtils.isEmpty(item.getId())) {
                    showDialog();
                } else {
                    if (isPost) {
                        // A topic counts as already chosen when its id equals the id of any topic
                        // in topicTitleList. For example, with ids 3 and 7 chosen, tapping topic 7
                        // shows a toast and the screen stays open.
                        if (topicTitleList != null && !topicTitleList.isEmpty()) {
                            boolean isAdd = false;
                            for (TopicBean topicBean : topicTitleList) {
                                if (item.getId().equals(topicBean.getId())) {
                                    isAdd = true;
                                }
                            }
                            if (isAdd) {
                                showToast("已添加该话题");
                            } else {
                                finishActivity(item);
                            }
                        } else {
                            finishActivity(item);
                        }
                    } else {
                        finishActivity(item);
                    }
                }
            }
        });
        pushAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Pushed items follow the same duplicate rule as the main list, but they have no
                // create branch.
                TopicBean item = (TopicBean) adapter.getItem(position);
                if (isPost) {
                    if (topicTitleList != null && !topicTitleList.isEmpty()) {
                        boolean isAdd = false;
                        for (TopicBean topicBean : topicTitleList) {
                            if (item.getId().equals(topicBean.getId())) {
                                isAdd = true;
                            }
                        }
                        if (isAdd) {
                            showToast("已添加该话题");
                        } else {
                            finishActivity(item);
                        }
                    } else {
                        finishActivity(item);
                    }
                } else {
                    finishActivity(item);
                }
            }
        });
    }

    /**
     * The keyboard is hidden before finish. The caller reads the id from "topic_id" and the title
     * from "search".
     */
    private void finishActivity(TopicBean item) {
        hiddenKeyboard();
        Intent data = new Intent();
        data.putExtra("topic_id", item.getId());
        data.putExtra("search", item.getTitle());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * 获取推送话题
     */
    private void getPushWitnessTopicList() {
        WitnessManager.getInstance().getPushWitnessTopicList(new DialogCallback<BaseResponse<TopicBean_SC>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<TopicBean_SC>> response) {
                // The response is stored before use so that the clear button and an empty search
                // box can later restore getNew_hot_list. The keyboard opens 200 ms after the lists
                // are filled.
                topicBean_sc = response.body().data;
                mAdapter.setNewData(topicBean_sc.getNew_hot_list());
                pushAdapter.setNewData(topicBean_sc.getPush_list());
                showKeyboardDelay(et_search, 200L);
            }
        });
    }

    /**
     * 获取话题列表
     */
    private void getWitnessTopicList() {
        final String query = search_text;
        // This request uses JsonCallback rather than the DialogCallback used by the other requests
        // here, and it fires once per non-empty edit.
        WitnessManager.getInstance().getWitnessTopicList(query, new JsonCallback<BaseResponse<ListBean<TopicBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<TopicBean>>> response) {
                // A result for text that is no longer in the box is ignored.
                if (!TextUtils.equals(query, search_text)) {
                    return;
                }
                rv_push.setVisibility(View.GONE);
                tv_tag.setVisibility(View.GONE);
                List<TopicBean> list = response.body().data.getList();
                // In post mode, typed text that matches no returned title exactly is offered as a
                // new topic. For example, typing "abc" with results "abcd" and "xabc" finds no
                // exact match, so an id-less "abc" entry is inserted at index 0 and shows the new
                // marker. Tapping that entry opens the create dialog.
                if (isPost) {
                    boolean isAdd = true;
                    if (list != null && !list.isEmpty()) {
                        for (TopicBean bean : list) {
                            if (search_text.equals(bean.getTitle())) {
                                isAdd = false;
                            }
                        }
                    }
                    if (isAdd) {
                        TopicBean topicBean = new TopicBean();
                        topicBean.setTitle(search_text);
                        list.add(0, topicBean);
                    }
                }
                mAdapter.setNewData(list);
            }
        });
    }

    /**
     * 创建新话题
     */
    private void showDialog() {
        // The dialog is built on the first call and reused on later calls. Both buttons dismiss
        // it, and only the create button goes on to addWitnessTopic.
        if (builder == null) {
            builder = new CommonDialogBuilder();
            builder.createDialog(this, R.layout.dialog_message, 0, 0, Gravity.CENTER);
            builder.setText(R.id.tv_text, "是否创建新话题?");
            builder.setText(R.id.tv_ok, "创建");
            builder.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.cancle();
                }
            });
            builder.setOnClick(R.id.tv_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.cancle();
                    addWitnessTopic();
                }
            });
        } else {
            builder.showDialog();
        }
    }

    /**
     * 创建话题接口
     */
    private void addWitnessTopic() {
        // The topic is created from the current search text, which is the title of the id-less
        // entry that was tapped.
        WitnessManager.getInstance().addWitnessTopic(search_text, new DialogCallback<BaseResponse<TopicBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<TopicBean>> response) {
                showToast("创建成功");
                TopicBean bean = response.body().data;
                // The title is overwritten with the local search text so that the returned
                // "search" extra matches what was typed. The id comes from the server response.
                bean.setTitle(search_text);
                finishActivity(bean);
            }
        });
    }
}
