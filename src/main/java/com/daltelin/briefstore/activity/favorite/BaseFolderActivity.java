/*
 * Lets the user browse a folder tree one level at a time and pick a target folder, with subclasses
 * deciding in onFavorite what to do with it. Tapping a row pushes that folder onto oldList, sets
 * folder_id and reloads through getFolderList; onBackPressed pops it again, so folder_id always
 * matches the last stacked folder, or is empty at the root. After each load the bottom bar and the
 * large button are swapped depending on whether a folder is open. The add-folder dialog reloads
 * the same level when it reports a change. initView and initListener only wire views, so
 * getFolderList must be called to fill the list.
 */
package com.daltelin.briefstore.activity.favorite;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.daltelin.briefstore.bean.FolderBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.FolderManager;
import com.daltelin.briefstore.widget.dialog.AddFolderDialog;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFolderActivity extends BaseActivity implements View.OnClickListener {
    protected RecyclerView recyclerView;
    protected TextView btn_new, btn_fav, btn_cancel, btn_fav_big;
    protected LinearLayout ll_bottom_bar, ll_black, ll_notice;
    protected TextView tv_bar_title;
    /**
     * Passed unchanged to every folder request and to the add-folder dialog; subclasses may set it
     * before loading.
     */
    protected String type = "1";
    /**
     * An empty string means the root level; otherwise it holds the id of the folder whose children
     * are shown.
     */
    protected String folder_id = "";
    protected AddFolderDialog addFolderDialog;
    /**
     * Navigation stack: the last entry is the folder currently shown, and an empty list goes with
     * the root.
     */
    protected List<FolderBean> oldList = new ArrayList<>();//已经进入的历史文件夹列表
    protected BaseViewAdapter<FolderBean> mAdapter = new BaseViewAdapter<FolderBean>(R.layout.item_folder) {
        @Override
        protected void convert(BaseViewHolder helper, FolderBean item) {
            helper.setText(R.id.tv_name, item.getFolder_name());
        }
    };

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_folder_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        recyclerView = findViewById(R.id.recyclerView);
        btn_new = findViewById(R.id.btn_new);
        btn_fav = findViewById(R.id.btn_fav);
        btn_cancel = findViewById(R.id.btn_cancel);
        ll_bottom_bar = findViewById(R.id.ll_bottom_bar);
        btn_fav_big = findViewById(R.id.btn_fav_big);
        ll_notice = findViewById(R.id.ll_notice);

        // Each row shows only the folder name; rows are not expanded in place, as a tap replaces
        // the whole list with that folder's children.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        tv_bar_title.setText("请选择目标文件夹");
        View view = View.inflate(this, R.layout.layout_folder_empty, null);
        // Shown by the adapter whenever a load returns no folders.
        mAdapter.setEmptyView(view);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        btn_new.setOnClickListener(this);
        btn_fav.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_fav_big.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Push before reloading so that onBackPressed can pop back to the parent; the
                // title follows the opened folder.
                FolderBean bean = mAdapter.getItem(position);
                oldList.add(bean);
                folder_id = bean.getId();
                tv_bar_title.setText(bean.getFolder_name());

                getFolderList();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_fav:
                onFavorite();
                break;
            case R.id.btn_new:
            // Both buttons open the same dialog; btn_fav_big stands in for the bottom bar at the
            // root.
            case R.id.btn_fav_big:
                showAddFolderDialog();
                break;
        }
    }

    /**
     * Invoked from btn_fav; folder_id then holds the folder currently displayed, and is empty at
     * the root.
     */
    public abstract void onFavorite();

    protected void getFolderList() {
        // Keyword and rank are sent empty, so this picker never filters or sorts.
        FolderManager.getInstance().getFolderList(type, "", "", folder_id, new DialogCallback<BaseResponse<ListBean<FolderBean>>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<FolderBean>>> response) {
                ll_notice.setVisibility(View.GONE);
                List<FolderBean> list = response.body().data.getList();
                mAdapter.setNewData(list);

                // At the root the cancel button and bottom bar are hidden and only the large
                // button shows; inside a folder it is the other way round.
                if (TextUtils.isEmpty(folder_id)) {//没有进入文件夹
                    btn_cancel.setVisibility(View.GONE);
                    ll_bottom_bar.setVisibility(View.GONE);
                    btn_fav_big.setVisibility(View.VISIBLE);
                } else {
                    btn_cancel.setVisibility(View.VISIBLE);
                    ll_bottom_bar.setVisibility(View.VISIBLE);
                    btn_fav_big.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 显示新增文件夹dialog
     */
    private void showAddFolderDialog() {
        // A new dialog is built on each click, and its callback reloads the current level so a
        // newly created folder appears.
        addFolderDialog = new AddFolderDialog(BaseFolderActivity.this) {
            @Override
            public void upData() {
                getFolderList();
            }
        };
        // Gives the dialog the target level and the rows currently listed there.
        addFolderDialog.setData(type, folder_id, mAdapter.getData());
        addFolderDialog.show();
    }

    @Override
    public void onBackPressed() {
        // At the root back leaves the screen; otherwise it climbs one level.
        if (TextUtils.isEmpty(folder_id)) {
            super.onBackPressed();
        } else {
            // Pop the current folder, then show its parent. Example: stack [A, B] becomes [A], so
            // folder_id becomes A's id and the title A's name; popping [A] empties the stack and
            // returns to the root title.
            oldList.remove(oldList.size() - 1);
            if (oldList.isEmpty()) {
                folder_id = "";
                tv_bar_title.setText("请选择目标文件夹");
            } else {
                FolderBean bean = oldList.get(oldList.size() - 1);
                folder_id = bean.getId();
                tv_bar_title.setText(bean.getFolder_name());
            }

            getFolderList();
        }
    }
}
