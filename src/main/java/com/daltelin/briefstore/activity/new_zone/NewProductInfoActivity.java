/*
 * Shows the detail page of one new product in a release. newInstance passes three ids as extras;
 * initData reads them and fetches the product, and upData fills the images, texts, gradient
 * colours, video player and the video, case and topic lists. The fetched info, the loaded cover
 * bitmap, the selected video index and the saved playback position are fields shared by the click
 * handlers, the adapters and the lifecycle callbacks. Before the fetch returns, info and
 * coverBitmap are null, so several handlers check them first. onPause saves the playback position
 * and releases the player, and onResume restarts playback.
 */
package com.daltelin.briefstore.activity.new_zone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.cases.CaseDetailActivity;
import com.daltelin.briefstore.activity.product.ProductDetailActivity;
import com.daltelin.briefstore.activity.witness.WitnessTopicActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.NewProductInfo;
import com.daltelin.briefstore.bean.ZoneVideo;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.NewReleaseManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.WechatHelper;
import com.daltelin.briefstore.widget.JzvdJd;
import com.daltelin.briefstore.widget.pop.ShareZoneVideoPop;
import com.daltelin.briefstore.widget.pop.ZoneVideoPop;
import com.lzy.okgo.model.Response;

public class NewProductInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * View references are filled in initView. initListener reads them, so it depends on initView
     * having run first.
     */
    private ImageView iv_back;
    private RelativeLayout rl_bar;
    private TextView tv_title;
    private NestedScrollView nestedScrollView;
    private JzvdJd myJzvdStd;
    private ImageView iv_cover_bg, iv_gradual, iv_bg, iv_cover;
    private TextView tv_name, tv_color, tv_info, tv_share, tv_share_video, tv_text, tv_case_more;
    private TextView tv_topic;
    private RecyclerView rv_topic;
    private RecyclerView rv_video, rv_case;
    private LinearLayout ll_single, ll_monents, ll_space;
    private ImageView iv_single, iv_monents, iv_space;
    private RelativeLayout rl_described;
    private ImageView iv_described, iv_described_f;
    /**
     * The three ids come from the launching intent, and initData reads them back under the same
     * keys that newInstance writes.
     */
    private String new_release_id;
    private String new_release_name;
    private String new_product_id;
    /**
     * Display name of the logged-in user, taken in initData and put at the start of the shared
     * mini-program title.
     */
    private String realname;

    /**
     * The extra keys written here must match the strings read in initData, or the fields there end
     * up null.
     */
    public static void newInstance(Context context, String new_release_id, String new_release_name, String new_product_id) {
        Intent intent = new Intent(context, NewProductInfoActivity.class);
        intent.putExtra("new_release_id", new_release_id);
        intent.putExtra("new_release_name", new_release_name);
        intent.putExtra("new_product_id", new_product_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_new_product_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        iv_back = findViewById(R.id.iv_back);
        rl_bar = findViewById(R.id.rl_bar);
        tv_title = findViewById(R.id.tv_title);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        myJzvdStd = findViewById(R.id.videoView);
        iv_cover_bg = findViewById(R.id.iv_cover_bg);
        iv_gradual = findViewById(R.id.iv_gradual);
        iv_bg = findViewById(R.id.iv_bg);
        iv_cover = findViewById(R.id.iv_cover);
        tv_name = findViewById(R.id.tv_name);
        tv_color = findViewById(R.id.tv_color);
        tv_info = findViewById(R.id.tv_info);
        tv_share = findViewById(R.id.tv_share);
        tv_share_video = findViewById(R.id.tv_share_video);
        tv_topic = findViewById(R.id.tv_topic);
        rv_topic = findViewById(R.id.rv_topic);
        rv_video = findViewById(R.id.rv_video);
        rl_described = findViewById(R.id.rl_described);
        iv_described = findViewById(R.id.iv_described);
        iv_described_f = findViewById(R.id.iv_described_f);
        tv_case_more = findViewById(R.id.tv_case_more);
        tv_text = findViewById(R.id.tv_text);

        // The video list scrolls horizontally with 8dp gaps. Its adapter is a field initializer,
        // so it already exists here.
        rv_video.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_video.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.HORIZONTAL, ConvertUtils.dp2px(8, this)));
        rv_video.setAdapter(videoAdapter);

        rv_case = findViewById(R.id.rv_case);
        rv_case.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Cases also scroll horizontally, with transparent 12dp gaps. The empty view shows when
        // the case list has no items.
        rv_case.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.HORIZONTAL, ConvertUtils.dp2px(12, this), Color.TRANSPARENT));
        rv_case.setAdapter(caseAdapter);
        caseAdapter.setEmptyView(getEmptyView());

        // Topics form a vertical list with 12dp spacing and their own empty view.
        rv_topic.setLayoutManager(new LinearLayoutManager(this));
        rv_topic.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, this)));
        rv_topic.setAdapter(topicAdapter);
        topicAdapter.setEmptyView(getEmptyView());

        ll_single = findViewById(R.id.ll_single);
        iv_single = findViewById(R.id.iv_single);
        ll_monents = findViewById(R.id.ll_monents);
        iv_monents = findViewById(R.id.iv_monents);
        ll_space = findViewById(R.id.ll_space);
        iv_space = findViewById(R.id.iv_space);

        // The cast needs the player's bottom control bar to sit inside a RelativeLayout. Any other
        // parent type would throw ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myJzvdStd.bottomContainer.getLayoutParams();
        // Lifting the controls by 48dp and clearing their background lets them float over the page
        // content below the video.
        layoutParams.bottomMargin = ConvertUtils.dp2px(48, this);
        myJzvdStd.bottomContainer.setLayoutParams(layoutParams);
        myJzvdStd.bottomContainer.setBackgroundColor(Color.TRANSPARENT);
        // FULLSCREEN_ORIENTATION is a static field on the player class, so this setting also holds
        // for every other JzvdJd player in the process.
        JzvdJd.FULLSCREEN_ORIENTATION = JzvdJd.NORMAL_ORIENTATION;
    }

    @Override
    public void initListener() {
        super.initListener();
        // All the controls below also feed the shared onClick switch, except the back button,
        // which has its own listener.
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_share.setOnClickListener(this);
        tv_share_video.setOnClickListener(this);
        tv_info.setOnClickListener(this);
        ll_single.setOnClickListener(this);
        ll_monents.setOnClickListener(this);
        ll_space.setOnClickListener(this);
        rl_described.setOnClickListener(this);
        tv_case_more.setOnClickListener(this);
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Saving the tapped position and refreshing the whole list lets convert redraw the
                // highlight on the new item and clear it from the old one. The same index is later
                // given to ZoneVideoPop as its preselected item.
                index = position;
                videoAdapter.notifyDataSetChanged();
                startPlay(videoAdapter.getItem(position).getVideo_path());
            }
        });

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nsv, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bar changes only when the scroll crosses 100px. tv_title's visibility stores
                // the current state, so repeated scroll events do nothing. For example, scrolling
                // from 80 to 120 turns the bar white, swaps in the dark back icon and shows the
                // title. A later move to 130 changes nothing.
                if (scrollY > 100) {
                    if (tv_title.getVisibility() == View.GONE) {
                        rl_bar.setBackgroundColor(Color.WHITE);
                        iv_back.setImageResource(R.mipmap.back_dark);
                        tv_title.setVisibility(View.VISIBLE);
                        changeStatusBarTextColor(true);
                    }
                } else {
                    // Scrolling back to 100 or less restores the transparent bar, the light icon
                    // and the status bar text colour that initView set at start.
                    if (tv_title.getVisibility() == View.VISIBLE) {
                        rl_bar.setBackgroundColor(Color.TRANSPARENT);
                        iv_back.setImageResource(R.mipmap.back_light);
                        tv_title.setVisibility(View.GONE);
                        changeStatusBarTextColor(false);
                    }
                }
            }
        });

        caseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An is_video value of "1" opens the video case page by new_product_case_id. Any
                // other value, including null, opens the normal case detail by case_id.
                if ("1".equals(caseAdapter.getItem(position).getIs_video())) {
                    NewCaseInfoActivity.newInstance(getmActivity(), caseAdapter.getItem(position).getNew_product_case_id());
                } else {
                    CaseDetailActivity.newIntent(getmActivity(), caseAdapter.getItem(position).getCase_id());
                }
            }
        });
        topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewProductInfo.WitnessTopic topic = topicAdapter.getItem(position);
                // The topic's id and title are passed on together with the constant 2.
                WitnessTopicActivity.newInstance(getmActivity(), 2, topic.getId(), topic.getTitle());
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        new_release_id = getIntent().getStringExtra("new_release_id");
        new_release_name = getIntent().getStringExtra("new_release_name");
        new_product_id = getIntent().getStringExtra("new_product_id");
        // This needs a non-null login bean, so the screen expects a logged-in user.
        realname = LoginManager.getInstance().getLoginBean().getRealname();
        getNewProductInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // currPosition is only above zero when onPause recorded a position while a video was
        // playing. A page that never played a video does not start one on resume.
        if (currPosition > 0) {
            myJzvdStd.startVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position must be read before releaseAllVideos. After the release, the player no
        // longer reports a playing position.
        currPosition = myJzvdStd.getCurrentPositionWhenPlaying();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press, for example by leaving fullscreen, the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null instead of a single URL asks the player library to clear saved progress, so
        // a later visit does not resume from this one.
        JZUtils.clearSavedProgress(this, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_case_more:
                // Opening the full case list needs the loaded product, so taps before the fetch
                // finishes are ignored.
                if (info == null) {
                    return;
                }
                NewProductCaseActivity.newInstance(this, info);
                break;
            case R.id.rl_described:
                // The described page needs only the intent ids, so it works before the product has
                // loaded.
                DescribedInfoActivity.newInstance(getmActivity(), new_release_id, new_release_name, new_product_id);
                break;
            case R.id.ll_single:
                // info can still be null here if the fetch has not returned yet.
                NewProductPosterListActivity.newInstance(this, new_product_id, info);
                break;
            case R.id.ll_monents:
                NewProductMultiImgActivity.newInstance(this, new_product_id);
                break;
            case R.id.ll_space:
                NewProductEffectImgActivity.newInstance(this, new_product_id);
                break;
            case R.id.tv_info:
                if (info == null) {
                    return;
                }
                ProductDetailActivity.newIntent(this, info.getProduct_id());
                break;
            case R.id.tv_share:
                // coverBitmap is set only by the Glide target in upData, either as the loaded
                // cover or as a fallback when loading fails. Until then the share waits and shows
                // a toast.
                if (coverBitmap == null) {
                    showToast("正在加载图片");
                    return;
                }
                // The title joins the user's name with the product name, and the mini-program path
                // carries new_product_id as a query parameter.
                WechatHelper.getInstance().shareMiniProgramWx(realname + "为您推荐 · " + info.getProduct_name(), "", coverBitmap, "pages/productNew/product/product?new_product_id=" + new_product_id);
                break;
            case R.id.tv_share_video:
                if (info == null) {
                    return;
                }
                if (info.getVideo_list() == null || info.getVideo_list().isEmpty()) {
                    showToast("没有视频");
                    return;
                }
                // With several videos, a picker popup lets the user choose which one to share.
                // With exactly one, that video goes straight to the share popup. For example, 3
                // videos opens ZoneVideoPop and 1 video opens ShareZoneVideoPop.
                if (info.getVideo_list().size() > 1) {
                    zoneViewPop();
                } else if (info.getVideo_list().size() == 1) {
                    shareZoneViewPop(info.getVideo_list().get(0).getVideo_path());
                }
                break;
        }
    }

    /**
     * bg_color must already include the leading '#', and Color.parseColor throws
     * IllegalArgumentException on a malformed value. The gradient runs from fully transparent at
     * the top to the solid colour at the bottom, so iv_gradual blends into iv_bg, which is painted
     * in the same colour.
     */
    private void setBgColor(String bg_color) {
        GradientDrawable gradientDrawable = new GradientDrawable();

        gradientDrawable.setColors(new int[]{Color.parseColor("#00000000"), Color.parseColor(bg_color)});//上下渐变
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);//线性渐变
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);//设置渐变颜色方向
        // The drawable's intrinsic size is fixed at 1080x3840.
        gradientDrawable.setSize(1080, 3840);
        iv_gradual.setBackground(gradientDrawable);
        iv_bg.setBackgroundColor(Color.parseColor(bg_color));
    }

    /**
     * Unlike setBgColor, this takes the colour without '#', because an alpha byte is put in front.
     * For example, "FF8800" becomes "#CCFF8800" on the left and "#33FF8800" on the right, so the
     * overlay fades from mostly opaque to mostly clear across iv_described_f.
     */
    private void setFgColor(String bg_color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(new int[]{Color.parseColor("#CC" + bg_color), Color.parseColor("#33" + bg_color)});
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);//线性渐变
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);//设置渐变颜色方向
        gradientDrawable.setSize(335, 80);
        iv_described_f.setBackground(gradientDrawable);
    }

    /**
     * index is the position of the selected video in videoAdapter, and the video item click sets
     * it. currPosition is the playback position saved in onPause.
     */
    private int index = 0;
    private long currPosition = 0;
    private BaseViewAdapter<ZoneVideo> videoAdapter = new BaseViewAdapter<ZoneVideo>(R.layout.new_product_video) {
        @Override
        protected void convert(BaseViewHolder helper, ZoneVideo item) {
            // setGone shows iv_bg only on the item whose position equals index, which marks the
            // selected video.
            helper.setGone(R.id.iv_bg, index == helper.getAdapterPosition());
            helper.setText(R.id.tv_time, item.getTitle());
            // When a video has no preview image, the cover comes from the video path combined with
            // VIDEO_FIRE. Otherwise the preview image is used.
            if (TextUtils.isEmpty(item.getVideo_preview())) {
                GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getVideo_path(), ApiManager.VIDEO_FIRE), helper.getView(R.id.iv_cover));
            } else {
                GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getVideo_preview(), ApiManager.IMG_T), helper.getView(R.id.iv_cover));
            }
        }
    };
    private BaseViewAdapter<NewProductInfo.CaseList> caseAdapter = new BaseViewAdapter<NewProductInfo.CaseList>(R.layout.new_product_case) {

        @Override
        protected void convert(BaseViewHolder helper, NewProductInfo.CaseList item) {
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T), (ImageView) helper.getView(R.id.iv_cover));
            helper.setText(R.id.tv_case_name, item.getCase_name());
            helper.setText(R.id.tv_txt, item.getCity_name() + " " + item.getAttr_style());
            // The video badge and the type label are visible only for cases whose is_video is "1".
            helper.setGone(R.id.iv_is_video, "1".equals(item.getIs_video()));
            helper.setGone(R.id.tv_type, "1".equals(item.getIs_video()));
        }

        @Override
        public int getItemCount() {
            // The row shows at most three cases. With 5 cases it reports 3, and with 2 cases it
            // reports 2. The rest are reached through tv_case_more.
            return super.getItemCount() < 3 ? super.getItemCount() : 3;
        }
    };
    private BaseViewAdapter<NewProductInfo.WitnessTopic> topicAdapter = new BaseViewAdapter<NewProductInfo.WitnessTopic>(R.layout.item_new_product_topic) {
        @Override
        protected void convert(BaseViewHolder helper, NewProductInfo.WitnessTopic item) {
            helper.setText(R.id.tv_title, "#" + item.getTitle());
            // The count is shown as the witness count followed by a fixed suffix.
            helper.setText(R.id.tv_count, item.getWitness_count() + "个内容");
        }
    };
    /**
     * The share popup is created once and reused. Only its video path changes between shares.
     */
    private ShareZoneVideoPop shareZoneVideoPop;
    private String video_path;
    /**
     * This is null until the fetch succeeds with data. The click handlers and popups read it from
     * that point on.
     */
    private NewProductInfo info;
    private Bitmap coverBitmap;

    private void getNewProductInfo() {
        NewReleaseManager.getInstance().getNewProductInfo(new_product_id, new DialogCallback<BaseResponse<NewProductInfo>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<NewProductInfo>> response) {
                super.onSuccess(response);
                // info is assigned even when the response data is null, but the page is filled
                // only for non-null data. Handlers that check info therefore stay inactive after
                // an empty response.
                info = response.body().data;
                if (info != null) {
                    upData(info);
                }
            }
        });
    }

    private void upData(NewProductInfo info) {
        // The cover is loaded as a Bitmap rather than straight into a view, because the same
        // bitmap is reused as the thumbnail for the mini-program share.
        Glide.with(this).asBitmap().load(ApiManager.createImgURL(info.getPreview(), ApiManager.IMG_T)).apply(GlideUtil.getGlideOptions(R.mipmap.icon_place_brand)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                coverBitmap = resource;
                iv_cover.setImageBitmap(coverBitmap);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // If loading fails, a bundled placeholder is decoded instead, so sharing can still
                // go ahead without the real cover.
                coverBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_place_small);
            }
        });
        GlideUtil.displayImg(this, ApiManager.createImgURL(info.getSingle_poster_btn(), ApiManager.IMG_S), iv_single);
        GlideUtil.displayImg(this, ApiManager.createImgURL(info.getMulti_img_btn(), ApiManager.IMG_S), iv_monents);
        GlideUtil.displayImg(this, ApiManager.createImgURL(info.getEffect_img_btn(), ApiManager.IMG_S), iv_space);
        GlideUtil.displayImg(this, ApiManager.createImgURL(info.getPreview(), ApiManager.IMG_S), iv_described);
        GlideUtil.displayImg(this, ApiManager.createImgURL(info.getPreview(), ApiManager.IMG_S), iv_cover_bg);
        // The name is written to two places with the same text, and the collapsing title bar shows
        // only the product name.
        tv_name.setText(info.getProduct_name() + " " + info.getProduct_name_en());
        tv_text.setText(info.getProduct_name() + " " + info.getProduct_name_en());
        tv_title.setText(info.getProduct_name());
        // Colour and size are joined only when present. "Red" and "60x60" give "Red 60x60", colour
        // alone gives "Red " with a trailing space, size alone gives "60x60", and neither gives an
        // empty string.
        String attr = "";
        if (!TextUtils.isEmpty(info.getAttr_color())) {
            attr = info.getAttr_color() + " ";
        }
        if (!TextUtils.isEmpty(info.getAttr_size())) {
            attr += info.getAttr_size();
        }
        tv_color.setText(attr);
        // The background helper needs the '#' added here, and the foreground helper adds its own
        // alpha prefix instead.
        setBgColor("#" + info.getBg_color());
        setFgColor(info.getBg_color());
        videoAdapter.setNewData(info.getVideo_list());
        caseAdapter.setNewData(info.getCase_list());
        // The thumbnail strip appears only when there is more than one video to choose from. A
        // single video plays in the main player with no strip.
        if (info.getVideo_list().size() > 1) {
            rv_video.setVisibility(View.VISIBLE);
        } else {
            rv_video.setVisibility(View.GONE);
        }
        // If there is at least one video, the static cover is hidden and the first video starts
        // playing at once. Otherwise the static cover stays visible and the player stays hidden.
        if (!info.getVideo_list().isEmpty()) {
            iv_cover_bg.setVisibility(View.GONE);
            myJzvdStd.setVisibility(View.VISIBLE);
            startPlay(info.getVideo_list().get(0).getVideo_path());
        } else {
            iv_cover_bg.setVisibility(View.VISIBLE);
            myJzvdStd.setVisibility(View.GONE);
        }
        // A null or empty topic list hides both the header and the list. The adapter gets data
        // only in the non-empty case.
        if (info.getWitness_topic_list() == null || info.getWitness_topic_list().isEmpty()) {
            tv_topic.setVisibility(View.GONE);
            rv_topic.setVisibility(View.GONE);
        } else {
            tv_topic.setVisibility(View.VISIBLE);
            rv_topic.setVisibility(View.VISIBLE);
            topicAdapter.setNewData(info.getWitness_topic_list());
        }
    }

    private String formatTime(int s) {
        int second = s;
        int minute = second / 60;
        second = second % 60;
        String minuteStr;
        String secondStr;
        if (minute >= 10) {
            minuteStr = String.valueOf(minute);
        } else {
            minuteStr = "0" + minute;
        }
        if (second >= 10) {
            secondStr = String.valueOf(second);
        } else {
            secondStr = "0" + second;
        }
        return minuteStr + ":" + secondStr;
    }

    private void zoneViewPop() {
        // The popup opens on the currently selected video, and the video chosen in it is handed to
        // the shared share popup.
        ZoneVideoPop zoneVideoPop = new ZoneVideoPop(this, info.getVideo_list(), index) {
            @Override
            public void shareVideo(ZoneVideo video) {
                shareZoneViewPop(video.getVideo_path());
            }
        };
        zoneVideoPop.show(getWindow().getDecorView());
    }

    private void shareZoneViewPop(String path) {
        // The popup is built on first use with the product ids and fixed arguments at that moment.
        // Later calls only update the path and show it again.
        if (shareZoneVideoPop == null) {
            shareZoneVideoPop = new ShareZoneVideoPop(this, new_product_id, info.getProduct_id() + "", "2", true);
        }
        shareZoneVideoPop.setVideoPath(path);
        shareZoneVideoPop.show(getWindow().getDecorView());
    }

    private void startPlay(String path) {
        // An empty path leaves the current player state as it is.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String url = ApiManager.createImgURL(path);
        // The poster is loaded by adding VIDEO_FIRE to the full video URL.
        Glide.with(this).load(url + ApiManager.VIDEO_FIRE).into(myJzvdStd.posterImageView);
        // The player receives the address returned by the application's proxy, not the direct URL.
        // The same address is stored in video_path.
        video_path = AppApplication.getInstance().getProxy().getProxyUrl(url);
        myJzvdStd.setUp(video_path, "");
        myJzvdStd.startVideo();
    }
}
