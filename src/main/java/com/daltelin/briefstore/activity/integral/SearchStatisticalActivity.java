/*
 * Runs a name search over a statistics list handed in by the caller, without making any request of
 * its own. Rows show avatar, name, job and total score. When the logged-in user holds the
 * permission checked in initView, rows also show an arrow and open StatisticalDetailsActivity for
 * the row's id.
 */
package com.daltelin.briefstore.activity.integral;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.BaseSearchActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.bean.IntegralStatistics;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分统计-搜索
 */
public class SearchStatisticalActivity extends BaseSearchActivity {

    /**
     * Takes an ArrayList so the list can travel as a Serializable extra under "data_list", the key
     * initData reads back.
     */
    public static void newInstance(Activity activity, ArrayList<IntegralStatistics> data_list) {
        Intent intent = new Intent(activity, SearchStatisticalActivity.class);
        intent.putExtra("data_list", data_list);
        activity.startActivity(intent);
    }

    private List<IntegralStatistics> allList;
    private List<IntegralStatistics> search_list = new ArrayList<>();

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        et_search.setHint("输入姓名");
        recyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(search_list);
        // initListener reads isPermission, so this check must complete before initListener runs;
        // each row bind reads it as well.
        isPermission = getUserPermission("95f6b1de-6756-477f-aa9c-c91061cda410");
    }

    /**
     * Returns true only when some permission's guid equals the given one. No login bean, or a null
     * or empty permission list, gives false.
     */
    private boolean getUserPermission(String guid) {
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

    @Override
    public void initListener() {
        super.initListener();
        // Without the permission no item listener is set, so tapping a row does nothing.
        if (isPermission) {
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    IntegralStatistics item = mAdapter.getItem(position);
                    // Only the row's id is passed; the other three arguments are null.
                    StatisticalDetailsActivity.newInstance(getmActivity(), item.getId(), null, null, null);
                }
            });
        }
    }

    @Override
    public void initData() {
        super.initData();
        // An unchecked cast of the extra. A missing extra leaves allList null, and every search
        // then comes back empty.
        allList = (List<IntegralStatistics>) getIntent().getSerializableExtra("data_list");
    }

    /**
     * 搜索
     */
    @Override
    public void onSearch(String search) {


    }

    @Override
    public void onTextChanged(String search) {
        // Filters the same way as the registration search: an empty query gives no rows, and a
        // case-sensitive substring match on realname, which must be non-null, selects the rest.
        search_list.clear();
        if (!TextUtils.isEmpty(search)) {
            if (allList != null && !allList.isEmpty()) {
                for (IntegralStatistics item : allList) {
                    if (item.getRealname().contains(search)) {
                        search_list.add(item);
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Holds false from construction until initView replaces it with the permission check.
     */
    private boolean isPermission = false;
    BaseViewAdapter<IntegralStatistics> mAdapter = new BaseViewAdapter<IntegralStatistics>(R.layout.item_integral_register_list) {
        @Override
        protected void convert(BaseViewHolder helper, IntegralStatistics item) {
            GlideUtil.displayImg(mContext, ApiManager.createImgURL(item.getHeadimg(), ApiManager.IMG_T),
                    GlideUtil.getHeadImgRoundOptions(), (ImageView) helper.getView(R.id.iv_head));
            helper.setText(R.id.tv_realname, item.getRealname());
            helper.setText(R.id.tv_job, item.getJobtitle());
            // The total score gets a 分 suffix, so sum_score 120 shows "120分".
            helper.setText(R.id.tv_score, item.getSum_score() + "分");
            // The arrow shows only when the user can open the details screen.
            helper.setGone(R.id.iv_arrow, isPermission);
        }
    };
}
