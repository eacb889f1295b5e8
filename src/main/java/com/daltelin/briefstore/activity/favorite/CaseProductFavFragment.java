/*
 * Lists one level of favorite folders and their case and product entries in a three-column grid,
 * with the folder id, lists and selection state held in the inherited BaseFolderFragment. A tap
 * either toggles an entry's check mark in select mode or, outside it, opens a folder or the image
 * viewer. Opening a folder records it in oldList, sets it as the bar title and reloads the lists
 * with getFolderList. The entries fetched by getFavFileList are appended to favList, which the
 * adapter was given in initView.
 */
package com.daltelin.briefstore.activity.favorite;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltelin.briefstore.adapter.CPFavAdapter;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.FavCaseProductBean;
import com.daltelin.briefstore.bean.FavoriteEntity;
import com.daltelin.briefstore.bean.FolderBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.FolderManager;
import com.lzy.okgo.model.Response;

import java.util.List;

public class CaseProductFavFragment extends BaseFolderFragment {

    /**
     * Takes no arguments; the state it needs comes from the base class and from initData.
     */
    public static CaseProductFavFragment newInstance() {
        return new CaseProductFavFragment();
    }

    private CPFavAdapter mAdapter;

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Sets a three-column grid; it must come after super.initView, which gives recyclerView a
        // value this fragment uses.
        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 3));
        mAdapter = new CPFavAdapter();
        recyclerView.setAdapter(mAdapter);
        // The adapter works on favList itself, so later changes to favList only need
        // notifyDataSetChanged.
        mAdapter.setNewData(favList);
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initData() {
        super.initData();
        // Set before getFolderList so the first request already uses type "1".
        type = "1";
        getFolderList();
    }

    @Override
    public void initListener() {
        super.initListener();

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                FavoriteEntity item = mAdapter.getItem(position);

                if (isSelect) {
                    // At the root (empty folder_id) the entry named 默认文件夹 is never checked, but
                    // onChangeState still runs.
                    if (TextUtils.isEmpty(folder_id) && "默认文件夹".equals(item.getItemName())) {
                        onChangeState();
                        return;
                    }
                    item.setCheck(!item.isCheck());
                    onChangeState();
                } else {
                    if (item instanceof FolderBean) {
                        folder_id = ((FolderBean) item).getId();
                        oldList.add(((FolderBean) item));
                        title = ((FolderBean) item).getFolder_name();
                        ((MineFavActivity) _mActivity).setBarTitle(title, isSelect);
                        getFolderList();
                    } else {
                        // folders come first in the list, so skip them to get the image index
                        int imagePosition = position;
                        // For example, with 2 folders shown, a tap at position 5 opens image 3.
                        if (folderList != null && !folderList.isEmpty()) {
                            imagePosition = imagePosition - folderList.size();
                        }
                        FavImageActivity.newInstance(getActivity(), folder_id, keyword, imagePosition);
                    }
                }
            }
        });
    }

    @Override
    public void getFavFileList() {
        FolderManager.getInstance().getCaseProductFavList(folder_id, keyword, new JsonCallback<BaseResponse<ListBean<FavCaseProductBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<FavCaseProductBean>>> response) {
                List<FavCaseProductBean> list = response.body().data.getList();
                // Appends to favList without clearing it first, after whatever favList already
                // holds.
                favList.addAll(list);
                mAdapter.notifyDataSetChanged();
                // Refreshes the selection state so newly loaded entries are counted while select
                // mode is on.
                if (isSelect) {
                    onChangeState();
                }
            }
        });
    }

    @Override
    public void startSelect() {
        super.startSelect();
        // Runs after super.startSelect so the adapter gets the updated isSelect; root means no
        // folder is open.
        mAdapter.setRoot(TextUtils.isEmpty(folder_id));
        mAdapter.setSelect(isSelect);
    }

    @Override
    public void endSelect() {
        super.endSelect();
        mAdapter.setRoot(TextUtils.isEmpty(folder_id));
        mAdapter.setSelect(isSelect);
    }
}
