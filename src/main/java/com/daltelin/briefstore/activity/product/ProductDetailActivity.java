/*
 * Shows one product's detail page. It reads the product with the intent's id from the local Realm
 * store and fills in the header text, attributes, spec list and a ViewPager of video pages
 * followed by image pages. When online, it also requests the HTML content, similar products, case
 * images and a poster through ProductManager callbacks, each of which shows its section when it
 * returns. Images that are not yet on disk are shown from their URL and queued in downList, which
 * downImage saves in the background to the same local paths that initData checks. A favourite
 * confirmed by FolderListActivity comes back through onActivityResult, is written to Realm by the
 * handler, and makes the back press report RESULT_OK.
 */
package com.daltelin.briefstore.activity.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.favorite.FolderListActivity;
import com.daltelin.briefstore.activity.utils.ImageFragment;
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.activity.utils.VideoDetailActivity;
import com.daltelin.briefstore.activity.utils.VideoFragment;
import com.daltelin.briefstore.adapter.FragmentAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.adapter.ProductCaseAdapter;
import com.daltelin.briefstore.adapter.ProductLikeAdapter;
import com.daltelin.briefstore.adapter.ProductSpecAdapter;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.RecordBaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.FootersBean;
import com.daltelin.briefstore.bean.FragmentItem;
import com.daltelin.briefstore.bean.HtmlContent;
import com.daltelin.briefstore.bean.Img;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.ProductCaseStyleBean;
import com.daltelin.briefstore.bean.ProductFav;
import com.daltelin.briefstore.bean.ProductNewPoster;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.bean.data.ProductAttrsBean;
import com.daltelin.briefstore.bean.data.ProductAttrsSattrBean;
import com.daltelin.briefstore.bean.data.ProductBean;
import com.daltelin.briefstore.bean.data.ProductImgBean;
import com.daltelin.briefstore.bean.data.ProductSpecBean;
import com.daltelin.briefstore.bean.data.ProductVideoBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.manager.ProductManager;
import com.daltelin.briefstore.manager.RecordManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.HttpDownloader;
import com.daltelin.briefstore.util.OtherUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.util.texthtml.LinkMovementMethodOverride;
import com.daltelin.briefstore.util.texthtml.URLTagHandler;
import com.daltelin.briefstore.util.texthtml.UrlImageGetter;
import com.daltelin.briefstore.widget.dialog.DownCadDialog;
import com.daltelin.briefstore.widget.pop.ShareProductPop;
import com.lzy.okgo.model.Response;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description : 产品详情页
 */
public class ProductDetailActivity extends RecordBaseActivity implements View.OnClickListener {

    /**
     * View references, each bound once by findViewById in initView and read by the listeners and
     * loaders below.
     */
    private TextView tv_banner_num;
    private TextView tv_name;
    private TextView tv_name_en;
    private TextView tv_params;
    private TextView tv_content;
    private LinearLayout ll_cad;
    private TextView tv_case;
    private LinearLayout ll_black;
    private ImageView btn_black;
    private TextView tv_mark;
    private TextView tv_fav;
    private TextView tv_share;
    private View line_space;
    private TextView tv_space;
    private LinearLayout ll_web_net;
    private TextView tv_web_refresh;
    private TextView tv_notData;
    private TextView tv_like;
    private LinearLayout ll_like_net;
    private TextView tv_like_refresh;
    private LinearLayout ll_spec;
    private RecyclerView rv_spec;
    private LinearLayout ll_like;
    private LinearLayout ll_case;
    private LinearLayout ll_case_net;
    private TextView tv_case_refresh;
    private TextView btn_3d;
    private AppBarLayout app_bar;
    private LinearLayout ll_top_bar;
    private CoordinatorLayout coordinator;
    private RecyclerView rv_like;
    private RecyclerView rv_case;
    private NestedScrollView nestedScrollView;

