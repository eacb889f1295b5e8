/*
 * Base fragment for the favorites screen: it lists folders and saved files of one folder level and
 * supports search, sorting, multi-select, delete, rename and move. getFolderList fetches the
 * folders into folderList and favList; at the root only folders are shown, while inside a folder
 * it hands over to the subclass's getFavFileList. Selection lives in the check flag of each
 * favList entry, and after every change onChangeState recomputes button labels, the select-all
 * text and whether rename is allowed. Each changing action reloads through getFolderList, and the
 * hosting activity must be a MineFavActivity because the bar title and select-all text are pushed
 * to it by cast.
 */
package com.daltelin.briefstore.activity.favorite;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseFragment;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.FavoriteEntity;
import com.daltelin.briefstore.bean.FolderBean;
import com.daltelin.briefstore.bean.FolderDeleteBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.FolderManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.dialog.AddFolderDialog;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.daltelin.briefstore.widget.dialog.EditFolderDialog;
import com.daltelin.briefstore.widget.pop.FavRankPop;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFolderFragment extends BaseFragment implements View.OnClickListener {
    protected TextView tv_search, btn_rank, btn_select, btn_new, btn_delete, btn_rename, btn_move;
    protected RecyclerView recyclerView;
    protected ConstraintLayout cl_select_bar;
    protected FavRankPop favRankPop;
    protected AddFolderDialog addFolderDialog;
    protected CommonDialogBuilder deleteDialog;
    protected EditFolderDialog editFolderDialog;
    /**
     * Folders of the current level from the last successful load; passed to the add and rename
     * dialogs.
     */
    protected List<FolderBean> folderList;
    /**
     * All rows of the current level; FolderBean entries are added directly, so FolderBean is a
     * FavoriteEntity. Check flags here are the only selection state.
     */
    protected List<FavoriteEntity> favList = new ArrayList<>();
    protected String type = "1";
    protected String keyword = "";
    /**
     * Sort value sent with each load; replaced by what FavRankPop returns.
     */
    protected String rank = "2";
    /**
     * Empty means the root level, where the default folder is excluded from select-all.
     */
    protected String folder_id = "";
    protected List<FolderBean> oldList = new ArrayList<>();//已经进入的历史文件夹列表
    protected boolean isSelect = false;//是否已经进入选择模式
    /**
     * Restored to the bar when select mode ends or the user climbs a level.
     */
    protected String title = "收藏夹";

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_cp_fav;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        tv_search = rootView.findViewById(R.id.tv_search);
        btn_rank = rootView.findViewById(R.id.btn_rank);
        btn_select = rootView.findViewById(R.id.btn_select);
        btn_new = rootView.findViewById(R.id.btn_new);
        cl_select_bar = rootView.findViewById(R.id.cl_select_bar);
        btn_delete = rootView.findViewById(R.id.btn_delete);
        btn_rename = rootView.findViewById(R.id.btn_rename);
        btn_move = rootView.findViewById(R.id.btn_move);
        // Stays disabled until onChangeState sees exactly one folder selected, which
        // showEditFolderDialog relies on when it reads the first selected item.
        btn_rename.setEnabled(false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    @Override
    public void initListener() {
        super.initListener();
        tv_search.setOnClickListener(this);
        btn_rank.setOnClickListener(this);
        btn_select.setOnClickListener(this);
        btn_new.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_rename.setOnClickListener(this);
        btn_move.setOnClickListener(this);
    }

    public abstract void getFavFileList();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // The current search text is handed over; the result returns through
                // onActivityResult with CODE_SEARCH.
                FavSearchActivity.newInstance(getActivity(), type, folder_id, tv_search.getText().toString());
                break;
            case R.id.btn_rank:
                showRankPop();
                break;
            case R.id.btn_select:
                if (isSelect) {
                    endSelect();
                } else {
                    startSelect();
                }
                // Rows are redrawn after the mode changes so they reflect select mode.
                notifyDataSetChanged();
                break;
            case R.id.btn_new:
                showAddFolderDialog();
                break;
            case R.id.btn_delete:
                // Delete and move do nothing while nothing is checked.
                if (getSelectList().size() == 0) return;
                showDeleteDialog();
                break;
            case R.id.btn_rename:
                showEditFolderDialog();
                break;
            case R.id.btn_move:
                if (getSelectList().size() == 0) return;
                moveFolder();
                break;
        }
    }

    /**
     * 进入选择模式
     */
    public void startSelect() {
        // Check flags are not cleared here; endSelect clears them when leaving.
        isSelect = true;
        btn_select.setText("取消");
        btn_new.setVisibility(View.GONE);
        cl_select_bar.setVisibility(View.VISIBLE);
        ((MineFavActivity) _mActivity).setBarTitle("已选中0个文件", isSelect);
        ((MineFavActivity) _mActivity).setAllText("全选");
    }

    /**
     * 退出选择模式
     */
    public void endSelect() {
        isSelect = false;
        btn_select.setText("选择");
        // Uncheck everything first so onChangeState resets the counts and labels before the bar is
        // hidden.
        for (FavoriteEntity entity : favList) {
            entity.setCheck(false);
        }
        onChangeState();
        btn_new.setVisibility(View.VISIBLE);
        cl_select_bar.setVisibility(View.GONE);
        ((MineFavActivity) _mActivity).setBarTitle(title, isSelect);
        ((MineFavActivity) _mActivity).setAllText("全选");
    }

    private void showRankPop() {
        // The popup is built once and reused; setRank runs on every show so it marks the current
        // sort.
        if (favRankPop == null) {
            favRankPop = new FavRankPop(getActivity()) {
                @Override
                public void onResult(String sort) {
                    rank = sort;
                    getFolderList();
                }
            };
        }
        favRankPop.setRank(rank);
        int[] location = new int[2];
        btn_rank.getLocationOnScreen(location);
        // The popup's left edge sits 154dp left of the button's right edge, just below the button.
        // Example: button at x=800, 100 px wide, density 2 gives x = 800 + 100 - 308 = 592.
        int x = location[0] + btn_rank.getWidth() - ConvertUtils.dp2px(154, getActivity());
        int y = location[1] + btn_rank.getHeight();
        favRankPop.showAtLocation(_mActivity.getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
    }

    /**
     * 选中项中是否包含文件夹
     */
    private boolean isIncludeFolder() {
        for (FavoriteEntity entity : getSelectList()) {
            // Item type 1 is treated as a folder throughout this class; any other type is a file.
            if (1 == entity.getItemType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据选中文件以及文件夹，返回选中操作后的状态
     */
    protected void onChangeState() {
        if (getSelectList().size() > 0) {
            btn_delete.setText("删除（" + getSelectList().size() + "）");
            btn_move.setText("移动（" + getSelectList().size() + "）");
        } else {
            btn_delete.setText("删除");
            btn_move.setText("移动");
        }

        // Decides between offering select-all or deselect-all. At the root the default folder
        // can't be selected, so all are counted as selected at size - 1: with 5 rows at the root,
        // 4 checked gives "全不选"; inside a folder all 5 are needed.
        boolean selectAll = false;
        if (getSelectList().size() > 0) {//是否全选
            if (TextUtils.isEmpty(folder_id)) {
                if (getSelectList().size() == favList.size() - 1) {//根目录下默认文件夹不参与全选
                    selectAll = true;
                }
            } else {
                if (getSelectList().size() == favList.size()) {
                    selectAll = true;
                }
            }
        }
        ((MineFavActivity) _mActivity).setBarTitle("已选中" + getSelectList().size() + "个文件", isSelect);
        ((MineFavActivity) _mActivity).setAllText(selectAll ? "全不选" : "全选");

        // Rename applies only when the single selected item is a folder.
        btn_rename.setEnabled(getSelectList().size() == 1 && 1 == getSelectList().get(0).getItemType());

        notifyDataSetChanged();
    }

    /**
     * 获取选中的文件列表
     */
    private List<FavoriteEntity> getSelectList() {
        // A fresh list is built from the check flags on each call, so it always reflects the
        // current flags.
        List<FavoriteEntity> list = new ArrayList<>();
        for (FavoriteEntity entity : favList) {
            if (entity.isCheck()) {
                list.add(entity);
            }
        }
        return list;
    }

    public abstract void notifyDataSetChanged();

    /**
     * 显示新增文件夹dialog
     */
    private void showAddFolderDialog() {
        addFolderDialog = new AddFolderDialog(getActivity()) {
            @Override
            public void upData() {
                getFolderList();
            }
        };
        addFolderDialog.setData(type, folder_id, folderList);
        addFolderDialog.show();
    }

    /**
     * 显示删除dialog
     */
    private void showDeleteDialog() {
        // The dialog and its cancel handler are built once; the message and the OK handler are set
        // again on each show so they match the current selection.
        if (deleteDialog == null) {
            deleteDialog = new CommonDialogBuilder();
            deleteDialog.createDialog(_mActivity, R.layout.dialog_message, 0, 0, Gravity.CENTER);
            deleteDialog.setText(R.id.tv_title, "删除");
            deleteDialog.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.cancle();
                }
            });
        }
        if (isIncludeFolder()) {
            deleteDialog.setText(R.id.tv_text, "选中文件夹内的文件都会被删除，该操作无法撤回");
        } else {
            deleteDialog.setText(R.id.tv_text, "选中文件删除后无法撤回，确认删除？");
        }
        deleteDialog.setOnClick(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.cancle();
                deleteSelect();

            }
        });
        deleteDialog.showDialog();
    }

    /**
     * 删除选中文件/文件夹
     */
    public void deleteSelect() {
        // Joins ids into comma-separated strings and trims the last comma. Example: folders 3 and
        // 7 plus file 12 give "3,7" and "12"; a kind with no selection stays "". This local
        // folder_id shadows the field.
        String folder_id = "";
        String folder_link_id = "";
        for (FavoriteEntity entity : getSelectList()) {
            if (1 == entity.getItemType()) {
                folder_id += entity.getItemId() + ",";
            } else {
                folder_link_id += entity.getItemId() + ",";
            }
        }
        if (!TextUtils.isEmpty(folder_id)) {
            folder_id = folder_id.substring(0, folder_id.length() - 1);
        }
        if (!TextUtils.isEmpty(folder_link_id)) {
            folder_link_id = folder_link_id.substring(0, folder_link_id.length() - 1);
        }
        delFolderFav(folder_id, folder_link_id);
    }

    /**
     * 删除文件/文件夹
     *
     * @param folder_id      文件夹id，多个以逗号拼接
     * @param folder_link_id 文件id，多个以逗号拼接
     */
    protected void delFolderFav(String folder_id, String folder_link_id) {
        // After a successful delete the current level is reloaded, which rebuilds favList.
        FolderManager.getInstance().delFolderFav(folder_id, folder_link_id, new DialogCallback<BaseResponse<FolderDeleteBean>>(_mActivity) {
            @Override
            public void onSuccess(Response<BaseResponse<FolderDeleteBean>> response) {
                ToastUtil.showToastSHORT("删除操作成功");
                getFolderList();
            }
        });
    }

    /**
     * 重命名文件夹dialog
     */
    private void showEditFolderDialog() {
        // Built once; setData runs each time with the id of the one selected folder.
        if (editFolderDialog == null) {
            editFolderDialog = new EditFolderDialog(_mActivity) {
                @Override
                public void upData() {
                    ToastUtil.showToastSHORT("命名操作成功");
                    getFolderList();
                }
            };
        }
        editFolderDialog.setData(getSelectList().get(0).getItemId(), folderList);
        editFolderDialog.show();
    }

    /**
     * 跳转文件夹移动选择弹窗
     */
    private void moveFolder() {
        // Same id joining as deleteSelect, plus the names of the selected folders.
        String folder_id = "";
        String folder_name_str = "";
        String folder_link_id = "";
        for (FavoriteEntity entity : getSelectList()) {
            if (1 == entity.getItemType()) {
                folder_id += entity.getItemId() + ",";
                folder_name_str += entity.getItemName() + ",";
            } else {
                folder_link_id += entity.getItemId() + ",";
            }
        }
        if (!TextUtils.isEmpty(folder_id)) {
            folder_id = folder_id.substring(0, folder_id.length() - 1);
        }
        if (!TextUtils.isEmpty(folder_link_id)) {
            folder_link_id = folder_link_id.substring(0, folder_link_id.length() - 1);
        }
        // The selection count goes along; the move result comes back through onActivityResult with
        // CODE_FOLDER_MOVE.
        FolderMoveActivity.newIntent(_mActivity, type, folder_id, folder_name_str, folder_link_id, getSelectList().size(), Constants.CODE_FOLDER_MOVE);
    }

    /**
     * 全选或全不选
     *
     * @param txt "全选"或"全不选"
     */
    public void setAllData(String txt) {
        if ("全选".equals(txt)) {
            for (FavoriteEntity entity : favList) {
                // Select-all skips the default folder at the root, matching the size - 1 rule in
                // onChangeState.
                if ("默认文件夹".equals(entity.getItemName()) && TextUtils.isEmpty(folder_id)) {
                    entity.setCheck(false);
                } else {
                    entity.setCheck(true);
                }
            }
        } else {
            for (FavoriteEntity entity : favList) {
                entity.setCheck(false);
            }
        }
        onChangeState();
    }

    public void getFolderList() {
        FolderManager.getInstance().getFolderList(type, keyword, rank, folder_id, new DialogCallback<BaseResponse<ListBean<FolderBean>>>(_mActivity) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<FolderBean>>> response) {
                // Replaces all rows with the fetched folders; in select mode the counts and labels
                // are recomputed against the new list.
                folderList = response.body().data.getList();
                favList.clear();
                favList.addAll(folderList);
                if (isSelect) {
                    onChangeState();
                }
                // At the root only folders are listed, so the adapter is refreshed here; inside a
                // folder getFavFileList takes over.
                if (TextUtils.isEmpty(folder_id)) {
                    notifyDataSetChanged();
                } else {
                    getFavFileList();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A search result stores the keyword and reloads; a move or a favorite change just reloads
        // the current level.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constants.CODE_SEARCH) {
                if (data != null) {
                    keyword = data.getStringExtra("searchTxt");
                    tv_search.setText(keyword);
                    getFolderList();
                }
            } else if (requestCode == Constants.CODE_FOLDER_MOVE || requestCode == Constants.FAV_CHANGES_CODE) {
                getFolderList();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps out in order: leave select mode, then clear an active search, then climb one
        // folder level, and only at the root close the activity.
        if (isSelect) {
            endSelect();
        } else if (!TextUtils.isEmpty(keyword)) {
            keyword = "";
            tv_search.setText(keyword);
            getFolderList();
        } else if (!TextUtils.isEmpty(folder_id)) {
            // Pop the current folder and show its parent, or the root title once the stack is
            // empty, as in BaseFolderActivity.
            oldList.remove(oldList.size() - 1);
            if (oldList.isEmpty()) {
                folder_id = "";
                title = "收藏夹";
            } else {
                FolderBean bean = oldList.get(oldList.size() - 1);
                folder_id = bean.getId();
                title = bean.getFolder_name();
            }
            ((MineFavActivity) _mActivity).setBarTitle(title, isSelect);
            getFolderList();
        } else {
            _mActivity.finish();
        }
    }

}
