/*
 * Lets the user check favorites of type "1" in a three-column grid and act on them through the
 * shared selection base. Each refresh first loads the folders for the current keyword, rank and
 * folder id. At the root only those folders are shown; inside a folder, that folder's favorites
 * are then appended to the same list. A request counter discards replies from loads that a newer
 * refresh has replaced, and each tap toggles one item before the base recomputes its button
 * labels.
 */
package com.daltelin.briefstore.activity.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltelin.briefstore.adapter.CPFavAdapter;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.FavCaseProductBean;
import com.daltelin.briefstore.bean.FavoriteEntity;
import com.daltelin.briefstore.bean.FolderBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.FolderManager;
import com.daltelin.briefstore.util.ToastUtil;
import com.lzy.okgo.model.Response;

import java.util.List;

public class CPSelectActivity extends SelectBaseActivity {

    private CPFavAdapter mAdapter;

    /**
     * Raised by every folder-list request. Both callbacks compare their captured value with it, so
     * a reply from seq 3 that arrives after seq 4 was issued is dropped rather than mixed into
     * favList.
     */
    private int mRequestSeq;

    /**
     * Opens the screen for a result under FAV_CHANGES_CODE. An empty or null folder_id means the
     * root level, where the default-folder rules apply.
     */
    public static void newInstance(Activity activity, String folder_id) {
        Intent intent = new Intent(activity, CPSelectActivity.class);
        intent.putExtra("folder_id", folder_id);
        activity.startActivityForResult(intent, Constants.FAV_CHANGES_CODE);
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new CPFavAdapter();
        recyclerView.setAdapter(mAdapter);
        // The adapter shares the list object that the base class fills, so later loads only need
        // notifyDataSetChanged.
        mAdapter.setNewData(favList);
        mAdapter.setSelect(true);
        mAdapter.setEmptyView(getEmptyView());

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // super clears favList and resets the labels first, so the grid stays empty until the new
        // reply arrives.
        getFolderList();
    }

    @Override
    public void initData() {
        super.initData();
        // Runs after super.initData has read folder_id from the intent, so the root flag matches
        // the real extra; during initView folder_id was still "".
        mAdapter.setRoot(TextUtils.isEmpty(folder_id));
    }

    @Override
    public void initListener() {
        super.initListener();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FavoriteEntity entity = favList.get(position);
                // At the root the default folder can never be checked. The tap only redraws and
                // recounts, which keeps it consistent with setAllData, which also leaves that
                // entry unchecked.
                if (TextUtils.isEmpty(folder_id) && "默认文件夹".equals(entity.getItemName())) {
                    mAdapter.notifyDataSetChanged();
                    onChangeState();
                } else {
                    entity.setCheck(!entity.isCheck());
                    mAdapter.notifyDataSetChanged();
                    onChangeState();
                }
            }
        });

    }

    @Override
    public String getType() {
        return "1";
    }

    protected void getFolderList() {
        // Pre-increment marks this request as the newest; the favorites load chained from it
        // reuses the same number.
        final int seq = ++mRequestSeq;
        FolderManager.getInstance().getFolderList(getType(), keyword, rank, folder_id,
                new DialogCallback<BaseResponse<ListBean<FolderBean>>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<ListBean<FolderBean>>> response) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        List<FolderBean> resultFavList = response.body().data.getList();
                        favList.clear();
                        favList.addAll(resultFavList);
                        // At the root the list holds only folders, so the count is final here.
                        // Inside a folder the favorites load follows and reports the combined
                        // count.
                        if (TextUtils.isEmpty(folder_id)) {
                            mAdapter.notifyDataSetChanged();
                            ToastUtil.showToastSHORTSync("匹配" + mAdapter.getData().size() + "个结果");
                        } else {
                            getCaseProductFavList();
                        }
                    }
                });
    }

    protected void getCaseProductFavList() {
        // Reads the counter without increasing it, so this load belongs to the folder request that
        // started it. It is dropped if another refresh begins in between.
        final int seq = mRequestSeq;
        FolderManager.getInstance().getCaseProductFavList(folder_id, keyword,
                new JsonCallback<BaseResponse<ListBean<FavCaseProductBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ListBean<FavCaseProductBean>>> response) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        List<FavCaseProductBean> resultFavList = response.body().data.getList();
                        // Appends after the folders already placed by getFolderList, so subfolders
                        // stay ahead of favorites in the grid.
                        favList.addAll(resultFavList);
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.showToastSHORTSync("匹配" + mAdapter.getData().size() + "个结果");

                    }
                });
    }

    @Override
    protected void setAllData() {
        super.setAllData();
        // The base only flips check flags and labels, so the grid must be redrawn here.
        mAdapter.notifyDataSetChanged();
    }


}