    private TextView tv_top_product;
    private TextView tv_top_space;
    private TextView tv_top_like;
    private ViewPager viewPager;
    private TextView tv_bar_title;
    private LinearLayout ll_bottom_bar;
    private TextView tv_html;
    private RelativeLayout rl_new;
    private ImageView iv_new1;
    private ImageView iv_new2;
    /**
     * Created on the first CAD tap and reused on later taps.
     */
    private DownCadDialog sendDialog;//发送cad
    private ShareProductPop sharePop;//分享
    /**
     * Relative paths of the non-empty product images, in page order. They are passed to
     * ShowImageActivity and the share popup, and index 0 is the share cover image.
     */
    private ArrayList<String> show_urls;
    /**
     * Video pages first, then image pages. Its size is the denominator of the banner counter and
     * the base for the video-count offset in the tap handler.
     */
    private List<FragmentItem> mFragments;
    private FragmentAdapter mPagerAdapter;
    private ProductNewPoster productNewPoster;
    /**
     * Stays 0 when the intent carries no product_id extra.
     */
    private int id = 0;//产品ID
    /**
     * Set from the size of the similar-products list. More than 5 keeps the see-more link visible.
     */
    private int likeCount = 0;//相似产品个数
    /**
     * Path of the last type "1" video, or null when there is none. The share popup and the video
     * page both use it.
     */
    private String videoPath;//视频路径
    private String video_content;//视频分享标题
    private ProductBean productBean;//产品
    private ProductLikeAdapter likeAdapter;
    private ProductCaseAdapter caseAdapter;
    private ProductSpecAdapter specAdapter;
    /**
     * Set once a favourite is confirmed. onBackPressed turns it into RESULT_OK for the caller.
     */
    private boolean isClickFav = false;

    /**
     * A fixed pool sized to the CPU count. downImage submits a single task to it, and onDestroy
     * shuts it down.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    /**
     * Relative paths of images that were missing on disk while online. initData fills it before
     * calling downImage.
     */
    private List<String> downList = new ArrayList<>();
    /**
     * Taken in initData and closed in onDestroy. productBean is a managed object from this
     * instance, so writing to it needs a transaction on this realm.
     */
    private Realm realm;

    /**
     * Opens the detail page without expecting a result.
     */
    public static void newIntent(Context context, int product_id){
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("product_id",product_id);
        context.startActivity(intent);
    }

