/*
 * Shows the exchange-record screen: a sliding tab strip bound to a ViewPager with five
 * ExchangeFragment pages, each filtered by a status code ("" for all, "1" to "4" for the titled
 * states). initData builds the pages and uses mVp and mTablayout, so it relies on initView having
 * found them. It then fetches the service phone number into tel, which the dial click reads when
 * tapped.
 */
package com.daltelin.briefstore.activity.interaction_centre;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.FragmentAdapter;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.FragmentItem;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.IntegralCentreManager;
import com.daltelin.briefstore.util.SystemUiUtils;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换商品（记录）列表
 *
 */
public class ExchangeActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_tal;
    private SlidingTabLayout mTablayout;
    private ViewPager mVp;
    private FragmentAdapter mPagerAdapter;
    /**
     * Service phone number written by getServiceTel; null until a response has been parsed, and
     * left unchanged when parsing fails.
     */
    private String tel;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_exchange;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        tv_tal = findViewById(R.id.tv_tal);
        mTablayout = findViewById(R.id.tablayout);
        mVp = findViewById(R.id.vp);

        // Gives each of the five tabs an equal share of the strip width instead of sizing them by
        // title length.
        mTablayout.setTabSpaceEqual(true);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_tal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads tel at tap time, so the number dialled is whatever the latest successful
                // getServiceTel response stored.
                SystemUiUtils.startDial(getmActivity(),tel);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Each newInstance argument becomes the page's status filter for the list request; titles
        // and codes must stay paired here because the tab strip takes its labels from these items.
        List<FragmentItem> mFragments = new ArrayList<>();
        mFragments.add(new FragmentItem("全部", ExchangeFragment.newInstance("")));
        mFragments.add(new FragmentItem("待审核", ExchangeFragment.newInstance("1")));
        mFragments.add(new FragmentItem("待收货", ExchangeFragment.newInstance("2")));
        mFragments.add(new FragmentItem("已完成", ExchangeFragment.newInstance("3")));
        mFragments.add(new FragmentItem("兑换失败", ExchangeFragment.newInstance("4")));
        // With this behaviour only the visible page reaches the resumed state; the other pages are
        // held at started.
        mPagerAdapter = new FragmentAdapter(getSupportFragmentManager(),FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,mFragments);

        mVp.setAdapter(mPagerAdapter);
        // The tab layout reads its titles from the pager's adapter, so the adapter has to be set
        // before binding.
        mTablayout.setViewPager(mVp);
        // A limit equal to the page count (5) keeps every page alive, so switching tabs does not
        // recreate a fragment and its list.
        mVp.setOffscreenPageLimit(mFragments.size());
        getServiceTel();
    }


    /**
     * Shows the loading dialog, requests the number, and hides the dialog in onFinish, which OkGo
     * calls after both success and error.
     */
    private void getServiceTel() {
        showLoadDialog();
        IntegralCentreManager.getInstance().getServiceTel(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing "data" or "tel" key throws JSONException, which is only logged,
                    // leaving tel as it was.
                    tel = jsonObject.getJSONObject("data").getString("tel");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadDialog();
            }
        });
    }
}
