/*
 * Shows a swipeable full-screen pager of case images read from the local Realm database. The
 * images are filtered by the home attribute, style, space and search text that newInstance passes
 * in, and the pager opens at the given position. On every page change it asks FolderManager
 * whether the shown image is favourited and updates tv_single to match. tv_look_all opens the
 * owning case's detail, and tv_single opens a folder picker. After a successful add, it rechecks
 * favourite status and marks the owning case is_folder_fav "1" in Realm. The Realm instance comes
 * from AppApplication in initData and is closed in onDestroy, so it must stay open while the
 * adapter holds RealmResults.
 */
package com.daltelin.briefstore.activity.cases;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.FavStatus;
import com.daltelin.briefstore.bean.data.CaseBean;
import com.daltelin.briefstore.bean.data.CaseImgBean;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.FolderManager;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.lzy.okgo.model.Response;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;

public class SpaceImageActivity extends BaseActivity implements View.OnClickListener {


    private Realm realm;

    private ImageView iv_close;
    private ViewPager2 viewPager2;
    private TextView tv_count;
    private TextView tv_look_all, tv_single;
    /**
     * Current page; starts from the "position" extra and is updated by the page callback. It is
     * used to look up the image id and the owning case.
     */
    private int index;
    private BaseViewAdapter<CaseImgBean> mAdapter;

    private String home_attr;
    private String style_id;
    private String space_id;

    private String searchtxt;

