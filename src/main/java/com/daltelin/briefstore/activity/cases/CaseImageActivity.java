/*
 * Shows a case's images full screen in a swipeable pager with an "n/total" counter, and lets the
 * user open the case's detail page or add the current image to a favorites folder. initData reads
 * the list and start position, jumps the pager there and starts a favorite-status check.
 * onPageSelected repeats that work for each new page. Folder adds come back through
 * onActivityResult. They set a flag so that leaving the screen reports RESULT_OK to the caller,
 * which started this screen for a result.
 */
package com.daltelin.briefstore.activity.cases;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseViewHolder;
import com.github.chrisbanes.photoview.PhotoView;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.favorite.FolderListActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.FavStatus;
import com.daltelin.briefstore.bean.ProductCaseStyleBean;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.FolderManager;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

public class CaseImageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_close;
    private ViewPager2 viewPager2;
    private TextView tv_count, tv_look_all, tv_single;
    /**
     * Zero-based position of the page on screen, used for the counter and for list lookups.
     */
    private int index;
    private ArrayList<ProductCaseStyleBean.SlistBean> case_list;
    private BaseViewAdapter<ProductCaseStyleBean.SlistBean> mAdapter;
    /**
     * Controls only whether the look-all button is visible.
     */
    private boolean lookAll;
    /**
     * Id of the image on the current page; it is sent to the favorite check and to the folder
     * picker.
     */
    private String img_id;

    /**
     * The screen is started for a result with CODE_FOLDER_ADD, so the caller receives RESULT_OK
     * only when onBackPressed finds a completed folder add.
     */
    public static void newInstance(Activity mActivity, ArrayList<ProductCaseStyleBean.SlistBean> case_list, int position, boolean lookAll) {
        Intent intent = new Intent(mActivity, CaseImageActivity.class);
        intent.putExtra("case_list", case_list);
        intent.putExtra("position", position);
        intent.putExtra("lookAll", lookAll);
        mActivity.startActivityForResult(intent, Constants.CODE_FOLDER_ADD);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_case_image;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        iv_close = findViewById(R.id.iv_close);
        viewPager2 = findViewById(R.id.viewPager2);
        tv_count = findViewById(R.id.tv_count);
        tv_look_all = findViewById(R.id.tv_look_all);
        tv_single = findViewById(R.id.tv_single);
        mAdapter = new BaseViewAdapter<ProductCaseStyleBean.SlistBean>(R.layout.item_case_image) {
            @Override
            protected void convert(BaseViewHolder helper, ProductCaseStyleBean.SlistBean item) {
                String path;
                // A copy stored under SDCARD_HIDE_PATH is shown first; otherwise the image is
                // loaded from a remote URL built at IMG_F size.
                if (FileUtils.isFileExists(Constants.SDCARD_HIDE_PATH + item.getImg_path())) {
                    path = Constants.SDCARD_HIDE_PATH + item.getImg_path();
                } else {
                    path = ApiManager.createImgURL(item.getImg_path(), ApiManager.IMG_F);
                }
                PhotoView pv_images = helper.getView(R.id.pv_images);
                GlideUtil.displayCacheImgBig(getmActivity(), path, pv_images);
                // Tapping the image leaves through onBackPressed, like the close button, so the
                // favorite result is still set.
                pv_images.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        };
        viewPager2.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_close.setOnClickListener(this);
        tv_look_all.setOnClickListener(this);
        tv_single.setOnClickListener(this);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The counter is one-based, so position 2 in a list of 5 shows "3/5".
                index = position;
                tv_count.setText((index + 1) + "/" + mAdapter.getItemCount());

                img_id = case_list.get(index).getId();
                // The button is reset to the not-favorited label and state before the async check,
                // so the previous page's state does not carry over while the reply is pending.
                tv_single.setText("收藏单张图");
                tv_single.setSelected(false);
                checkImgFav();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        case_list = getIntent().getParcelableArrayListExtra("case_list");
        index = getIntent().getIntExtra("position", 0);
        // When the extra is missing the default is true, so the look-all button is shown.
        lookAll = getIntent().getBooleanExtra("lookAll", true);

        mAdapter.setNewData(case_list);
        if (lookAll) {
            tv_look_all.setVisibility(View.VISIBLE);
        } else {
            tv_look_all.setVisibility(View.GONE);
        }

        // Without this guard, case_list.get(index) below would fail on a null or empty list.
        if (case_list == null || case_list.isEmpty()) {
            return;
        }
        // The caller's position is used directly as a list index, so it must lie within the list.
        img_id = case_list.get(index).getId();
        // Passing false jumps straight to the start page without an animated scroll.
        viewPager2.setCurrentItem(index, false);
        tv_count.setText((index + 1) + "/" + mAdapter.getItemCount());
        checkImgFav();
    }

    /**
     * 检测单张图是否已收藏
     */
    private void checkImgFav() {
        // The reply is matched against the current img_id. A reply for an earlier page that
        // arrives after a swipe therefore leaves the button alone.
        FolderManager.getInstance().checkImgFav("1", img_id, new JsonCallback<BaseResponse<FavStatus>>() {
            @Override
            public void onSuccess(Response<BaseResponse<FavStatus>> response) {
                String target_img_id = response.body().data.getTarget_img_id();
                if (img_id.equals(target_img_id)) {
                    String is_fav = response.body().data.getIs_fav();
                    // The selected state follows the reply either way, but only the favorited
                    // label is set here. The not-favorited label was already set in
                    // onPageSelected.
                    tv_single.setSelected("1".equals(is_fav));
                    if ("1".equals(is_fav)) {
                        tv_single.setText("已收藏");
                    }
                }

            }
        });
    }

    /**
     * Becomes true after any successful folder add on this screen and never goes back to false.
     */
    private boolean isFav = false;

    @Override
    public void onClick(View v) {
        // The click is dropped whenever antiUtil.check() returns true.
        if (antiUtil.check()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_look_all:
                if (case_list == null || case_list.isEmpty()) {
                    return;
                }
                ProductCaseStyleBean.SlistBean slistBean = case_list.get(index);
                CaseDetailActivity.newIntent(CaseImageActivity.this, slistBean.getCase_id());
                break;
            case R.id.tv_single:
                // The result returns to onActivityResult under the same CODE_FOLDER_ADD request
                // code.
                FolderListActivity.newIntent(getmActivity(), img_id, "3", Constants.CODE_FOLDER_ADD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful add, the current image's status is checked again and the result flag
        // is raised.
        if (resultCode == RESULT_OK && requestCode == Constants.CODE_FOLDER_ADD) {
            checkImgFav();
            isFav = true;
        }
    }

    @Override
    public void onBackPressed() {
        if (isFav) {
            // If no folder add succeeded, no result is set here.
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
