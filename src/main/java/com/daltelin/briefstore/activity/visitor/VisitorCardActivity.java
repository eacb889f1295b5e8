/*
 * Shows the signed-in user's own business card and lets them edit it, share it to WeChat as a
 * mini-program card, or open a separate share page. On start it checks the network: when online it
 * tries to get a location fix and asks the server for the card with those coordinates; when
 * offline it loads the JSON copy cached after the last successful request. Both paths end in
 * setData, which fills the views from businessCard. Share info is fetched on first use and then
 * reused until an edit clears it. Returning from a successful edit triggers another server fetch.
 */
package com.daltelin.briefstore.activity.visitor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gcssloop.widget.RCImageView;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.BusinessCard;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.BusinessCardManager;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.LocationUtils;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.util.WechatHelper;
import com.lzy.okgo.model.Response;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的名片页(话客入口)
 */
public class VisitorCardActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private ImageView iv_style;
    private RCImageView iv_head;
    private TextView tv_realname;
    private TextView tv_job;
    private TextView tv_shop;
    private TextView tv_tel;
    private TextView tv_wx;
    /**
     * Four avatar slots for the latest viewers; initView hides them and setData reveals one per
     * viewer, up to four.
     */
    private ImageView tv_browse_head;
    private ImageView tv_browse_head2;
    private ImageView tv_browse_head3;
    private ImageView tv_browse_head4;
    private TextView tv_browse_num;
    private TextView tv_num;
    private TextView tv_content;
    private TextView tv_level_name;
    private TextView tv_address;
    private ImageView iv_local;
    private TextView tv_local;

    private TextView tv_edit;
    private TextView tv_share;
    private TextView tv_card_create;

    private RelativeLayout rl_info;
    private View line2;
    private LinearLayout ll_local;
    private TagFlowLayout tabFlowLayout;
    //实时经纬度
    private String latitude;
    private String longitude;
    //名片
    private BusinessCard businessCard;
    //分享实体类
    private ShareBean shareBean;

    /**
     * Set in setData and handed to the edit screen as the current avatar path.
     */
    private String head_path;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_visitor_card;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        iv_back = findViewById(R.id.iv_back);
        iv_style = findViewById(R.id.iv_style);
        iv_head = findViewById(R.id.iv_head);
        tv_realname = findViewById(R.id.tv_realname);
        tv_job = findViewById(R.id.tv_job);
        tv_shop = findViewById(R.id.tv_shop);
        tv_tel = findViewById(R.id.tv_tel);
        tv_wx = findViewById(R.id.tv_wx);
        tv_browse_head = findViewById(R.id.tv_browse_head);
        tv_browse_head2 = findViewById(R.id.tv_browse_head2);
        tv_browse_head3 = findViewById(R.id.tv_browse_head3);
        tv_browse_head4 = findViewById(R.id.tv_browse_head4);
        tv_browse_num = findViewById(R.id.tv_browse_num);
        tv_num = findViewById(R.id.tv_num);
        tv_content = findViewById(R.id.tv_content);
        tv_level_name = findViewById(R.id.tv_level_name);
        tv_address = findViewById(R.id.tv_address);
        iv_local = findViewById(R.id.iv_local);
        tv_local = findViewById(R.id.tv_local);
        tv_edit = findViewById(R.id.tv_edit);
        tv_share = findViewById(R.id.tv_share);
        tv_card_create = findViewById(R.id.tv_card_create);

        rl_info = findViewById(R.id.rl_info);
        line2 = findViewById(R.id.line2);
        ll_local = findViewById(R.id.ll_local);
        tabFlowLayout = findViewById(R.id.tabFlowLayout);

        // Hidden up front so that only slots backed by a real viewer become visible later in
        // setData.
        tv_browse_head.setVisibility(View.GONE);
        tv_browse_head2.setVisibility(View.GONE);
        tv_browse_head3.setVisibility(View.GONE);
        tv_browse_head4.setVisibility(View.GONE);

        //判断网络
        if (SystemUtil.isNetworkConnected(this)) {
            //前置执行获取位置
            initLocation();
        } else {
            // Reads the JSON that getBusinessCardInfoV2 stores under the MINE_CARD key on each
            // non-null result; if nothing usable is found, the page stays unfilled.
            String card = SPUtils.getInstance().getString(DownTag.MINE_CARD.name());
            businessCard = ConvertGson.fromJson(card, BusinessCard.class);
            if (businessCard == null) {
                return;
            }
            setData();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // Back uses its own listener; every other clickable view is routed through onClick by view
        // id.
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_edit.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        ll_local.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        tv_card_create.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_local:
                // Tapping the location row retries the fix and, on success, refetches the card so
                // the distance can be shown.
                initLocation();
                break;
            case R.id.tv_edit:
                if (businessCard == null) {
                    return;
                }
                // Cleared so the next share or create action fetches share info again instead of
                // reusing what was fetched before the edit.
                shareBean = null;
                // The edit screen is started with Constants.REQUEST_CODE; its OK result is handled
                // in onActivityResult by refetching the card.
                VisitorCardEditActivity.newInstance(this, head_path, businessCard.getBusiness_card_content(), businessCard.getWeixin(), (ArrayList<BusinessCard.TagList>) businessCard.getTag_list(), Constants.REQUEST_CODE);
                break;
            case R.id.tv_share:
                if (businessCard == null) {
                    return;
                }
                // First tap fetches share info and then shares; later taps reuse the stored
                // shareBean without a request.
                if (shareBean == null) {
                    shareBusinessCard(true);
                } else {
                    shareCard();
                }
                break;
            case R.id.tv_card_create:
                if (businessCard == null) {
                    return;
                }
                if (shareBean == null) {
                    shareBusinessCard(false);
                } else {
                    VisitorCardShareActivity.newInstance(getmActivity(), businessCard, shareBean);
                }
                break;
        }
    }

    private void initLocation() {
        // A null result means no fix is available; the coordinates then keep their previous
        // values, which may still be null.
        Location location = LocationUtils.getInstance(this).showLocation();
        if (location != null) {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
            getBusinessCardInfoV2(latitude, longitude);
        } else {
            showToast("定位失败");
            // On a failed fix the request goes out with whatever coordinates are stored, possibly
            // null or from an earlier fix.
            if (businessCard == null) {
                //已有名片数据时不重复请求
                getBusinessCardInfoV2(latitude, longitude);
            }
        }
    }

    private void getBusinessCardInfoV2(String latitude, String longitude) {
        // On success the response data replaces businessCard even when it is null; only a non-null
        // card is cached as JSON and rendered, so the cache keeps the last good copy.
        BusinessCardManager.getInstance().getBusinessCardInfoV2(latitude, longitude, new DialogCallback<BaseResponse<BusinessCard>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<BusinessCard>> response) {
                super.onSuccess(response);
                businessCard = response.body().data;
                if (businessCard == null) {
                    return;
                }
                SPUtils.getInstance().put(DownTag.MINE_CARD.name(), ConvertGson.toJson(businessCard));
                setData();
            }
        });
    }

    /**
     * 获取名片分享信息(小程序路径)
     */
    private void shareBusinessCard(boolean isShare) {
        // isShare picks the follow-up once shareBean arrives: true shares straight to WeChat,
        // false opens the share page with the card and share info.
        BusinessCardManager.getInstance().shareBusinessCard(new DialogCallback<BaseResponse<ShareBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ShareBean>> response) {
                super.onSuccess(response);
                shareBean = response.body().data;
                if (isShare) {
                    shareCard();
                } else {
                    VisitorCardShareActivity.newInstance(getmActivity(), businessCard, shareBean);
                }
            }
        });
    }

    /**
     * 小程序分享名片
     */
    private void shareCard() {
        // Snapshot of the rendered card area used as the share thumbnail, so it reflects whatever
        // setData last drew.
        Bitmap bitmap = BitmapUtil.view2bitmap(rl_info);
        // For a level name "A店" and real name "张三" the title becomes "你好，我是A店张三，这是我的名片".
        String title = "你好，我是" + businessCard.getLevel_name() + businessCard.getRealname() + "，这是我的名片";
        WechatHelper.getInstance().shareMiniProgramWx(title, "", bitmap, shareBean.getMnp_path());
    }

    /**
     * Requires businessCard to be non-null; both callers check this before calling.
     */
    private void setData() {
        //1.头像
        head_path = businessCard.getHeadimg();
        // Its size drives both the browse count text and how many viewer avatars are shown.
        List<BusinessCard.SawUser> saw_user_list = businessCard.getSaw_user_list();
        //加载名片背景图
        GlideUtil.displayImg(this, ApiManager.createImgURL(businessCard.getBg_img()),
                GlideUtil.getGlideOptions(R.mipmap.icon_place_card), iv_style);
        // Both images go through ApiManager.createImgURL; the background falls back to the card
        // placeholder and the avatar uses the head-image options.
        GlideUtil.displayImg(this, ApiManager.createImgURL(head_path), GlideUtil.getHeadImgOptions(), iv_head);
        //2.姓名
        tv_realname.setText(businessCard.getRealname());
        //3.职务
        tv_job.setText(businessCard.getJobtitle());
        //4.店铺
        tv_shop.setText(businessCard.getLevel_name());
        //5.电话
        tv_tel.setText(businessCard.getTel());
        //6.微信号
        tv_wx.setText(businessCard.getWeixin());
        // For three viewers this reads "3人浏览".
        tv_browse_num.setText(saw_user_list.size() + "人浏览");
        //8.靠谱
        tv_num.setText("靠谱 " + businessCard.getLike_num());
        tv_content.setText(businessCard.getBusiness_card_content());
        tv_level_name.setText(businessCard.getLevel_name());
        // The WeChat line is hidden when the card has no WeChat id.
        if (TextUtils.isEmpty(businessCard.getWeixin())) {
            tv_wx.setVisibility(View.GONE);
        } else {
            tv_wx.setVisibility(View.VISIBLE);
        }
        // A new adapter is set on each call, so the tag list is rebuilt from the current card;
        // each tag shows as "name：value".
        tabFlowLayout.setAdapter(new TagAdapter<BusinessCard.TagList>(businessCard.getTag_list()) {
            @Override
            public View getView(FlowLayout parent, int position, BusinessCard.TagList s) {
                TextView tv_tag = (TextView) View.inflate(getmActivity(), R.layout.item_visiter_card_tag, null);

                tv_tag.setText(s.getTag_name() + "：" + s.getTag_value());
                return tv_tag;
            }
        });
        //位置信息
        if (!TextUtils.isEmpty(businessCard.getLevel_address())) {
            tv_address.setText(businessCard.getLevel_address());
            line2.setVisibility(View.VISIBLE);
            ll_local.setVisibility(View.VISIBLE);
            // Without a stored latitude there is no fix yet, so a prompt replaces the
            // server-supplied distance in km.
            if (TextUtils.isEmpty(latitude)) {
                tv_local.setText("获取定位");
            } else {
                tv_local.setText("距您" + businessCard.getDistance() + "km");
            }
        } else {
            tv_address.setText("暂无位置信息");
            line2.setVisibility(View.GONE);
            ll_local.setVisibility(View.GONE);
        }

        // Avatars are revealed in order and each size check stops early: with two viewers the
        // first two slots are shown and the method returns at the third check; with more than
        // four, only the first four are shown.
        if (saw_user_list.size() < 1) {
            return;
        }
        tv_browse_head.setVisibility(View.VISIBLE);
        GlideUtil.displayImg(this, ApiManager.createImgURL(saw_user_list.get(0).getHeadimg()),
                GlideUtil.getHeadImgOptions(), tv_browse_head);
        if (saw_user_list.size() < 2) {
            return;
        }
        tv_browse_head2.setVisibility(View.VISIBLE);
        GlideUtil.displayImg(this, ApiManager.createImgURL(saw_user_list.get(1).getHeadimg()),
                GlideUtil.getHeadImgOptions(), tv_browse_head2);
        if (saw_user_list.size() < 3) {
            return;
        }
        tv_browse_head3.setVisibility(View.VISIBLE);
        GlideUtil.displayImg(this, ApiManager.createImgURL(saw_user_list.get(2).getHeadimg()),
                GlideUtil.getHeadImgOptions(), tv_browse_head3);
        if (saw_user_list.size() < 4) {
            return;
        }
        tv_browse_head4.setVisibility(View.VISIBLE);
        GlideUtil.displayImg(this, ApiManager.createImgURL(saw_user_list.get(3).getHeadimg()),
                GlideUtil.getHeadImgOptions(), tv_browse_head4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the edit screen reloads the card, using the stored
        // coordinates.
        if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_CODE) {
            //名片编辑完后缓存刷新
            getBusinessCardInfoV2(latitude, longitude);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the location updates listener when the activity is destroyed, after the
        // superclass teardown.
        LocationUtils.getInstance(this).removeLocationUpdatesListener();
    }
}
