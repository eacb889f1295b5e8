/*
 * Lists poster templates fetched from the server in a two-column grid and acts on a tapped
 * template in one of two ways, chosen by the isPoster extra. With isPoster set, it opens
 * PosterActivity with the caller's inputs plus the template's background URL and id. Otherwise it
 * records the share, loads the template background into the share card, renders that card
 * (fl_share) to a bitmap and shares it to the timeline through WechatHelper. initData reads the
 * extras and fills the card's date, user, text, QR code and cover views, which the rendered card
 * then shows. The isShow flag drives the first row's hint animation until the first tap.
 */
package com.daltelin.briefstore.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.PosterTemplate;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.CaseManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.ProductManager;
import com.daltelin.briefstore.manager.PublicManager;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.util.WechatHelper;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class PosterListActivity extends BaseActivity {

    /**
     * Copied from the intent extras in initData; shown on the share card and forwarded unchanged
     * to PosterActivity.
     */
    private String text1;
    private String text2;
    private String content;
    private String coverPath;
    private ArrayList<String> imgs;
    private boolean isPoster;
    private String id;
    private String type;
    private String name;

    /**
     * Packs every argument into an extra under the key initData reads back. shareBean must be
     * non-null because initData reads its QR code without a check.
     */
    public static void newInstance(Context context, ShareBean shareBean, String id, String name, String text1, String text2, String content, String coverPath, ArrayList<String> imgs, String type, boolean isPoster) {
        Intent intent=new Intent(context,PosterListActivity.class);
        intent.putExtra("shareBean",shareBean);
        intent.putExtra("id",id);
        intent.putExtra("name",name);
        intent.putExtra("text1",text1);
        intent.putExtra("text2",text2);
        intent.putExtra("content",content);
        intent.putExtra("coverPath",coverPath);
        intent.putExtra("imgs",imgs);
        intent.putExtra("type",type);
        intent.putExtra("isPoster",isPoster);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_poster_list;
    }

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private RecyclerView recyclerView;
    private FrameLayout fl_share;
    private ImageView iv_bg,iv_cover,iv_head_img,iv_qr;
    private TextView tv_year,tv_day,tv_week,tv_text1,tv_text2,tv_name,tv_content,tv_realname,tv_level_name;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Two columns, so each template cell takes half the grid width.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Both spacings are converted from 15 dp and 20 dp to pixels, so the gaps scale with
        // screen density.
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(15, PosterListActivity.this), ConvertUtils.dp2px(20, PosterListActivity.this), 0));
        // mAdapter is a field initialised when the activity object is built, so it already exists
        // here; the empty view shows while the adapter holds no templates.
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());
        
        fl_share = (FrameLayout) findViewById(R.id.fl_share);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_week = (TextView) findViewById(R.id.tv_week);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        tv_text1 = (TextView) findViewById(R.id.tv_text1);
        tv_text2 = (TextView) findViewById(R.id.tv_text2);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_head_img = (ImageView) findViewById(R.id.iv_head_img);
        tv_realname = (TextView) findViewById(R.id.tv_realname);
        tv_level_name = (TextView) findViewById(R.id.tv_level_name);
        iv_qr = (ImageView) findViewById(R.id.iv_qr);
    }


    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing isShow and rebinding at the end stops the first row's hint animation
                // and hides its hand marker after any tap; on the early return below the flag is
                // already false, but the list is not rebound.
                isShow = false;
                PosterTemplate item = mAdapter.getItem(position);
                String url = item.getPoster_template_bg();
                if (isPoster) {
                    // Preview path: the template background URL and template id go to
                    // PosterActivity together with every extra this screen received.
                    PosterActivity.newInstance(getmActivity(), shareBean, id, name, text1, text2, content, coverPath, imgs, url, type, item.getId());
                } else {
                    // coverBitmap is set only by the cover load in initData, so until that load
                    // finishes this branch stops here.
                    if (coverBitmap == null) {
                        ToastUtil.showToastSHORTSync("图片加载中，请稍等");
                        return;
                    }
                    // type "1" records a product poster share; any other value, including null,
                    // records a case share.
                    if ("1".equals(type))
                        recordProductPosterShare(item.getId());
                    else
                        recordCasePosterShare(item.getId());
                    
                    // The background is fetched as a bitmap at the IMG_F size, and the card is
                    // captured only in onResourceReady, after iv_bg holds it. The share record
                    // above is sent before this load starts, so it is sent whether or not the load
                    // succeeds.
                    Glide.with(getmActivity()).asBitmap().load(ApiManager.createImgURL(url, ApiManager.IMG_F)).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            iv_bg.setImageBitmap(resource);
                            // view2bitmap renders fl_share with everything initData filled in:
                            // date, cover, texts, user header and QR code.
                            Bitmap bmp = BitmapUtil.view2bitmap(fl_share);
                            // content goes as the share text, with an empty second string.
                            WechatHelper.getInstance().shareImage(content, "", bmp, WechatHelper.SHARE_TYPE_TIMELINE);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Read from the extras in initData; its QR code is shown on the card and it is forwarded to
     * PosterActivity.
     */
    private ShareBean shareBean;
    /**
     * Binds each template row: the preview image with a placeholder, a label chosen by isPoster,
     * and for the first row only the hand marker and two circle animations while isShow is true.
     */
    private BaseViewAdapter<PosterTemplate> mAdapter = new BaseViewAdapter<PosterTemplate>(R.layout.item_poster_template) {
        @Override
        protected void convert(BaseViewHolder helper, PosterTemplate item) {
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getPreview()), GlideUtil.getGlideOptions(R.mipmap.icon_place_brand), (ImageView) helper.getView(R.id.iv_cover));
            // setGone shows rl_hand only at position 0 while isShow is still true; every other row
            // has it gone.
            helper.setGone(R.id.rl_hand, helper.getAdapterPosition() == 0 && isShow);
            ImageView iv_circle1 = helper.getView(R.id.iv_circle1);
            ImageView iv_circle2 = helper.getView(R.id.iv_circle2);
            if (isPoster)
                helper.setText(R.id.tv_text, "点击预览");
            else helper.setText(R.id.tv_text, "点击分享朋友圈");
            // Animations are started or cleared only on the first row; the else branch runs once a
            // tap has set isShow to false and the adapter rebinds.
            if (helper.getAdapterPosition() == 0) {
                if (isShow) {
                    Animation animation1 = AnimationUtils.loadAnimation(getmActivity(),
                            R.anim.anim_circle4);
                    iv_circle1.startAnimation(animation1);
                    Animation animation2 = AnimationUtils.loadAnimation(getmActivity(),
                            R.anim.anim_circle5);
                    iv_circle2.startAnimation(animation2);
                } else {
                    iv_circle1.clearAnimation();
                    iv_circle2.clearAnimation();
                }
            }
        }
    };
    
    /**
     * True until the first template tap; read by the adapter when binding row 0.
     */
    private boolean isShow = true;

    @Override
    public void initData() {
        super.initData();
        tv_bar_title.setText("海报模板");
        // The request starts before the extras are read; rows read isPoster only when they bind,
        // after setNewData runs in the callback.
        getPosterTemplateList();
        shareBean = (ShareBean) getIntent().getSerializableExtra("shareBean");
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        text1 = getIntent().getStringExtra("text1");
        text2 = getIntent().getStringExtra("text2");
        content = getIntent().getStringExtra("content");
        coverPath = getIntent().getStringExtra("coverPath");
        type = getIntent().getStringExtra("type");
        isPoster = getIntent().getBooleanExtra("isPoster", false);
        imgs = (ArrayList<String>) getIntent().getSerializableExtra("imgs");
        // The user header is filled only when a login is stored; otherwise those views keep their
        // layout defaults.
        LoginBean loginBean = LoginManager.getInstance().getLoginBean();
        if (loginBean != null) {
            Glide.with(PosterListActivity.this).load(ApiManager.createImgURL(loginBean.getHeadimg(), ApiManager.IMG_T)).apply(GlideUtil.getHeadImgRoundOptions()).into(iv_head_img);
            tv_realname.setText(loginBean.getRealname());
            // Shop and job title are joined by a middle dot: shop "A" and job title "B" show as
            // "A·B".
            tv_level_name.setText(loginBean.getShop() + "·" + loginBean.getJobtitle());
        }
        Calendar c = Calendar.getInstance();
        // The date fields use a fixed UTC+8 offset rather than the device time zone.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        tv_year.setText(String.valueOf(c.get(Calendar.YEAR)));
        // Calendar.MONTH is zero-based, hence the +1: month index 0 shows as "1/" followed by the
        // day of the month.
        tv_day.setText(String.valueOf(c.get(Calendar.MONTH) + 1) + "/" + String.valueOf(c.get(Calendar.DATE)));
        tv_week.setText(getWeek(c.get(Calendar.DAY_OF_WEEK)));
        tv_text1.setText(text1);
        tv_text2.setText(text2);
        tv_name.setText(name);
        tv_content.setText(content);
        // The QR code comes from shareBean with no null check, so callers must supply a ShareBean.
        GlideUtil.displayCacheImgSmall(PosterListActivity.this, ApiManager.createImgURL(shareBean.getMnp_qcode(), ApiManager.IMG_T), iv_qr);
        // The cover is loaded whenever coverPath is given, whatever imgs holds.
        if (coverPath != null && !coverPath.isEmpty())
            Glide.with(PosterListActivity.this).asBitmap().load(ApiManager.createImgURL(coverPath, ApiManager.IMG_F)).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    iv_cover.setImageBitmap(resource);
                    // Storing the bitmap is what lets the share branch of the item click proceed.
                    coverBitmap = resource;
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
    }

    /**
     * 海报-模板列表
     */
    private void getPosterTemplateList() {
        PublicManager.getInstance().getPosterTemplateList(new DialogCallback<BaseResponse<ListBean<PosterTemplate>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<PosterTemplate>>> response) {
                super.onSuccess(response);
                // Replaces all rows with the returned list; an empty list leaves the empty view
                // showing.
                mAdapter.setNewData(response.body().data.getList());
            }
        });
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday is 7, to a short English label: 3
     * gives "Tues."; any value outside 1 to 7 gives an empty string.
     */
    private String getWeek(int way) {
        String mWay = "";
        if (1 == way) {
            mWay = "Sun.";
        } else if (2 == way) {
            mWay = "Mon.";
        } else if (3 == way) {
            mWay = "Tues.";
        } else if (4 == way) {
            mWay = "Wed.";
        } else if (5 == way) {
            mWay = "Thur.";
        } else if (6 == way) {
            mWay = "Fri.";
        } else if (7 == way) {
            mWay = "Sat.";
        }
        return mWay;
    }

    /**
     * Null until the cover load in initData succeeds; the share branch of the item click stops
     * early while it is null.
     */
    private Bitmap coverBitmap;

    /**
     * 新品/案例-海报分享记录
     */
    public void recordProductPosterShare(String poster_id) {
        // Sends this screen's id, the fixed value "2", the template id and an empty string; the
        // success handler does nothing, and the share in the click handler does not wait for this
        // call.
        ProductManager.getInstance().recordProductPosterShare(id, "2", poster_id, "", new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
            
            }
        });
    }

    /**
     * 新品/案例-海报分享记录
     */
    public void recordCasePosterShare(String poster_id) {
        // Same argument shape as the product record, sent through CaseManager for any type other
        // than "1".
        CaseManager.getInstance().recordCasePosterShare(id, "2", poster_id, "", new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
            
            }
        });
    }
}
