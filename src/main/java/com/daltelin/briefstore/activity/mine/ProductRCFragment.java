/*
 * Shows products in a two-column grid, taken either from the local browsing footprint or from one
 * returning-customer record. The source depends only on whether a record id came in the fragment
 * arguments. Without one, RecordManager supplies the list at once; with one, MineManager fetches
 * the record and its product list fills the grid. Each cell prefers a preview image already on the
 * device and falls back to a remote URL. Tapping a cell opens the product detail screen.
 */
package com.daltelin.briefstore.activity.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.product.ProductDetailActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.ListFragment;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CustomerRecordBean;
import com.daltelin.briefstore.bean.ProductFav;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.manager.RecordManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SystemUtil;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 老客户记录 --选择商品列表
 */
public class ProductRCFragment extends ListFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Null without arguments and "" when the key is absent; TextUtils.isEmpty treats both as
     * empty, which selects the local footprint in getCustomerRecord.
     */
    private String record_id;
    public static final String RECORD_ID = "record_id";

    /**
     * The id is stored under the literal key "record_id", the same key onCreate reads back.
     */
    public static ProductRCFragment newInstance(String recordId) {
        ProductRCFragment fragment = new ProductRCFragment();
        Bundle args = new Bundle();
        args.putString("record_id", recordId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            record_id = getArguments().getString("record_id", "");
        }
    }

    @Override
    protected void initView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Converts 5 dp into pixels for the current screen density and uses that as the gap
        // between grid cells.
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(5.0f, getContext())));
        // Creates the adapter field that the next line attaches, so these two steps must stay in
        // this order.
        getProductAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (!TextUtils.isEmpty(record_id) && !SystemUtil.isNetworkConnected(getContext())) {
            getSwipeRefreshLayout().setRefreshing(false);
            return;
        }
        getCustomerRecord();
    }

    private BaseViewAdapter<ProductFav> adapter;

    private void getProductAdapter() {
        adapter = new BaseViewAdapter<ProductFav>(R.layout.item_fav_image) {
            @Override
            protected void convert(BaseViewHolder helper, ProductFav item) {
                //隐藏删除图标
                ImageView ivClose = helper.getView(R.id.iv_close);
                ivClose.setVisibility(View.GONE);

                //是否是VR产品
                if ("1".equals(item.getIsVR())) {
                    // This library's setGone shows the view for true and sets it GONE for false,
                    // so the marker appears only when the flag is exactly "1". Calling equals on
                    // the literal also treats a null flag as not set.
                    helper.setGone(R.id.tv_search_delete, true);
                } else {
                    helper.setGone(R.id.tv_search_delete, false);
                }
                //是否是CAD产品
                if ("1".equals(item.getIsCAD())) {
                    // Same rule for the CAD flag: the view shows only for "1" and is hidden for
                    // null or any other value.
                    helper.setGone(R.id.touch_outside, true);
                } else {
                    helper.setGone(R.id.touch_outside, false);
                }
                helper.setText(R.id.tv_follow, item.getProduct_name());
                helper.setText(R.id.tv_record, item.getModel_number());
                String imgPath;
                // The device folder Constants.SDCARD_HIDE_PATH is checked first. For example, a
                // preview "p.jpg" loads from that folder if the file exists there; otherwise it
                // loads from the server URL built with ApiManager.IMG_T.
                if (FileUtils.isFileExists(Constants.SDCARD_HIDE_PATH + item.getPreview())) {
                    imgPath = Constants.SDCARD_HIDE_PATH + item.getPreview();
                } else {
                    imgPath = ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T);
                }
                GlideUtil.displayCacheImgSmall(getActivity(), imgPath, helper.getView(R.id.iv_check));
            }
        };
        adapter.setEmptyView(getEmptyView());
        // The fragment handles whole-cell taps itself through onItemClick below.
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The raw adapter type returns Object, hence the cast; the product's id is all the detail
        // screen receives.
        ProductFav item = (ProductFav) adapter.getItem(position);
        ProductDetailActivity.newIntent(_mActivity, item.getId());
    }


    /**
     * 获取产品列表：无记录ID时取本地足迹，否则取老客户记录详情中的产品列表
     */
    public void getCustomerRecord() {
        // Offline, onRefresh returns before this point only when there is a record id; the local footprint still loads.
        if (TextUtils.isEmpty(record_id)) {
            // The footprint is read synchronously, so no callback follows and the spinner is
            // stopped directly two lines below.
            List<ProductFav> footPrint = RecordManager.getInstance().getProductFooter();
            adapter.setNewData(footPrint);
            getSwipeRefreshLayout().setRefreshing(false);
        } else {
            //获取老客户记录详情中的产品列表
            MineManager.getInstance().getCustomerRecord(record_id, new JsonCallback<BaseResponse<CustomerRecordBean>>() {
                @Override
                public void onSuccess(Response response) {
                    // onSuccess takes a raw Response here, so the body has to be cast back to the
                    // declared generic type.
                    BaseResponse<CustomerRecordBean> baseResponse = (BaseResponse<CustomerRecordBean>) response.body();
                    CustomerRecordBean recordBean = baseResponse.data;
                    // The product list embedded in the record replaces whatever the grid showed
                    // before.
                    adapter.setNewData(recordBean.getProduct_list());
                }

                @SuppressLint("NewApi")
                @Override
                public void onFinish() {
                    super.onFinish();
                    // Stops the spinner after both success and failure of the request.
                    getSwipeRefreshLayout().setRefreshing(false);
                }
            });
        }

    }
}
