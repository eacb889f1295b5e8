/*
 * Lets the user review sales reports in two tabs, pending and reviewed, each one a
 * DeliverOrderCheckFragment. The activity holds the filters (search text, store level_id and date
 * range) and, whenever one changes, upData pushes all of them to every tab, so both tabs use the
 * same filters. The store list is fetched on the first tap of the store filter and reused
 * afterwards. Activity results are passed only to the tab currently shown.
 */
package com.daltelin.briefstore.activity.order.deliver;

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

public class DeliverOrderCheckActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private ImageView iv_search;
    private EditText edt_search;
    private LinearLayout layout_title;
    private LinearLayout layout_search;
    private TextView tv_cancel;
    private LinearLayout ll_level;
    private TextView tv_level;
    private TextView tv_time;
    private SlidingTabLayout mTablayout;
    private ViewPager mVp;
    private List<FragmentItem> mFragments;
    private FragmentAdapter mPagerAdapter;

    private List<MemberBean> allList = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_deliver_order_check;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        edt_search = (EditText) findViewById(R.id.edt_search);
        layout_title = (LinearLayout) findViewById(R.id.layout_title);
        layout_search = (LinearLayout) findViewById(R.id.layout_search);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        ll_level = (LinearLayout) findViewById(R.id.ll_level);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_time = (TextView) findViewById(R.id.tv_time);
        mTablayout = (SlidingTabLayout) findViewById(R.id.tablayout);
        mVp = (ViewPager) findViewById(R.id.vp);
        mTablayout.setTabSpaceEqual(true);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(v->{
            onBackPressed();
        });
        iv_search.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        ll_level.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
                    String searchText = edt_search.getText().toString();
                    hiddenKeyboard();
                    search = searchText;
                    upData();
                }
                return false;
            }
        });
    }

    /**
     * These start as null, not empty strings, so until a filter is set upData passes nulls to the
     * fragments.
     */
    private String search;
    private String level_id;
    private String start_date;
    private String end_date;

    @Override
    public void initData() {
        super.initData();
        mFragments = new ArrayList<>();
        mFragments.add(new FragmentItem("待审核",DeliverOrderCheckFragment.getFragment(1)));
        mFragments.add(new FragmentItem("已审核",DeliverOrderCheckFragment.getFragment(2)));
        // The arguments 1 and 2 select the pending and reviewed tabs; the titles are their labels.
        mPagerAdapter = new FragmentAdapter(getSupportFragmentManager(),FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mFragments);
        mVp.setAdapter(mPagerAdapter);
        mTablayout.setViewPager(mVp);
        // With the limit equal to the tab count, both fragments stay created, so upData can reach
        // the hidden tab as well.
        mVp.setOffscreenPageLimit(mFragments.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_search:
                layout_search.setVisibility(View.VISIBLE);
                layout_title.setVisibility(View.GONE);
                break;
            case R.id.tv_cancel:
                layout_search.setVisibility(View.GONE);
                layout_title.setVisibility(View.VISIBLE);
                // A reload happens only if a search was active; cancelling an empty search just
                // restores the title bar.
                if (!TextUtils.isEmpty(search)){
                    search = "";
                    upData();
                }
                search = "";
                edt_search.setText("");
                break;
            case R.id.ll_level:
                // Members load only while the list is empty, so a load that yields no matching
                // stores is retried on the next tap.
                if (allList.isEmpty()){
                    getMemberList();
                }else {
                    showShopPop();
                }
                break;
            case R.id.tv_time:
                showDataSelector();
                break;
        }
    }

    private void upData(){
        // Each fragment in the adapter is cast to DeliverOrderCheckFragment, so the pager must
        // hold only that type.
        List<Fragment> list = mPagerAdapter.getFragmentList();
        for (Fragment f : list) {
            DeliverOrderCheckFragment d = (DeliverOrderCheckFragment) f;
            d.upData(search,level_id,start_date,end_date);
        }
    }

    private void getMemberList(){
        MineManager.getInstance().getMemberList("",new DialogCallback<BaseResponse<MemberList>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<MemberList>> response) {
                MemberList data = response.body().data;
                List<MemberBean> list = data.getList();
                for (int i = 0; i < list.size(); i++) {
                    MemberBean item = list.get(i);
                    // Only members with types 1 go into the store list; getMemberList runs only
                    // while allList is empty, so these adds do not duplicate entries.
                    if (item.getTypes() == 1){
                        allList.add(item);
                    }
                }
                showShopPop();
            }
        });
    }

    private ShopSelectPop shopSelectPop;

    private DateFramePicker2 dateFramePicker;

    private void showDataSelector(){
        tv_time.setSelected(true);
        if (dateFramePicker == null){
            dateFramePicker = new DateFramePicker2(this){
                @Override
                public void dismiss() {
                    super.dismiss();
                    tv_time.setSelected(false);
                }
            };
            // Unlike the order list screen, no date mode is set here; the two date strings are
            // passed on through upData as they are.
            dateFramePicker.setOnTimeSelectListener((startData, endData) -> {
                start_date = TimeUtils.date2StringData(startData);
                end_date = TimeUtils.date2StringData(endData);
                upData();
            });
        }
        dateFramePicker.show(getWindow().getDecorView());
    }

    private void showShopPop(){
        ll_level.setSelected(true);
        if (shopSelectPop == null) {
            shopSelectPop = new ShopSelectPop(this){
                @Override
                public void dismiss() {
                    super.dismiss();
                    ll_level.setSelected(false);
                }

                @Override
                public void selectLevel(MemberBean bean) {
                    super.selectLevel(bean);
                    // A null choice means all stores: level_id becomes "" and the label resets.
                    if (bean == null){
                        level_id = "";
                        tv_level.setText("全部门店");
                    }else{
                        level_id = bean.getLevel_id();
                        tv_level.setText(bean.getName());
                    }
                    upData();
                }
            };
            // The list is handed over once, when the popup is created; later opens reuse the same
            // popup and list.
            shopSelectPop.setData(allList);
        }
        shopSelectPop.show(getWindow().getDecorView());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only the tab currently shown gets the result, so the other tab refreshes only through a
        // later upData.
        Fragment currentFragment = mPagerAdapter.getCurrentFragment();
        if (currentFragment != null){
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
