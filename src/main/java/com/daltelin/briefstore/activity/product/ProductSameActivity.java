/*
 * Shows a two-column grid of products related to the one whose id arrives in the "product_id"
 * extra, fetched through ProductManager.getProductSame and replaced whenever that fetch succeeds.
 * Each cell loads its preview from a local file under Constants.SDCARD_HIDE_PATH when one exists.
 * Otherwise it shows the IMG_T URL variant and downloads the IMG_F variant to that path on a
 * background pool, so later binds read the file locally. Tapping a cell opens the product detail.
 * Tapping the favourite icon stores the product id in fav_id and opens the folder picker; an OK
 * result for CODE_FOLDER_ADD then flags that product in Realm and refetches the list. The Realm
 * instance and the thread pool live as long as the activity and are released in onDestroy.
 */
package com.daltelin.briefstore.activity.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.favorite.FolderListActivity;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.ProductFav;
import com.daltelin.briefstore.bean.data.ProductBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.ProductManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.HttpDownloader;
import com.daltelin.briefstore.util.SystemUtil;
import com.lzy.okgo.model.Response;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 同类推荐
 */
public class ProductSameActivity extends BaseActivity {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private RecyclerView recyclerView;
    private LinearLayout ll_notnet;
    private TextView tv_refresh_data;
    /**
     * Id of the product whose favourite icon was tapped last; onActivityResult reads it to mark
     * the matching Realm rows, so it is set before the folder picker opens.
     */
    private int fav_id;
    private Realm realm;

