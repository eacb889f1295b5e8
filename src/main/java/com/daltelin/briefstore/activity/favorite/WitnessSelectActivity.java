/*
 * Lets the user check favorites of type "2" in a vertical list, using the shared selection base
 * for buttons, deleting and moving. Each refresh loads the folders at the current level with the
 * keyword, rank and folder id. When inside a folder, it then appends that folder's favorites,
 * fetched by a second request. Both replies are ignored if a newer refresh has started, and item
 * taps toggle the check flag, except on the default folder at the root.
 */
package com.daltelin.briefstore.activity.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltelin.briefstore.adapter.FavWitnessAdapter;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.FavWitnessBean;
import com.daltelin.briefstore.bean.FavoriteEntity;
import com.daltelin.briefstore.bean.FolderBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.FolderManager;
import com.daltelin.briefstore.util.ToastUtil;
import com.lzy.okgo.model.Response;

import java.util.List;

public class WitnessSelectActivity extends SelectBaseActivity {

    private FavWitnessAdapter mAdapter;

    /**
     * Raised by each folder request; both callbacks compare their captured copy with it, so
     * replies to a replaced refresh never touch favList.
     */
    private int mRequestSeq;

    /**
     * Opens the screen for a result under FAV_CHANGES_CODE. A missing or empty folder_id means the
     * root level.
     */
    public static void newInstance(Activity activity, String folder_id) {
        Intent intent = new Intent(activity, WitnessSelectActivity.class);
        intent.putExtra("folder_id", folder_id);
        activity.startActivityForResult(intent, Constants.FAV_CHANGES_CODE);
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getmActivity()));
        mAdapter = new FavWitnessAdapter(getmActivity());
        recyclerView.setAdapter(mAdapter);
        // The adapter is bound to the base class list itself, so each load only refills favList
        // and notifies.
        mAdapter.setNewData(favList);
        mAdapter.setSelect(true);
        mAdapter.setEmptyView(getEmptyView());

    }

    @Override
    public void initData() {
        super.initData();
        // Placed after super.initData, where folder_id is read from the intent; initView ran while
        // it was still "".
        mAdapter.setRoot(TextUtils.isEmpty(folder_id));
    }

    @Override
    public void onRefresh() {
        // The base clears the list and resets the labels before the new folder request is sent.
        super.onRefresh();
        getFolderList();
    }

    @Override
    public void initListener() {
        super.initListener();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FavoriteEntity entity = favList.get(position);
                // The default folder at the root is never checked, matching setAllData; the tap
                // just redraws and recounts.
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
        return "2";
    }

    private void getFolderList() {
        // Pre-increment makes this the current request; a reply whose seq no longer matches
        // returns without changing anything.
        final int seq = ++mRequestSeq;
        FolderManager.getInstance().getFolderList(getType(), keyword, rank, folder_id,
                new DialogCallback<BaseResponse<ListBean<FolderBean>>>(getmActivity()) {
                    @Override
                    public void onSuccess(Response<BaseResponse<ListBean<FolderBean>>> response) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        List<FolderBean> resultFavList = response.body().data.getList();
                        favList.clear();
                        favList.addAll(resultFavList);
                        // At the root only folders are listed and the count is shown now. Inside a
                        // folder the witness favorites load runs next and reports the combined
                        // total.
                        if (TextUtils.isEmpty(folder_id)) {
                            mAdapter.notifyDataSetChanged();
                            ToastUtil.showToastSHORTSync("匹配" + mAdapter.getData().size() + "个结果");
                        } else {
                            getWitnessFavList();
                        }
                    }
                });
    }

    private void getWitnessFavList() {
        // Takes the current value without increasing it, tying this load to the folder request
        // that chained it. A refresh in between makes its reply stale.
        final int seq = mRequestSeq;
        FolderManager.getInstance().getWitnessFavList(folder_id, keyword,
                new JsonCallback<BaseResponse<ListBean<FavWitnessBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ListBean<FavWitnessBean>>> response) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        List<FavWitnessBean> resultFavList = response.body().data.getList();
                        // Appends after the folders already placed, so the folder's subfolders
                        // stay ahead of its favorites.
                        favList.addAll(resultFavList);
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.showToastSHORTSync("匹配" + mAdapter.getData().size() + "个结果");

                    }
                });
    }

    @Override
    protected void setAllData() {
        super.setAllData();
        // The base changes only the check flags and labels, so the list must be redrawn here.
        mAdapter.notifyDataSetChanged();
    }

}
