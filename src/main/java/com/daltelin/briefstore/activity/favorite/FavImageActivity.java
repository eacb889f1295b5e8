/*
 * Shows the case and product favorites of one folder, filtered by keyword, as a swipeable image
 * pager that opens on the image at the given position. The entries are loaded once in initData.
 * After that, the page callback keeps index, the counter, the name and currentFav in step with the
 * visible image. The move, delete and view-complete buttons act on currentFav. A successful
 * delete, or an OK result from a screen started with FAV_CHANGES_CODE, makes this activity return
 * RESULT_OK and finish. The Realm instance taken in initData is closed in onDestroy.
 */
package com.daltelin.briefstore.activity.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseViewHolder;
import com.github.chrisbanes.photoview.PhotoView;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.cases.CaseDetailActivity;
import com.daltelin.briefstore.activity.product.ProductDetailActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.FavCaseProductBean;
import com.daltelin.briefstore.bean.FolderDeleteBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.FolderManager;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;

import io.realm.Realm;

import java.util.List;

public class FavImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * position is an index into the image list only, not counting folders, and the screen is
     * started for a result with FAV_CHANGES_CODE.
     */
    public static void newInstance(Activity activity, String folder_id, String keyword, int position) {
        Intent intent = new Intent(activity, FavImageActivity.class);
        intent.putExtra("folder_id", folder_id);
        intent.putExtra("keyword", keyword);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, Constants.FAV_CHANGES_CODE);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_fav_image;
    }

    private TextView tv_count;
    private ImageView btn_back;
    private TextView btn_look_all;
    private TextView tv_name;
    private TextView btn_move;
    private TextView btn_delete;
    private ViewPager2 viewPager2;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tv_count = findViewById(R.id.tv_count);
        btn_back = findViewById(R.id.btn_back);
        btn_look_all = findViewById(R.id.btn_look_all);
        tv_name = findViewById(R.id.tv_name);
        btn_move = findViewById(R.id.btn_move);
        btn_delete = findViewById(R.id.btn_delete);
        viewPager2 = findViewById(R.id.viewPager2);

        // mAdapter is a field set when the object is built, so it already exists here; its data
        // arrive later from getCaseProductFavList.
        viewPager2.setAdapter(mAdapter);

    }

    @Override
    public void initListener() {
        super.initListener();
        btn_back.setOnClickListener(new OnBackClickListener());
        btn_delete.setOnClickListener(this);
        btn_move.setOnClickListener(this);
        btn_look_all.setOnClickListener(this);
        // Keeps index, the "n/total" counter and currentFav in step with the visible page. The
        // buttons act on currentFav.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                index = position;
                // The counter is 1-based: page 0 of 5 shows "1/5".
                tv_count.setText((index + 1) + "/" + mAdapter.getItemCount());
                currentFav = mAdapter.getItem(index);
                upView();
            }
        });
    }

    /**
     * convert uses the local copy under SDCARD_HIDE_PATH when that file exists. Otherwise it uses
     * a remote URL that ApiManager builds with IMG_F.
     */
    private BaseViewAdapter<FavCaseProductBean> mAdapter = new BaseViewAdapter<FavCaseProductBean>(R.layout.item_fav_image) {
        @Override
        protected void convert(BaseViewHolder helper, FavCaseProductBean item) {
            String path;
            if (FileUtils.isFileExists(Constants.SDCARD_HIDE_PATH + item.getPath())) {
                path = Constants.SDCARD_HIDE_PATH + item.getPath();
            } else {
                path = ApiManager.createImgURL(item.getPath(), ApiManager.IMG_F);
            }
            PhotoView pv_images = helper.getView(R.id.pv_images);
            GlideUtil.displayImg(getmActivity(), path, pv_images);
        }
    };

    private String folder_id;
    private String keyword;
    /**
     * Index of the visible page; it starts as the "position" extra.
     */
    private int index;
    private Realm realm;

    @Override
    public void initData() {
        super.initData();

        folder_id = getIntent().getStringExtra("folder_id");
        keyword = getIntent().getStringExtra("keyword");
        // Is -1 when the extra is absent.
        index = getIntent().getIntExtra("position", -1);

        // 初始化数据库对象
        realm = AppApplication.getRealm();

        getCaseProductFavList();

    }

    private void getCaseProductFavList() {
        FolderManager.getInstance().getCaseProductFavList(folder_id, keyword, new DialogCallback<BaseResponse<ListBean<FavCaseProductBean>>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<FavCaseProductBean>>> response) {
                List<FavCaseProductBean> list = response.body().data.getList();
                mAdapter.setNewData(list);
                // An empty result leaves the pager blank and currentFav null. The buttons that need
                // currentFav then do nothing.
                if (!list.isEmpty()) {
                    // Clamps an index past the end: position 7 with 5 images becomes 4.
                    if (index >= list.size()) {
                        index = list.size() - 1;
                    }
                    // false jumps straight to the page without a smooth scroll.
                    viewPager2.setCurrentItem(index, false);
                    tv_count.setText((index + 1) + "/" + mAdapter.getItemCount());
                    // currentFav and the counter are set here directly, in addition to the page
                    // callback.
                    currentFav = list.get(index);
                    upView();
                }
            }
        });
    }

    /**
     * Entry shown on the visible page; null until a non-empty list has loaded.
     */
    private FavCaseProductBean currentFav;

    /**
     * Type "1" gets the product label and "2" the case label; any other type leaves the button
     * text as it was.
     */
    private void upView() {
        if (currentFav == null) {
            return;
        }
        tv_name.setText(currentFav.getFav_name());
        if ("1".equals(currentFav.getType())) {
            btn_look_all.setText("查看完整产品");
        } else if ("2".equals(currentFav.getType())) {
            btn_look_all.setText("查看整套案例");
        }
    }

    private CommonDialogBuilder deleteDialog;

    private void showDeleteDialog() {
        // The dialog and its cancel handler are built on the first call only and then reused.
        if (deleteDialog == null) {
            deleteDialog = new CommonDialogBuilder();
            deleteDialog.createDialog(this, R.layout.dialog_message, 0, 0, Gravity.CENTER);
            deleteDialog.setText(R.id.tv_title, "删除");
            deleteDialog.setText(R.id.tv_text, "选中文件删除后无法撤回，确认删除？");
            deleteDialog.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.cancle();
                }
            });
        }
        // Bound on every show. delFolderFav reads currentFav at click time, so the image visible
        // then is the one deleted.
        deleteDialog.setOnClick(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.cancle();
                delFolderFav();
            }
        });

        deleteDialog.showDialog();
    }

    protected void delFolderFav() {
        if (currentFav == null) {
            return;
        }
        // Deletes by the id of currentFav with an empty first argument. On success it shows a
        // toast, reports RESULT_OK and closes the viewer.
        FolderManager.getInstance().delFolderFav("", currentFav.getId(), new DialogCallback<BaseResponse<FolderDeleteBean>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<FolderDeleteBean>> response) {
                showToast("删除操作成功");
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_look_all:
                if (currentFav == null) {
                    return;
                }
                if ("1".equals(currentFav.getType())) {
                    // Both detail screens are started with FAV_CHANGES_CODE, so their OK result
                    // reaches onActivityResult below.
                    ProductDetailActivity.newIntent(getmActivity(), currentFav.getTaget_id(), Constants.FAV_CHANGES_CODE);
                } else if ("2".equals(currentFav.getType())) {
                    CaseDetailActivity.newIntent(getmActivity(), currentFav.getTaget_id(), Constants.FAV_CHANGES_CODE);
                }
                break;
            case R.id.btn_move:
                if (currentFav == null) {
                    return;
                }
                // Moves only currentFav, passing its id with the other arguments as given. The
                // same request code lets a completed move close this screen too.
                FolderMoveActivity.newIntent(getmActivity(), "1", "", "", currentFav.getId(), 1, Constants.FAV_CHANGES_CODE);
                break;
            case R.id.btn_delete:
                showDeleteDialog();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a change made in any child screen back to the caller and closes, since the loaded
        // list may no longer match.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.FAV_CHANGES_CODE) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with AppApplication.getRealm in initData.
        realm.close();
    }
}
