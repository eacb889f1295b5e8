/*
 * Shows sales comparison data in one of two fragments, an analysis view and a daily trend view,
 * both fed from the same server response. initData builds both fragments, fills the period labels,
 * decides whether the staff filter is visible and makes the first request. The period popup sets
 * ranktype, and the group popup sets level_id. Each change requests again and pushes the new
 * result into both fragments. The member list behind the group popup is fetched on the first tap
 * of the staff label, then cached in allList and reused.
 */
package com.daltelin.briefstore.activity.dataset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.DataSellContrast;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.MemberBean;
import com.daltelin.briefstore.bean.MemberList;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.DatasetManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.widget.pop.RankingPopupWindows;
import com.daltelin.briefstore.widget.pop.ShopSelectPop;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售路线对比
 */
public class SellPathComparisonActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView btn_analysis;
    private TextView btn_tendency;

    /**
     * Both fragments get every response in getSellContrast, so switching tabs never needs a new
     * request.
     */
    private FragmentSellAnalysis fragmentSellAnalysis;//销售对比分析首页
    private FragmentSellTendency fragmentSellTendency;//销售每日趋势图

    private TextView tv_month;//月份，周期
    private TextView tv_staff;//员工
    private ConstraintLayout cl_bar;
    protected RankingPopupWindows rankingPopup;
    /**
     * Index into listRank of the chosen period, starting at 0; getSellContrast sends it to the
     * server plus one.
     */
    private int ranktype = 0;
    /**
     * Label shown on tv_staff while no group is chosen, read from the launching intent.
     */
    private String full_tip;
    private List<String> listRank;
    private ShopSelectPop shopSelectPop;
    /**
     * Holds only members whose types is 1; while it is empty, a tap on tv_staff fetches the list
     * instead of opening the popup.
     */
    private List<MemberBean> allList = new ArrayList<>();
    /**
     * Group filter for the request: null until a group is picked, "" once the choice is cleared.
     */
    private String level_id;

    /**
     * Stores the default staff label under the "full_tip" key that initData reads back.
     */
    public static void newInstance(Context context, String full_tip) {
        Intent intent = new Intent(context, SellPathComparisonActivity.class);
        intent.putExtra("full_tip", full_tip);
        context.startActivity(intent);
    }


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_sell_path_comparison;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        btn_analysis = (TextView) this.findViewById(R.id.btn_analysis);
        btn_tendency = (TextView) this.findViewById(R.id.btn_tendency);
        tv_month = (TextView) this.findViewById(R.id.tv_month);
        tv_staff = (TextView) this.findViewById(R.id.tv_staff);
        cl_bar = (ConstraintLayout) this.findViewById(R.id.cl_bar);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        btn_analysis.setOnClickListener(this);
        btn_tendency.setOnClickListener(this);
        tv_month.setOnClickListener(this);
        tv_staff.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        full_tip = getIntent().getStringExtra("full_tip");

        //销售对比分析首页
        fragmentSellAnalysis = new FragmentSellAnalysis();
        //销售每日趋势图
        fragmentSellTendency = new FragmentSellTendency();

        // onClick ignores taps on a tab that is already selected, so this starting state marks the
        // analysis tab as the one showing.
        btn_analysis.setSelected(true);
        btn_tendency.setSelected(false);

        // Item order must match ranktype, because the popup position becomes ranktype directly.
        listRank = new ArrayList<>();
        listRank.add("月度对比");
        listRank.add("季度对比");
        listRank.add("半年对比");

        tv_staff.setText(full_tip);
        // Without this permission the label stays hidden, so level_id is never set and requests
        // carry null as the group.
        if (getUserPermission("cdf40129-cc87-450f-b926-de403c3c7663")) {//人员筛选权限
            LoginBean bean = LoginManager.getInstance().getLoginBean();
            if ("店长".equals(bean.getJobtitle()) && !"1".equals(bean.getIs_more_level())) {//如果是店长，且没得到多个分组权限，则隐藏
                tv_staff.setVisibility(View.GONE);
            } else {
                tv_staff.setVisibility(View.VISIBLE);
            }
        } else {
            tv_staff.setVisibility(View.GONE);
        }

        //月度对比
        tv_month.setText(listRank.get(ranktype));

        // Nothing is showing yet, so there is no fragment to leave.
        switchFragment(null, fragmentSellAnalysis);

        //获取线路对比
        getSellContrast();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_analysis:
                if (!btn_analysis.isSelected()) {
                    btn_analysis.setSelected(true);
                    btn_tendency.setSelected(false);
                    switchFragment(fragmentSellTendency, fragmentSellAnalysis);
                }
                break;
            case R.id.btn_tendency:
                if (!btn_tendency.isSelected()) {
                    btn_analysis.setSelected(false);
                    btn_tendency.setSelected(true);
                    switchFragment(fragmentSellAnalysis, fragmentSellTendency);
                }
                break;
            case R.id.tv_month:
                this.showRankTypePopupWindows();
                break;
            case R.id.tv_staff:
                // The first tap loads members and getMemberList opens the popup itself; later taps
                // reuse the cached list.
                if (allList.isEmpty()) {
                    getMemberList();
                } else {
                    showShopPop();
                }
                break;
        }
    }

    //线路对比数据加载
    private void getSellContrast() {
        // Period code is ranktype + 1, so "季度对比" at index 1 is sent as "2". The same body goes to
        // both fragments.
        DatasetManager.getInstance().getSellContrast(String.valueOf(ranktype + 1), level_id, new DialogCallback<BaseResponse<DataSellContrast>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<DataSellContrast>> response) {
                DataSellContrast body = response.body().data;
                fragmentSellAnalysis.setData(body);
                fragmentSellTendency.setData(body);
            }
        });
    }

    /**
     * The popup is nulled on both selection and dismissal, so each opening builds a new one that
     * marks the current ranktype.
     */
    private void showRankTypePopupWindows() {
        tv_month.setSelected(true);
        if (rankingPopup == null) {
            rankingPopup = new RankingPopupWindows(this, listRank, ranktype, new RankingPopupWindows.OnCaseRankingPopupListener() {
                @Override
                public void onCaseRankingPopupListener(List infoList, int position) {
                    // Clearing the field makes the dismiss listener below skip its own dismiss
                    // call, and forces a rebuild next time.
                    if (rankingPopup != null) {
                        rankingPopup.dismiss();
                        rankingPopup = null;
                    }
                    // A null or empty list leaves the period unchanged and sends no request.
                    if (infoList != null && !infoList.isEmpty()) {
                        ranktype = position;
                        tv_month.setText(listRank.get(ranktype));
                        getSellContrast();
                    }
                }
            });
            rankingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (rankingPopup != null) {
                        rankingPopup.dismiss();
                        rankingPopup = null;
                    }
                    // Runs on every close, whether from a selection or a tap outside, so the
                    // label's highlight always clears.
                    tv_month.setSelected(false);
                }
            });
        }
        rankingPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        rankingPopup.showAsDropDown(cl_bar);
    }

    //检查权限
    private boolean getUserPermission(String guid) {
        // Linear scan of the logged-in user's permissions by guid; it returns false with no login,
        // a null list or an empty list.
        boolean has_per = false;//判断用户是否有此权限
        LoginBean userInfo = LoginManager.getInstance().getLoginBean();
        if (userInfo != null) {
            List<LoginBean.Permission> permission_list = userInfo.getPermission_list();
            if (permission_list != null && !permission_list.isEmpty()) {
                for (LoginBean.Permission per : permission_list) {
                    if (guid.equals(per.getGuid())) {
                        has_per = true;
                        break;
                    }
                }
            }
        }
        return has_per;

    }

    /**
     * Members are fetched with an empty argument. Only entries with types 1 are kept, and then the
     * popup opens.
     */
    private void getMemberList() {
        MineManager.getInstance().getMemberList("", new DialogCallback<BaseResponse<MemberList>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<MemberList>> response) {
                MemberList memberList = response.body().data;
                List<MemberBean> list = memberList.getList();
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

    /**
     * The popup is built once with the list as it was then. A null bean clears the group filter
     * and restores the default label. Any choice requests again with the current ranktype.
     */
    private void showShopPop() {
        tv_staff.setSelected(true);
        if (shopSelectPop == null) {
            shopSelectPop = new ShopSelectPop(getmActivity()) {
                @Override
                public void dismiss() {
                    super.dismiss();
                    tv_staff.setSelected(false);
                }

                @Override
                public void selectLevel(MemberBean bean) {
                    super.selectLevel(bean);
                    if (bean == null) {
                        level_id = "";
                        tv_staff.setText(full_tip);
                    } else {
                        level_id = bean.getLevel_id();
                        tv_staff.setText(bean.getName());
                    }
                    getSellContrast();
                }
            };
            shopSelectPop.setData(allList);
        }
        shopSelectPop.show(getWindow().getDecorView());

    }

}
