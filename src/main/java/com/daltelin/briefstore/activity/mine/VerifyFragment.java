/*
 * One tab of the review list, holding the list type it was created with. onActivityCreated
 * triggers onRefresh, which checks the network and requests the member list for that type. The
 * reply is filtered to members whose types field is "2" before it fills the adapter. Tapping a row
 * opens VerifyDtlActivity for that member's id, and an OK result from it triggers another refresh.
 */
package com.daltelin.briefstore.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.ListFragment;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.VerifyBean;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.StringUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class VerifyFragment extends ListFragment {


    /**
     * Argument key for the list type, written by newInstance and read in onCreate.
     */
    private static final String TYPE = "type";

    /**
     * Sent as-is to getCheckMemberlist. It stays null if no arguments were set.
     */
    private String type;

    private BaseViewAdapter<VerifyBean> mAdapter;

    public VerifyFragment() {
        // Required empty public constructor
    }

    public static VerifyFragment newInstance(String type) {
        VerifyFragment fragment = new VerifyFragment();
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(TYPE);
        }
    }

    /**
     * 审核成员列表
     */
    private void getCheckMemberlist() {
        MineManager.getInstance().getCheckMemberlist(type, new JsonCallback<BaseResponse<ListBean<VerifyBean>>>() {
            @Override
            public void onSuccess(Response response) {
                BaseResponse<ListBean<VerifyBean>> baseRespone = (BaseResponse) response.body();
                // On success a fresh list is set, so a null or empty reply list clears the rows
                // and lets the empty view show.
                List<VerifyBean> list = new ArrayList<>();
                List<VerifyBean> dataList = baseRespone.data.getList();
                if (dataList != null && !dataList.isEmpty()) {
                    for (VerifyBean bean : dataList) {
                        // 只保留 types 为 2 的成员
                        if ("2".equals(bean.getTypes())) {
                            list.add(bean);
                        }
                    }
                }
                mAdapter.setNewData(list);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the spinner stops in either case.
                getSwipeRefreshLayout().setRefreshing(false);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load happens once the host activity exists. Later loads come from
        // pull-to-refresh or from a returned OK result.
        onRefresh();
    }

    @Override
    protected void initView(RecyclerView mRv) {
        mAdapter = new BaseViewAdapter<VerifyBean>(R.layout.item_verify) {
           @Override
            protected void convert(BaseViewHolder helper, VerifyBean item) {
                // Uses the same rule as the detail screen: ischeck "1" is reviewed, and anything
                // else, including empty, is pending.
                if (!TextUtils.isEmpty(item.getIscheck()) && item.getIscheck().equals("1")) {
                    helper.setText(R.id.tv_status, "状态：已审核");
                } else {
                    helper.setText(R.id.tv_status, "状态：待审核");
                }
                // Rows build their title from getName, while the detail screen uses getRealname.
                helper.setText(R.id.tv_title, String.format("%s的注册申请", item.getName()));
                helper.setText(R.id.tv_time, StringUtils.null2Length0(item.getCreate_time()));
            }
        };
        mRv.setLayoutManager(new LinearLayoutManager(_mActivity));
        // Draws a vertical-list divider of size 2 in color_DBDBDB between rows.
        mRv.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.color_DBDBDB)));
        mRv.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VerifyBean bean = mAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), VerifyDtlActivity.class);
                // The detail screen reads this id under the same "verify_id" key.
                intent.putExtra("verify_id", bean.getId());
                // Started for a result so that a status change made on the detail screen can
                // refresh this tab.
                startActivityForResult(intent, Constants.REQUEST_CODE);
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Offline: stop the spinner, keep whatever rows are already shown, and send no request.
        if (!SystemUtil.isNetworkConnected(getContext())) {
            getSwipeRefreshLayout().setRefreshing(false);
            return;
        }
        getCheckMemberlist();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result under Constants.REQUEST_CODE triggers a reload. Backing out without a
        // change leaves the list as it is.
        if (requestCode == Constants.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }
}
