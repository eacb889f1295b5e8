/*
 * Searches store levels by name, filtering in memory over a list fetched once when the screen
 * opens. Every edit of the search text rebuilds the results from allList. Tapping a result posts
 * it on EventBus, then closes this screen and LevelListActivity, so the selection goes back to the
 * EventBus subscribers. The keyboard is opened through the handler 500 ms after the list arrives.
 */
package com.daltelin.briefstore.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.LevelList;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.PublicManager;
import com.daltelin.briefstore.util.AppMgr;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 门店搜索页
 */
public class LevelSearchActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private EditText et_search;
    private ImageView iv_delete;
    private TextView tv_cancel;

    /**
     * Created on the main thread when the activity is built, so its messages run there; any
     * message simply shows the keyboard for et_search.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            showKeyboard(et_search);
        }
    };

    /**
     * Stays null until the request completes, so text typed before then finds nothing.
     */
    private List<LevelList> allList;

    BaseQuickAdapter<LevelList, BaseViewHolder> mAdapter = new BaseQuickAdapter<LevelList, BaseViewHolder>(R.layout.item_search) {
        @Override
        protected void convert(BaseViewHolder helper, LevelList item) {
            helper.setText(R.id.tv_text,item.getLevel_name());
        }
    };


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        et_search = findViewById(R.id.et_search);
        iv_delete = findViewById(R.id.iv_delete);
        recyclerView = findViewById(R.id.recyclerView);
        tv_cancel = findViewById(R.id.tv_cancel);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_delete.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The results are emptied first so that they only ever reflect the current text;
                // empty or whitespace-only input leaves the list empty.
                mAdapter.setNewData(null);

                String str = s.toString().trim();
                if(!TextUtils.isEmpty(str)){
                    if(allList!=null&&!allList.isEmpty()){
                        for (LevelList level : allList) {
                            // A plain case-sensitive substring match, so "东区" finds "东区一店".
                            if(level.getLevel_name().contains(str)){
                                mAdapter.addData(level);
                            }
                        }
                    }
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LevelList levelList = (LevelList) adapter.getItem(position);
                EventBus.getDefault().post(levelList);
                finish();
                // LevelListActivity is also closed, so after a pick the user does not land back on
                // the level tree.
                AppMgr.getInstance().killActivity(LevelListActivity.class);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        getLevelList();
    }

    private void getLevelList() {

        PublicManager.getInstance().getLevelList(new DialogCallback<BaseResponse<ListBean<LevelList>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<LevelList>>> response) {

                allList = response.body().data.getList();
                // Waits 500 ms after loading before showing the keyboard; the message code 0
                // carries no meaning, since handleMessage ignores it.
                handler.sendEmptyMessageDelayed(0,500);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_delete:
                // Clearing the text fires afterTextChanged, which also empties the result list.
                et_search.setText("");
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }
}
