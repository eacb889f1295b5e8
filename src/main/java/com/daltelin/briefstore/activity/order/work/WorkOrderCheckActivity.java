/*
 * Review screen with two tabs of WorkOrderCheckFragment: getFragment(1) under "待审核" and
 * getFragment(2) under "已审核". Both tabs share one set of filters held here: search text, store
 * level_id and a date range. Each filter change calls upData, which pushes all four values to
 * every fragment; the activity keeps no order list itself. The store list is fetched on the first
 * tap of the store selector and cached. Activity results are forwarded to each fragment.
 */
package com.daltelin.briefstore.activity.order.work;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.FragmentAdapter;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.FragmentItem;
import com.daltelin.briefstore.bean.MemberBean;
import com.daltelin.briefstore.bean.MemberList;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.TimeUtils;
import com.daltelin.briefstore.widget.pop.DateFramePicker2;
import com.daltelin.briefstore.widget.pop.ShopSelectPop;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 工地日报销审核
 */
public class WorkOrderCheckActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private ImageView iv_search;
    private EditText edt_search;
    private LinearLayout layout_title;
    private LinearLayout layout_search;
    private TextView tv_cancel;

    /**
     * Unlike level_id after a store pick, search and the dates start null and reach the fragments
     * as null until set.
     */
    private String search;
    private LinearLayout ll_level;
    private TextView tv_level;

    /**
     * Holds only members whose types is 1. If it is still empty, each tap on the store selector
     * requests the member list again.
     */
    private List<MemberBean> allList = new ArrayList<>();
    private ShopSelectPop shopSelectPop;
    private String level_id;

    private TextView tv_time;
    private String start_date;
    private String end_date;
    private SlidingTabLayout mTablayout;
    private ViewPager mVp;

    private List<FragmentItem> mFragments;
    private FragmentAdapter mPagerAdapter;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_work_order_check;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        iv_search = findViewById(R.id.iv_search);
        edt_search = findViewById(R.id.edt_search);
        layout_title = findViewById(R.id.layout_title);
        layout_search = findViewById(R.id.layout_search);
        tv_cancel = findViewById(R.id.tv_cancel);
        ll_level = findViewById(R.id.ll_level);
        tv_level = findViewById(R.id.tv_level);
        tv_time = findViewById(R.id.tv_time);
        mTablayout = findViewById(R.id.tablayout);
        mVp = findViewById(R.id.vp);
        // Spreads the tabs to equal widths across the bar.
        mTablayout.setTabSpaceEqual(true);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener((v) -> {
            onBackPressed();
        });
        iv_search.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        ll_level.setOnClickListener(this);
        tv_time.setOnClickListener(this);

        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the key release, so one Enter press runs one query. Returning
                // false leaves the key to the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String searchTxt = edt_search.getText().toString();
                    hiddenKeyboard();
                    search = searchTxt;
                    upData();
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        mFragments = new ArrayList<>();
        mFragments.add(new FragmentItem("待审核",WorkOrderCheckFragment.getFragment(1)));
        mFragments.add(new FragmentItem("已审核",WorkOrderCheckFragment.getFragment(2)));
        // Only the shown tab is resumed. The offscreen limit equals the tab count, so neither
        // fragment is torn down when switching tabs and upData can reach both.
        mPagerAdapter = new FragmentAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,mFragments);
        mVp.setAdapter(mPagerAdapter);
        mTablayout.setViewPager(mVp);
        mVp.setOffscreenPageLimit(mFragments.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                // Swaps the title bar for the search bar; tv_cancel swaps them back.
                layout_search.setVisibility(View.VISIBLE);
                layout_title.setVisibility(View.GONE);
                break;
            case R.id.ll_level:
                if (allList.isEmpty()) {
                    getMemberList();
                } else {
                    showShopPop();
                }
                break;
            case R.id.tv_time:
                showDataSelector();
                break;
            case R.id.tv_cancel:
                layout_search.setVisibility(View.GONE);
                layout_title.setVisibility(View.VISIBLE);
                // The fragments are refreshed only if a search was in effect. Clearing the text
                // afterwards does not trigger the key listener.
                if (!TextUtils.isEmpty(search)) {
                    search = "";
                    upData();
                }
                search = "";
                edt_search.setText("");
                break;
        }
    }

    private void upData(){
        List<Fragment> list = mPagerAdapter.getFragmentList();
        // Casts each fragment the adapter returns, so the adapter must hold only
        // WorkOrderCheckFragment instances.
        for (Fragment fragment : list) {
            ((WorkOrderCheckFragment)fragment).upData(search,level_id,start_date,end_date);
        }
    }

    /**
     * Appends to allList without clearing it, then opens the store popup. onClick calls this only
     * while allList is empty.
     */
    private void getMemberList() {
        MineManager.getInstance().getMemberList("", new DialogCallback<BaseResponse<MemberList>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<MemberList>> response) {
                BaseResponse<MemberList> res = response.body();
                MemberList memberList = res.data;
                List<MemberBean> list = memberList.getList();
                // Members whose types is not 1 are skipped.
                for (int i = 0; i < list.size(); i++) {
                    MemberBean bean = list.get(i);
                    if (bean.getTypes() == 1) {
                        allList.add(bean);
                    }
                }
                showShopPop();
            }
        });
    }

    private DateFramePicker2 dateFramePicker;

    /**
     * Built once on first use and reused. Its dismiss override clears tv_time's selected state,
     * and each pick overwrites both dates before refreshing.
     */
    private void showDataSelector() {
        tv_time.setSelected(true);

        if (dateFramePicker == null) {
            dateFramePicker = new DateFramePicker2(this) {
                @Override
                public void dismiss() {
                    super.dismiss();
                    tv_time.setSelected(false);
                }
            };
            dateFramePicker.setOnTimeSelectListener((startData, endData) -> {
                start_date = TimeUtils.date2StringData(startData);
                end_date = TimeUtils.date2StringData(endData);
                upData();
            });
        }
        dateFramePicker.show(getWindow().getDecorView());
    }

    private void showShopPop() {
        ll_level.setSelected(true);

        // The popup is built and given allList once, on first open. Later opens reuse it as it is.
        if (shopSelectPop == null) {
            shopSelectPop = new ShopSelectPop(this) {
                @Override
                public void dismiss() {
                    super.dismiss();
                    ll_level.setSelected(false);
                }

                @Override
                public void selectLevel(MemberBean bean) {
                    super.selectLevel(bean);
                    // A null pick means all stores: level_id becomes empty and the label shows
                    // 全部门店.
                    if (bean == null) {
                        level_id = "";
                        tv_level.setText("全部门店");
                    } else {
                        level_id = bean.getLevel_id();
                        tv_level.setText(bean.getName());
                    }
                    upData();
                }
            };
            shopSelectPop.setData(allList);
        }
        shopSelectPop.show(getWindow().getDecorView());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to each fragment whatever its request or result code, so the
        // fragments decide what to act on.
        List<Fragment> list = mPagerAdapter.getFragmentList();
        for (Fragment fragment : list) {
            fragment.onActivityResult(requestCode,resultCode,data);
        }
    }

}
