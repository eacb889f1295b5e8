/*
 * Shows one marketing campaign passed in through the launching Intent and lets the user open its
 * related screens. initData reads the MarketBean and the login details, fills the header views,
 * and starts two asynchronous requests. Their results land in event_share_img and isOrder, which
 * onClick reads later. onResume refetches the score progress each time the screen returns, but
 * only when the user holds the task permission. onClick routes each tapped view by id: it either
 * opens a screen or shows a toast when a flag on the campaign or the user blocks the action.
 */
package com.daltelin.briefstore.activity.campaign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.integral.IntegralLevelActivity;
import com.daltelin.briefstore.activity.integral.IntegralRegisterTableActivity;
import com.daltelin.briefstore.activity.order.deliver.DeliverOrderActivity;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CheckUserOrderPermission;
import com.daltelin.briefstore.bean.IntegralRegisterItem;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.MarketBean;
import com.daltelin.briefstore.bean.MarketProgress;
import com.daltelin.briefstore.bean.MarketShareImg;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.IntegralManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.MarketManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.util.TimeUtils;
import com.daltelin.briefstore.util.WechatHelper;
import com.daltelin.briefstore.widget.pop.ShareMarketPop;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class MarketingDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private ImageView iv_cover;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_type;
    private TextView tv_ticket;
    private TextView tv_status;
    private TextView tv_info;
    private TextView tv_down;
    private TextView tv_share;
    private TextView tv_verification;
    private TextView tv_interaction_register;
    private TextView tv_percent;
    private ImageView iv_data;
    private ImageView iv_order;
    private ImageView iv_case;
    private ImageView iv_pk;
    private ImageView iv_task;
    private ProgressBar progressBar;
    private RelativeLayout rl_task;

    private MarketBean marketBean;
    private LoginBean loginBean;
    /**
     * level_id and user_id are copied from the login state in initData. event_share_img stays null
     * until getEventShareImg's response arrives, and keeps its old value if that response carries
     * no data.
     */
    private String level_id, event_share_img, user_id;
    /**
     * Holds the last response from getEventScoreProgress; nothing else writes it.
     */
    private MarketProgress progress;
    /**
     * Stays false until checkUserOrderPermission succeeds with "1", so the order button is refused
     * before that response arrives or when the device is offline.
     */
    private boolean isOrder = false;

    /**
     * The bean travels as a Serializable extra under the key "marketBean", which must match the
     * key read in initData.
     */
    public static void newInstance(Context context, MarketBean marketBean) {
        Intent intent = new Intent(context, MarketingDetailActivity.class);
        intent.putExtra("marketBean", marketBean);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_marketing_detail;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        iv_back = findViewById(R.id.iv_back);
        iv_cover = findViewById(R.id.iv_cover);
        tv_title = findViewById(R.id.tv_title);
        tv_time = findViewById(R.id.tv_time);
        tv_type = findViewById(R.id.tv_type);
        tv_ticket = findViewById(R.id.tv_ticket);
        tv_status = findViewById(R.id.tv_status);

        tv_info = findViewById(R.id.tv_info);
        tv_down = findViewById(R.id.tv_down);
        tv_share = findViewById(R.id.tv_share);
        tv_verification = findViewById(R.id.tv_verification);
        // The field name differs from the view id; onClick matches this view on R.id.tv_clock_in.
        tv_interaction_register = findViewById(R.id.tv_clock_in);

        iv_data = findViewById(R.id.iv_data);
        iv_order = findViewById(R.id.iv_order);
        iv_case = findViewById(R.id.iv_case);
        iv_pk = findViewById(R.id.iv_pk);
        iv_task = findViewById(R.id.iv_task);
        rl_task = findViewById(R.id.rl_task);
        tv_percent = findViewById(R.id.tv_percent);
        progressBar = findViewById(R.id.progressBar);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Back has its own listener from the base class; every other clickable view is routed
        // through this activity's onClick.
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_info.setOnClickListener(this);
        tv_down.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_verification.setOnClickListener(this);
        tv_interaction_register.setOnClickListener(this);
        iv_data.setOnClickListener(this);
        iv_order.setOnClickListener(this);
        iv_case.setOnClickListener(this);
        iv_pk.setOnClickListener(this);
        iv_task.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check runs on every resume, so the progress bar is refreshed whenever the user
        // comes back from another screen. getEventScoreProgress reads marketBean, so initData must
        // have filled it before this runs.
        if (LoginManager.getInstance().getUserPermission("d6e1e230-dbdd-4813-b127-6138189121d5")) {
            rl_task.setVisibility(View.VISIBLE);
            getEventScoreProgress();
        } else {
            rl_task.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Every click handler and the progress request read this bean, so the rest of the screen
        // depends on it being present.
        marketBean = (MarketBean) getIntent().getSerializableExtra("marketBean");
        loginBean = LoginManager.getInstance().getLoginBean();
        level_id = loginBean.getLevel_id();
        user_id = LoginManager.getInstance().getUserId();
        // Both requests run asynchronously. A tap that comes before they answer sees the defaults:
        // a null share image and isOrder false.
        getEventShareImg();
        checkUserOrderPermission();
        if (LoginManager.getInstance().getUserPermission("8fa053ac-2c7c-45c4-8539-17234cea4a7b")) {
            iv_task.setVisibility(View.VISIBLE);
        } else {
            iv_task.setVisibility(View.GONE);
        }
        // "1".equals tolerates a null value, so a missing flag shows the second label, the same as
        // any value other than "1".
        if ("1".equals(marketBean.getIs_level_only())) {
            tv_type.setText("区域");
        } else {
            tv_type.setText("全国");
        }
        tv_title.setText(marketBean.getEvent_name());

        // Re-formats both dates from the yyyy-MM-dd pattern to yyyy.MM.dd and joins them with a
        // dash for the period label.
        String start_time = TimeUtils.date2String(TimeUtils.string2Date(marketBean.getStart_time(), "yyyy-MM-dd"), "yyyy.MM.dd");
        String end_time = TimeUtils.date2String(TimeUtils.string2Date(marketBean.getEnd_time(), "yyyy-MM-dd"), "yyyy.MM.dd");
        tv_time.setText(start_time + "—" + end_time);

        if ("1".equals(marketBean.getType())) {
            tv_ticket.setVisibility(View.VISIBLE);
        } else {
            tv_ticket.setVisibility(View.GONE);
        }

        // The selected state drives the look of both the status and ticket labels together. Status
        // "1" gets the first text and any other value gets the second.
        if ("1".equals(marketBean.getStatus())) {
            tv_status.setSelected(true);
            tv_ticket.setSelected(true);
            tv_status.setText("进行中");
        } else {
            tv_status.setSelected(false);
            tv_ticket.setSelected(false);
            tv_status.setText("已结束");
        }

        // Loads the cover at the IMG_T size with small rounded corners.
        GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(marketBean.getEvent_img(), ApiManager.IMG_T), GlideUtil.getImgRoundOptionsSmall(2), iv_cover);
    }

    @Override
    public void onClick(View view) {
        // Most cases check a "1" flag on the campaign first. If it fails, they show the campaign's
        // Notpass_txt and return without navigating.
        int resId = view.getId();
        switch (resId) {
            case R.id.iv_case: {
                if (!"1".equals(marketBean.getIs_event_case_follow())) {
                    showToast(marketBean.getNotpass_txt());
                    return;
                }
                MarketCaseActivity.newInstance(this, marketBean.getId(), level_id);
                break;
            }
            case R.id.iv_data: {
                if (!"1".equals(marketBean.getIs_statistics())) {
                    showToast(marketBean.getNotpass_txt());
                    return;
                }
                // Statistics_type "1" opens MarketDataActivity with only the id. Any other value
                // opens MarketData2Activity, which also receives the event time settings cast to a
                // raw ArrayList.
                if ("1".equals(marketBean.getStatistics_type()))
                    MarketDataActivity.newInstance(this, marketBean.getId());
                else
                    MarketData2Activity.newInstance(this, marketBean.getId(), (ArrayList) marketBean.getEvent_time_setting());
                break;
            }
            case R.id.iv_order: {
                if (!isOrder) {
                    showToast("您所在职位无报单权限。");
                    return;
                }
                jumpToActivity(DeliverOrderActivity.class);
                break;
            }
            case R.id.iv_pk: {
                if (!"1".equals(marketBean.getIs_pk())) {
                    showToast(marketBean.getNotpass_txt());
                    return;
                }
                MarketPKActivity.newInstance(this, marketBean.getId(), (ArrayList) marketBean.getEvent_time_setting());
                break;
            }
            // There is no gate here; whether this view can be tapped depends on the visibility set
            // in initData from the user's permission.
            case R.id.iv_task: {
                MarketTaskActivity.newInstance(this, marketBean.getId(), level_id);
                break;
            }
            case R.id.tv_clock_in: {
                // A user with none of the four area or level flags set to "1" goes through the
                // score-item request first. A user with any of them set goes straight to the level
                // screen.
                if (!"1".equals(loginBean.getIs_more_level()) && !"1".equals(loginBean.getIs_big_area()) && !"1".equals(loginBean.getIs_sales_area()) && !"1".equals(loginBean.getIs_area())) {
                    getScoreItemListV2();
                } else {
                    // The local copy shadows the field. It falls back to the cover image when the
                    // share image has not loaded or is empty.
                    String event_share_img = this.event_share_img;
                    if (TextUtils.isEmpty(event_share_img)) {
                        event_share_img = marketBean.getEvent_img();
                    }
                    IntegralLevelActivity.newInstance(getmActivity(), marketBean.getId(), event_share_img, marketBean.getOrder_type_id(), marketBean.getStatus(), (ArrayList) marketBean.getEvent_time_setting());
                }
                break;
            }
            case R.id.tv_down: {
                MarketMaterialActivity.newInstance(getmActivity(), marketBean.getId());
                break;
            }
            case R.id.tv_info: {
                // Campaign id "19" opens the WeChat mini program page instead of the in-app info
                // screen.
                if ("19".equals(marketBean.getId())) {
                    WechatHelper.getInstance().jumpAppletWX("pages/activity/new/index");
                    break;
                }
                MarketingInfoActivity.newInstance(getmActivity(), marketBean.getId(), marketBean.getEvent_name(), marketBean.getEvent_img());
                break;
            }
            case R.id.tv_share: {
                // The QR code is fetched again on every tap; the popup appears only when the
                // response carries data.
                getEventShareQRCode();
                break;
            }
            case R.id.tv_verification: {
                VerificationRecordActivity.newInstance(getmActivity(), marketBean.getId());
                break;
            }
        }
    }

    private void getEventScoreProgress() {
        MarketManager.getInstance().getEventScoreProgress(marketBean.getId(), new DialogCallback<BaseResponse<MarketProgress>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<MarketProgress>> response) {
                super.onSuccess(response);
                // The percentage feeds both views; for example, a progress of 45 shows "45%" and
                // sets the bar to 45.
                progress = response.body().data;
                tv_percent.setText(progress.getProgress() + "%");
                progressBar.setProgress(progress.getProgress());
            }
        });
    }

    private void getEventShareImg() {
        MarketManager.getInstance().getEventShareImg(marketBean.getId(), new DialogCallback<BaseResponse<MarketShareImg>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<MarketShareImg>> response) {
                super.onSuccess(response);
                MarketShareImg marketShareImg = response.body().data;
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

    /**
     * event_share_img may still be null here if its request has not returned; the popup also
     * receives the cover image.
     */
    private void sharePop(ShareBean bean) {
        ShareMarketPop pop = new ShareMarketPop(this, bean, marketBean.getEvent_name(), marketBean.getEvent_img(), event_share_img);
        pop.show(getWindow().getDecorView());
    }

    /**
     * 互动签到配置表
     */
    private void getScoreItemListV2() {
        // Requests the sign-in items for this level and campaign. An empty list stops with a
        // toast; otherwise it opens the sign-in table screen.
        IntegralManager.getInstance().getScoreItemListV2(level_id, marketBean.getId(), new DialogCallback<BaseResponse<ListBean<IntegralRegisterItem>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<IntegralRegisterItem>>> response) {
                super.onSuccess(response);
                ListBean<IntegralRegisterItem> data = response.body().data;
                List<IntegralRegisterItem> list = data.getList();
                if (list.isEmpty()) {
                    showToast("您好，根据您的职位，当前没有对应的任务");
                    return;
                }
                String event_share_img = MarketingDetailActivity.this.event_share_img;
                if (TextUtils.isEmpty(event_share_img)) {
                    event_share_img = marketBean.getEvent_img();
                }
                // The final numeric argument is passed through unchanged to the table screen.
                IntegralRegisterTableActivity.newInstance(getmActivity(), level_id, marketBean.getId(), event_share_img, user_id, marketBean.getOrder_type_id(), marketBean.getStatus(), (ArrayList) marketBean.getEvent_time_setting(), 0x00001010);
            }
        });
    }

    private void checkUserOrderPermission() {
        // When offline, no request is sent, so isOrder keeps false and the order button shows the
        // no-permission toast.
        boolean networkConnected = SystemUtil.isNetworkConnected(this);
        if (!networkConnected)
            return;
        MineManager.getInstance().checkUserOrderPermission(new DialogCallback<BaseResponse<CheckUserOrderPermission>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<CheckUserOrderPermission>> response) {
                super.onSuccess(response);
                CheckUserOrderPermission item = response.body().data;
                // TextUtils.equals accepts null, so a missing value, like any value other than
                // "1", leaves ordering disabled.
                isOrder = TextUtils.equals("1", item.getIs_fill_fin_order());
            }
        });
    }
}
