/*
 * Shows one design case, read from Realm by the id passed in the intent, and fills in its details,
 * parameters, download options, space image list and a banner pager. When a video of type "1"
 * exists it is the first banner page, followed by one page for each space image that has a path.
 * Similar cases, designer info and a click count are fetched over the network. Each request's
 * callback updates only its own section, and offline retry panels reload them later. A top tab bar
 * fades in as the app bar collapses and tracks which section is in view. Favorite results come
 * back through onActivityResult to a Handler that writes the flag into Realm, and images with no
 * local copy are downloaded on a background thread.
 */
package com.daltelin.briefstore.activity.cases;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.design.DesignerDetailActivity;
import com.daltelin.briefstore.activity.favorite.FolderListActivity;
import com.daltelin.briefstore.activity.utils.ImageFragment;
import com.daltelin.briefstore.activity.utils.VideoDetailActivity;
import com.daltelin.briefstore.activity.utils.VideoFragment;
import com.daltelin.briefstore.activity.utils.VrWebActivity;
import com.daltelin.briefstore.adapter.CaseReferAdapter;
import com.daltelin.briefstore.adapter.CaseSpaceAdapter;
import com.daltelin.briefstore.adapter.FragmentAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.RecordBaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CaseFav;
import com.daltelin.briefstore.bean.DesignerInfoBean;
import com.daltelin.briefstore.bean.FootersBean;
import com.daltelin.briefstore.bean.FragmentItem;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.ProductCaseStyleBean;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.bean.data.CaseAttrBean;
import com.daltelin.briefstore.bean.data.CaseAttrSattrBean;
import com.daltelin.briefstore.bean.data.CaseBean;
import com.daltelin.briefstore.bean.data.CaseSpaceImg;
import com.daltelin.briefstore.bean.data.CaseSpaceImgArrt;
import com.daltelin.briefstore.bean.data.CaseVideoBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.CaseManager;
import com.daltelin.briefstore.manager.DesignerManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.manager.RecordManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.HttpDownloader;
import com.daltelin.briefstore.util.StringUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.daltelin.briefstore.widget.pop.ShareCasePop;
import com.lzy.okgo.model.Response;
import com.willy.ratingbar.ScaleRatingBar;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 案例详情
 */
public class CaseDetailActivity extends RecordBaseActivity implements View.OnClickListener {

    // 案例基本信息
    private TextView tv_city; // 城市
    /**
     * Divider beside the city; it is hidden together with tv_city when the case has no city name.
     */
    private View line_city;
    private ScaleRatingBar srb_score; // 评分
    private TextView tv_name; // 案例名称
    private TextView tv_content; // 案例描述
    private TextView tv_param_style; // 风格
    private TextView tv_param_colour; // 色系
    private TextView tv_param_spec; // 规格
    private TextView btn_cad, btn_vr; // CAD/VR
    private LinearLayout ll_black;
    private ImageView btn_black; // 返回
    private TextView tv_mark; // 标记
    private TextView tv_fav, tv_share;
    private LinearLayout ll_down; // 下载
    /**
     * Divider between the CAD and VR buttons; it is hidden whenever either button is hidden.
     */
    private View line_down;

    // 空间
    private LinearLayout ll_space; // 空间和商品
    /**
     * Shown in place of the banner when neither a video page nor any image page could be built.
     */
    private TextView tv_notData; // 暂无数据

    // 相似案例
    private TextView tv_case; // 案例
    private TextView tv_tab_case; // 相似案例标题
    private LinearLayout ll_case_net;// 断网
    private RecyclerView rv_case;
    /**
     * Shown with ll_case_net while offline; tapping it reloads the similar cases once the network
     * is back.
     */
    private TextView tv_case_refresh; // 断网刷新

    // 空间列表
    private RecyclerView rv_space; // 列表
    private View line_case;
    private TextView btn_look_cad; // 查看CAD

    // top_bar
    private AppBarLayout app_bar;
    private LinearLayout ll_top_bar; // 头部tab条
    private TextView tv_top_case, tv_top_space, tv_top_like;
    private NestedScrollView nestedScrollView;

    // banner
    private ViewPager viewPager; // banner
    private TextView tv_banner_num, tv_bar_title; // 轮播图顺序  和 标题
    //设计师部分
    private RelativeLayout rl_designer; // 布局
    private TextView tv_designer_name; // 名称、
    private ImageView iv_designer_head; // 头像
    private TextView tv_designer_job; // 经历
    private TextView tv_designer_content; // 简介
    private LinearLayout ll_designer_net; // 断网重试
    private TextView tv_designer_refresh;

