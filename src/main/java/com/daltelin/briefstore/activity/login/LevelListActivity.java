/*
 * Lets the user pick a store by drilling down a tree of levels loaded in one request. Every level
 * is kept in the flat mProList, and getCurrentLevel picks out the children of a parent id; the
 * roots have parent id 0. Tapping a level that has children pushes the current page and its name
 * onto oldList and titleList, then shows the children. Tapping a leaf posts it on EventBus and
 * finishes. Back pops one level at a time until the stacks are empty, and the search bar opens
 * LevelSearchActivity.
 */
package com.daltelin.briefstore.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.daltelin.briefstore.bean.LevelList;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.PublicManager;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 等级列表
 */
public class LevelListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayout ll_black,ll_search;
    private TextView tv_title;

    /**
     * Flat list of every level; a level's children are those whose getPlevel_id equals its level
     * id.
     */
    private List<LevelList> mProList = new ArrayList<>();
    /**
     * Stack of the pages left behind while drilling down. It runs parallel to titleList, and both
     * always grow and shrink together.
     */
    private List<List<LevelList>> oldList=new ArrayList<>();
    private List<String> titleList=new ArrayList<>();

    public static void newIntent(Activity activity){
        Intent intent = new Intent(activity, LevelListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Each row scans the whole flat list to decide whether it has children. setGone(..., true)
     * shows the arrow, so only levels that can be opened further get one.
     */
    BaseViewAdapter<LevelList> mAdapter = new BaseViewAdapter<LevelList>(R.layout.item_shop_level) {
        @Override
        protected void convert(BaseViewHolder helper, LevelList item) {
            helper.setText(R.id.tv_level,item.getLevel_name());
            List<LevelList> list = getCurrentLevel(item.getLevel_id());
            if(list.size()>0){
                helper.setGone(R.id.iv_arrow,true);
            }else{
                helper.setGone(R.id.iv_arrow,false);
            }
        }
    };


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_level_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_title = findViewById(R.id.tv_bar_title);
        recyclerView = findViewById(R.id.recyclerView);
        ll_search = findViewById(R.id.ll_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // Title shown at the root level, when titleList is empty.
        tv_title.setText("所属门店");
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                LevelList item = (LevelList) adapter.getItem(position);
                List<LevelList> list = getCurrentLevel(item.getLevel_id());
                if(list.size()>0){
                    titleList.add(item.getLevel_name());
                    // Saves the page being left so that back can restore it; the children are
                    // shown through a separate list built by getCurrentLevel.
                    oldList.add(mAdapter.getData());
                    mAdapter.setNewData(list);
                    setTitle();
                }else{
                    // The chosen leaf LevelList itself is the event object, so subscribers receive
                    // the full item.
                    EventBus.getDefault().post(item);
                    finish();
                }
            }
        });

        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToActivity(LevelSearchActivity.class);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        PublicManager.getInstance().getLevelList(new DialogCallback<BaseResponse<ListBean<LevelList>>>(this) {
            @Override
            public void onSuccess(Response response) {
                // The raw Response is cast back to the type declared on the callback.
                BaseResponse<ListBean<LevelList>> baseRespone = (BaseResponse<ListBean<LevelList>>) response.body();

                mProList = baseRespone.data.getList();
                // Only the roots, the levels whose parent id is 0, are shown at first.
                mAdapter.setNewData(getCurrentLevel(0));
            }
        });
    }

    /**
     * 取出对应等级列表
     */
    private List<LevelList> getCurrentLevel(int id){
        List<LevelList> list = new ArrayList<>();
        for (int i = 0; i < mProList.size(); i++) {
            if(id==mProList.get(i).getPlevel_id()){
                list.add(mProList.get(i));
            }
        }
        return list;
    }

    private void setTitle(){
        // An empty stack means the user is at the root, so the default title is restored.
        if(titleList.isEmpty()){
            tv_title.setText("所属门店");
        }else{
            String title="";
            for (String name : titleList) {
                title+=name+"/";
            }
            // Joins the path names with "/" and drops the trailing slash, so ["A","B"] builds
            // "A/B/" and shows "A/B".
            tv_title.setText(title.substring(0,title.length()-1));
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only from the root; otherwise it goes up one level.
        if(oldList.isEmpty()){
            super.onBackPressed();
        }else{
            // Restores the last saved page, then removes it and its title together, keeping the
            // two stacks the same length.
            mAdapter.setNewData(oldList.get(oldList.size()-1));
            oldList.remove(oldList.size()-1);
            titleList.remove(titleList.size()-1);
            setTitle();
        }
    }
}
