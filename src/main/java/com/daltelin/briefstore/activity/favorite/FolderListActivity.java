/*
 * Files one favorite, given by fav_id and fav_type from the intent, into a folder. It uses the
 * folder list and the folder_id inherited from BaseFolderActivity. initData adjusts the folder
 * type and loads the list, and onFavorite sends the request that matches fav_type. Every
 * successful request returns RESULT_OK and finishes.
 */
package com.daltelin.briefstore.activity.favorite;

import android.app.Activity;
import android.content.Intent;

import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.FolderManager;
import com.lzy.okgo.model.Response;

public class FolderListActivity extends BaseFolderActivity {

    /**
     * The caller picks the request code and receives RESULT_OK when the favorite has been filed.
     */
    public static void newIntent (Activity context, String fav_id, String fav_type, int requestCode) {
        Intent intent = new Intent(context, FolderListActivity.class);
        intent.putExtra("fav_id", fav_id);
        intent.putExtra("fav_type", fav_type);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * These values are compared with fav_type, and one of them is also written to the inherited
     * folder type.
     */
    public static final String TYPE_PRODUCT = "1";
    public static final String TYPE_CASE = "2";
    public static final String TYPE_CASE_IMG = "3";
    public static final String TYPE_WITNESS = "4";

	private String fav_type;
	private String fav_id;

    @Override
    public void initData() {
        super.initData();

        fav_type = getIntent().getStringExtra("fav_type");
        fav_id = getIntent().getStringExtra("fav_id");

		// 若为见证，文件夹类型强制改为TYPE_CASE
		if (TYPE_WITNESS.equals(fav_type)) {
			// For other kinds, type keeps its inherited value.
			type = TYPE_CASE;
		}
		
        // Runs after the type change, so a witness is offered case folders.
        getFolderList();
    }
	
	@Override
    public void onFavorite() {
		// fav_type must not be null here, as a switch on a null String throws
		// NullPointerException; a value outside the four constants sends nothing.
		switch (fav_type) {
            case TYPE_PRODUCT: // 产品
				FolderFavProduct();
                break;
            case TYPE_CASE: // 案例
				FolderFavCase();
                break;
            case TYPE_CASE_IMG: // 方案图
				FolderFavCaseImg();
				break;
			case TYPE_WITNESS: // 见证
				FolderFavWitness();
                break;
        }
    }

	
	// 产品收藏文件夹
	private void FolderFavProduct() {
		// Sends the inherited folder_id with fav_id. Success reports RESULT_OK and closes; the
		// three methods below do the same for their own kinds.
		FolderManager.getInstance().FolderFavProduct(folder_id, fav_id, new DialogCallback<BaseResponse>(getmActivity()) {
			@Override
			public void onSuccess(Response<BaseResponse> response) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}

	// 方案图收藏文件夹
	private void FolderFavCaseImg() {
		FolderManager.getInstance().FolderFavCaseImg(folder_id, fav_id, new DialogCallback<BaseResponse>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
	}

	// 案例收藏文件夹
	private void FolderFavCase() {
		FolderManager.getInstance().FolderFavCase(folder_id, fav_id, new DialogCallback<BaseResponse>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
	} 

	// 见证收藏文件夹
	private void FolderFavWitness() {
		FolderManager.getInstance().FolderFavWitness(folder_id, fav_id, new DialogCallback<BaseResponse>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
	}


}
