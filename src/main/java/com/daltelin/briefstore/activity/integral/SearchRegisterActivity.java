/*
 * Searches by name within today's score registration list for one level and event. initData reads
 * level_id and event_id and loads the day's list, flattening every group into allList. Each text
 * change filters allList into search_list, the list the adapter shows. A RESULT_OK on
 * Constants.REQUEST_CODE sets isChange and reloads the day's list, and the back press then returns
 * RESULT_OK to the starter. Each row shows avatar, name, job, and either the registered score or a
 * not-registered mark.
 */
package com.daltelin.briefstore.activity.integral;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.BaseSearchActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.IntegralScoreInfo;
import com.daltelin.briefstore.bean.IntegralScoreStaff;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.IntegralManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.util.GlideUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 登记积分 搜索 选择员工
 */
public class SearchRegisterActivity extends BaseSearchActivity {

    /**
     * Starts the screen for a result and passes level_id and event_id as String extras; initData
     * reads both back.
     */
    public static void newInstance(Activity activity, String level_id, String event_id, int requestCode) {
        Intent intent = new Intent(activity, SearchRegisterActivity.class);
        intent.putExtra("level_id", level_id);
        intent.putExtra("event_id", event_id);
        activity.startActivityForResult(intent, requestCode);
    }

    private String level_id;
    private String event_id;

    /**
     * Stays null until the first load succeeds, so filtering before that finds nothing.
     */
    private List<IntegralScoreInfo> allList;
    /**
     * Handed to the adapter in initView. onTextChanged clears and refills this same list before
     * each notifyDataSetChanged.
     */
    private List<IntegralScoreInfo> search_list = new ArrayList<>();

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        et_search.setHint("输入姓名");
        recyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(search_list);
    }

    @Override
    public void initListener() {
        super.initListener();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                IntegralScoreInfo userScore = mAdapter.getItem(position);
                "1".equals(userScore.getType());
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        level_id = getIntent().getStringExtra("level_id");
        event_id = getIntent().getStringExtra("event_id");
        getTodayScoreUserListV2();
    }

    BaseViewAdapter<IntegralScoreInfo> mAdapter = new BaseViewAdapter<IntegralScoreInfo>(R.layout.item_integral_register_list) {
        @Override
        protected void convert(BaseViewHolder helper, IntegralScoreInfo item) {
            // The avatar URL is built by ApiManager from headimg and loaded with the round
            // head-image options.
            GlideUtil.displayImg(mContext, ApiManager.createImgURL(item.getHeadimg(), ApiManager.IMG_T),
                    GlideUtil.getHeadImgRoundOptions(), (ImageView) helper.getView(R.id.iv_head));
            helper.setText(R.id.tv_realname, item.getRealname());
            helper.setText(R.id.tv_job, item.getJobtitle());
            // The arrow is visible only for rows whose type is "1", meaning already registered.
            helper.setGone(R.id.iv_arrow, "1".equals(item.getType()));
            TextView tv_score = helper.getView(R.id.tv_score);
            // A type "1" row shows its score, so a score of 8 shows "8分" in grey. Any other type
            // shows 未填报 in a lighter grey.
            if ("1".equals(item.getType())) {//已填报
                tv_score.setText(item.getScore() + "分");
                tv_score.setTextColor(Color.parseColor("#ff7a7a7a"));
            } else {
                tv_score.setText("未填报");
                tv_score.setTextColor(Color.parseColor("#C6C6C6"));
            }
        }
    };

    /**
     * 当前登录用户是否拥有指定权限
     */
    private boolean getUserPermission(String guid) {
        // A missing login bean, or a null or empty permission list, gives false. guid must be
        // non-null because equals is called on it.
        LoginBean userInfo = LoginManager.getInstance().getLoginBean();
        if (userInfo != null) {
            List<LoginBean.Permission> permission_list = userInfo.getPermission_list();
            if (permission_list != null && !permission_list.isEmpty()) {
                for (LoginBean.Permission per : permission_list) {
                    if (guid.equals(per.getGuid())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取当天的积分列表
     */
    private void getTodayScoreUserListV2() {
        IntegralManager.getInstance().getTodayScoreUserListV2(level_id, event_id, new DialogCallback<BaseResponse<IntegralScoreStaff>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<IntegralScoreStaff>> response) {
                IntegralScoreStaff staff = response.body().data;
                // A fresh list is built on every load, so a reload replaces the previous entries
                // instead of appending to them.
                allList = new ArrayList<>();
                // group_list and each group's list must be non-null, and the groups are
                // concatenated in the order returned.
                for (IntegralScoreStaff.GroupList item : staff.getGroup_list()) {
                    allList.addAll(item.getList());
                }
                // Only a reload triggered from onActivityResult passes the current search text on
                // to onSearch.
                if (isChange) {
                    onSearch(et_search.getText().toString());
                }
            }
        });
    }

    /**
     * 搜索
     */
    @Override
    public void onSearch(String search) {


    }

    @Override
    public void onTextChanged(String search) {
        // An empty query leaves the results empty rather than showing everyone. Matching is a
        // case-sensitive substring test, so "王" matches every realname containing it. Every
        // realname must be non-null.
        search_list.clear();
        if (!TextUtils.isEmpty(search)) {
            if (allList != null && !allList.isEmpty()) {
                for (IntegralScoreInfo item : allList) {
                    if (item.getRealname().contains(search)) {
                        search_list.add(item);
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Set once a registration returns RESULT_OK and never reset. It is read both by the load
     * callback and by onBackPressed.
     */
    private boolean isChange = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //登记积分
        if (RESULT_OK == resultCode && Constants.REQUEST_CODE == requestCode) {
            // Set before the reload starts, so that the reload's success handler sees it and
            // passes the current text to onSearch.
            isChange = true;
            getTodayScoreUserListV2();
        }
    }

    @Override
    public void onBackPressed() {
        // Without a returned registration the result keeps the default RESULT_CANCELED.
        if (isChange) setResult(RESULT_OK);
        super.onBackPressed();
    }
}