    /**
     * Opens the page for a result. The caller gets RESULT_OK on back only if a favourite was added
     * here.
     */
    public static void newIntent(Activity context, int product_id, int requestCode){
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("product_id",product_id);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected boolean showRecordingLayout() {
        return true;
    }

    /**
     * Lifts the bottom bar by 30dp while the recording view is shown and puts the bottom margin
     * back to 0 when it hides. The cast needs the bar's parent to be a RelativeLayout.
     */
    @Override
    public void onRecordViewStatus(boolean is_show) {
        super.onRecordViewStatus(is_show);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_bottom_bar.getLayoutParams();
        if(is_show){
            params.setMargins(0,0,0,ConvertUtils.dp2px(30,getmActivity()));
        }else{
            params.setMargins(0,0,0,0);
        }
        ll_bottom_bar.setLayoutParams(params);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Starts with the status-bar text matching the expanded app bar. The offset listener in
        // initListener switches it later.
        changeStatusBarTextColor(false);
        tv_banner_num = (TextView) findViewById(R.id.tv_banner_num);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name_en = (TextView) findViewById(R.id.tv_name_en);
        tv_params = (TextView) findViewById(R.id.tv_params);
        tv_content = (TextView) findViewById(R.id.tv_content);
        ll_cad = (LinearLayout) findViewById(R.id.ll_cad);
        tv_case = (TextView) findViewById(R.id.tv_case);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        btn_black = (ImageView) findViewById(R.id.btn_black);

        tv_mark = (TextView) findViewById(R.id.tv_mark);
        tv_fav = (TextView) findViewById(R.id.tv_fav);
        tv_share = (TextView) findViewById(R.id.tv_share);
        line_space = findViewById(R.id.line_space);
        tv_space = (TextView) findViewById(R.id.tv_space);
        ll_web_net = (LinearLayout) findViewById(R.id.ll_web_net);
        tv_web_refresh = (TextView) findViewById(R.id.tv_web_refresh);
        tv_notData = (TextView) findViewById(R.id.tv_notData);
        tv_like = (TextView) findViewById(R.id.tv_like);
        ll_like_net = (LinearLayout) findViewById(R.id.ll_like_net);
        tv_like_refresh = (TextView) findViewById(R.id.tv_like_refresh);
        ll_spec = (LinearLayout) findViewById(R.id.ll_spec);
        rv_spec = (RecyclerView) findViewById(R.id.rv_spec);
        ll_like = (LinearLayout) findViewById(R.id.ll_like);
        ll_case = (LinearLayout) findViewById(R.id.ll_case);
        ll_case_net = (LinearLayout) findViewById(R.id.ll_case_net);
        tv_case_refresh = (TextView) findViewById(R.id.tv_case_refresh);
        btn_3d = (TextView) findViewById(R.id.btn_3d);
        app_bar = (AppBarLayout) findViewById(R.id.app_bar);
        ll_top_bar = (LinearLayout) findViewById(R.id.ll_top_bar);
        coordinator = (CoordinatorLayout) findViewById(R.id.coordinator);
        rv_like = (RecyclerView) findViewById(R.id.rv_like);
        rv_case = (RecyclerView) findViewById(R.id.rv_case);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);

        tv_top_product = (TextView) findViewById(R.id.tv_top_product);
        tv_top_space = (TextView) findViewById(R.id.tv_top_space);
        tv_top_like = (TextView) findViewById(R.id.tv_top_like);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        ll_bottom_bar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        tv_html = (TextView) findViewById(R.id.tv_html);

        rl_new = (RelativeLayout) findViewById(R.id.rl_new);
        iv_new1 = (ImageView) findViewById(R.id.iv_new1);
        iv_new2 = (ImageView) findViewById(R.id.iv_new2);

        // Similar products in a vertical list with 24dp gaps. Nested scrolling is off so that the
        // outer NestedScrollView does the scrolling.
        likeAdapter = new ProductLikeAdapter();
        rv_like.setLayoutManager(new LinearLayoutManager(this));
        rv_like.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(24,this)));
        rv_like.setAdapter(likeAdapter);
        rv_like.setNestedScrollingEnabled(false);

        caseAdapter = new ProductCaseAdapter();
        // Case images in a two-column grid with 8dp gaps.
        rv_case.setLayoutManager(new GridLayoutManager(this,2));
        rv_case.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(8,this)));
        rv_case.setAdapter(caseAdapter);
        rv_case.setNestedScrollingEnabled(false);

        specAdapter = new ProductSpecAdapter();
        rv_spec.setLayoutManager(new LinearLayoutManager(this));
        // Spec rows with 12dp gaps and no divider after the last row.
        rv_spec.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12,this)).setAddLastDivider(false));
        rv_spec.setAdapter(specAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Every clickable view routes to onClick, which branches on the view id.
        ll_cad.setOnClickListener(this);
        tv_case.setOnClickListener(this);
        ll_black.setOnClickListener(this);
        btn_black.setOnClickListener(this);
        tv_mark.setOnClickListener(this);
        tv_fav.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_like.setOnClickListener(this);
        btn_3d.setOnClickListener(this);
        tv_top_product.setOnClickListener(this);
        tv_top_space.setOnClickListener(this);
        tv_top_like.setOnClickListener(this);
        ll_top_bar.setOnClickListener(this);
        tv_case_refresh.setOnClickListener(this);
        tv_web_refresh.setOnClickListener(this);
        tv_like_refresh.setOnClickListener(this);
        rl_new.setOnClickListener(this);

        // Pixel height of the fade zone at the end of the app bar's collapse.
        final float alpha_width = ConvertUtils.dp2px(40,getmActivity());
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset i runs from 0 when expanded to -totalScrollRange when collapsed, so
                // the sum is the pixels left before full collapse. Example with a range of 600 and
                // a zone of 120: i=-540 leaves 60, giving alpha (120-60)/120 = 0.5; i=-600 gives
                // 1. At i=-400, 200 is left, which is more than 120, so the bar is hidden.
                if(appBarLayout.getTotalScrollRange()+i<=alpha_width){
                    float alpha = (alpha_width-(appBarLayout.getTotalScrollRange()+i))/alpha_width;
                    ll_top_bar.setAlpha(alpha);
                    ll_top_bar.setVisibility(View.VISIBLE);
                    changeStatusBarTextColor(true);
                }else{
                    ll_top_bar.setVisibility(View.GONE);
                    changeStatusBarTextColor(false);
                }
            }
        });

        // Picks the highlighted top tab from scrollY against the tops of the space divider and the
        // like section. A top of 0 is treated as that section not being there.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Both sections present: three bands. Example with tops 1500 and 3000: scrollY 800
                // selects product, 2000 selects space, and 3200 selects like.
                if(line_space.getTop()>0 && ll_like.getTop()>0){
                    if(scrollY<line_space.getTop()){
                        tv_top_product.setSelected(true);
                        tv_top_space.setSelected(false);
                        tv_top_like.setSelected(false);
                    }else if(scrollY>=line_space.getTop() && scrollY<ll_like.getTop()){
                        tv_top_product.setSelected(false);
                        tv_top_space.setSelected(true);
                        tv_top_like.setSelected(false);
                    }else if(scrollY>=ll_like.getTop()){
                        tv_top_product.setSelected(false);
                        tv_top_space.setSelected(false);
                        tv_top_like.setSelected(true);
                    }
                }else if(line_space.getTop()==0 && ll_like.getTop()==0){
                    tv_top_product.setSelected(true);
                    tv_top_space.setSelected(false);
                    tv_top_like.setSelected(false);
                }else if(line_space.getTop()>0 && ll_like.getTop()==0){
                    if(scrollY<line_space.getTop()){
                        tv_top_product.setSelected(true);
                        tv_top_space.setSelected(false);
                        tv_top_like.setSelected(false);
                    }else if(scrollY>=line_space.getTop()){
                        tv_top_product.setSelected(false);
                        tv_top_space.setSelected(true);
                        tv_top_like.setSelected(false);
                    }
                }else if(line_space.getTop()==0 && ll_like.getTop()>0){
                    if(scrollY<ll_like.getTop()){
                        tv_top_product.setSelected(true);
                        tv_top_space.setSelected(false);
                        tv_top_like.setSelected(false);
                    }else if(scrollY>=ll_like.getTop()){
                        tv_top_product.setSelected(false);
                        tv_top_space.setSelected(false);
                        tv_top_like.setSelected(true);
                    }
                }
            }
        });

        likeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductFav product = likeAdapter.getItem(position);
                // Opens another detail page for the tapped product on top of this one.
                ProductDetailActivity.newIntent(getmActivity(),product.getId());
            }
        });

        caseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the tapped index. The see-more button passes -1 instead.
                ProductCasesActivity.newIntent(getmActivity(),""+id,position);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based, so page 0 of 4 shows "1/4".
                tv_banner_num.setText((position+1)+"/"+mFragments.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Counts a tap only when the up event lands exactly where the down event did, so any
        // finger movement counts as a swipe. Returning false leaves paging to the ViewPager.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            float  startX = 0;
            float  startY = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // mPagerAdapter is null when the product has no pages, so taps then do
                        // nothing.
                        if( startX == event.getX() && startY == event.getY() && mPagerAdapter!=null){
                            int position = mPagerAdapter.getItemPosition();
                            // Pages beyond the image count are video pages, which come first, so
                            // image pages are shifted by the number of video pages.
                            int videoCount = mFragments.size() - show_urls.size();
                            if(position >= videoCount){
                                ShowImageActivity.newIntent(getmActivity(),show_urls,position-videoCount);
                            }else{
                                // Any video page opens the stored videoPath.
                                VideoDetailActivity.newIntent(getmActivity(), ApiManager.createImgURL(videoPath));
                            }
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
        // An id of 0 comes from a missing extra and finds no product below.
        id = getIntent().getIntExtra("product_id",0);
        realm = AppApplication.getRealm();
        // findFirst returns null when the product is not in the local store.
        productBean = realm.where(ProductBean.class).equalTo("id",id).findFirst();
        // The network requests go out before the null check below, so they are sent even for an id
        // missing from Realm. Offline, each remote section shows its retry row instead.
        if(SystemUtil.isNetworkConnected(this)){
            getHTMLContent(true);
            addProductClick();
            getProductSame(true);
            getProductCaseImgByStyle(true);
            getNewProductPoster();
        }else{
            ll_case_net.setVisibility(View.VISIBLE);
            rv_case.setVisibility(View.GONE);
            tv_case.setVisibility(View.GONE);
            ll_web_net.setVisibility(View.VISIBLE);
            tv_html.setVisibility(View.GONE);
            rv_like.setVisibility(View.GONE);
            tv_like.setVisibility(View.GONE);
            ll_like_net.setVisibility(View.VISIBLE);
        }

        // Returns before filling the views, so no pager is built and no downloads start.
        if(productBean==null){
            showToast("该产品不存在");
            return;
        }

        String is_cad = productBean.getIsCAD();
        // A value of "2" hides the CAD download entry. Any other value keeps it.
        if("2".equals(is_cad)){
            ll_cad.setVisibility(View.GONE);
        }
        tv_name.setText(productBean.getProduct_name());
        tv_bar_title.setText(productBean.getProduct_name());
        tv_name_en.setText(productBean.getProduct_name_en());
        if(TextUtils.isEmpty(productBean.getProduct_name_en())){
            tv_name_en.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(productBean.getContent())){
            tv_content.setVisibility(View.GONE);
        }else{
            tv_content.setText(productBean.getContent());
        }

        // "1" marks the product as already in a folder. The handler later sets the same value.
        if("1".equals(productBean.getIs_folder_fav())){
            tv_fav.setText("已收藏");
            tv_fav.setSelected(true);
        }else{
            tv_fav.setText("收藏");
            tv_fav.setSelected(false);
        }
        //判断是否有3d展示
        if(!"1".equals(productBean.getIs_web3d())){
            btn_3d.setVisibility(View.GONE);
        }
        //属性
        if(productBean.getType_name().contains("水刀")){
            if (!productBean.getAttrs().isEmpty()) {
                ProductAttrsBean attrsBean = productBean.getAttrs().get(0);
                StringBuilder sb = new StringBuilder();
                for(ProductAttrsSattrBean bean: attrsBean.getSattrs()){
                    sb.append(bean.getAttr_name()).append(" ");
                }
                String sattr_name = sb.substring(0,sb.length()-1);
                tv_params.setText(attrsBean.getAttr_name()+" "+sattr_name);
            }
        }else{
            // Other types show the "色系" names followed by the "纹理" names. When the first is empty,
            // only the second is shown without a leading space.
            String color = getParamsString("色系");
            String texture = getParamsString("纹理");
            if(TextUtils.isEmpty(color)){
                tv_params.setText(texture);
            }else{
                tv_params.setText(color+" "+texture);
            }
        }

        // Hides the label when neither branch produced text.
        if(TextUtils.isEmpty(tv_params.getText())){
            tv_params.setVisibility(View.GONE);
        }

        // Specs are a separate Realm table keyed by product_id, and the live results go straight
        // to the adapter.
        RealmResults<ProductSpecBean> specBeans = realm.where(ProductSpecBean.class).equalTo("product_id",id).findAll();
        specAdapter.setNewData(specBeans);

        // Page order is fixed: every video of type "1" comes first, then the images. The tap
        // handler relies on this when it subtracts the video count from the position. videoPath and
        // video_content end up holding the last type "1" video in the list.
        show_urls = new ArrayList<>();
        mFragments = new ArrayList<>();
        if(!productBean.getVideo_list().isEmpty()){//视频
            for(ProductVideoBean bean : productBean.getVideo_list()){
                if("1".equals(bean.getType())){
                    videoPath = bean.getPath();
                    video_content = bean.getVideo_content();
                    // Each type "1" video gets its own page built from its full URL and its id.
                    mFragments.add(new FragmentItem("",VideoFragment.newInstance(ApiManager.createImgURL(bean.getPath()),bean.getId(),"1")));
                }
            }
        }

        for(ProductImgBean bean : productBean.getProduct_img()){//图片集合
            // Only non-empty image paths go into show_urls, and each of them gets a page.
            if(!TextUtils.isEmpty(bean.getImg_path())){
                show_urls.add(bean.getImg_path());
                // Local copy path: SDCARD_HIDE_PATH plus the relative path. downImage writes to
                // the same path.
                File file = new File(Constants.SDCARD_HIDE_PATH+bean.getImg_path());
                // The local file is used when it exists, and also offline, when no URL could load
                // anyway. Online with no file, the full-size URL is shown and the path is queued
                // for download.
                if(FileUtils.isFileExists(file)  || !SystemUtil.isNetworkConnected(this)){
                    mFragments.add(new FragmentItem("",ImageFragment.newInstance(Constants.SDCARD_HIDE_PATH+bean.getImg_path())));
                }else{
                    mFragments.add(new FragmentItem("",ImageFragment.newInstance(ApiManager.createImgURL(bean.getImg_path(),ApiManager.IMG_F))));
                    downList.add(bean.getImg_path());
                }
            }
        }
        // With no pages, the empty label shows and mPagerAdapter stays null.
        if(mFragments.isEmpty()){
            tv_notData.setVisibility(View.VISIBLE);
        }else{
            // Only the current page is resumed. The offscreen limit equals the page count, so
            // every page stays created.
            mPagerAdapter =new FragmentAdapter(getSupportFragmentManager(),FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,mFragments);
            viewPager.setAdapter(mPagerAdapter);
            viewPager.setOffscreenPageLimit(mFragments.size());
            tv_banner_num.setText("1/"+mFragments.size());
        }
        // Runs after downList has been filled by the image loop above.
        downImage();
    }

    /**
     * Returns the sub-attribute names of the first group whose name matches, joined by single
     * spaces. Returns "" when no group matches.
     */
    private String getParamsString(String attr_name_str){
        for (int i = 0; i < productBean.getAttrs().size(); i++) {
            ProductAttrsBean attrsBean = productBean.getAttrs().get(i);
            if(attr_name_str.equals(attrsBean.getAttr_name())){
                StringBuilder sb = new StringBuilder();
                for(ProductAttrsSattrBean bean: attrsBean.getSattrs()){
                    sb.append(bean.getAttr_name()).append(" ");
                }
                return sb.substring(0,sb.length()-1);
            }
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        // Closes the realm that productBean belongs to. The executor shutdown blocks new tasks,
        // and the running download loop stops at its next isFinishing check.
        realm.close();
        executorService.shutdown();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_cad://CAD图下载
            {
                // Online-only actions check the network first, then need a loaded product.
                if(!SystemUtil.isNetworkConnected(getmActivity())){
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                if(productBean==null){
                    return;
                }
                showSendDialog();
            }
            break;
            case R.id.tv_case://查看更多案例
            {
                if(productBean==null){
                    return;
                }
                // -1 marks a start that is not tied to a tapped case.
                ProductCasesActivity.newIntent(this,""+id,-1);
            }
            break;
            case R.id.ll_black:
            case R.id.btn_black:
            {
                finish();
            }
            break;
            case R.id.tv_mark://进店标记
            {
                if(productBean==null){
                    return;
                }
                addRecord();
            }
            break;
            case R.id.tv_fav://收藏
            {
                if(!SystemUtil.isNetworkConnected(getmActivity())){
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                if(productBean==null){
                    return;
                }
                // The result returns to onActivityResult under CODE_FOLDER_ADD.
                FolderListActivity.newIntent(this,""+id,"1",Constants.CODE_FOLDER_ADD);
            }
            break;
            case R.id.tv_share://分享
            {
                if(!SystemUtil.isNetworkConnected(getmActivity())){
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                if(productBean==null){
                    return;
                }
                shareProduct();
            }
            break;
            case R.id.tv_like://更多产品
            {
                ProductSameActivity.newIntent(getmActivity(),id);
            }
            break;
            case R.id.btn_3d:
            {
                ProductWeb3dActivity.newIntent(getmActivity(),id);
            }
            break;
            case R.id.tv_top_product:
            {
                // The tabs scroll and set the selection directly. Later scroll events recompute it
                // from the section tops.
                nestedScrollView.scrollTo(0,0);
                tv_top_product.setSelected(true);
                tv_top_space.setSelected(false);
                tv_top_like.setSelected(false);
            }
            break;
            case R.id.tv_top_space:
            {
                nestedScrollView.scrollTo(0,line_space.getTop());
                tv_top_product.setSelected(false);
                tv_top_space.setSelected(true);
                tv_top_like.setSelected(false);
            }
            break;
            case R.id.tv_top_like:
            {
                nestedScrollView.scrollTo(0,ll_like.getTop());
                tv_top_product.setSelected(false);
                tv_top_space.setSelected(false);
                tv_top_like.setSelected(true);
            }
            break;
            case R.id.tv_case_refresh:
            {
                // The refresh buttons do nothing offline. They pass false so that a retry does not
                // jump the page to the top.
                if(!SystemUtil.isNetworkConnected(this)){
                    return;
                }
                getProductCaseImgByStyle(false);
            }
            break;
            case R.id.tv_web_refresh:
            {
                if(!SystemUtil.isNetworkConnected(this)){
                    return;
                }
                getHTMLContent(false);
            }
            break;
            case R.id.tv_like_refresh:
            {
                if(!SystemUtil.isNetworkConnected(this)){
                    return;
                }
                getProductSame(false);
            }
            break;
            case R.id.rl_new:
            {
                // Hands over the poster loaded by getNewProductPoster.
                ProductNewPosterActivity.newInstance(this,""+id,productNewPoster);
            }
            break;
            default:
            {
            }
            break;
        }
    }

    /**
     * Needs an active store-visit record, meaning a non-zero count and a record id. It then sends
     * one footer of type "1" holding this product's id to that record.
     */
    private void addRecord() {
        if(RecordManager.getInstance().getNum()==0||TextUtils.isEmpty(RecordManager.getInstance().getRecord_id())){
            showToast("请先开启进店记录");
            return;
        }
        List<FootersBean> footers = new ArrayList<>();
        FootersBean footer = new FootersBean("1",String.valueOf(productBean.getId()));
        footers.add(footer);
        MineManager.getInstance().addCustomerFooter(RecordManager.getInstance().getRecord_id(),footers,null,"",new DialogCallback<BaseResponse>(getmActivity()){
            @Override
            public void onSuccess(Response response) {
                showTipWindow("记录成功");
            }
        });
    }

    private void shareProduct() {
        // Fetches the share data first. The popup opens only if the activity is not finishing when
        // the reply arrives.
        ProductManager.getInstance().productShare(""+productBean.getId(), new DialogCallback<BaseResponse<ShareBean>>(this) {
            @Override
            public void onSuccess(Response response){
                BaseResponse<ShareBean> baseRespone = (BaseResponse) response.body();
                ShareBean bean = baseRespone.data;
                if (isFinishing()) {
                    return;
                }
                showSharePop(bean);
            }
        });
    }

    /**
     * Builds a new popup on each share. With a video, the video text, or a default when empty, is
     * copied to the clipboard. The cover is the first image path, or "" when there are none.
     */
    private void showSharePop(ShareBean shareData) {
        sharePop = new ShareProductPop(this);
        if(!TextUtils.isEmpty(videoPath)){
            if(TextUtils.isEmpty(video_content)){
                video_content = "感受简一美好生活";
            }
            OtherUtils.copyText(this,video_content,"");
        }
        sharePop.setData(shareData,""+id,productBean.getProduct_name(),getStyle(),productBean.getProduct_name_en(),"",show_urls.isEmpty()?"":show_urls.get(0),show_urls,videoPath,false);
        sharePop.show(getWindow().getDecorView());
    }

    /**
     * Follows the same type rule as the attribute label, but returns only the first group's name,
     * or the "色系" names for other types.
     */
    private String getStyle(){
        String style = "";
        if(productBean.getType_name().contains("水刀")){
            if (!productBean.getAttrs().isEmpty()) {
                ProductAttrsBean attrsBean = productBean.getAttrs().get(0);
                style = attrsBean.getAttr_name();
            }
        }else{
            style = getParamsString("色系");
        }
        return style;
    }

    /**
     * Created on the first call. Later calls call showDialog on it. A submitted email triggers a
     * request to send this product's CAD files to that address.
     */
    private void showSendDialog() {
        if(sendDialog==null){
            sendDialog = new DownCadDialog(this) {
                @Override
                public void sendEmail(String email) {
                    ProductManager.getInstance().sendProductCAD(email, ""+productBean.getId(), new DialogCallback<BaseResponse>(getmActivity()) {
                        @Override
                        public void onSuccess(Response response){
                            showToast("下载成功\n附件已发至您提供的邮箱！");
                        }
                    });
                }
            };
        }else{
            sendDialog.showDialog();
        }
    }

    //产品点击量统计
    private void addProductClick() {
        // Records a view count for this product. The reply is ignored.
        ProductManager.getInstance().addProductClick("" + id, new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response response){
            }
        });
    }

    //获取相似产品
    private void getProductSame(final boolean is_scroll) {
        // On success, the retry row is swapped for the list. An empty or null list returns early
        // and leaves ll_like's visibility unchanged. Example: 3 items hide the see-more link,
        // while 8 items keep it.
        ProductManager.getInstance().getProductSame("" + id, new JsonCallback<BaseResponse<ListBean<ProductFav>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ProductFav>>> response) {
                ll_like_net.setVisibility(View.GONE);
                rv_like.setVisibility(View.VISIBLE);
                tv_like.setVisibility(View.VISIBLE);
                ListBean<ProductFav> listBean = response.body().data;
                if(listBean==null||listBean.getList().isEmpty()){
                    return;
                }
                likeCount = listBean.getList().size();
                ll_like.setVisibility(View.VISIBLE);
                if(likeCount<=0){
                    ll_like.setVisibility(View.GONE);
                }else if(likeCount<=5){
                    tv_like.setVisibility(View.GONE);
                }
                likeAdapter.setNewData(listBean.getList());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only the first load from initData resets the scroll to the top. Refreshes keep
                // the current position.
                if(is_scroll){
                    nestedScrollView.scrollTo(0,0);
                }
            }
        });
    }

    private void getHTMLContent(final boolean is_scroll){
        ProductManager.getInstance().getHTMLContent(""+id, new JsonCallback<BaseResponse<HtmlContent>>() {
            @Override
            public void onSuccess(Response<BaseResponse<HtmlContent>> response) {
                // Reads the body before the isFinishing check, so a null data field fails here.
                String html = response.body().data.getHtml_content();
                if (isFinishing()) {
                    return;
                }
                setHtml(html);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if(is_scroll){
                    nestedScrollView.scrollTo(0,0);
                }
            }
        });
    }

    /**
     * The HTML block shows only when the content holds an img tag. Otherwise the block, its
     * divider and its label are hidden together, and the scroll listener reads that section as
     * absent.
     */
    private void setHtml(String content){
        ll_web_net.setVisibility(View.GONE);
        tv_html.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(content) && content.contains("<img")) {
            String htmlString = String.format("<body style=\"margin: 0;\"> %s </body>", content);
            line_space.setVisibility(View.VISIBLE);
            tv_html.setVisibility(View.VISIBLE);
            tv_space.setVisibility(View.VISIBLE);
            // Html.fromHtml sends img tags to the image getter and unknown tags to the tag
            // handler. Both receive this activity, and the getter also receives tv_html.
            tv_html.setText(Html.fromHtml(htmlString, new UrlImageGetter(this, tv_html), new URLTagHandler(this)));
            tv_html.setOnTouchListener(new LinkMovementMethodOverride());
        }else{
            line_space.setVisibility(View.GONE);
            tv_html.setVisibility(View.GONE);
            tv_space.setVisibility(View.GONE);
        }
    }

    //获取产品案例效果图
    private void getProductCaseImgByStyle(final boolean is_scroll){
        ProductManager.getInstance().getProductCaseImgByStyle(""+id,"",
            new JsonCallback<BaseResponse<ListBean<ProductCaseStyleBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ProductCaseStyleBean>>> response) {
                // Hides the case section for a null or empty list, but still hands the list to the
                // adapter.
                List<ProductCaseStyleBean> list = response.body().data.getList();
                ll_case_net.setVisibility(View.GONE);
                rv_case.setVisibility(View.VISIBLE);
                tv_case.setVisibility(View.VISIBLE);
                if(list==null||list.isEmpty()){
                    ll_case.setVisibility(View.GONE);
                }else{
                    ll_case.setVisibility(View.VISIBLE);
                }
                caseAdapter.setNewData(list);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if(is_scroll){
                    nestedScrollView.scrollTo(0,0);
                }
            }
        });
    }

    /**
     * On a non-empty poster list, the first image goes to iv_new2. The second image, if any, goes
     * to iv_new1. With only one image, iv_new1 gets a background colour parsed from "#" plus
     * bg_color, and a bad value is caught and printed. The tile then gets a rotate animation.
     */
    private void getNewProductPoster() {
        ProductManager.getInstance().getNewProductPoster(""+id, new DialogCallback<BaseResponse<ProductNewPoster>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ProductNewPoster>> response){
                super.onSuccess(response);
                productNewPoster = response.body().data;
                if(productNewPoster.getList()!=null && !productNewPoster.getList().isEmpty()){
                    rl_new.setVisibility(View.VISIBLE);
                    GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(productNewPoster.getList().get(0).getImg(),ApiManager.IMG_T), GlideUtil.getGlideOptions(R.mipmap.icon_place_brand),iv_new2);
                    if(productNewPoster.getList().size()>1){
                        GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(productNewPoster.getList().get(1).getImg(),ApiManager.IMG_T), GlideUtil.getGlideOptions(R.mipmap.icon_place_brand),iv_new1);
                    }else{
                        try {
                            iv_new1.setBackgroundColor(Color.parseColor("#"+productNewPoster.getBg_color()));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    Animation loadAnimation = AnimationUtils.loadAnimation(getmActivity(), R.anim.anim_rotate);
                    rl_new.startAnimation(loadAnimation);
                }else{
                    rl_new.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Skips when nothing is queued or when offline. Otherwise one background task saves each
     * queued image in turn from its full-size URL to the same local path that initData checks.
     */
    private void downImage(){
        if(downList.isEmpty() || !SystemUtil.isNetworkConnected(this)){
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                for(String path : downList){
                    // Stops between files once the activity is finishing.
                    if (isFinishing()) {
                        return;
                    }
                    HttpDownloader.downfile(ApiManager.createImgURL(path,ApiManager.IMG_F), Constants.SDCARD_HIDE_PATH+path);
                }
            }
        });
    }

    /**
     * Handles message 0, sent from onActivityResult once a folder add succeeds.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                // The Realm write, and the label change inside it, run only when the flag is not
                // already "1". The toast and isClickFav are set in every case.
                if(!"1".equals(productBean.getIs_folder_fav())){
                    realm.beginTransaction();
                    productBean.setIs_folder_fav("1");
                    tv_fav.setText("已收藏");
                    tv_fav.setSelected(true);
                    realm.commitTransaction();
                }
                showToast("产品收藏成功");
                isClickFav = true;
            }
        }
    };

    /**
     * Only a successful folder add, meaning RESULT_OK with CODE_FOLDER_ADD, reaches the handler.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            if(requestCode==Constants.CODE_FOLDER_ADD){//产品收藏
                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to a caller that used the requestCode overload once a favourite was
        // added here.
        if(isClickFav){
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
