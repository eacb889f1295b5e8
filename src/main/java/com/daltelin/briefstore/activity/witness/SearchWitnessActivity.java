/*
 * Lets the user pick a witness topic from the full topic list and returns the choice to the
 * caller. The list is filtered locally as the user types. initData fetches all topics once into
 * allList. On each edit, the text watcher rebuilds search_list from allList using a
 * case-insensitive substring match. When nothing matches, a placeholder topic is offered with an
 * empty id and the typed text as its title. Tapping any row finishes with RESULT_OK and the extras
 * "topic_id" and "search".
 */
package com.daltelin.briefstore.activity.witness;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.TopicBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.WitnessManager;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题搜索
 */
public class SearchWitnessActivity extends BaseActivity {

    /**
     * allList holds every topic from the server. search_list is the filtered result handed to the
     * adapter; it is cleared and refilled on every edit.
     */
    private List<TopicBean> allList = new ArrayList<>();
    private List<TopicBean> search_list = new ArrayList<>();
    private TextView tv_cancel;
    private EditText et_search;
    private ImageView iv_delete;
    private RecyclerView recyclerView;
    private BaseViewAdapter<TopicBean> adapter;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_search_witness;
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Resizing for the soft keyboard keeps the result list visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        tv_cancel = findViewById(R.id.tv_cancel);
        et_search = findViewById(R.id.et_search);
        iv_delete = findViewById(R.id.iv_delete);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();

    }


    @Override
    public void initData() {
        super.initData();
        getWitnessTopicList();
        // The keyboard is opened 1000 ms after the topic request starts.
        et_search.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(et_search);
            }
        }, 1000);
    }


    @Override
    public void initListener() {
        super.initListener();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // search_list is emptied first, so results never carry over from the previous
                // text.
                search_list.clear();
                // Empty text restores the full list and hides the clear button.
                if (TextUtils.isEmpty(content)) {
                    search_list.addAll(allList);
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                    for (int i = 0; i < allList.size(); i++) {
                        // Both sides are lowercased, so typing "ab" matches "About" and "Lab".
                        // Every topic title must be non-null here.
                        if (allList.get(i).getTitle().toLowerCase().contains(content.toLowerCase())) {
                            search_list.add(allList.get(i));
                        }
                    }
                }
                // This branch also runs for empty text while allList is still empty. The
                // placeholder then has an empty title.
                if (search_list.isEmpty()) {
                    TopicBean topicBean = new TopicBean();
                    topicBean.setId("");
                    topicBean.setTitle(content);
                    search_list.add(topicBean);
                }
                adapter.setNewData(search_list);
            }
        });

    }

    private void initAdapter() {
        adapter = new BaseViewAdapter<TopicBean>(R.layout.item_search_topic) {
            @Override
            protected void convert(BaseViewHolder helper, TopicBean item) {
                helper.setText(R.id.tv_topic, item.getTitle());
            }
        };
        // The empty view appears whenever the adapter has no rows, such as before the topics load.
        adapter.setEmptyView(getEmptyView());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // For the placeholder row, topic_id is "" and search holds the typed text. For a
                // real topic, both come from the server data.
                TopicBean topicBean = (TopicBean) adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("topic_id", topicBean.getId());
                intent.putExtra("search",topicBean.getTitle());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    /**
     * 获取所有话题
     */
    private void getWitnessTopicList() {
        // The request is sent with an empty keyword; all filtering happens locally in the text
        // watcher.
        WitnessManager.getInstance().getWitnessTopicList("", new DialogCallback<BaseResponse<ListBean<TopicBean>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<TopicBean>>> response) {
                List<TopicBean> listBeans = response.body().data.getList();
                allList.clear();
                allList.addAll(listBeans);
                // The response replaces whatever the watcher last showed with the full list.
                adapter.setNewData(allList);
            }
        });
    }
}
