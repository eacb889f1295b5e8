/*
 * Base activity for screens made of a title bar, a sliding tab strip and a ViewPager of fragments.
 * In initView it builds the pager adapter from the fragments a subclass returns from
 * initFragments, links the tab strip to the pager, and sets the title from setBarTitle. The back
 * arrow and the system back key are both forwarded to the current page's fragment rather than
 * closing the activity directly.
 */
package com.daltelin.briefstore.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.FragmentAdapter;
import com.daltelin.briefstore.bean.FragmentItem;
import com.daltelin.briefstore.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class TabFragmentActivity extends BaseActivity implements View.OnClickListener {

    public SlidingTabLayout mTablayout;
    private ViewPager mVp;
    protected FragmentAdapter mPagerAdapter;
    public TextView tv_bar_title;

    abstract protected String setBarTitle();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_fragment;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTablayout = findViewById(R.id.tablayout);
        mVp = findViewById(R.id.vp);
        mTablayout.setTabSpaceEqual(true);
        mTablayout.setOnClickListener(this);
        // With this behavior, only the visible page's fragment is moved to RESUMED, so the others
        // get no onResume while off screen.
        mPagerAdapter = new FragmentAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, initFragments());
        mVp.setAdapter(mPagerAdapter);
        // 多个页签间的切换不会销毁fragment
        mVp.setOffscreenPageLimit(initFragments().size());
        mTablayout.setViewPager(mVp);
        findViewById(R.id.ll_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tv_bar_title = findViewById(R.id.tv_bar_title);
        // The title comes from the subclass through StringUtils.null2Length0.
        tv_bar_title.setText(StringUtils.null2Length0(setBarTitle()));
    }

    /**
     * Returns an empty list by default; subclasses override it to supply their tab pages.
     */
    protected List<FragmentItem> initFragments() {
        List<FragmentItem> mFragments = new ArrayList<>();
        return mFragments;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onClick(View view) {
    }

    /**
     * The current page must be a BaseFragment; that fragment decides what back does.
     */
    @Override
    public void onBackPressed() {
        ((BaseFragment) mPagerAdapter.getCurrentFragment()).onBackPressed();
    }
}
