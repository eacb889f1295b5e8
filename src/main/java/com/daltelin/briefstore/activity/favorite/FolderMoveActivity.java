/*
 * Reuses the folder picker of BaseFolderActivity. The ids to move arrive in the intent,
 * getFolderList fills the picker, and the favourite button, relabelled with the item count, runs
 * onFavorite to send the move. move_folder_id and folder_link_id are read once in initData and
 * passed unchanged to FolderManager.updateFolderFav, together with the folder currently open in
 * the picker.
 */
package com.daltelin.briefstore.activity.favorite;

import android.app.Activity;
import android.content.Intent;

import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.FolderManager;
import com.daltelin.briefstore.util.ToastUtil;
import com.lzy.okgo.model.Response;

/**
 * Picks the folder that the selected folders (move_folder_id) and favourites (folder_link_id),
 * both comma-joined ids, are moved into. Success returns RESULT_OK and closes.
 */
public class FolderMoveActivity extends BaseFolderActivity {

    private String move_folder_id;
    private String folder_link_id;

    public static void newIntent(Activity activity, String type, String folder_id, String folder_name, String folder_link_id, int count, int requestCode) {
        newIntent(activity, type, folder_id, folder_link_id, count, requestCode);
    }

    /**
     * count only labels the button; the items themselves travel in the two comma-joined id
     * strings.
     */
    public static void newIntent(Activity activity, String type, String folder_id, String folder_link_id, int count, int requestCode) {
        Intent intent = new Intent(activity, FolderMoveActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("folder_id", folder_id);
        intent.putExtra("folder_link_id", folder_link_id);
        intent.putExtra("count", count);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        super.initData();
        type = getIntent().getStringExtra("type");
        move_folder_id = getIntent().getStringExtra("folder_id");
        folder_link_id = getIntent().getStringExtra("folder_link_id");
        // Example: a count of 3 gives 移动3个文件到此. A missing extra shows 0.
        btn_fav.setText("移动" + getIntent().getIntExtra("count", 0) + "个文件到此");
        getFolderList();
    }

    @Override
    public void onFavorite() {
        // folder_id is the folder open in the picker, the move target.
        FolderManager.getInstance().updateFolderFav(move_folder_id, folder_link_id, folder_id, new DialogCallback<BaseResponse>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                ToastUtil.showToastSHORT("移动操作成功");
                // The screen closes only inside onSuccess, so after a failed request the picker
                // stays open and another target can be chosen.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }
}
