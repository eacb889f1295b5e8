/*
 * Base for the favorites selection screens. It owns the item list, the title and action buttons,
 * and the keyword, sort rank and folder id that subclasses send with their loads. Subclasses
 * provide getType and the loading behind onRefresh. This class turns the checked items into
 * comma-joined id lists for deleting or moving, writes the server's post-delete flags into the
 * local Realm, and calls onChangeState after each selection or reload to recompute labels.
 * initData reads folder_id, opens the Realm and starts the first refresh; onDestroy closes it. A
 * successful delete, rename, move or child-screen change sets isChanges, so leaving returns
 * RESULT_OK.
 */
package com.daltelin.briefstore.activity.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.FavoriteEntity;
import com.daltelin.briefstore.bean.FolderBean;
import com.daltelin.briefstore.bean.FolderDeleteBean;
import com.daltelin.briefstore.bean.data.CaseBean;
import com.daltelin.briefstore.bean.data.ProductBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.FolderManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.daltelin.briefstore.widget.dialog.EditFolderDialog;
import com.daltelin.briefstore.widget.pop.FavRankPop;
import com.lzy.okgo.model.Response;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectBaseActivity extends BaseActivity implements View.OnClickListener {
    protected TextView tv_title;
    protected TextView btn_all;
    protected TextView tv_search;
    protected TextView btn_rank;
    protected TextView btn_cancel;
    protected RecyclerView recyclerView;
    /**
     * Search text, empty until a search result sets it; sent with every folder-list request.
     */
    protected String keyword = "";
    /**
     * Sort key sent with the folder request. The rank popup replaces it and reloads.
     */
    protected String rank = "2";
    /**
     * Set from the intent in initData, so it can become null. Every root check uses
     * TextUtils.isEmpty, which treats null and "" alike.
     */
    protected String folder_id = "";
    protected TextView btn_delete;
    protected TextView btn_rename;
    protected TextView btn_move;

    /**
     * Holds the items shown by the subclass adapter. The check flag on each entity is the only
     * selection state, so every count is recomputed by scanning this list.
     */
    protected List<FavoriteEntity> favList = new ArrayList<>();
    /**
     * Set only after a change succeeds on the server or in a child screen. Back and cancel read it
     * to decide whether to return RESULT_OK.
     */
    protected boolean isChanges = false;

    private Realm realm;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate to suppress the opening transition; finish does the same
        // for closing.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_select_base;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tv_title = findViewById(R.id.tv_title);
        btn_all = findViewById(R.id.btn_all);
        tv_search = findViewById(R.id.tv_search);
        btn_rank = findViewById(R.id.btn_rank);
        btn_cancel = findViewById(R.id.btn_cancel);
        recyclerView = findViewById(R.id.recyclerView);

        btn_delete = findViewById(R.id.btn_delete);
        btn_rename = findViewById(R.id.btn_rename);
        btn_move = findViewById(R.id.btn_move);
        // Starts disabled; onChangeState enables it only when exactly one folder is checked.
        btn_rename.setEnabled(false);

    }

    public abstract String getType();

    @Override
    public void initListener() {
        super.initListener();
        btn_all.setOnClickListener(this);
        btn_rank.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_rename.setOnClickListener(this);
        btn_move.setOnClickListener(this);
    }


    @Override
    public void initData() {
        super.initData();
        // Must be read before onRefresh, because the subclass requests send folder_id.
        folder_id = getIntent().getStringExtra("folder_id");
        realm = AppApplication.getRealm();
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all:
                setAllData();
                break;
            case R.id.btn_rank:
                showRankPop();
                break;
            case R.id.btn_cancel:
                // A result is reported only when something changed, so the caller reloads only
                // then.
                if (isChanges) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.btn_rename:
                showEditFolderDialog();
                break;
            case R.id.btn_delete:
                // Delete and move do nothing when nothing is checked; rename needs no guard
                // because its button is disabled otherwise.
                if (getSelectCount() == 0) {
                    return;
                }
                showDeleteDialog();
                break;
            case R.id.btn_move:
                if (getSelectCount() == 0) {
                    return;
                }
                moveFolder();
                break;
        }
    }

    /**
     * Subclasses call this first. Clearing the list drops the count to zero, so the labels show
     * their bare texts until new data arrives.
     */
    public void onRefresh() {
        favList.clear();
        onChangeState();
    }


    /**
     * 选中所有
     */
    protected void setAllData() {
        // The button label doubles as the mode. While it reads select-all, the loop checks every
        // item except the default folder at the root; otherwise it unchecks everything.
        if ("全选".equals(btn_all.getText().toString())) {
            for (FavoriteEntity entity : favList) {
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

    private FavRankPop favRankPop;

    private void showRankPop() {
        if (favRankPop == null) {
            favRankPop = new FavRankPop(getmActivity()) {
                @Override
                public void onResult(String result) {
                    rank = result;
                    onRefresh();
                }
            };
        }
        favRankPop.setRank(rank);
        int[] location = new int[2];
        btn_rank.getLocationOnScreen(location);
        // Places the popup so that a 154 dp span ends at the button's right edge. For example, a
        // button at x=600 and 100 px wide, with 154 dp = 462 px, gives xOffset 238.
        int xOffset = location[0] + btn_rank.getWidth() - ConvertUtils.dp2px(154.0F, getmActivity());
        // With no gravity, the offsets are measured from the top-left corner of the screen.
        favRankPop.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, xOffset, location[1] + btn_rank.getHeight());
    }

    private CommonDialogBuilder deleteDialog;

    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new CommonDialogBuilder();
            // Built once and reused; only the message and the confirm handler change each time it
            // is shown.
            deleteDialog.createDialog(this, R.layout.dialog_message, 0.0F, 0.0F, Gravity.CENTER);
            deleteDialog.setText(R.id.tv_title, "删除");
            deleteDialog.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteDialog.cancle();
                }
            });
        }
        // A stronger warning is shown when any checked item has type 1, meaning a folder; its
        // contents are removed with it.
        if (isIncludeFolder()) {
            deleteDialog.setText(R.id.tv_text, "选中文件夹内的文件都会被删除，该操作无法撤回");

        } else {
            deleteDialog.setText(R.id.tv_text, "选中文件删除后无法撤回，确认删除？");
        }
        // The confirm handler is replaced on every show. It closes the dialog before starting the
        // delete request.
        deleteDialog.setOnClick(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.cancle();
                deleteSelect();
            }
        });
        deleteDialog.showDialog();
    }

    /**
     * Splits the checked ids into folders (type 1) and other favorites, joined by commas. For
     * example, folder 5 and favorites 7 and 9 give "5" and "7,9" after the trailing comma is
     * removed.
     */
    public void deleteSelect() {
        String folderId = "";
        String favorite_id_list = "";
        for (FavoriteEntity favoriteEntity : getSelectList()) {
            if (1 == favoriteEntity.getItemType()) {
                folderId = folderId + favoriteEntity.getItemId() + ",";
            } else {
                favorite_id_list = favorite_id_list + favoriteEntity.getItemId() + ",";
            }
        }
        // The trailing comma is stripped only when something was added, so a list with no ids is
        // sent as "".
        folderId = TextUtils.isEmpty(folderId) ? folderId : folderId.substring(0, folderId.length() - 1);
        favorite_id_list = TextUtils.isEmpty(favorite_id_list) ? favorite_id_list : favorite_id_list.substring(0, favorite_id_list.length() - 1);
        delFolderFav(folderId, favorite_id_list);
    }

    protected void delFolderFav(String folderId, String favorite_id_list) {
        FolderManager.getInstance().delFolderFav(folderId, favorite_id_list, new DialogCallback<BaseResponse<FolderDeleteBean>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<FolderDeleteBean>> response) {
                // Marks the change, copies the returned flags into Realm, then reloads. The Realm
                // update runs first, so the local records are updated before the reload starts.
                isChanges = true;
                upDatabase(response.body().data);
                onRefresh();
                showToast("删除操作成功");

            }
        });

    }

    /**
     * Copies each returned is_folder_fav value onto every CaseBean or ProductBean with the same
     * id, using one transaction per list. It returns at once if the Realm was closed by onDestroy
     * before the reply arrived.
     */
    private void upDatabase(FolderDeleteBean data) {
        if (realm.isClosed()) {
            return;
        }
        final List<FolderDeleteBean.FavList> case_list = data.getCase_list();
        final List<FolderDeleteBean.FavList> product_list = data.getProduct_list();
        if (case_list != null && !case_list.isEmpty()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (FolderDeleteBean.FavList favList : case_list) {
                        if (realm.isClosed()) {
                            return;
                        }
                        // The reply's id string is parsed to an Integer to match the numeric id
                        // field. setValue then applies to all matching rows, or to none if no row
                        // matches.
                        RealmResults<CaseBean> bean = realm.where(CaseBean.class).equalTo("id", Integer.valueOf(favList.getId())).findAll();
                        bean.setValue("is_folder_fav", favList.getIs_fav());
                    }
                }
            });
        }
        if (product_list != null && !product_list.isEmpty()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (FolderDeleteBean.FavList favList : product_list) {
                        if (realm.isClosed()) {
                            return;
                        }
                        RealmResults<ProductBean> bean = realm.where(ProductBean.class).equalTo("id", Integer.valueOf(favList.getId())).findAll();
                        bean.setValue("is_folder_fav", favList.getIs_fav());
                    }
                }
            });
        }

    }

    /**
     * Builds the same two id lists as deleteSelect and opens the move screen; its result comes
     * back as CODE_FOLDER_MOVE.
     */
    private void moveFolder() {
        String folder_id_list = "";
        String favorite_id_list = "";
        for (FavoriteEntity favoriteEntity : getSelectList()) {
            if (1 == favoriteEntity.getItemType()) {
                folder_id_list = folder_id_list + favoriteEntity.getItemId() + ",";
            } else {
                favorite_id_list = favorite_id_list + favoriteEntity.getItemId() + ",";
            }
        }
        folder_id_list = TextUtils.isEmpty(folder_id_list) ? folder_id_list : folder_id_list.substring(0, folder_id_list.length() - 1);
        favorite_id_list = TextUtils.isEmpty(favorite_id_list) ? favorite_id_list : favorite_id_list.substring(0, favorite_id_list.length() - 1);
        FolderMoveActivity.newIntent(getmActivity(), getType(), folder_id_list, favorite_id_list, getSelectCount(), Constants.CODE_FOLDER_MOVE);
    }

    /**
     * Rescans favList on every call, so onChangeState does several linear passes per update.
     */
    private int getSelectCount() {
        return getSelectList().size();
    }

    private List<FavoriteEntity> getSelectList() {
        List<FavoriteEntity> temp = new ArrayList<>();
        for (FavoriteEntity entity : favList) {
            if (entity.isCheck()) {
                temp.add(entity);
            }
        }
        return temp;
    }

    /**
     * Collects the type-1 entries, cast to FolderBean, and hands them to the rename dialog
     * together with the selected id.
     */
    private List<FolderBean> getFolderList() {
        List<FolderBean> temp = new ArrayList<>();
        for (FavoriteEntity entity : favList) {
            if (1 == entity.getItemType()) {
                temp.add((FolderBean) entity);
            }
        }
        return temp;
    }

    /**
     * 是否包含文件夹
     */
    private boolean isIncludeFolder() {
        for (FavoriteEntity entity : getSelectList()) {
            if (1 == entity.getItemType()) {
                return true;
            }
        }
        return false;
    }


    /**
     * The delete and move labels carry the count in brackets when it is above zero. The select-all
     * label flips to deselect-all once every selectable item is checked. At the root that is one
     * fewer than the list size, because the default folder can't be checked: with 6 items, 5
     * checked flips it.
     */
    protected void onChangeState() {
        if (getSelectCount() > 0) {
            btn_delete.setText("删除（" + getSelectCount() + "）");
            btn_move.setText("移动（" + getSelectCount() + "）");
        } else {
            btn_delete.setText("删除");
            btn_move.setText("移动");
        }
        tv_title.setText("已选中" + getSelectCount() + "个文件");
        if (getSelectCount() > 0) {
            btn_all.setText("全选");
            if (TextUtils.isEmpty(folder_id)) {
                if (getSelectCount() == favList.size() - 1) {
                    btn_all.setText("全不选");
                }
            } else {
                if (getSelectCount() == favList.size()) {
                    btn_all.setText("全不选");
                }

            }

        } else {
            btn_all.setText("全选");
        }
        // Rename is allowed only for a single checked item that is a folder.
        btn_rename.setEnabled(getSelectCount() == 1 && 1 == getSelectList().get(0).getItemType());

    }

    private EditFolderDialog editFolderDialog;

    private void showEditFolderDialog() {
        if (editFolderDialog == null) {
            editFolderDialog = new EditFolderDialog(getmActivity()) {

                @Override
                public void upData() {
                    showToast("命名操作成功");
                    isChanges = true;
                    onRefresh();
                }
            };

        }
        // This is reached only while rename is enabled, so exactly one folder is checked and
        // get(0) is that folder.
        editFolderDialog.setData(getSelectList().get(0).getItemId(), getFolderList());
        editFolderDialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled child screens change nothing and trigger no reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.CODE_SEARCH:
                    if (data != null) {
                        // The returned text becomes the new filter, is shown in the search field,
                        // and starts a reload.
                        String keyword = data.getStringExtra("searchTxt");
                        this.keyword = keyword;
                        tv_search.setText(this.keyword);
                        onRefresh();
                    }
                    break;
                case Constants.CODE_FOLDER_MOVE:
                // A finished move and a change reported by a child screen are handled alike: the
                // change is recorded and the list reloaded.
                case Constants.FAV_CHANGES_CODE:
                    isChanges = true;
                    onRefresh();
                    break;
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Same result rule as the cancel button, so the system back action also reports changes.
        if (isChanges) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in initData. upDatabase checks isClosed so that a delete reply
        // arriving after this point writes nothing.
        realm.close();
    }
}
