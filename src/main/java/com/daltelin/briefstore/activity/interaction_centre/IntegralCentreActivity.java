/*
 * Shows a points centre screen with the signed-in user's points and rank, up to five redeemable
 * gifts, and a leaderboard that switches between a five-slot user ranking and a store ranking
 * list. initView binds the views and sets up both RecyclerViews. initListener attaches the click
 * handlers and a scroll listener that restyles the top bar. initData fills the header from the
 * login data and then fires four independent network requests, whose callbacks write straight into
 * views or adapters in whatever order they finish. The usable-points string jifen is shared by the
 * points request, the gift item clicks and the result handler.
 */
package com.daltelin.briefstore.activity.interaction_centre;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.mine.IntegralActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ExchangeGift;
import com.daltelin.briefstore.bean.IntegralBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.ShopIntegralBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.IntegralCentreManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.NumberUtils;
import com.daltelin.briefstore.util.RoundedCornersTransform;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分中心
 */
public class IntegralCentreActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private ImageView iv_head;
    private TextView tv_realname;
    private TextView tv_integral;
    private TextView tv_rank;
    private ImageView tv_record;
    private RecyclerView rv_exchange,rv_shop;
    private TextView tv_exchange;

    /**
     * Shared by every points label and both adapters; digits are grouped in threes, so 12345 is
     * shown as 12,345 in a locale whose grouping separator is a comma.
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###");

    /**
     * Holds the last ranking response; it is assigned only in the getIntegralRanking callback.
     */
    private IntegralBean integralBean;

    //我的积分
    private TextView tv_gift,tv_usable;
    private NestedScrollView nsv;
    private ConstraintLayout cl_bar;
    private RelativeLayout rl_top_bar;
    private View line2;

    private TextView tv_more;
    private View line;//底部线
    private ConstraintLayout cl_user;//用户积分排行控件集合
    private TextView tv_user,tv_shop;
    //用户积分
    private ImageView iv_head_1,iv_head_2,iv_head_3,iv_head_4,iv_head_5,iv_head_m;
    private TextView tv_realname_1,tv_realname_2,tv_realname_3,tv_realname_4,tv_realname_5,tv_realname_m;
    private TextView tv_job_1,tv_job_2,tv_job_3,tv_job_4,tv_job_5,tv_job_m;
    private TextView tv_num_1,tv_num_2,tv_num_3,tv_num_4,tv_num_5,tv_num_m;
    private TextView tv_rank_m;

    /**
     * Tracks which leaderboard tab is showing; onClick compares against it so that a tap on the
     * tab already selected changes nothing.
     */
    private boolean isUser = true;

    /**
     * Renders each gift card from its cover image, name, cost and an exchanged-count label, using
     * the options field that initData builds.
     */
    private BaseViewAdapter<ExchangeGift> exchangeAdapter = new BaseViewAdapter<ExchangeGift>(R.layout.item_integral_centre_gift) {
        @Override
        protected void convert(BaseViewHolder helper, ExchangeGift item) {
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getPreview(),ApiManager.IMG_T),options,(ImageView) helper.getView(R.id.iv_cover));
            helper.setText(R.id.tv_name,item.getGood_name());
            // str2Int turns the cost string into a number first, so DecimalFormat can add the
            // grouping separators.
            helper.setText(R.id.tv_integral,decimalFormat.format(NumberUtils.str2Int(item.getCost_jifen())));
            // The label depends on stock: a positive num shows how many have been exchanged, for
            // example "已兑换3件" when exchange_num is 3, and zero or less shows the sold-out text.
            if(NumberUtils.str2Int(item.getNum())>0){
                helper.setText(R.id.tv_num,String.format("已兑换%s件",item.getExchange_num()));
            }else {
                helper.setText(R.id.tv_num,"已抢光");
            }
        }

        @Override
        public int getItemCount() {
            // Caps the visible rows at five whatever the data size: a list of 2 shows 2 and a list
            // of 8 shows 5.
            return super.getItemCount()<=5?super.getItemCount():5;
        }
    };

    /**
     * Renders one row per store, with name, address, grouped points and its ranking shown either
     * as a medal image or as plain text.
     */
    private BaseViewAdapter<ShopIntegralBean> shopAdapter = new BaseViewAdapter<ShopIntegralBean>(R.layout.item_integral_centre_shop) {
        @Override
        protected void convert(BaseViewHolder helper, ShopIntegralBean item) {
            helper.setText(R.id.tv_realname,item.getShop_name());
            helper.setText(R.id.tv_address,item.getShop_address());
            helper.setText(R.id.tv_num,decimalFormat.format(NumberUtils.str2Int(item.getIntegral())));
            helper.setText(R.id.tv_rank,""+item.getRanking());
            // BaseViewHolder.setGone shows the view when the flag is true and hides it with GONE
            // otherwise, so the medal and the number text are never visible together.
            helper.setGone(R.id.iv_rank,item.getRanking()<4);
            helper.setGone(R.id.tv_rank,item.getRanking()>=4);
            // Ranks 1 to 3 get their own medal image; ranking 2, for example, shows
            // data_interflow_2 and hides the text.
            if(item.getRanking()<4){
                ImageView iv_rank = helper.getView(R.id.iv_rank);
                if(item.getRanking()==1){
                    iv_rank.setImageResource(R.mipmap.data_interflow_1);
                }else if(item.getRanking()==2){
                    iv_rank.setImageResource(R.mipmap.data_interflow_2);
                }else if(item.getRanking()==3){
                    iv_rank.setImageResource(R.mipmap.data_interflow_3);
                }
            }

        }

        @Override
        public int getItemCount() {
            // Same five-row cap as the gift adapter.
            return super.getItemCount()<=5?super.getItemCount():5;
        }
    };
    /**
     * Usable points as the raw string from the server; it stays null until checkCurrentJifen
     * succeeds and is then handed to the gift detail page.
     */
    private String jifen;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_integral_centre;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(true);
        iv_back = findViewById(R.id.iv_back);
        iv_head = findViewById(R.id.iv_head);
        tv_realname = findViewById(R.id.tv_realname);
        tv_integral = findViewById(R.id.tv_integral);
        tv_rank = findViewById(R.id.tv_rank);
        tv_record = findViewById(R.id.tv_record);
        tv_gift = findViewById(R.id.tv_gift);
        tv_usable = findViewById(R.id.tv_usable);
        tv_more = findViewById(R.id.tv_more);
        line = findViewById(R.id.line);
        cl_user = findViewById(R.id.cl_user);
        tv_user = findViewById(R.id.tv_user);
        tv_shop = findViewById(R.id.tv_shop);
        iv_head_1 = findViewById(R.id.iv_head_1);
        tv_realname_1 = findViewById(R.id.tv_realname_1);
        tv_job_1 = findViewById(R.id.tv_job_1);
        tv_num_1 = findViewById(R.id.tv_num_1);
        iv_head_2 = findViewById(R.id.iv_head_2);
        tv_realname_2 = findViewById(R.id.tv_realname_2);
        tv_job_2 = findViewById(R.id.tv_job_2);
        tv_num_2 = findViewById(R.id.tv_num_2);
        iv_head_3 = findViewById(R.id.iv_head_3);
        tv_realname_3 = findViewById(R.id.tv_realname_3);
        tv_job_3 = findViewById(R.id.tv_job_3);
        tv_num_3 = findViewById(R.id.tv_num_3);
        iv_head_4 = findViewById(R.id.iv_head_4);
        tv_realname_4 = findViewById(R.id.tv_realname_4);
        tv_job_4 = findViewById(R.id.tv_job_4);
        tv_num_4 = findViewById(R.id.tv_num_4);
        iv_head_5 = findViewById(R.id.iv_head_5);
        tv_realname_5 = findViewById(R.id.tv_realname_5);
        tv_job_5 = findViewById(R.id.tv_job_5);
        tv_num_5 = findViewById(R.id.tv_num_5);
        tv_rank_m = findViewById(R.id.tv_rank_m);
        iv_head_m = findViewById(R.id.iv_head_m);
        tv_realname_m = findViewById(R.id.tv_realname_m);
        tv_job_m = findViewById(R.id.tv_job_m);
        tv_num_m = findViewById(R.id.tv_num_m);
        cl_bar = findViewById(R.id.cl_bar);
        nsv = findViewById(R.id.nsv);
        line2 = findViewById(R.id.line2);
        rl_top_bar = findViewById(R.id.rl_top_bar);
        tv_exchange = findViewById(R.id.tv_exchange);
        rv_exchange = findViewById(R.id.rv_exchange);
        // Gifts scroll sideways in one row, while the store list below uses the default vertical
        // layout.
        rv_exchange.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_exchange.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.HORIZONTAL,
                ConvertUtils.dp2px(12, this)).setTopHeight(ConvertUtils.dp2px(16, this)).setAddLastDivider(true));
        rv_exchange.setAdapter(exchangeAdapter);
        rv_shop = findViewById(R.id.rv_shop);
        rv_shop.setLayoutManager(new LinearLayoutManager(this));
        rv_shop.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(32, this)));
        rv_shop.setAdapter(shopAdapter);
        // Turning off nested scrolling lets the enclosing NestedScrollView handle all scrolling
        // for the store list.
        rv_shop.setNestedScrollingEnabled(false);
        // Starts on the user tab, matching isUser being true; the bottom line is only shown for
        // the store tab.
        tv_user.setSelected(isUser);
        line.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_record.setOnClickListener(this);
        tv_gift.setOnClickListener(this);
        tv_exchange.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        tv_user.setOnClickListener(this);
        tv_shop.setOnClickListener(this);
        exchangeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail page for the tapped gift with the current usable points, and
                // waits for a result that onActivityResult handles.
                IntegralShopInfoActivity.newInstance(getmActivity(),exchangeAdapter.getItem(position).getId(),jifen,Constants.REQUEST_CODE);
            }
        });
        nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Once the page scrolls past the height of cl_bar, the top bar turns white and
                // gets a divider; above it, the bar turns transparent again.
                if(scrollY>cl_bar.getHeight()){
                    // line2's visibility acts as the state flag, so the background is changed only
                    // on the crossing and not on every scroll event.
                    if(line2.getVisibility()==View.GONE){
                        line2.setVisibility(View.VISIBLE);
                        rl_top_bar.setBackgroundColor(Color.WHITE);
                    }
                }else {
                    if(line2.getVisibility()==View.VISIBLE){
                        line2.setVisibility(View.GONE);
                        rl_top_bar.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        });
    }

    /**
     * Built in initData; the gift adapter reads it when binding items, which happens only after
     * the gift request has returned.
     */
    private RequestOptions options;
    @Override
    public void initData() {
        super.initData();
        LoginBean loginBean = LoginManager.getInstance().getLoginBean();
        GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(loginBean.getHeadimg(),ApiManager.IMG_T),GlideUtil.getHeadImgRoundOptions(),iv_head);
        tv_realname.setText(loginBean.getRealname());
        // The "my ranking" row below the leaderboard reuses the same login data as the header:
        // avatar, name and "shop·job title".
        GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(loginBean.getHeadimg(),ApiManager.IMG_T),GlideUtil.getHeadImgRoundOptions(),iv_head_m);
        tv_realname_m.setText(loginBean.getRealname());
        tv_job_m.setText(loginBean.getShop()+"·"+loginBean.getJobtitle());
        // Gift covers use a small placeholder for both loading and errors, skip the disk cache and
        // round only the top corners by 4.
        options = new RequestOptions().
                error(R.mipmap.icon_place_small)
                .placeholder(R.mipmap.icon_place_small)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new RoundedCornersTransform(4,RoundedCornersTransform.CornerType.TOP));
        // The four requests are independent of each other, so their order here does not decide
        // which view is filled first.
        getIntegralRanking();
        checkCurrentJifen();
        getJifenGoodList();
        shopIntegral();
    }

    /***
     * 获取用户积分排行
     */
    private void getIntegralRanking(){
        IntegralCentreManager.getInstance().getIntegralRanking(new DialogCallback<BaseResponse<IntegralBean>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<IntegralBean>> response) {
                // Fills both the header and the "my ranking" row with the same grouped points and
                // raw ranking number.
                integralBean = response.body().data;
                tv_integral.setText(decimalFormat.format(NumberUtils.str2Int(integralBean.getMy_integral())));
                tv_rank.setText(""+integralBean.getMy_ranking());
                tv_num_m.setText(decimalFormat.format(NumberUtils.str2Int(integralBean.getMy_integral())));
                tv_rank_m.setText(""+integralBean.getMy_ranking());
                setUserRank(integralBean.getList());
            }
        });
    }

    /**
     * Fills the fixed leaderboard slots 1 to 5 from the list in order and stops at the first slot
     * the list does not reach; with three entries, slots 4 and 5 keep whatever the layout shows.
     * Entries after the fifth are ignored, and an empty or null list changes nothing.
     */
    private void setUserRank(List<IntegralBean.ListBean> list){
        if(list==null||list.isEmpty())
            return;
        IntegralBean.ListBean rankBean1 = list.get(0);
        GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(rankBean1.getHeadimg(),ApiManager.IMG_T),GlideUtil.getHeadImgRoundOptions(),iv_head_1);
        tv_realname_1.setText(rankBean1.getRealname());
        tv_job_1.setText(rankBean1.getType_name());
        tv_num_1.setText(decimalFormat.format(NumberUtils.str2Int(rankBean1.getIntegral())));
        if(list.size()<2)
            return;
        IntegralBean.ListBean rankBean2 = list.get(1);
        GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(rankBean2.getHeadimg(),ApiManager.IMG_T),GlideUtil.getHeadImgRoundOptions(),iv_head_2);
        tv_realname_2.setText(rankBean2.getRealname());
        tv_job_2.setText(rankBean2.getType_name());
        tv_num_2.setText(decimalFormat.format(NumberUtils.str2Int(rankBean2.getIntegral())));
        if(list.size()<3)
            return;
        IntegralBean.ListBean rankBean3 = list.get(2);
        GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(rankBean3.getHeadimg(),ApiManager.IMG_T),GlideUtil.getHeadImgRoundOptions(),iv_head_3);
        tv_realname_3.setText(rankBean3.getRealname());
        tv_job_3.setText(rankBean3.getType_name());
        tv_num_3.setText(decimalFormat.format(NumberUtils.str2Int(rankBean3.getIntegral())));
        if(list.size()<4)
            return;
        IntegralBean.ListBean rankBean4 = list.get(3);
        GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(rankBean4.getHeadimg(),ApiManager.IMG_T),GlideUtil.getHeadImgRoundOptions(),iv_head_4);
        tv_realname_4.setText(rankBean4.getRealname());
        tv_job_4.setText(rankBean4.getType_name());
        tv_num_4.setText(decimalFormat.format(NumberUtils.str2Int(rankBean4.getIntegral())));
        if(list.size()<5)
            return;
        IntegralBean.ListBean rankBean5 = list.get(4);
        GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(rankBean5.getHeadimg(),ApiManager.IMG_T),GlideUtil.getHeadImgRoundOptions(),iv_head_5);
        tv_realname_5.setText(rankBean5.getRealname());
        tv_job_5.setText(rankBean5.getType_name());
        tv_num_5.setText(decimalFormat.format(NumberUtils.str2Int(rankBean5.getIntegral())));

    }

    /***
     * 获取可用积分
     */
    private void checkCurrentJifen() {
        // Parses the raw string by hand instead of through a typed callback, reading data.jifen
        // only when the JSON status field is 200.
        IntegralCentreManager.getInstance().checkCurrentJifen(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if(jsonObject.getInt("status")==200){
                        jifen = jsonObject.getJSONObject("data").getString("jifen");
                        tv_usable.setText(decimalFormat.format(NumberUtils.str2Int(jifen)));
                    }
                }catch (JSONException e) {
                    // Malformed JSON is only logged, so jifen and the usable label keep their
                    // previous values.
                    e.printStackTrace();
                }
            }
        });
    }

    /***
     * 获取商品兑换列表
     */
    private void getJifenGoodList() {
        // Called both on start and after a successful return from a shop page; setNewData replaces
        // the whole list each time.
        IntegralCentreManager.getInstance().getJifenGoodList("","",new DialogCallback<BaseResponse<ListBean<ExchangeGift>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ExchangeGift>>> response) {
                super.onSuccess(response);
                exchangeAdapter.setNewData(response.body().data.getList());
            }
        });
    }

    /***
     * 获取门店积分排行
     */
    private void shopIntegral(){
        IntegralCentreManager.getInstance().getShopIntegralRanking(new DialogCallback<BaseResponse<ListBean<ShopIntegralBean>>>(getmActivity()) {

            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ShopIntegralBean>>> response) {
                // Replaces the store list; the adapter still shows at most five rows.
                shopAdapter.setNewData(response.body().data.getList());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_record://积分记录
                // Passes the header label's displayed text, which is already formatted, for
                // example "12,345" rather than the raw number.
                IntegralRecordActivity.newInstance(getmActivity(),tv_integral.getText().toString());
                break;
            case R.id.tv_gift://积分商城
                // Started for a result with the same request code as the gift detail page, so
                // onActivityResult treats both the same way.
                jumpToActivityForResult(IntegralShopActivity.class,Constants.REQUEST_CODE);
                break;
            case R.id.tv_exchange:
                jumpToActivity(ExchangeActivity.class);
                break;
            case R.id.tv_more://更多
                jumpToActivity(IntegralActivity.class);
                break;
            case R.id.tv_user://用户积分
                // Switching to the user tab shows the five-slot ranking block and hides the store
                // list and its bottom line; the store branch below does the reverse.
                if(!isUser){
                    isUser = true;
                    tv_user.setSelected(true);
                    tv_shop.setSelected(false);
                    cl_user.setVisibility(View.VISIBLE);
                    line.setVisibility(View.GONE);
                    rv_shop.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_shop://门店积分
                if(isUser){
                    isUser = false;
                    tv_user.setSelected(false);
                    tv_shop.setSelected(true);
                    cl_user.setVisibility(View.GONE);
                    line.setVisibility(View.VISIBLE);
                    rv_shop.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the shop page and the gift detail page use request code
        // 4112, so a successful return from either reloads the usable points and the gift list.
        if(requestCode==Constants.REQUEST_CODE&&resultCode==RESULT_OK){
            // Only usable points and gifts are fetched again; the header points, the user ranking
            // and the store ranking keep the values from their first load.
            checkCurrentJifen();
            getJifenGoodList();
        }
    }
}