    /**
     * Started for a result with CODE_FOLDER_ADD, the same code this screen uses for its own folder
     * picker request.
     */
    public static void newInstance(Activity activity, String home_attr, String style_id, String space_id, String searchtxt, int position) {
        Intent intent = new Intent(activity, SpaceImageActivity.class);
        intent.putExtra("home_attr",home_attr);
        intent.putExtra("style_id",style_id);
        intent.putExtra("space_id",space_id);
        intent.putExtra("searchtxt",searchtxt);
        intent.putExtra("position",position);
        activity.startActivityForResult(intent, Constants.CODE_FOLDER_ADD);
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
        mAdapter = new BaseViewAdapter<CaseImgBean>(R.layout.item_case_image) {
            @Override
            protected void convert(BaseViewHolder helper, CaseImgBean item) {
                // A local copy under SDCARD_HIDE_PATH is preferred, with the IMG_F remote URL as
                // the fallback.
                String path;
                if (FileUtils.isFileExists( Constants.SDCARD_HIDE_PATH+item.getImg_path())) {
                    path = Constants.SDCARD_HIDE_PATH+item.getImg_path();
                } else {
                    path = ApiManager.createImgURL(item.getImg_path(), ApiManager.IMG_F);
                }
                PhotoView pv_images = helper.getView(R.id.pv_images);
                GlideUtil.displayCacheImgBig(getmActivity(), path, pv_images);
                // Tapping the photo closes the viewer.
                pv_images.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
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
                index = position;
                tv_count.setText(index + 1 + "/" + mAdapter.getItemCount());
                img_id = mAdapter.getItem(index).getId();
                // Resets tv_single to the unfavourited state before the asynchronous check, so the
                // previous page's state is not shown on the new image.
                tv_single.setText("收藏单张图");
                tv_single.setSelected(false);
                checkImgFav();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        home_attr = getIntent().getStringExtra("home_attr");
        style_id = getIntent().getStringExtra("style_id");
        space_id = getIntent().getStringExtra("space_id");
        searchtxt = getIntent().getStringExtra("searchtxt");
        index = getIntent().getIntExtra("position",0);
        realm = AppApplication.getRealm();
        requestData();
    }

    private void requestData() {
        // Base set: cases of type home_attr whose status, ischeck and isback are all "1".
        RealmResults<CaseBean> realmResults = realm.where(CaseBean.class).equalTo("type_id", home_attr).equalTo("status", "1").equalTo("ischeck", "1").equalTo("isback", "1").findAll();
        if (!TextUtils.isEmpty(style_id)) {
            // Style and space filters are applied one after the other at case level. A case
            // therefore needs some image tagged with the style and some image tagged with the
            // space, which may be different images.
            realmResults = realmResults.where().equalTo("case_img.attr_list.id", style_id).findAll();
        }
        if (!TextUtils.isEmpty(space_id)) {
            realmResults = realmResults.where().equalTo("case_img.attr_list.id", space_id).findAll();
        }
        if (!TextUtils.isEmpty(searchtxt)){
            // The search matches the case name, or the model number or product name of any linked
            // product, ignoring case.
            realmResults = realmResults.where().contains("case_name", searchtxt, Case.INSENSITIVE).or().contains("product_list.model_number", searchtxt, Case.INSENSITIVE).or().contains("product_list.product_name", searchtxt, Case.INSENSITIVE).findAll();
        }
        // Clears the pager so the appended results are not added after earlier data.
        mAdapter.setNewData(null);
        for (CaseBean caseBean : realmResults) {
            // Inside each case, only images with img_type "1" are kept. Here both attribute
            // filters apply to the same image. Example: a case with image A tagged only with the
            // style and image B tagged only with the space passes the case filter, yet contributes
            // neither image when both ids are set.
            RealmResults<CaseImgBean> images = caseBean.getCase_img().where().equalTo("img_type", "1").findAll();
            if (!TextUtils.isEmpty(style_id)) {
                images = images.where().equalTo("attr_list.id", style_id).findAll();
            }
            if (!TextUtils.isEmpty(space_id)) {
                images = images.where().equalTo("attr_list.id", space_id).findAll();
            }
            mAdapter.addData(images);
        }
        // Jumps straight to the requested page without animation.
        viewPager2.setCurrentItem(index,false);
        // Guards against a position beyond the filtered data, for example when the filters leave
        // fewer images than the caller's position.
        if (mAdapter.getItem(index) != null) {
            tv_count.setText(index + 1 + "/" + mAdapter.getItemCount());
            img_id = mAdapter.getItem(index).getId();
            checkImgFav();
        }
    }

    /**
     * Id of the image on screen; it is sent to the favourite check and the folder picker.
     */
    private String img_id;

    private void checkImgFav(){
        FolderManager.getInstance().checkImgFav("1", img_id, new JsonCallback<BaseResponse<FavStatus>>() {
            @Override
            public void onSuccess(Response<BaseResponse<FavStatus>> response) {
                String target_img_id = response.body().data.getTarget_img_id();
                // A reply is applied only if it is for the image still on screen, so a late answer
                // for a page already swiped away is ignored. This only ever sets the favourited
                // text; the unfavourited text comes from the page callback.
                if (img_id.equals(target_img_id)) {
                    String is_fav = response.body().data.getIs_fav();
                    tv_single.setSelected("1".equals(is_fav));
                    if ("1".equals(is_fav)) {
                        tv_single.setText("已收藏");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (antiUtil.check()) return;
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_look_all:
                // Opens the detail of the case that owns the current image, and only when the
                // pager has data.
                if (mAdapter.getData() != null && !mAdapter.getData().isEmpty())
                    CaseDetailActivity.newIntent(this, mAdapter.getItem(index).getCase_id());
                break;
            case R.id.tv_single:
                FolderListActivity.newIntent(getmActivity(), img_id, "3",Constants.CODE_FOLDER_ADD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a folder add succeeds, refreshes the favourite state. It also writes is_folder_fav
        // "1" on the owning case inside a Realm transaction, so local queries see the change.
        if (resultCode == RESULT_OK && requestCode == Constants.CODE_FOLDER_ADD) {
            checkImgFav();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    int id = mAdapter.getItem(index).getCase_id();
                    realm.where(CaseBean.class).equalTo("id", id).findAll().setValue("is_folder_fav", "1");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Realm is closed before super.onDestroy; the adapter's RealmResults are not usable
        // afterwards.
        realm.close();
        super.onDestroy();
    }
}