    private CaseReferAdapter referAdapter;
    private CaseSpaceAdapter adapter_space;
    /**
     * Created lazily on the first CAD tap and then reused for later taps.
     */
    private CADPayController cadPayController;
    /**
     * Glide options for the designer avatar, built in initData with a placeholder and error image
     * and no disk cache.
     */
    private RequestOptions options;
    private LinearLayout ll_bottom_bar;

    /**
     * Case id from the "case_id" extra; 0 when the extra is absent.
     */
    private int id = 0;
    /**
     * Set once this case is favorited through the folder screen, so that onBackPressed reports
     * RESULT_OK to the caller.
     */
    private boolean isClickFav = false;
    private CaseBean caseBean;
    /**
     * Opened in initData and closed in onDestroy; caseBean is a live object of this Realm, so
     * changes to it must happen inside a transaction.
     */
    private Realm realm;

    /**
     * Banner pages in display order. Each title holds the image id, or "" for the video page, and
     * the single-image favorite reads it.
     */
    private List<FragmentItem> mFragments;
    private FragmentAdapter mPagerAdapter;
    /**
     * Images that have a path, in space-group order. They line up one to one with the image pages,
     * so with a video page present, page n shows show_urls entry n - 1.
     */
    private ArrayList<ProductCaseStyleBean.SlistBean> show_urls;
    /**
     * Paths of the same images, used for sharing; entry 0 is the share cover.
     */
    private ArrayList<String> img_urls;
    private String place;
    /**
     * Path and id of the first type "1" video; they stay null when there is none.
     */
    private String videoPath, video_id;
    /**
     * Current banner page; -1 means no page has been chosen yet, and then the single-image
     * favorite does nothing.
     */
    private int index = -1;
    /**
     * Pool sized to the processor count; downImage submits a single task to it, and onDestroy
     * shuts it down.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    /**
     * Paths of images with no local copy, collected in initData and downloaded by downImage.
     */
    private List<String> downList = new ArrayList<>();

    /**
     * The "case_id" extra is what initData uses to load the case.
     */
    public static void newIntent(Context context, int case_id) {
        Intent intent = new Intent(context, CaseDetailActivity.class);
        intent.putExtra("case_id", case_id);
        context.startActivity(intent);
    }

    /**
     * Started for a result: the caller gets RESULT_OK back if the user favorited the case here.
     */
    public static void newIntent(Activity context, int case_id, int requestCode) {
        Intent intent = new Intent(context, CaseDetailActivity.class);
        intent.putExtra("case_id", case_id);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_case_detail;
    }

    @Override
    protected boolean showRecordingLayout() {
        return true;
    }

