/*
 * Shows the details of one score registration: its text, its location and either a video or a set
 * of images. newInstance passes the registration id and item name. initData reads them and
 * requests the details. The success callback keeps the result in info, which the video click
 * handler reads later, and hides each section that has no data. A video takes priority over
 * images. Its cover frame is loaded on an io thread through an RxJava subscription, and onDestroy
 * disposes it.
 */
package com.daltelin.briefstore.activity.integral;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.activity.utils.VideoDetailActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ImgPath;
import com.daltelin.briefstore.bean.IntegralItemInfo;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.IntegralManager;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SystemUtil;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 当日登记审核详情
 *
 */
public class IntegralItemInfoActivity extends BaseActivity {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private TextView tv_content_tag;
    private TextView tv_tv_content;
    private RecyclerView rv_img;
    private TextView tv_local;
    private TextView tv_gps_type;
    private ImageView iv_video;
    private TextView tv_img_tag;
    private FrameLayout fl_img;
    private TextView tv_gps_tag;
    private LinearLayout ll_gps;

    private String gani_score_level_user_id;
    private String item_name;
    /**
     * Stays null until the detail request succeeds. The video click handler reads getVideo_path
     * from it.
     */
    private IntegralItemInfo info;
    /**
     * Holds the cover-frame subscription so onDestroy can cancel it. It is set only when there is
     * a video and a network connection.
     */
    private Disposable mCoverDisposable;

    private BaseViewAdapter<String> mAdapter = new BaseViewAdapter<String>(R.layout.item_image) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Each path becomes a URL through ApiManager.createImgURL with the IMG_T argument, and
            // is shown with 4-radius rounded corners.
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item, ApiManager.IMG_T), GlideUtil.getImgRoundOptionsSmall(4), (ImageView) helper.getView(R.id.iv_cover));
        }
    };

    public static void newInstance(Context context, String gani_score_level_user_id, String item_name) {
        Intent intent = new Intent(context, IntegralItemInfoActivity.class);
        intent.putExtra("gani_score_level_user_id", gani_score_level_user_id);
        intent.putExtra("item_name", item_name);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_integral_item_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_content_tag = (TextView) findViewById(R.id.tv_content_tag);
        tv_tv_content = (TextView) findViewById(R.id.tv_tv_content);
        rv_img = (RecyclerView) findViewById(R.id.rv_img);
        tv_local = (TextView) findViewById(R.id.tv_local);
        tv_gps_type = (TextView) findViewById(R.id.tv_gps_type);
        iv_video = (ImageView) findViewById(R.id.iv_video);
        tv_img_tag = (TextView) findViewById(R.id.tv_img_tag);
        fl_img = (FrameLayout) findViewById(R.id.fl_img);
        tv_gps_tag = (TextView) findViewById(R.id.tv_gps_tag);
        ll_gps = (LinearLayout) findViewById(R.id.ll_gps);

        // Images are laid out three per row, with an 11 dp gap converted to pixels for this
        // screen.
        rv_img.setLayoutManager(new GridLayoutManager(this, 3));
        rv_img.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(11.0F, this)));
        rv_img.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the whole list and the tapped position, so the viewer can open at that
                // image and page through the others.
                ShowImageActivity.newIntent(getmActivity(), (ArrayList<String>) mAdapter.getData(), position);
            }
        });

        iv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoDetailActivity.newIntent(getmActivity(), info.getVideo_path());
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        // Needs tv_bar_title to have been found in initView already, because the title is set
        // right after the extras are read.
        gani_score_level_user_id = getIntent().getStringExtra("gani_score_level_user_id");
        item_name = getIntent().getStringExtra("item_name");
        tv_bar_title.setText(item_name);
        getTodayScoreUserInfo();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the cover callback from calling setImageBitmap on a view that belongs to
        // a destroyed activity.
        if (mCoverDisposable != null) {
            mCoverDisposable.dispose();
        }
        super.onDestroy();
    }

    //获取当日登记详情
    private void getTodayScoreUserInfo() {
        IntegralManager.getInstance().getScoreLevelUserInfoO(gani_score_level_user_id, new DialogCallback<BaseResponse<IntegralItemInfo>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<IntegralItemInfo>> response) {
                info = response.body().data;

                // An empty or null content hides both the label and the text view. Otherwise only
                // the text is filled in, because the label is already visible.
                if (TextUtils.isEmpty(info.getContent())) {
                    tv_content_tag.setVisibility(View.GONE);
                    tv_tv_content.setVisibility(View.GONE);
                } else {
                    tv_tv_content.setText(info.getContent());
                }

                if (TextUtils.isEmpty(info.getAdds())) {
                    tv_gps_tag.setVisibility(View.GONE);
                    ll_gps.setVisibility(View.GONE);
                } else {
                    tv_local.setText(info.getAdds());
                    // Only the exact string "1" counts as an on-site location. Any other value,
                    // including null, is labelled as a location added later at the store.
                    if ("1".equals(info.getGps_type())) {
                        tv_gps_type.setText("服务现场位置");
                    } else {
                        tv_gps_type.setText("门店补录位置");
                    }
                }


                // A video wins over images: when a video path exists, the image grid is hidden
                // even if images were returned too.
                if (!TextUtils.isEmpty(info.getVideo_path())) {
                    iv_video.setVisibility(View.VISIBLE);
                    rv_img.setVisibility(View.GONE);

                    // Without a network connection no cover is fetched, and iv_video keeps
                    // whatever image the layout gives it.
                    if (SystemUtil.isNetworkConnected(getmActivity())) {
                        //获取视频封面
                        mCoverDisposable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
                            @Override
                            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                                // The frame is pulled from the remote video on the io thread
                                // through subscribeOn. This call runs off the main thread.
                                Bitmap mBitmap = BitmapUtil.getNetVideoBitmap(ApiManager.createImgURL(info.getVideo_path()));
                                // Emits only when a frame was obtained. A null bitmap sends
                                // nothing, so the consumer is never called in that case.
                                if (mBitmap != null) {
                                    emitter.onNext(mBitmap);
                                    emitter.onComplete();
                                }
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
                            @Override
                            public void accept(Bitmap bitmap) throws Exception {
                                if (bitmap != null) {
                                    iv_video.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                } else if (info.getImg_list() != null && !info.getImg_list().isEmpty()) {
                    iv_video.setVisibility(View.GONE);
                    rv_img.setVisibility(View.VISIBLE);

                    // Only the path strings are copied out of the ImgPath objects, because the
                    // adapter and the image viewer work with plain paths.
                    List<String> list = new ArrayList<>();
                    for (ImgPath p : info.getImg_list()) {
                        list.add(p.getImg_path());
                    }
                    mAdapter.setNewData(list);
                } else {
                    // When there is neither a video nor any image, the whole media section is
                    // hidden, with both its label and its frame.
                    tv_img_tag.setVisibility(View.GONE);
                    fl_img.setVisibility(View.GONE);
                }

            }
        });
    }
}
