/*
 * Shows one designer's profile header above a list of their cases, for a user id passed in an
 * intent extra by newInstance. initData reads that id and fetches the designer info; setData then
 * fills the header views and gives the case list to the adapter. While scrolling,
 * getScrolledYDistance estimates the list offset, and past a threshold derived from screen width a
 * top bar appears and the status bar setting flips. Tapping a case opens its detail. Tapping its
 * favourite icon opens the folder screen with CODE_FOLDER_ADD, and an OK result reloads the info
 * so favourite icons refresh. The honor icon opens a bottom dialog built from the loaded info.
 */
package com.daltelin.briefstore.activity.design;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.cases.CaseDetailActivity;
import com.daltelin.briefstore.activity.favorite.FolderListActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CaseFav;
import com.daltelin.briefstore.bean.DesignerInfoBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.DesignerManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.ScreenUtils;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lzy.okgo.model.Response;
import com.willy.ratingbar.ScaleRatingBar;

public class DesignerDetailActivity extends BaseActivity implements View.OnClickListener {


    private ImageView iv_head, iv_glory, iv_back, iv_back_light;
    private TextView tv_name, tv_job, tv_content, tv_title;
    private RecyclerView recyclerView;

    /**
     * Each row shows a cover, name, star rating and favourite icon. The icon is highlighted only
     * when is_fav equals "1", and "1".equals(...) also treats null as not favourited.
     */
    private BaseViewAdapter<CaseFav> mAdapter = new BaseViewAdapter<CaseFav>(R.layout.item_designer_case) {
        @Override
        protected void convert(BaseViewHolder helper, CaseFav item) {
            ImageView iv_cover = helper.getView(R.id.iv_cover);
            GlideUtil.displayImg(mContext, ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), iv_cover);
            helper.setText(R.id.tv_name, item.getCase_name());

            ScaleRatingBar srb_score = helper.getView(R.id.srb_score);
            srb_score.setRating(item.getStar());

            ImageView iv_fav = helper.getView(R.id.iv_fav);
            if ("1".equals(item.getIs_fav())) {
                iv_fav.setImageResource(R.mipmap.list_fav_select);
            } else {
                iv_fav.setImageResource(R.mipmap.list_fav_default);
            }

            // Registering the icon as a child view routes its taps to onItemChildClick instead of
            // the row's item click.
            helper.addOnClickListener(R.id.iv_fav);

        }
    };

    private String tag_user_id;
    private DesignerInfoBean infoBean;
    private RequestOptions options;
    private CommonDialogBuilder dialogBuilder;
    /**
     * Scroll offset in pixels beyond which the top bar is shown; computed in initView from the
     * screen width.
     */
    private int distance = 0;

    public static void newInstance(Activity context, String tag_user_id) {
        Intent intent = new Intent(context, DesignerDetailActivity.class);
        // The extra key must match the one initData reads back into tag_user_id.
        intent.putExtra("tag_user_id", tag_user_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_designer_detail;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Starts with the same status bar setting the scroll listener applies while the offset is
        // below the threshold.
        changeStatusBarTextColor(false);

        // The header is inflated with no parent, so its views are looked up on headView; it only
        // joins the list once addHeaderView attaches it below.
        View headView = View.inflate(this, R.layout.view_designer_detail_head, null);
        iv_head = headView.findViewById(R.id.iv_head);
        iv_glory = headView.findViewById(R.id.iv_glory);
        tv_name = headView.findViewById(R.id.tv_name);
        tv_job = headView.findViewById(R.id.tv_job);
        tv_content = headView.findViewById(R.id.tv_content);
        iv_back_light = headView.findViewById(R.id.iv_back_light);

        rl_top_bar = findViewById(R.id.rl_top_bar);
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(25.0f, this)));
        recyclerView.setAdapter(mAdapter);
        mAdapter.addHeaderView(headView);

        // Screen width minus 64dp; for example a 1080 px wide screen at density 3 gives 1080 - 192
        // = 888 px.
        distance = ScreenUtils.getScreenWidth(this) - ConvertUtils.dp2px(64.0f, this);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_glory.setOnClickListener(this);
        iv_back.setOnClickListener(new OnBackClickListener());
        iv_back_light.setOnClickListener(new OnBackClickListener());

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CaseDetailActivity.newIntent(getmActivity(), mAdapter.getItem(position).getId());
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The case id is turned into a string through concatenation. The result returns
                // under CODE_FOLDER_ADD, which onActivityResult uses to reload.
                FolderListActivity.newIntent(getmActivity(), "" + mAdapter.getItem(position).getId(), "2", Constants.CODE_FOLDER_ADD);
            }
        });

        // The listener is stored in a field so onDestroy can remove this same instance.
        recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Re-evaluated on every scroll event, so the top bar and status bar setting track
                // the offset in both directions.
                if (getScrolledYDistance() >= distance) {
                    rl_top_bar.setVisibility(View.VISIBLE);
                    changeStatusBarTextColor(true);
                } else {
                    rl_top_bar.setVisibility(View.GONE);
                    changeStatusBarTextColor(false);
                }
            }
        });
    }

    //获取Recyclerview滚动的距离
    public int getScrolledYDistance() {
        // Estimates the offset by treating every case row as having the height of the first
        // visible child. Adapter position 0 is the header. Example: header 600 px, rows 300 px,
        // first visible position 3 with top at -100 gives 600 + 2 * 300 + 100 = 1300.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        if (position > 0) {
            // The header has scrolled off, so count its own height rather than a case row's.
            return mAdapter.getHeaderLayout().getHeight() + (position - 1) * itemHeight - firstVisiableChildView.getTop();
        }
        // Only reached at position 0, where the header is still visible; the offset is just how
        // far its top sits above the list, e.g. top -250 gives 250.
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_glory:
                showDialog();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        tag_user_id = getIntent().getStringExtra("tag_user_id");
        // These options supply the placeholder and error image for the head image loaded in
        // setData.
        options = new RequestOptions()
                .error(R.mipmap.icon_designer)
                .placeholder(R.mipmap.icon_designer)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        getDesignerUserInfo();
    }

    private void getDesignerUserInfo() {
        DesignerManager.getInstance().getDesignerUserInfo(tag_user_id, new DialogCallback<BaseResponse<DesignerInfoBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<DesignerInfoBean>> response) {
                // Stored because showDialog builds its content from it, and returns early until
                // this is set.
                infoBean = response.body().data;
                setData();
            }
        });
    }

    private void setData() {
        GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(infoBean.getHeadimg()), options, iv_head);
        tv_name.setText(infoBean.getRealname());
        tv_title.setText(infoBean.getRealname());
        // The job line is the shop name and job title joined by one space, the same format the
        // honor dialog uses.
        tv_job.setText(infoBean.getShop_name() + " " + infoBean.getJobtitle());
        // Empty or null content hides the text view rather than showing a blank line.
        if (TextUtils.isEmpty(infoBean.getContent())) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setText(infoBean.getContent());
        }
        // Without honor text the icon is hidden, so the honor dialog cannot be opened.
        if (TextUtils.isEmpty(infoBean.getHonor())) {
            iv_glory.setVisibility(View.GONE);
        }
        // Replaces all rows, so a reload after a favourite change redraws every favourite icon
        // from the new data.
        mAdapter.setNewData(infoBean.getCase_list());
    }

    private void showDialog() {
        // The first call builds the dialog and fills it from infoBean, so it does nothing until
        // infoBean has loaded. Later calls only re-show it, so its text is not refreshed after a
        // reload.
        if (infoBean == null) {
            return;
        }
        if (dialogBuilder == null) {
            dialogBuilder = new CommonDialogBuilder();
            dialogBuilder.createDialog(this, R.layout.dialog_designer, 1.0f, 0.6f, Gravity.BOTTOM, R.style.dialog_theme2);
            dialogBuilder.setText(R.id.tv_name, infoBean.getRealname());
            dialogBuilder.setText(R.id.tv_honor, infoBean.getHonor());
            dialogBuilder.setText(R.id.tv_job, infoBean.getShop_name() + " " + infoBean.getJobtitle());
            dialogBuilder.setOnClick(R.id.iv_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing only cancels the dialog; the builder is kept, so the next tap
                    // re-shows this same dialog.
                    dialogBuilder.cancle();
                }
            });
        } else {
            dialogBuilder.showDialog();
        }
    }

    private RelativeLayout rl_top_bar;

    private RecyclerView.OnScrollListener scrollListener;

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the list no longer calls back into this screen while
        // it is being torn down.
        recyclerView.removeOnScrollListener(scrollListener);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only an OK result from the folder screen triggers a reload; a cancelled result
            // leaves the list as it was.
            if (requestCode == Constants.CODE_FOLDER_ADD) {
                getDesignerUserInfo();
            }
        }
    }
}
