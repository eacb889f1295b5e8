/*
 * Shows one clock-in record, found by the score_level_user_id passed in the launch intent.
 * initData sets the title, task name and tip from the extras, then sends a single request for the
 * record. Its callback stores the record in info and fills the text, a horizontal strip of task
 * images, either a video thumbnail or a three-column photo grid, and an address row. Tapping an
 * image opens the image viewer at that position, and tapping the thumbnail plays the video. The
 * share button asks for a mini-program path and shares it with the caller-built shareContent, but
 * only after info has loaded.
 */
package com.daltelin.briefstore.activity.new_zone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.activity.utils.VideoDetailActivity;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.adapter.ImageEqualAdapter;
import com.daltelin.briefstore.adapter.ImageEqualHAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.Img;
import com.daltelin.briefstore.bean.ImgPath;
import com.daltelin.briefstore.bean.IntegralItemInfo;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.IntegralManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.WechatHelper;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class ClockInInfoActivity extends BaseActivity {
    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private TextView tv_describe;
    private RecyclerView recyclerView;
    private ImageEqualHAdapter mAdapter;
    private TextView tv_remark;
    private TextView tv_content;
    private ImageView iv_video;
    private TextView tv_share;
    private RecyclerView rv_img;
    private ImageEqualAdapter imgAdapter;
    private LinearLayout ll_gps;
    /**
     * Identifies the record for both the detail request and the share request.
     */
    private String score_level_user_id;
    /**
     * Null until getScoreLevelUserInfo succeeds; the share handler checks this before it does
     * anything.
     */
    private IntegralItemInfo info;
    private String item_name;
    private TextView tv_address;
    private String tip;

    /**
     * The four extras are read back in initData. item_name and tip are shown as they are, and
     * shareContent becomes the share text without change.
     */
    public static void newInstance(Context context, String score_level_user_id, String item_name, String tip, String shareContent) {
        Intent intent = new Intent(context, ClockInInfoActivity.class);
        intent.putExtra("score_level_user_id", score_level_user_id);
        intent.putExtra("item_name", item_name);
        intent.putExtra("tip", tip);
        intent.putExtra("shareContent", shareContent);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_clock_in_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        tv_describe = findViewById(R.id.tv_describe);
        tv_remark = findViewById(R.id.tv_remark);
        tv_content = findViewById(R.id.tv_content);
        iv_video = findViewById(R.id.iv_video);
        tv_share = findViewById(R.id.tv_share);
        rv_img = findViewById(R.id.rv_img);
        ll_gps = findViewById(R.id.ll_gps);
        tv_address = findViewById(R.id.tv_address);

        recyclerView = findViewById(R.id.recyclerView);
        // The task images scroll horizontally, with an 8dp gap between them.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.HORIZONTAL, ConvertUtils.dp2px(8, this)));
        mAdapter = new ImageEqualHAdapter();
        recyclerView.setAdapter(mAdapter);

        // The clock-in photos lay out in a grid three columns wide, with 8dp spacing.
        rv_img.setLayoutManager(new GridLayoutManager(this, 3));
        rv_img.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(8, this)));
        imgAdapter = new ImageEqualAdapter();
        rv_img.setAdapter(imgAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the strip's whole image list and the tapped index, so the viewer opens on
                // that image and can page through the rest.
                ShowImageActivity.newIntent(getmActivity(), (ArrayList) mAdapter.getData(), position);
            }
        });


        imgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShowImageActivity.newIntent(getmActivity(), (ArrayList) imgAdapter.getData(), position);
            }
        });

        iv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // iv_video is made visible only when the loaded record has a video path, so this
                // reads the path from the stored info.
                VideoDetailActivity.newIntent(getmActivity(), info.getVideo_path());
            }
        });

        tv_share.setOnClickListener(v -> {
            // A tap before the record has loaded does nothing.
            if (info == null)
                return;
            shareNewReleaseScoreItem();

        });
    }

    /**
     * Share text built by the launching screen; it is never changed here.
     */
    private String shareContent;

    @Override
    public void initData() {
        super.initData();
        score_level_user_id = getIntent().getStringExtra("score_level_user_id");
        item_name = getIntent().getStringExtra("item_name");
        tip = getIntent().getStringExtra("tip");
        shareContent = getIntent().getStringExtra("shareContent");
        tv_bar_title.setText("打卡详情");
        tv_describe.setText(item_name);
        tv_remark.setText(tip);

        // The record is loaded once, in initData, and is not reloaded on resume.
        getScoreLevelUserInfo();
    }

    private void getScoreLevelUserInfo() {
        IntegralManager.getInstance().getScoreLevelUserInfo(score_level_user_id, new DialogCallback<BaseResponse<IntegralItemInfo>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<IntegralItemInfo>> response) {
                info = response.body().data;
                tv_content.setText(info.getContent());

                tv_address.setText(info.getAdds());

                // The strip is hidden when there are no task images; otherwise each Img entry adds
                // its img string to the list.
                if (info.getTask_img_list() == null || info.getTask_img_list().isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                } else {
                    List<String> list = new ArrayList<>();
                    if (info.getTask_img_list() != null && !info.getTask_img_list().isEmpty()) {
                        for (Img path : info.getTask_img_list()) {
                            list.add(path.getImg());
                        }
                    }
                    mAdapter.setNewData(list);
                }

                // A video takes precedence: if video_path is non-empty, the photo grid is hidden
                // even when img_list has entries, and the thumbnail comes from video_img.
                if (!TextUtils.isEmpty(info.getVideo_path())) {
                    iv_video.setVisibility(View.VISIBLE);
                    rv_img.setVisibility(View.GONE);
                    GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(info.getVideo_img()), iv_video);
                } else {
                    if (info.getImg_list() != null && !info.getImg_list().isEmpty()) {
                        iv_video.setVisibility(View.GONE);
                        rv_img.setVisibility(View.VISIBLE);
                        List<String> list = new ArrayList<>();
                        for (ImgPath path : info.getImg_list()) {
                            // Entries with an empty path are skipped, so the grid can end up with
                            // fewer cells than img_list has entries.
                            if (!TextUtils.isEmpty(path.getImg_path())) {
                                list.add(path.getImg_path());
                            }
                        }
                        imgAdapter.setNewData(list);
                    } else {
                        // With neither a video nor photos, both media views are hidden.
                        rv_img.setVisibility(View.GONE);
                        iv_video.setVisibility(View.GONE);
                    }
                }

                // The location row is shown only when the record has an address text.
                if (!TextUtils.isEmpty(info.getAdds())) {
                    ll_gps.setVisibility(View.VISIBLE);
                } else {
                    ll_gps.setVisibility(View.GONE);
                }
            }
        });

    }

    private void shareNewReleaseScoreItem() {
        // Shares by the same record id that was used to load the details.
        IntegralManager.getInstance().shareNewReleaseScoreItem(score_level_user_id, new DialogCallback<BaseResponse<ShareBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ShareBean>> response) {
                super.onSuccess(response);
                ShareBean bean = response.body().data;
                Bitmap cover_bitmap = BitmapFactory.decodeResource(getmActivity().getResources(), R.mipmap.zone_share_normal);
                WechatHelper.getInstance().shareMiniProgramWx(shareContent, "", cover_bitmap, bean.getMnp_path());
            }
        });
    }
}
