/*
 * Shows the products attached to one customer record as a two-column grid and opens a product's
 * detail screen on tap. newInstance stores the record id in the arguments, onCreate reads it back,
 * initView builds the adapter and attaches it, and onRefresh fetches the record through
 * MineManager and swaps in its product list. The adapter field is shared by the grid setup, the
 * click handler and the network callback, so initView has to have run before a response arrives.
 * Each cover image prefers a file already on local storage over a remote URL.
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
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SystemUtil;
import com.lzy.okgo.model.Response;

public class RecordProductFragment extends ListFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Argument key written by newInstance and read by onCreate; both must use the same key or the
     * record id is lost.
     */
    public static final String RECORD_ID = "record_id";


    /**
     * 客户档案产品列表
     */
    private BaseViewAdapter<ProductFav> adapter;
    /**
     * Stays null when the fragment has no arguments and becomes "" when the arguments lack the
     * key; either value is passed straight to the record request.
     */
    private String record_id;

    /**
     * param1 is the customer record id; keeping it in the arguments Bundle rather than only a
     * field lets onCreate read it again when the framework recreates the fragment.
     */
    public static RecordProductFragment newInstance(String param1) {
        RecordProductFragment fragment = new RecordProductFragment();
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
        // The bottom padding is 0; the space under the grid rows comes from the decoration's
        // setBottomHeight.
        int padding = ConvertUtils.dp2px(16,_mActivity);
        mRv.setPadding(padding,padding,padding,0);
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRv.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(7,getContext()),ConvertUtils.dp2px(24,getContext()),Color.WHITE).setBottomHeight(ConvertUtils.dp2px(24,getContext())));
        // Must run before setAdapter, because this call is what assigns the adapter field.
        getProductAdapter();
        mRv.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Offline, no request is made: the spinner is stopped at once and the list already shown
        // is kept.
        if (!SystemUtil.isNetworkConnected(getContext())){
            getSwipeRefreshLayout().setRefreshing(false);
            return;
        }
        getCustomerRecord();
    }

    /**
     * 产品adapter
     */
    private void getProductAdapter() {
        adapter = new BaseViewAdapter<ProductFav>(R.layout.item_product) {
            @Override
            protected void convert(BaseViewHolder helper, ProductFav item) {
                ImageView iv_fav = (ImageView) helper.getView(R.id.iv_fav);
                iv_fav.setVisibility(View.GONE);
                // The comparison is null-safe: only the string "1" shows the CAD label (setGone
                // with true makes it visible), and any other value, including null, hides it.
                if ("1".equals(item.getIsCAD())){
                    helper.setGone(R.id.tv_cad,true);
                }else {
                    helper.setGone(R.id.tv_cad,false);
                }
                helper.setText(R.id.tv_name,item.getProduct_name());
                helper.setText(R.id.tv_type,item.getProduct_name_en());
                String path ="";
                // A preview of "x.jpg" is looked up as SDCARD_HIDE_PATH + "x.jpg"; if that file
                // exists it is loaded from disk, otherwise a remote URL is built from the same
                // value at the IMG_T size.
                if (FileUtils.isFileExists(Constants.SDCARD_HIDE_PATH + item.getPreview())){
                    path = Constants.SDCARD_HIDE_PATH + item.getPreview();
                }else {
                    path = ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T);
                }
                GlideUtil.displayCacheImgSmall(RecordProductFragment.this.getActivity(),path ,
                        (ImageView) helper.getView(R.id.iv_cover));
            }
        };
        // The adapter shows this view while its data list is empty, such as before the first
        // response or when the record has no products.
        adapter.setEmptyView(getEmptyView());
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast holds because this listener is registered only on the ProductFav adapter; the
        // product id is all the detail screen receives.
        ProductFav productFav = (ProductFav) adapter.getItem(position);
        ProductDetailActivity.newIntent(_mActivity,productFav.getId());
    }

    public void getCustomerRecord(){
        // Fetches the whole customer record; this fragment uses only its product list.
        MineManager.getInstance().getCustomerRecord(record_id, new JsonCallback<BaseResponse<CustomerRecordBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<CustomerRecordBean>> response) {
                BaseResponse<CustomerRecordBean> baseRespone = response.body();
                CustomerRecordBean customerRecordBean = baseRespone.data;
                // setNewData replaces rather than appends, so each refresh shows exactly the
                // latest list.
                adapter.setNewData(customerRecordBean.getProduct_list());
            }

            @Override
            @SuppressLint("NewApi")
            public void onFinish() {
                super.onFinish();
                // OkGo calls onFinish after the request ends, so the spinner stops on failure as
                // well as on success.
                getSwipeRefreshLayout().setRefreshing(false);
            }
        });
    }

}