    /**
     * Starts this screen for the given product; initData reads the id back from the same
     * "product_id" key.
     */
    public static void newIntent(Context context, int id) {
        Intent intent = new Intent(context, ProductSameActivity.class);
        intent.putExtra("product_id", id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_product_same;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        recyclerView = findViewById(R.id.recyclerView);
        ll_notnet = findViewById(R.id.ll_notnet);
        tv_refresh_data = findViewById(R.id.tv_refresh_data);

        // Two columns, with spacing of 7dp and 16dp converted to pixels for the device density and
        // drawn in white by GridItemDecoration.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(7, ProductSameActivity.this), ConvertUtils.dp2px(16, ProductSameActivity.this), Color.WHITE));
        // The adapter is a field initialiser, so it already exists here even though its data only
        // arrives later from getProductSame.
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // Realm is acquired here and closed in onDestroy; onActivityResult depends on it still
        // being open.
        realm = AppApplication.getRealm();
        // A missing extra leaves id at 0, which is still sent to the server as "0".
        id = getIntent().getIntExtra("product_id", 0);
        getProductSame();
        tv_bar_title.setText("同类推荐");
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Retry button on the offline panel; it reruns the same fetch, which checks connectivity
        // again first.
        tv_refresh_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getProductSame();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductFav item = mAdapter.getItem(position);
                ProductDetailActivity.newIntent(getmActivity(), item.getId());
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks are registered only for iv_fav in convert; an offline tap stops at
                // a toast before fav_id is changed.
                if (view.getId() == R.id.iv_fav) {
                    if (!SystemUtil.isNetworkConnected(getmActivity())) {
                        showToast(getResources().getString(R.string.not_net));
                        return;
                    }
                    ProductFav item = mAdapter.getItem(position);
                    // Saved so onActivityResult knows which product to flag once a folder has been
                    // chosen.
                    fav_id = item.getId();
                    // The id is passed as a string, and CODE_FOLDER_ADD is the request code that
                    // onActivityResult checks for.
                    FolderListActivity.newIntent(getmActivity(), item.getId() + "", "1", Constants.CODE_FOLDER_ADD);
                }
            }
        });

    }

    private int id;

    /**
     * Switches between the list and the offline panel, then asks the server for products related
     * to id; the success callback replaces the adapter data with the returned list.
     */
    private void getProductSame() {
        if (!SystemUtil.isNetworkConnected(this)) {
            recyclerView.setVisibility(View.GONE);
            ll_notnet.setVisibility(View.VISIBLE);
            // Offline: no request is made and the list stays hidden until tv_refresh_data retries.
            return;
        } else {
            ll_notnet.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        ProductManager.getInstance().getProductSame(id + "",
                new DialogCallback<BaseResponse<ListBean<ProductFav>>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<ListBean<ProductFav>>> response) {
                        List<ProductFav> list = response.body().data.getList();
                        mAdapter.setNewData(list);
                    }
                });
    }

    /**
     * Binds one product cell: preview image, favourite state, CAD badge and the two names.
     */
    BaseQuickAdapter<ProductFav, BaseViewHolder> mAdapter = new BaseQuickAdapter<ProductFav, BaseViewHolder>(R.layout.item_product) {
        @Override
        protected void convert(BaseViewHolder helper, ProductFav item) {
            ImageView iv_cover = helper.getView(R.id.iv_cover);
            TextView tv_cad = helper.getView(R.id.tv_cad);
            ImageView iv_fav = helper.getView(R.id.iv_fav);
            // With no preview path, the tv_notData placeholder is shown and nothing is loaded.
            if (TextUtils.isEmpty(item.getPreview())) {
                helper.setGone(R.id.tv_notData, true);
            } else {
                helper.setGone(R.id.tv_notData, false);
                // The cache path is the preview path appended to SDCARD_HIDE_PATH; for example, a
                // preview "a/b.jpg" maps to SDCARD_HIDE_PATH + "a/b.jpg".
                final File file = new File(Constants.SDCARD_HIDE_PATH + item.getPreview());
                if (FileUtils.isFileExists(file)) {
                    GlideUtil.displayImg(getmActivity(), Constants.SDCARD_HIDE_PATH + item.getPreview(), GlideUtil.getImgRoundOptionsSmall(2), iv_cover);
                } else {
                    // Not cached yet: the IMG_T URL is shown now and the IMG_F image is fetched
                    // into the cache file in the background, so the next bind of this item takes
                    // the local branch.
                    GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), GlideUtil.getImgRoundOptionsSmall(2), iv_cover);
                    // After onDestroy shuts the pool down, execute would throw
                    // RejectedExecutionException, so binds that happen later skip the download.
                    if (!executorService.isShutdown()) {
                        executorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                HttpDownloader.downfile(ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_F), file.getAbsolutePath());
                            }
                        });
                    }
                }
            }
            // Flags arrive as strings and only "1" counts as set, so null or any other value shows
            // the default icon.
            if ("1".equals(item.getIs_fav())) {
                iv_fav.setImageResource(R.mipmap.list_fav_select);
            } else {
                iv_fav.setImageResource(R.mipmap.list_fav_default);
            }
            if ("1".equals(item.getIsCAD())) {
                tv_cad.setVisibility(View.VISIBLE);
            } else {
                tv_cad.setVisibility(View.GONE);
            }

            helper.setText(R.id.tv_name, item.getProduct_name());
            helper.setText(R.id.tv_type, item.getProduct_name_en());

            // Registers iv_fav with the child-click listener set up in initListener.
            helper.addOnClickListener(R.id.iv_fav);
        }
    };

    /**
     * One worker per available core, for example 8 threads on an 8-core device; further downloads
     * wait in the pool's queue.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves local state untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == Constants.CODE_FOLDER_ADD) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Every stored ProductBean with the tapped id is marked is_folder_fav = "1";
                    // if no row matches, setValue has nothing to change.
                    RealmResults<ProductBean> results = realm.where(ProductBean.class).equalTo("id", fav_id).findAll();
                    results.setValue("is_folder_fav", "1");
                    // Refetching redraws the grid, including its favourite icons, from fresh
                    // server data.
                    getProductSame();
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        // Closes the Realm opened in initData and stops accepting new downloads; downloads already
        // queued still run to completion.
        realm.close();
        executorService.shutdown();
        super.onDestroy();
    }
}