    /**
     * Lifts the bottom bar 30dp while the recording view is shown, so the two do not overlap, and
     * resets the margin when the view is hidden.
     */
    @Override
    public void onRecordViewStatus(boolean isShow) {
        super.onRecordViewStatus(isShow);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_bottom_bar.getLayoutParams();
        if (isShow) {
            params.setMargins(0, 0, 0, ConvertUtils.dp2px(30, getmActivity()));
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        ll_bottom_bar.setLayoutParams(params);
    }

    /**
     * Binds every view and sets up the two lists. Both have nested scrolling turned off so that
     * the outer NestedScrollView handles all scrolling.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tv_city = findViewById(R.id.tv_city);
        line_city = findViewById(R.id.line_city);
        srb_score = findViewById(R.id.srb_score);
        tv_name = findViewById(R.id.tv_name);
        tv_content = findViewById(R.id.tv_content);
        tv_param_style = findViewById(R.id.tv_param_style);
        tv_param_colour = findViewById(R.id.tv_param_colour);
        tv_param_spec = findViewById(R.id.tv_param_spec);
        btn_cad = findViewById(R.id.btn_cad);
        btn_vr = findViewById(R.id.btn_vr);
        ll_black = findViewById(R.id.ll_black);
        btn_black = findViewById(R.id.btn_black);
        tv_mark = findViewById(R.id.tv_mark);
        tv_fav = findViewById(R.id.tv_fav);
        tv_share = findViewById(R.id.tv_share);
        ll_down = findViewById(R.id.ll_down);
        line_down = findViewById(R.id.line_down);

        ll_space = findViewById(R.id.ll_space);
        tv_notData = findViewById(R.id.tv_notData);

        tv_case = findViewById(R.id.tv_case);
        tv_tab_case = findViewById(R.id.tv_tab_case);
        ll_case_net = findViewById(R.id.ll_case_net);
        rv_case = findViewById(R.id.rv_case);
        tv_case_refresh = findViewById(R.id.tv_case_refresh);
        rv_space = findViewById(R.id.rv_space);
        line_case = findViewById(R.id.line_case);
        btn_look_cad = findViewById(R.id.btn_look_cad);

        // topBar
        app_bar = findViewById(R.id.app_bar);
        ll_top_bar = findViewById(R.id.ll_top_bar);
        tv_top_case = findViewById(R.id.tv_top_case);
        tv_top_space = findViewById(R.id.tv_top_space);
        tv_top_like = findViewById(R.id.tv_top_like);
        nestedScrollView = findViewById(R.id.nestedScrollView);

        // banner
        viewPager = findViewById(R.id.viewPager);
        tv_banner_num = findViewById(R.id.tv_banner_num);
        tv_bar_title = findViewById(R.id.tv_bar_title);

        // 设计师
        rl_designer = findViewById(R.id.rl_designer);
        tv_designer_name = findViewById(R.id.tv_designer_name);
        iv_designer_head = findViewById(R.id.iv_designer_head);
        tv_designer_job = findViewById(R.id.tv_designer_job);
        tv_designer_content = findViewById(R.id.tv_designer_content);
        ll_designer_net = findViewById(R.id.ll_designer_net);
        tv_designer_refresh = findViewById(R.id.tv_designer_refresh);

        ll_bottom_bar = findViewById(R.id.ll_bottom_bar);
        // 空间列表
        rv_space.setLayoutManager(new LinearLayoutManager(this));
        rv_space.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(32, this)));
        adapter_space = new CaseSpaceAdapter();
        rv_space.setAdapter(adapter_space);
        rv_space.setNestedScrollingEnabled(false);
        // 案例
        rv_case.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rv_case.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.HORIZONTAL, ConvertUtils.dp2px(12, this)));
        referAdapter = new CaseReferAdapter();
        rv_case.setAdapter(referAdapter);
        rv_case.setNestedScrollingEnabled(false);
    }

    /**
     * Wires clicks, list callbacks, the collapse and scroll trackers for the top bar, and banner
     * paging and taps.
     */
    @Override
    public void initListener() {
        super.initListener();
        btn_cad.setOnClickListener(this);
        btn_vr.setOnClickListener(this);
        ll_black.setOnClickListener(this);
        btn_black.setOnClickListener(this);

        tv_mark.setOnClickListener(this); // 足迹标记
        tv_fav.setOnClickListener(this); // 收藏
        tv_share.setOnClickListener(this); // 分享

        tv_case.setOnClickListener(this); // 案例
        tv_top_case.setOnClickListener(this);
        tv_top_space.setOnClickListener(this);
        tv_top_like.setOnClickListener(this);
        ll_top_bar.setOnClickListener(this);

        tv_designer_name.setOnClickListener(this);
        iv_designer_head.setOnClickListener(this);

        btn_look_cad.setOnClickListener(this);

        tv_case_refresh.setOnClickListener(this);
        tv_designer_refresh.setOnClickListener(this);

        // Tapping a similar case opens a new detail screen for that case on top of this one.
        referAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                CaseFav bean = referAdapter.getItem(position);
                newIntent(getmActivity(), bean.getId());
            }
        });

        // The child tap favorites a similar case. fav_id is kept so that handler message 1 can
        // mark that case in Realm when the folder screen returns FAV_CHANGES_CODE.
        referAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                fav_id = referAdapter.getItem(position).getId();
                FolderListActivity.newIntent(getmActivity(), "" + fav_id, "2", Constants.FAV_CHANGES_CODE);
            }
        });

        // Turns a (group, child) tap into one flat position in show_urls by counting the images
        // with a path that come before it, as initData skips the rest. For example, with groups of
        // 3 and 2 images, all with paths, group 1 child 1 gives 3 + 1 = 4.
        adapter_space.setOnImageClickListener(new CaseSpaceAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int groupIndex, int childIndex) {
                List<CaseSpaceImgArrt> list = adapter_space.getData();
                int imageIndex = 0;
                for (int i = 0; i <= groupIndex; i++) {
                    int j = 0;
                    for (CaseSpaceImg img : list.get(i).getSpace_img_list()) {
                        if (i == groupIndex && j++ >= childIndex) break;
                        if (!TextUtils.isEmpty(img.getImg_path())) imageIndex++;
                    }
                }
                CaseImageActivity.newInstance(getmActivity(), show_urls, imageIndex, false);

            }
        });

        // Height of the band, just before the app bar is fully collapsed, across which the top bar
        // fades from clear to opaque.
        float alpha_width = ConvertUtils.dp2px(40, getmActivity());

        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset i runs from 0 (expanded) down to minus the total scroll range
                // (collapsed). For example, with a range of 300 and i = -280, remain is 20 and
                // alpha is (40 - 20) / 40 = 0.5; at i = -300 alpha is 1.
                if (appBarLayout.getTotalScrollRange() + i <= alpha_width) {
                    float remain = appBarLayout.getTotalScrollRange() + i;
                    float alpha = (alpha_width - remain) / alpha_width;
                    ll_top_bar.setAlpha(alpha);
                    ll_top_bar.setVisibility(View.VISIBLE);
                } else {
                    ll_top_bar.setVisibility(View.GONE);
                }
            }
        });

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // True once the visible height plus the scroll offset reaches the full content
                // height, which means the similar cases at the end are in view.
                boolean isBottom = nestedScrollView.getHeight() + scrollY >= nestedScrollView.computeVerticalScrollRange();
                // A section whose top is 0 is treated as having no content, and each of the four
                // branches handles one combination of present and absent sections.
                if (ll_space.getTop() > 0 && line_case.getTop() > 0) {
                    // 正常情况
                    if (scrollY < ll_space.getTop()) {
                        tv_top_case.setSelected(true);
                        tv_top_space.setSelected(false);
                        tv_top_like.setSelected(false);
                    } else {
                        // In this branch scrollY is already at or past the space section, so only
                        // isBottom decides: the bottom selects the similar-case tab, anything else
                        // selects the space tab.
                        if (scrollY < ll_space.getTop() || isBottom) {
                            if (isBottom) {
                                tv_top_case.setSelected(false);
                                tv_top_space.setSelected(false);
                                tv_top_like.setSelected(true);
                            }
                        } else {
                            tv_top_case.setSelected(false);
                            tv_top_space.setSelected(true);
                            tv_top_like.setSelected(false);
                        }
                    }
                } else if (ll_space.getTop() == 0 && line_case.getTop() == 0) {
                    // 空间和相似案例都没有数据
                    tv_top_case.setSelected(true);
                    tv_top_space.setSelected(false);
                    tv_top_like.setSelected(false);
                } else if (ll_space.getTop() > 0 && line_case.getTop() == 0) {
                    // 相似案例没有数据
                    if (scrollY < ll_space.getTop()) {
                        tv_top_case.setSelected(true);
                        tv_top_space.setSelected(false);
                        tv_top_like.setSelected(false);
                    } else {
                        if (scrollY >= ll_space.getTop()) {
                            tv_top_case.setSelected(false);
                            tv_top_space.setSelected(true);
                            tv_top_like.setSelected(false);
                        }
                    }
                } else if (ll_space.getTop() == 0 && line_case.getTop() > 0) {
                    // 空间没有数据
                    if (isBottom) {
                        tv_top_case.setSelected(false);
                        tv_top_space.setSelected(false);
                        tv_top_like.setSelected(true);
                    } else {
                        tv_top_case.setSelected(true);
                        tv_top_space.setSelected(false);
                        tv_top_like.setSelected(false);
                    }
                }
            }
        });

        // Keeps the "current/total" counter and index in step with the page being shown.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_banner_num.setText((position + 1) + "/" + mFragments.size());
                index = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Counts a touch as a tap only when the finger lifts at exactly the point where it went
        // down. It returns false so the pager still gets the swipe.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            float startX = 0, startY = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: // 按下
                        startX = motionEvent.getX();
                        startY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP: // 抬起
                        if (startX == motionEvent.getX() && startY == motionEvent.getY()) {
                            if (mPagerAdapter == null) return false;
                            // Page number as reported by the adapter; below it is mapped to a
                            // video or an image viewer index.
                            int position = mPagerAdapter.getItemPosition();
                            // Equal sizes mean there is no video page, so the page number indexes
                            // show_urls directly.
                            if (mFragments.size() == show_urls.size()) {
                                // 图片查看
                                CaseImageActivity.newInstance(getmActivity(), show_urls, position, false);
                                return false;
                            }
                            if (position == 0) {
                                VideoDetailActivity.newIntent(getmActivity(), videoPath);
                                return false;
                            }
                            // A video page is present, so image pages are shifted by one; for
                            // example, with a video and 3 images, page 2 opens image 1.
                            CaseImageActivity.newInstance(getmActivity(), show_urls, position - 1, false);
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Reads the id before anything else, because every request and the Realm query use it.
        id = getIntent().getIntExtra("case_id", 0);
        realm = AppApplication.getRealm();
        // Null when the case is not stored locally. In that case only the network part below runs,
        // and the designer request returns at once.
        caseBean = realm.where(CaseBean.class).equalTo("id", id).findFirst();
        options = new RequestOptions().error(R.mipmap.icon_designer).placeholder(R.mipmap.icon_designer).dontAnimate().
                diskCacheStrategy(DiskCacheStrategy.NONE);
        // Online, the click count, similar cases and designer are requested, and both list loaders
        // scroll back to the top when they finish. Offline, retry panels are shown and the
        // designer link is disabled.
        if (SystemUtil.isNetworkConnected(this)) {
            addCaseClick(); // 统计
            getCaseSame(true);
            getDesignerUserInfo(true); // 获取设计师
        } else {
            rv_case.setVisibility(View.GONE);
            tv_case.setVisibility(View.GONE);
            ll_case_net.setVisibility(View.VISIBLE);
            iv_designer_head.setEnabled(false);
            tv_designer_name.setEnabled(false);
            ll_designer_net.setVisibility(View.VISIBLE);
        }


        // Everything from here on needs the stored case; without it the screen keeps its default
        // layout.
        if (caseBean == null) return;
        if (TextUtils.isEmpty(caseBean.getCity_name())) {
            line_city.setVisibility(View.GONE);
            tv_city.setVisibility(View.GONE);
        } else {
            tv_city.setText(caseBean.getCity_name()); // 城市
        }
        srb_score.setRating(caseBean.getStar()); // 分数
        tv_name.setText(caseBean.getCase_name()); // 名称
        tv_bar_title.setText(caseBean.getCase_name()); // 名称
        if (TextUtils.isEmpty(caseBean.getContent())) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setText(caseBean.getContent()); // 描述
        }
        // 参数
        tv_param_style.setText(getParamsString("风格")); // 风格
        tv_param_colour.setText(getParamsString("色系")); // 色系
        tv_param_spec.setText(getParamsString("规格")); // 规格

        String isVR = caseBean.getIsVR();
        String isCAD = caseBean.getIsCAD();
        // "1" when design is enabled and the kujiale id is neither empty nor "0". As with the
        // other flags, "2" means not available.
        String isKJL = ("1".equals(caseBean.getEnable_desgin()) && !TextUtils.isEmpty(caseBean.getKujiale_id()) && !"0".equals(caseBean.getKujiale_id())) ? "1" : "2";
        // Example: with VR "1", CAD "2" and KJL "2", only the CAD button and the divider are
        // hidden and VR stays shown. With all three "2", the whole download row is hidden.
        if (("2".equals(isVR) && "2".equals(isCAD) && "2".equals(isKJL))) {
            ll_down.setVisibility(View.GONE);
        } else {
            if (("2".equals(isCAD) && "2".equals(isKJL))) {
                btn_cad.setVisibility(View.GONE);
                line_down.setVisibility(View.GONE);
            }
            if ("2".equals(isVR)) {
                btn_vr.setVisibility(View.GONE);
                line_down.setVisibility(View.GONE);
            }
        }

        // The space section is hidden when there are no groups, which gives it the top of 0 that
        // the scroll listener checks for.
        if (caseBean.getSpace_img_group().isEmpty()) {
            ll_space.setVisibility(View.GONE);
        }
        adapter_space.setNewData(caseBean.getSpace_img_group());
        if ("1".equals(caseBean.getIs_folder_fav())) {
            tv_fav.setText("已收藏");
            tv_fav.setSelected(true);
        } else {
            tv_fav.setText("收藏");
            tv_fav.setSelected(false);
        }

        place = caseBean.getProvince_name();
        if (!TextUtils.isEmpty(caseBean.getCity_name())) {
            place = place + "·" + caseBean.getCity_name();
        }
        if (!TextUtils.isEmpty(caseBean.getTown_name())) {
            place = place + "·" + caseBean.getTown_name();
        }
        // The CAD viewer link shows only when at least one case image has img_type "2".
        if (caseBean.getCase_img().where().equalTo("img_type", "2").count() > 0) {
            btn_look_cad.setVisibility(View.VISIBLE);
        } else {
            btn_look_cad.setVisibility(View.GONE);
        }
        // 设计集合
        mFragments = new ArrayList<>();
        show_urls = new ArrayList<>();
        img_urls = new ArrayList<>();
        
        // Only the first video of type "1" is used, and it becomes page 0. Its title is "", so it
        // cannot be favorited as a single image.
        if (!caseBean.getVideo_list().isEmpty()) {
            for (CaseVideoBean videoBean : caseBean.getVideo_list()) {
                if ("1".equals(videoBean.getType())) {// 只要第一个
                    videoPath = videoBean.getPath();
                    video_id = videoBean.getId();
                    mFragments.add(new FragmentItem("", VideoFragment.newInstance(ApiManager.createImgURL(videoBean.getPath()), videoBean.getId(), "2")));
                    break;
                }
            }
        }

        // Images without a path are skipped here, and the same rule is used by the space list tap
        // handler when it counts positions.
        for (CaseSpaceImgArrt imgArrt : caseBean.getSpace_img_group()) {
            for (CaseSpaceImg img : imgArrt.getSpace_img_list()) {
                if (TextUtils.isEmpty(img.getImg_path())) {
                    continue;
                }
                show_urls.add(new ProductCaseStyleBean.SlistBean(img.getId(), id, img.getImg_path()));
                img_urls.add(img.getImg_path());
                // A copy stored under the hidden SD card folder is shown from disk. Otherwise the
                // page loads the remote image and the path is queued so that downImage saves it to
                // that same file.
                File file = new File(Constants.SDCARD_HIDE_PATH + img.getImg_path());
                if (!FileUtils.isFileExists(file)) {
                    downList.add(img.getImg_path());
                    mFragments.add(new FragmentItem(img.getId(), ImageFragment.newInstance(ApiManager.createImgURL(img.getImg_path(), ApiManager.IMG_F))));
                } else {
                    mFragments.add(new FragmentItem(img.getId(), ImageFragment.newInstance(Constants.SDCARD_HIDE_PATH + img.getImg_path())));
                }
            }
        }

        if (mFragments.isEmpty()) {
            tv_notData.setVisibility(View.VISIBLE);
        } else {
            tv_notData.setVisibility(View.GONE);
            tv_banner_num.setText("1/" + mFragments.size());
            // Pages are only resumed while current, and the offscreen limit equals the page count,
            // so no page is destroyed while swiping.
            mPagerAdapter = new FragmentAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mFragments);
            viewPager.setAdapter(mPagerAdapter);
            viewPager.setOffscreenPageLimit(mFragments.size());
            // With no video path the first page is an image, so index starts at 0. Otherwise it
            // stays -1 until a page is selected.
            if (TextUtils.isEmpty(caseBean.getVideo_path())){
                index = 0;
            }
        }
        // Runs after the loop above has filled downList.
        downImage();
    }

    @Override
    public void onClick(View v) {
        // The click is dropped when the check from the base class returns true.
        if (antiUtil.check()) return;
        switch (v.getId()) {
            case R.id.btn_black: // 返回
            case R.id.ll_black:
                onBackPressed();
                break;
            case R.id.tv_share: // 分享
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                if (caseBean == null) return;
                // Sharing needs at least one image, because showSharePop takes entry 0 of img_urls
                // as the cover.
                if (caseBean.getSpace_img_group().isEmpty() || img_urls.isEmpty()) {
                    showToast("图片为空");
                } else {
                    caseShare();
                }
                break;

            case R.id.tv_case: // 找相似的案例
                CasesSameActivity.newIntent(this, id);
                break;
            case R.id.btn_cad: // 下载CAD
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                if (caseBean == null) return;
                showDownDialog();
                break;
            case R.id.btn_vr: // VR
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                if (caseBean == null) return;
                VrWebActivity.newIntent(getmActivity(), caseBean.getVR_url(), caseBean.getCase_name());
                break;
            case R.id.tv_mark: // 记录标记
                if (caseBean == null) return;
                addRecord();
                break;
            case R.id.tv_fav: // 收藏
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                if (caseBean == null) return;
                showFavDialog();
                break;
            case R.id.tv_top_case:
                nestedScrollView.scrollTo(0, 0);
                tv_top_case.setSelected(true);
                tv_top_space.setSelected(false);
                tv_top_like.setSelected(false);
                break;
            case R.id.tv_top_like:
                nestedScrollView.scrollTo(0, line_case.getTop());
                tv_top_case.setSelected(false);
                tv_top_space.setSelected(false);
                tv_top_like.setSelected(true);
                break;
            case R.id.tv_top_space:

                nestedScrollView.scrollTo(0, ll_space.getTop());
                tv_top_case.setSelected(false);
                tv_top_space.setSelected(true);
                tv_top_like.setSelected(false);
                break;
            case R.id.iv_designer_head: // 设计师头像
            case R.id.tv_designer_name: // 设计师名称
                // These two views were disabled in initData when offline and are enabled again
                // once the designer has loaded.
                DesignerDetailActivity.newInstance(this, caseBean.getUser_id());
                break;
            case R.id.btn_look_cad: // 查看CAD
                CaseCADActivity.newInstance(this, id, caseBean.getCase_name(), caseBean.getIsCAD());
                break;
            // Restores the similar-case views before reloading. false means the page is not
            // scrolled back to the top afterwards.
            case R.id.tv_case_refresh: // 相似案例断网刷新
                if (SystemUtil.isNetworkConnected(this)) {
                    ll_case_net.setVisibility(View.GONE);
                    tv_tab_case.setVisibility(View.VISIBLE);
                    rv_case.setVisibility(View.VISIBLE);
                    tv_case.setVisibility(View.VISIBLE);
                    getCaseSame(false);
                }
                break;
            case R.id.tv_designer_refresh: // 设计师
                if (SystemUtil.isNetworkConnected(this)) {
                    ll_designer_net.setVisibility(View.GONE);
                    getDesignerUserInfo(false);
                }
                break;
        }
    }

    /**
     * Joins the sub-attribute names of the first attribute whose name matches, separated by "、",
     * and drops the trailing separator. For example, sub-attributes A and B give "A、B"; no match
     * or no sub-attributes gives "".
     */
    private String getParamsString(String attr_name) {
        for (CaseAttrBean bean : caseBean.getAttrs()) {
            if (attr_name.equals(bean.getAttr_name())) {
                String value = "";
                for (CaseAttrSattrBean sattrBean : bean.getSattrs()) {
                    value = value + sattrBean.getAttr_name() + "、";
                }
                if (value.isEmpty()) return "";
                return value.substring(0, value.length() - 1);
            }
        }
        return "";
    }

    /**
     * Works only while a store visit record is running, which needs a nonzero count and a record
     * id. It then sends one footprint of type "2" carrying this case id.
     */
    private void addRecord() {
        if (RecordManager.getInstance().getNum() == 0 || TextUtils.isEmpty(RecordManager.getInstance().getRecord_id())) {
            showToast("请先开启进店记录");
            return;
        }
        List<FootersBean> footers = new ArrayList<>();
        FootersBean footer = new FootersBean("2", String.valueOf(caseBean.getId()));
        footers.add(footer);
        MineManager.getInstance().addCustomerFooter(RecordManager.getInstance().getRecord_id(), footers, null, "", new DialogCallback<BaseResponse>(getmActivity()) {
            @Override
            public void onSuccess(Response response) {
                showTipWindow("记录成功");
            }
        });
    }

    /**
     * The last argument is false when a kujiale design is available, using the same test as isKJL
     * in initData, and true otherwise.
     */
    private void showDownDialog() {
        if (cadPayController == null)
            cadPayController = new CADPayController(this);
        if ("1".equals(caseBean.getEnable_desgin()) && (!TextUtils.isEmpty(caseBean.getKujiale_id()) && !"0".equals(caseBean.getKujiale_id()))) {
            cadPayController.showDialog(id + "", caseBean.getCase_name(), false);
        } else {
            cadPayController.showDialog(id + "", caseBean.getCase_name(), true);
        }
    }

    private ShareCasePop sharePop;

    /**
     * Fetches the share data from the server first. The popup is skipped if the screen closed
     * while the request was running.
     */
    private void caseShare() {
        CaseManager.getInstance().caseShare(caseBean.getId() + "", new DialogCallback<BaseResponse<ShareBean>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseResponse<ShareBean> baseRespone = (BaseResponse<ShareBean>) response.body();
                ShareBean bean = baseRespone.data;
                if (isFinishing()) return;
                showSharePop(bean);
            }
        });
    }

    /**
     * Uses the first image as the cover, together with the style and colour parameters and the
     * video, if there is one.
     */
    private void showSharePop(ShareBean bean) {
        sharePop = new ShareCasePop(this);
        String path = img_urls.get(0);
        sharePop.setData(bean, id + "", caseBean.getCase_name(), getParamsString("风格"), getParamsString("色系"), "", path, img_urls, videoPath, video_id, false);
        sharePop.showCenter(getWindow().getDecorView());
    }

    private CommonDialogBuilder favDialog;
    private int fav_id;

    /**
     * Bottom sheet with three actions: cancel, favorite the whole case (type "2"), or favorite the
     * image on the current page (type "3"). Both favorite actions open the folder screen with
     * CODE_FOLDER_ADD.
     */
    private void showFavDialog() {
        favDialog = new CommonDialogBuilder();
        favDialog.createDialog(this, R.layout.dialog_case_fav, 1f, 0f, Gravity.BOTTOM);
        favDialog.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favDialog.cancle();
            }
        });
        favDialog.setOnClick(R.id.tv_all, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favDialog.cancle();
                FolderListActivity.newIntent(getmActivity(), id + "", "2", Constants.CODE_FOLDER_ADD);
            }
        });
        favDialog.setOnClick(R.id.tv_single, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favDialog.cancle();
                // Skipped when no page has been selected yet or when index is out of range.
                if (index < 0 || index >= mFragments.size()) return;
                String img_id = mFragments.get(index).title;
                // The video page has an empty title, so it cannot be favorited here.
                if (TextUtils.isEmpty(img_id)) return;
                FolderListActivity.newIntent(getmActivity(), img_id, "3", Constants.CODE_FOLDER_ADD);
            }
        });
    }

    /**
     * Only records the view on the server; the response is ignored.
     */
    private void addCaseClick() {
        CaseManager.getInstance().addCaseClick(id + "", new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response response) {

            }
        });
    }

    /**
     * Shows the section first, then hides it all if the list is empty. The "more" link tv_case is
     * hidden when 3 or fewer cases come back. isTop scrolls to the top once the request finishes,
     * whether it succeeded or not.
     */
    private void getCaseSame(final boolean isTop) {
        CaseManager.getInstance().getCaseCaseList(id + "", new JsonCallback<BaseResponse<ListBean<CaseFav>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<CaseFav>>> response) {
                List<CaseFav> list = response.body().data.getList();
                tv_tab_case.setVisibility(View.VISIBLE);
                rv_case.setVisibility(View.VISIBLE);
                tv_case.setVisibility(View.VISIBLE);
                ll_case_net.setVisibility(View.GONE);

                if (list.isEmpty()) {
                    tv_tab_case.setVisibility(View.GONE);
                    rv_case.setVisibility(View.GONE);
                    tv_case.setVisibility(View.GONE);
                } else {
                    if (list.size() <= 3) {
                        tv_case.setVisibility(View.GONE);
                    }
                }
                referAdapter.setNewData(list);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isTop) {
                    nestedScrollView.scrollTo(0, 0);
                }
            }
        });

    }


    /**
     * Fills in the designer block when the request succeeds and hides it on error. isTop works as
     * it does in getCaseSame.
     */
    private void getDesignerUserInfo(final boolean isTop) {
        if (caseBean == null) return;
        DesignerManager.getInstance().getDesignerUserInfo(caseBean.getUser_id(), new JsonCallback<BaseResponse<DesignerInfoBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<DesignerInfoBean>> response) {
                // The reply can arrive after the screen has started closing, and then the views
                // are left alone.
                if (getmActivity().isFinishing()) return;
                BaseResponse<DesignerInfoBean> baseRespone = response.body();
                DesignerInfoBean bean = baseRespone.data;
                rl_designer.setVisibility(View.VISIBLE);
                iv_designer_head.setEnabled(true);
                tv_designer_name.setEnabled(true);
                ll_designer_net.setVisibility(View.GONE);
                GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(bean.getHeadimg()), options, iv_designer_head); // 头像
                tv_designer_name.setText(StringUtils.null2Length0(bean.getRealname())); // 名字
                tv_designer_job.setText(StringUtils.null2Length0(bean.getShop_name()) + " " + StringUtils.null2Length0(bean.getJobtitle())); // 经历
                if (TextUtils.isEmpty(bean.getContent())) {
                    tv_designer_content.setVisibility(View.GONE);  // 简介
                } else {
                    tv_designer_content.setText(bean.getContent());  // 简介
                }
            }

            @Override
            public void onError(Response<BaseResponse<DesignerInfoBean>> response) {
                super.onError(response);
                rl_designer.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isTop) {
                    nestedScrollView.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Does nothing when the queue is empty or the device is offline. A single background task
     * downloads each queued path in turn to the local path that initData checked, and stops as
     * soon as the activity is finishing.
     */
    private void downImage() {
        if (downList.isEmpty()) return;
        if (!SystemUtil.isNetworkConnected(this)) return;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                for (String url : downList) {
                    if (isFinishing()) return;
                    HttpDownloader.downfile(ApiManager.createImgURL(url, ApiManager.IMG_F), Constants.SDCARD_HIDE_PATH + url);
                }
            }
        });
    }

    /**
     * Both codes come from the folder screen: CODE_FOLDER_ADD after favoriting this case or one of
     * its images, FAV_CHANGES_CODE after favoriting a similar case. The result is handed to the
     * handler as message 0 or 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.CODE_FOLDER_ADD) {
                handler.sendEmptyMessage(0);
            } else if (requestCode == Constants.FAV_CHANGES_CODE) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Created on the main thread, so it runs there. That lets it change views and the Realm data
     * of this screen directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Only the first time: it marks this case favorited in Realm, updates the
                    // button, sets isClickFav for the caller and reloads the similar cases.
                    if (!"1".equals(caseBean.getIs_folder_fav())) {
                        realm.beginTransaction();
                        caseBean.setIs_folder_fav("1");
                        tv_fav.setText("已收藏");
                        tv_fav.setSelected(true);
                        isClickFav = true;
                        realm.commitTransaction();
                        getCaseSame(false);
                    }
                    break;
                case 1:
                    // Marks every stored case with the id from the last similar-case child tap as
                    // favorited.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.where(CaseBean.class).equalTo("id", fav_id).findAll().setValue("is_folder_fav", "1");
                        }
                    });
                    getCaseSame(false);
                    break;
            }
            // Shown for every message, including message 0 when the case was already favorited.
            showToast("案例收藏成功");
        }
    };

    /**
     * Closing Realm makes caseBean unusable, so this must stay in onDestroy. Shutting down the
     * pool does not stop a running download; that loop stops on its isFinishing check.
     */
    @Override
    protected void onDestroy() {
        realm.close();
        executorService.shutdown();
        super.onDestroy();
    }

    /**
     * Reports RESULT_OK only when this screen favorited the case, so a caller that started it for
     * a result can refresh.
     */
    @Override
    public void onBackPressed() {
        if (isClickFav) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
