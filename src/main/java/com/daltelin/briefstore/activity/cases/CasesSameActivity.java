/*
 * Shows cases recommended for one case id in a two-column grid, and is started for a result by
 * newIntent. initData reads the id, then getCaseSame checks connectivity and loads the list into
 * mAdapter. Tapping an item opens the case detail, and tapping its favourite icon opens folder
 * selection. Each bound item shows a local preview file when one exists under the hidden cache
 * directory; otherwise it shows the remote thumbnail while a pooled background task downloads the
 * full image into that file. A successful folder add reloads the list and makes this screen report
 * RESULT_OK on destroy, where the pool is also shut down.
 */
package com.daltelin.briefstore.activity.cases;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CaseFav;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.CaseManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.HttpDownloader;
import com.daltelin.briefstore.util.SystemUtil;
import com.lzy.okgo.model.Response;
import com.willy.ratingbar.ScaleRatingBar;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CasesSameActivity extends BaseActivity {
    /**
     * Starts with CODE_FOLDER_ADD, so the caller can get RESULT_OK back when a favourite was added
     * here.
     */
    public static void newIntent(Activity context, int id) {
        Intent mIntent = new Intent(context, CasesSameActivity.class);
        mIntent.putExtra("case_id", id);
        context.startActivityForResult(mIntent, Constants.CODE_FOLDER_ADD);
    }

    private LinearLayout ll_black, ll_notnet;
    private TextView tv_bar_title, tv_refresh_data;
    private RecyclerView recyclerView;
    /**
     * Case id whose similar cases are listed; 0 when the intent carried no extra.
     */
    private int id;

    /**
     * Set once a folder add succeeds; decides the result reported when the activity is destroyed.
     */
    private boolean isFav = false;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_case_same;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ll_notnet = (LinearLayout) findViewById(R.id.ll_notnet);
        tv_refresh_data = (TextView) findViewById(R.id.tv_refresh_data);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(12, this)));
        // mAdapter is a field initialised at construction, so it already exists when it is
        // attached here.
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        id = getIntent().getIntExtra("case_id", 0);
        tv_bar_title.setText("案例推荐");
        getCaseSame();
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
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                CaseDetailActivity.newIntent(getmActivity(), mAdapter.getItem(position).getId());
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The favourite icon is registered as a child click in convert; the case id is
                // passed as a string with type "2", and the request code matches the one
                // onActivityResult handles.
                FolderListActivity.newIntent(getmActivity(), mAdapter.getItem(position).getId() + "", "2", Constants.CODE_FOLDER_ADD);
            }
        });
        tv_refresh_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the no-network panel repeats the same load.
                getCaseSame();
            }
        });
    }

    /**
     * One worker per available processor runs the preview downloads; the pool is shut down in
     * onDestroy.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    private BaseViewAdapter<CaseFav> mAdapter = new BaseViewAdapter<CaseFav>(R.layout.item_case) {
        @Override
        protected void convert(BaseViewHolder helper, final CaseFav item) {
            ImageView iv_cover = helper.getView(R.id.iv_cover);
            // The local copy path is the hidden cache directory plus the server-provided preview
            // path.
            final File file = new File(Constants.SDCARD_HIDE_PATH + item.getPreview());
            // The canonical-path check keeps reads and writes inside the cache directory; e.g. a
            // preview of ../other.jpg resolves outside it, so the image comes from the network and
            // nothing is downloaded.
            boolean inCacheDir = isInsideDir(new File(Constants.SDCARD_HIDE_PATH), file);
            if (inCacheDir && FileUtils.isFileExists(file)) {
                GlideUtil.displayImg(mContext, Constants.SDCARD_HIDE_PATH + item.getPreview(), iv_cover);
            } else {
                // With no local file, the thumbnail URL is shown now and the full-size image is
                // fetched into the cache in the background, so a later bind finds it locally.
                GlideUtil.displayImg(mContext, ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), iv_cover);
                // The isShutdown check covers binds after onDestroy, where execute on a shut-down
                // pool would throw RejectedExecutionException.
                if (inCacheDir && !executorService.isShutdown()) {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            HttpDownloader.downfile(ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_F), file.getAbsolutePath());
                        }
                    });
                }
            }
            helper.setText(R.id.tv_name, item.getCase_name());
            ScaleRatingBar srb_score = (ScaleRatingBar) helper.getView(R.id.srb_score);
            srb_score.setRating(item.getStar());
            ImageView iv_fav = helper.getView(R.id.iv_fav);
            // Flags arrive as strings; only the exact value "1" counts as set, and null counts as
            // unset.
            if ("1".equals(item.getIs_fav())) {
                iv_fav.setImageResource(R.mipmap.list_fav_select);
            } else {
                iv_fav.setImageResource(R.mipmap.list_fav_default);
            }
            TextView tv_vr = helper.getView(R.id.tv_vr);
            if ("1".equals(item.getIsVR())) {
                tv_vr.setVisibility(View.VISIBLE);
            } else {
                tv_vr.setVisibility(View.GONE);
            }
            TextView tv_cad = helper.getView(R.id.tv_cad);
            if ("1".equals(item.getIsCAD())) {
                tv_cad.setVisibility(View.VISIBLE);
            } else {
                tv_cad.setVisibility(View.GONE);
            }
            // Makes the favourite icon fire the adapter's child-click listener set in
            // initListener.
            helper.addOnClickListener(R.id.iv_fav);
        }
    };

    /**
     * Compares canonical paths, which resolve '..' and symlinks, to tell whether file lies under
     * baseDir; a trailing separator is added so /data/cache2/x is not taken as inside /data/cache.
     * Any IOException counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) basePath = basePath + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    private void getCaseSame() {
        // When offline, shows the retry panel instead of the grid and makes no request.
        if (!SystemUtil.isNetworkConnected(this)) {
            recyclerView.setVisibility(View.GONE);
            ll_notnet.setVisibility(View.VISIBLE);
            return;
        }
        ll_notnet.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // On success, the returned list replaces the adapter's data entirely instead of being
        // appended.
        CaseManager.getInstance().getCaseCaseList(id + "", new DialogCallback<BaseResponse<ListBean<CaseFav>>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<CaseFav>>> response) {
                List<CaseFav> list = response.body().data.getList();
                mAdapter.setNewData(list);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful folder add changes favourite state, so the list is reloaded to refresh the
        // icons and the change is remembered for the caller.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.CODE_FOLDER_ADD) {
            getCaseSame();
            isFav = true;
        }
    }

    @Override
    protected void onDestroy() {
        // The caller receives RESULT_OK only if some folder add succeeded on this screen.
        if (isFav) setResult(Activity.RESULT_OK);

        // shutdown lets queued downloads finish but rejects new ones, which convert checks for.
        executorService.shutdown();
        super.onDestroy();
    }
}
