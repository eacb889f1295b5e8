/*
 * Shows a store-level version of the campaign detail screen for a MarketBean passed in through the
 * Intent, with fewer actions than the full detail screen. initData fills the header and starts two
 * asynchronous requests. The share-image request fills event_share_img, which the share popup
 * reads, and the permission request sets isOrder, which gates the order button. onClick handles
 * four views by id: data, order, info and share.
 */
package com.daltelin.briefstore.activity.campaign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.order.deliver.DeliverOrderActivity;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CheckUserOrderPermission;
import com.daltelin.briefstore.bean.MarketBean;
import com.daltelin.briefstore.bean.MarketShareImg;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.util.TimeUtils;
import com.daltelin.briefstore.util.WechatHelper;
import com.daltelin.briefstore.widget.pop.ShareMarketPop;
import com.lzy.okgo.model.Response;

public class MarketingDetailShopActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private ImageView iv_cover;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_ticket;
    private TextView tv_status;
    private TextView tv_info;
    private TextView tv_share;
    private ImageView iv_data;
    private ImageView iv_order;

    private MarketBean marketBean;
    /**
     * Null until getEventShareImg's response arrives with data; the share popup reads it as it
     * stands at that moment.
     */
    private String event_share_img;
    /**
     * False until the permission response returns "1", and stays false when the device is offline.
     */
    private boolean isOrder = false;

    /**
     * The extra key "marketBean" must match the key read back in initData.
     */
    public static void newInstance(Context context, MarketBean marketBean) {
        Intent intent = new Intent(context, MarketingDetailShopActivity.class);
        intent.putExtra("marketBean", marketBean);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_marketing_detail_shop;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        iv_cover = findViewById(R.id.iv_cover);
        tv_title = findViewById(R.id.tv_title);
        tv_time = findViewById(R.id.tv_time);

        tv_info = findViewById(R.id.tv_info);
        tv_share = findViewById(R.id.tv_share);

        iv_data = findViewById(R.id.iv_data);
        tv_ticket = findViewById(R.id.tv_ticket);
        tv_status = findViewById(R.id.tv_status);
        iv_order = findViewById(R.id.iv_order);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Back has its own listener; the other four views route through onClick.
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_info.setOnClickListener(this);
        tv_share.setOnClickListener(this);

        iv_data.setOnClickListener(this);
        iv_order.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Every click handler reads this bean, so it must be present in the Intent.
        marketBean = (MarketBean) getIntent().getSerializableExtra("marketBean");
        getEventShareImg();
        // Both requests are asynchronous, so taps before their responses see a null share image
        // and ordering disabled.
        checkUserOrderPermission();
        tv_title.setText(marketBean.getEvent_name());
        // Converts both dates from the yyyy-MM-dd pattern to yyyy.MM.dd and joins them with a
        // dash.
        String start_time = TimeUtils.date2String(TimeUtils.string2Date(marketBean.getStart_time(), "yyyy-MM-dd"), "yyyy.MM.dd");
        String end_time = TimeUtils.date2String(TimeUtils.string2Date(marketBean.getEnd_time(), "yyyy-MM-dd"), "yyyy.MM.dd");
        tv_time.setText(start_time + "—" + end_time);

        if ("1".equals(marketBean.getType())) {
            tv_ticket.setVisibility(View.VISIBLE);
        } else {
            tv_ticket.setVisibility(View.GONE);
        }

        // Status "1" marks both labels selected and shows the first text; any other value,
        // including null, shows the second.
        if ("1".equals(marketBean.getStatus())) {
            tv_status.setSelected(true);
            tv_ticket.setSelected(true);
            tv_status.setText("进行中");
        } else {
            tv_status.setSelected(false);
            tv_ticket.setSelected(false);
            tv_status.setText("已结束");
        }
        GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(marketBean.getEvent_img(), ApiManager.IMG_T), GlideUtil.getImgRoundOptionsSmall(2), iv_cover);
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        switch (resId) {
            // Unlike the full detail screen, there is no branch on statistics type: the flag "1"
            // opens the shop data screen, and anything else shows Notpass_txt.
            case R.id.iv_data: {
                if ("1".equals(marketBean.getIs_statistics()))
                    MarketingShopDataActivity.newInstance(this, marketBean.getId());
                else
                    showToast(marketBean.getNotpass_txt());
                break;
            }
            case R.id.iv_order: {
                // isOrder is set only by checkUserOrderPermission's success callback.
                if (!isOrder) {
                    showToast("您所在职位无报单权限。");
                    return;
                }
                jumpToActivity(DeliverOrderActivity.class);
                break;
            }
            case R.id.tv_info: {
                // Campaign id "19" opens the WeChat mini program page rather than the info screen.
                if ("19".equals(marketBean.getId())) {
                    WechatHelper.getInstance().jumpAppletWX("pages/activity/new/index");
                    break;
                }
                MarketingInfoActivity.newInstance(getmActivity(), marketBean.getId(), marketBean.getEvent_name(), marketBean.getEvent_img());
                break;
            }
            case R.id.tv_share: {
                // The QR code is requested on every tap, and the popup opens only when data comes
                // back.
                getEventShareQRCode();
                break;
            }
        }
    }

    private void getEventShareImg() {
        MarketManager.getInstance().getEventShareImg(marketBean.getId(), new DialogCallback<BaseResponse<MarketShareImg>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<MarketShareImg>> response) {
                super.onSuccess(response);
                MarketShareImg marketShareImg = response.body().data;
                // A response with no data leaves the field unchanged.
                if (marketShareImg != null) event_share_img = marketShareImg.getEvent_share_img();
            }
        });
    }

    private void getEventShareQRCode() {
        MarketManager.getInstance().getEventShareQRCode(marketBean.getId(), new DialogCallback<BaseResponse<ShareBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ShareBean>> response) {
                super.onSuccess(response);
                ShareBean bean = response.body().data;
                if (bean != null) sharePop(bean);
            }
        });
    }

    private void sharePop(ShareBean bean) {
        // The popup receives both the cover image and the share image; the share image can still
        // be null.
        ShareMarketPop pop = new ShareMarketPop(this, bean, marketBean.getEvent_name(), marketBean.getEvent_img(), event_share_img);
        pop.show(getWindow().getDecorView());
    }

    private void checkUserOrderPermission() {
        // When offline, no request is made, so ordering stays disabled.
        boolean networkConnected = SystemUtil.isNetworkConnected(this);
        if (!networkConnected)
            return;
        MineManager.getInstance().checkUserOrderPermission(new DialogCallback<BaseResponse<CheckUserOrderPermission>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<CheckUserOrderPermission>> response) {
                super.onSuccess(response);
                CheckUserOrderPermission item = response.body().data;
                // Any value other than "1", or null, leaves ordering disabled.
                isOrder = TextUtils.equals("1", item.getIs_fill_fin_order());
            }
        });
    }
}
