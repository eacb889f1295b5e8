/*
 * Shows the logged-in user's avatar, name, score and rank above two tabs, one for personal and one
 * for store rankings, held in a ViewPager linked to a sliding tab bar. The tabs are built in
 * initView(). The public setData() fills the header from the login bean and a supplied
 * IntegralBean, and it also wires the rules link, so that link does nothing until setData() runs.
 */
package com.daltelin.briefstore.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.WebViewActivity;
import com.daltelin.briefstore.adapter.FragmentAdapter;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.FragmentItem;
import com.daltelin.briefstore.bean.IntegralBean;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.NumberUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class IntegralActivity extends BaseActivity {

    private TextView tv_integral;
    private TextView tv_rank;
    private TextView tv_name;
    private ImageView iv_mine_img;
    private ImageView iv_back;
    private SlidingTabLayout mTablayout;
    private ViewPager mVp;
    private List<FragmentItem> mFragments; // tabName, Fragment
    private FragmentAdapter mPagerAdapter;
    /**
     * Groups thousands with commas, so a score of 1234567 shows as 1,234,567.
     */
    private DecimalFormat decimalFormat = new DecimalFormat(",###");

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_integral;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeStatusBarTextColor(false);
        tv_integral=findViewById(R.id.tv_integral);
        tv_rank=findViewById(R.id.tv_rank);
        tv_name=findViewById(R.id.tv_name);
        iv_mine_img=findViewById(R.id.iv_mine_img);
        iv_back=findViewById(R.id.iv_back);

        mTablayout=findViewById(R.id.tablayout);
        mVp=findViewById(R.id.vp);

        mTablayout.setTabSpaceEqual(true);
        initFragments(); // 初始化适配器

        iv_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    private void initFragments() {
        mFragments = new ArrayList<>();
        mFragments.add(new FragmentItem("个人荣誉排行", UserIntegralFragment.newInstance()));
        mFragments.add(new FragmentItem("门店荣誉排行",ShopIntegralFragment.newInstance()));
        // Only the visible page's fragment is resumed, while an offscreen limit equal to the tab
        // count keeps both pages alive when switching.
        mPagerAdapter = new FragmentAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mFragments);
        mVp.setAdapter(mPagerAdapter);
        mVp.setOffscreenPageLimit(mFragments.size());

        // Linked after the adapter is set, so the tab bar can read the page titles from it.
        mTablayout.setViewPager(mVp);
    }

    public void setData(IntegralBean integralBean) {
        // Skips all view updates once the activity is finishing.
        if (isFinishing()) return;
        LoginBean loginBean = LoginManager.getInstance().getLoginBean();
        GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(loginBean.getHeadimg(), ApiManager.IMG_T), GlideUtil.getHeadImgRoundOptions(),
                iv_mine_img);
        tv_name.setText(loginBean.getRealname());
        // The score string is parsed with NumberUtils.str2Int before formatting, so "2500" shows
        // as 2,500.
        tv_integral.setText(decimalFormat.format(NumberUtils.str2Int(integralBean.getMy_integral())));
        tv_rank.setText(integralBean.getMy_ranking()+"");

        findViewById(R.id.tv_explain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rules page opens in WebViewActivity with a fixed address and title.
                String url ="https://www.store-rules.example/smi"+ "/Jifen_front?brand_id=12";
                WebViewActivity.newIntent(getmActivity(), url, "荣誉值规则");
            }
        });
    }
}
