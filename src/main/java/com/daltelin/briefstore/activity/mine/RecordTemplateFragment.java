/*
 * Shows the templates attached to one customer record as a two-column grid and opens a full-screen
 * image viewer on tap. The record id travels through the fragment arguments into onCreate,
 * initView builds and attaches mAdapter, and onRefresh loads the record through MineManager and
 * replaces the adapter's data with its template list. The click handler reads the adapter's
 * current data, so the viewer gets the same list that is on screen.
 */
package com.daltelin.briefstore.activity.mine;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.base.ListFragment;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CustomerRecordBean;
import com.daltelin.briefstore.bean.RecordTemplate;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SystemUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class RecordTemplateFragment extends ListFragment {

    /**
     * Argument key shared by newInstance and onCreate.
     */
    public static final String RECORD_ID = "record_id";


    /**
     * 客户档案模板列表
     */
    private BaseViewAdapter<RecordTemplate> mAdapter;
    /**
     * Null without arguments, "" when the key is missing; sent to the record request as is.
     */
    private String record_id;

    /**
     * param1 is the customer record id, kept in the arguments Bundle so onCreate can read it again
     * after recreation.
     */
    public static RecordTemplateFragment newInstance(String param1) {
        RecordTemplateFragment fragment = new RecordTemplateFragment();
        Bundle args = new Bundle();
        args.putString(RECORD_ID, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            record_id = getArguments().getString(RECORD_ID,"");
        }
    }

    @Override
    protected void initView(RecyclerView mRv) {
        // Same padding and grid spacing as the record's product list.
        int padding = ConvertUtils.dp2px(16,_mActivity);
        mRv.setPadding(padding,padding,padding,0);
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRv.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(7,getContext()),ConvertUtils.dp2px(24,getContext()),Color.WHITE).setBottomHeight(ConvertUtils.dp2px(24,getContext())));
        // Assigns mAdapter; it has to run before setAdapter and before any refresh response calls
        // mAdapter.
        getProductAdapter();
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Without a network the request is skipped and the spinner is stopped so it does not keep
        // spinning.
        if (!SystemUtil.isNetworkConnected(getContext())){
            getSwipeRefreshLayout().setRefreshing(false);
            return;
        }
        getCustomerRecord();
    }

    /**
     * 模板adapter
     */
    private void getProductAdapter() {
        mAdapter = new BaseViewAdapter<RecordTemplate>(R.layout.item_record_template) {
            @Override
            protected void convert(BaseViewHolder helper, RecordTemplate item) {
                // The tile caption is the template's remark; the cover is always loaded remotely
                // from img_path at the IMG_T size, with no local-file check.
                helper.setText(R.id.tv_name,item.getRemark());
                GlideUtil.displayCacheImgSmall(RecordTemplateFragment.this.getActivity(),ApiManager.createImgURL(item.getImg_path(), ApiManager.IMG_T),
                        (ImageView) helper.getView(R.id.iv_cover));
            }
        };
        mAdapter.setEmptyView(getEmptyView());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The viewer's list is built from raw img_path values in adapter order, so
                // position still points at the tapped template; tapping the third of five tiles
                // passes five paths and position 2.
                ArrayList<String> images = new ArrayList<>();
                List<RecordTemplate> mDatas = mAdapter.getData();
                for (RecordTemplate bean : mDatas) {
                    images.add(bean.getImg_path());
                }

                ShowImageActivity.newIntent(_mActivity,images,position);
            }
        });
    }

    public void getCustomerRecord(){
        MineManager.getInstance().getCustomerRecord(record_id, new JsonCallback<BaseResponse<CustomerRecordBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<CustomerRecordBean>> response) {
                BaseResponse<CustomerRecordBean> baseRespone = response.body();
                CustomerRecordBean customerRecordBean = baseRespone.data;
                // setNewData replaces the previous list instead of appending to it.
                mAdapter.setNewData(customerRecordBean.getTemplate_list());
            }

            @Override
            @SuppressLint("NewApi")
            public void onFinish() {
                super.onFinish();
                // Runs after the request ends either way, so the spinner always stops once the
                // call is over.
                getSwipeRefreshLayout().setRefreshing(false);
            }
        });
    }

}
