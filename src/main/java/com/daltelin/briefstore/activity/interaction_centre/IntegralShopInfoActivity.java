/*
 * Shows one points-shop item, fetched by id, with an image pager and page counter, name, cost,
 * exchange count, description and an exchange button. The button's state depends on the stock and
 * on the honour value passed in at launch. Callers start it through newInstance for a result;
 * initView builds the views, initListener wires clicks and scrolling, and initData reads the
 * extras and sends the request. When the item is loaded, the exchange button opens
 * IntegralOrderActivity. An OK result from that screen lowers the local honour value, reloads the
 * item, and makes the back press report RESULT_OK.
 */
package com.daltelin.briefstore.activity.interaction_centre;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.adapter.ImageAdapter;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.IntegralGoodInfo;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.IntegralCentreManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.NumberUtils;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 积分商城详情
 */
public class IntegralShopInfoActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager2 viewPager2;
    private ImageView iv_back_light;
    private TextView tv_integral, tv_name, tv_num, tv_content, tv_exchange;
    /**
     * Image paths of the current item. The adapter, the page counter and the full-screen viewer
     * all read this one list, and each load refills it in place.
     */
    private ArrayList<String> urls = new ArrayList<>();
    /**
     * Groups digits in threes, so a cost of 12500 is shown as 12,500 (the separator comes from the
     * default locale).
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###");
    private RelativeLayout rl_top_bar;
    private ImageView iv_back_dark;
    private TextView tv_title,tv_banner_num;
    private ImageAdapter imageAdapter;
    private NestedScrollView nestedScrollView;
    private String id;
    //我的荣誉值
    private String jifen;
    /**
     * Stays null until the first response arrives, which is why onClick and onActivityResult can
     * rely on it only after loading.
     */
    private IntegralGoodInfo info;
    /**
     * Set once an exchange completes, and read on back press to tell the caller that something
     * changed.
     */
    private boolean isChange=false;

    /**
     * The id and jifen extras are read back in initData; the caller's requestCode is returned
     * along with RESULT_OK when an exchange happened.
     */
    public static void newInstance(Activity activity,String id,String jifen,int requestCode){
        Intent intent = new Intent(activity, IntegralShopInfoActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("jifen",jifen);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_integral_shop_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Matches the status-bar mode the scroll listener uses while the top bar is hidden, so
        // both agree before the first scroll.
        changeStatusBarTextColor(false);
        viewPager2 = findViewById(R.id.viewPager2);
        iv_back_light = findViewById(R.id.iv_back_light);
        tv_integral = findViewById(R.id.tv_integral);
        tv_name = findViewById(R.id.tv_name);
        tv_num = findViewById(R.id.tv_num);
        tv_content = findViewById(R.id.tv_content);
        tv_exchange = findViewById(R.id.tv_exchange);
        rl_top_bar = findViewById(R.id.rl_top_bar);
        iv_back_dark = findViewById(R.id.iv_back_dark);
        tv_title = findViewById(R.id.tv_title);
        tv_banner_num = findViewById(R.id.tv_banner_num);
        nestedScrollView = findViewById(R.id.nestedScrollView);

        imageAdapter = new ImageAdapter();
        // The adapter starts empty; getJifenGoodInfo fills it through setNewData.
        viewPager2.setAdapter(imageAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back_light.setOnClickListener(new OnBackClickListener());
        iv_back_dark.setOnClickListener(new OnBackClickListener());
        // Taps on the top bar reach onClick, which acts only on tv_exchange, so they do nothing
        // further.
        rl_top_bar.setOnClickListener(this);
        tv_exchange.setOnClickListener(this);

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The position is zero-based, so selecting the third of five images shows "3/5".
                tv_banner_num.setText(String.valueOf(position+1)+"/"+urls.size());
            }
        });

        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShowImageActivity.newIntent(getmActivity(),urls,position);
            }
        });

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bar appears once the pager has scrolled up to within 64 dp of its bottom.
                // For example, a 900 px pager at density 3 gives a threshold of 900 - 192 = 708
                // px. The visibility checks make the status bar change only when the bar's state
                // flips, not on every scroll event.
                if(scrollY >= viewPager2.getMeasuredHeight()- ConvertUtils.dp2px(64,getmActivity())){
                    if(rl_top_bar.getVisibility() == View.GONE){
                        rl_top_bar.setVisibility(View.VISIBLE);
                        changeStatusBarTextColor(true);
                    }
                }else{
                    if(rl_top_bar.getVisibility() == View.VISIBLE){
                        rl_top_bar.setVisibility(View.GONE);
                        changeStatusBarTextColor(false);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_exchange){
            // A tap before the item has loaded is ignored, because the order screen needs the
            // item's fields.
            if(info==null){
                return;
            }

            // Uses the same Constants.REQUEST_CODE that onActivityResult checks, so only this
            // order screen's result triggers the refresh.
            IntegralOrderActivity.newInstance(getmActivity(),id,info.getGood_name(),info.getCost_jifen(),info.getPreview(),Constants.REQUEST_CODE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        id = getIntent().getStringExtra("id");
        jifen = getIntent().getStringExtra("jifen");
        getJifenGoodInfo();
    }

    /**
     * Called once from initData and again after each completed exchange, so the stock, exchange
     * count and button state are refreshed.
     */
    private void getJifenGoodInfo(){
        IntegralCentreManager.getInstance().getJifenGoodInfo(id, new DialogCallback<BaseResponse<IntegralGoodInfo>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<IntegralGoodInfo>> response) {
                super.onSuccess(response);
                info = response.body().data;

                tv_name.setText(info.getGood_name());
                tv_title.setText(info.getGood_name());
                // The cost is parsed once and used both for the formatted label and for the
                // affordability check below.
                int cost = NumberUtils.str2Int(info.getCost_jifen());
                tv_integral.setText(decimalFormat.format(cost));
                tv_num.setText(String.format("已兑%s件",info.getExchange_num()));
                tv_content.setText(info.getContent());
                // Cleared before refilling so that a reload does not append a second copy of the
                // images.
                urls.clear();
                for (IntegralGoodInfo.Img img : info.getGood_img()) {
                    urls.add(img.getImg_path());
                }
                imageAdapter.setNewData(urls);

                // With no images the counter keeps its earlier text.
                if(!urls.isEmpty()){
                    tv_banner_num.setText("1/"+urls.size());
                }

                // Stock is checked before honour, so an item with no stock shows sold out even
                // when the user could afford it. Honour equal to the cost is enough. Jifen is the
                // value given at launch, less the cost of each completed exchange.
                if(NumberUtils.str2Int(info.getNum())>0){
                    if(NumberUtils.str2Int(jifen)>=cost){
                        tv_exchange.setEnabled(true);
                        tv_exchange.setText("立即兑换");
                    }else{
                        tv_exchange.setEnabled(false);
                        tv_exchange.setText("荣誉值不足");
                    }
                }else{
                    tv_exchange.setEnabled(false);
                    tv_exchange.setText("已抢光");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match; a cancelled order changes nothing.
        if(requestCode == Constants.REQUEST_CODE && resultCode==RESULT_OK){
            isChange=true;
            // With jifen "1000" and a cost of "300", the value becomes "700". The reload then
            // checks the button again against 700. info is non-null here because the order screen
            // can only be opened once it has loaded.
            jifen = String.valueOf(NumberUtils.str2Int(jifen) - NumberUtils.str2Int(info.getCost_jifen()));
            getJifenGoodInfo();
        }
    }

    @Override
    public void onBackPressed() {
        if(isChange){
            // The result is set before super.onBackPressed finishes the activity, so the caller
            // receives it.
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
