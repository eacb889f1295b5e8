/*
 * Lists the cases attached to one customer record in a two-column grid and opens a case's detail
 * screen on tap. The record id arrives as a fragment argument, and each refresh requests the
 * record while the device is online. The returned case list replaces the adapter's data, and each
 * card prefers a preview image stored on the device over the remote thumbnail.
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
import com.daltelin.briefstore.activity.cases.CaseDetailActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.ListFragment;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CaseFav;
import com.daltelin.briefstore.bean.CustomerRecordBean;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SystemUtil;
import com.lzy.okgo.model.Response;
import com.willy.ratingbar.ScaleRatingBar;

public class RecordCaseFragment extends ListFragment implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Argument key shared by newInstance and onCreate.
     */
    public static final String RECORD_ID = "record_id";
    private BaseViewAdapter<CaseFav> adapter;

    private String record_id;

    public static RecordCaseFragment newInstance(String record_id) {
        RecordCaseFragment fragment = new RecordCaseFragment();
        Bundle args = new Bundle();
        args.putString(RECORD_ID, record_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key yields an empty id. With no arguments at all, record_id stays null and
            // is sent as it is.
            record_id = getArguments().getString(RECORD_ID, "");

        }
    }


    @Override
    protected void initView(RecyclerView mRv) {
        int padding= ConvertUtils.dp2px(16,_mActivity);
        // Side and top padding are 16dp with none at the bottom, where the decoration adds its own
        // space.
        mRv.setPadding(padding,padding,padding,0);
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Gaps between cards are 7dp and 24dp, drawn in white, with a further 24dp below the last
        // row.
        mRv.addItemDecoration(new GridItemDecoration(
                ConvertUtils.dp2px(7, getContext()),    //分隔线
                ConvertUtils.dp2px(24, getContext()),
                Color.WHITE)
                .setBottomHeight(ConvertUtils.dp2px(24, getContext())));
        // The adapter is built here so it exists when it is attached on the next line.
        getAdapter();
        mRv.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // When offline, the request is skipped, so onFinish does not run and the current cards
        // stay.
        if (!SystemUtil.isNetworkConnected(getContext())) {
            return;
        }
        getCustomerRecord();

    }

    private  void getAdapter(){
        adapter = new BaseViewAdapter<CaseFav>(R.layout.item_case) {
            @Override
            protected void convert(BaseViewHolder helper, CaseFav item) {

                ImageView iv_fav = helper.getView(R.id.iv_fav);
                // The favourite icon is hidden on every card in this list.
                iv_fav.setVisibility(View.GONE);

                //设置VR标签是否可见
                if("1".equals(item.getIsVR())){
                    // With BaseViewHolder.setGone, true shows the view and false hides it, so each
                    // tag appears only when its flag is exactly "1".
                    helper.setGone(R.id.tv_vr, true);
                }else{
                    helper.setGone(R.id.tv_vr, false);
                }
                //设置CAD标签是否可见
                if("1".equals(item.getIsCAD())){
                    helper.setGone(R.id.tv_cad, true);
                }else{
                    helper.setGone(R.id.tv_cad, false);
                }

                helper.setText(R.id.tv_name, item.getCase_name());
                ScaleRatingBar srb_score = helper.getView(R.id.srb_score);
                srb_score.setRating(item.getStar());
                String url;
                // A preview already present under Constants.SDCARD_HIDE_PATH is shown from disk;
                // otherwise the thumbnail URL is built from the same preview name.
                if (FileUtils.isFileExists(Constants.SDCARD_HIDE_PATH + item.getPreview())) {
                    url = Constants.SDCARD_HIDE_PATH + item.getPreview();
                } else {
                    url = ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T);
                }
                GlideUtil.displayCacheImgSmall(getActivity(), url, (ImageView) helper.getView(R.id.iv_cover));

            }
        };
        // Shown while the adapter holds no cases, including after a response with an empty case
        // list.
        adapter.setEmptyView(getEmptyView());
        adapter.setOnItemClickListener(this);
    }







    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CaseFav item = (CaseFav) adapter.getItem(position);
        // Opens the detail screen for the tapped card's case id.
        CaseDetailActivity.newIntent(getActivity(), item.getId());
    }


    public void getCustomerRecord() {
        MineManager.getInstance().getCustomerRecord(record_id, new JsonCallback<BaseResponse<CustomerRecordBean>>() {
            @Override
            public void onSuccess(Response response) {
                // The raw Response is cast down to the record bean, whose case list replaces every
                // card.
                BaseResponse baseRespone = (BaseResponse) response.body();
                CustomerRecordBean customerRecordBean = (CustomerRecordBean) baseRespone.data;
                adapter.setNewData(customerRecordBean.getCase_list());
            }
            @SuppressLint("NewApi")
            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the refresh spinner once the request ends, whether it succeeded or failed.
                getSwipeRefreshLayout().setRefreshing(false);
            }
        });
    }


}
