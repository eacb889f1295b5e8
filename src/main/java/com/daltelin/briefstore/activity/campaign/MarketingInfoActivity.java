/*
 * Shows one marketing event as a vertical list of images whose row heights follow each picture's
 * own proportions. newInstance passes the event id, name and image as intent extras, and initData
 * reads them back and asks MarketManager for the event's entries using only event_id. When the
 * request succeeds, the returned MarketingInfo list goes into the adapter. The adapter's convert
 * loads each entry's image as a Bitmap and, once it arrives, sizes the row's ImageView from the
 * view's current width and the picture's ratio.
 */
package com.daltelin.briefstore.activity.campaign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.MarketingInfo;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.MarketManager;
import com.lzy.okgo.model.Response;

public class MarketingInfoActivity extends BaseActivity {

    /**
     * Starts this screen from any Context. The three values travel as extras under the keys
     * "event_id", "event_name" and "event_img", which initData reads back, so the keys in both
     * places must stay identical.
     */
    public static void newInstance(Context context, String event_id, String event_name, String event_img) {
        Intent intent = new Intent(context, MarketingInfoActivity.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("event_name", event_name);
        intent.putExtra("event_img", event_img);
        context.startActivity(intent);
    }

    private String event_id;
    private String event_name;
    private String event_img;

    private ImageView iv_back;
    private RecyclerView recyclerView;

    /**
     * Adapter for item_market_image rows. Each row's height is only known after its bitmap has
     * loaded, so sizing happens in the Glide listener rather than in the layout.
     */
    private BaseViewAdapter<MarketingInfo> mAdapter = new BaseViewAdapter<MarketingInfo>(R.layout.item_market_image) {
        @Override
        protected void convert(BaseViewHolder helper, MarketingInfo item) {
            ImageView iv_img = helper.getView(R.id.iv_img);
            Glide.with(getmActivity()).asBitmap()
                    .load(ApiManager.createImgURL(item.getImg(), ApiManager.IMG_F))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide's target, so the
                            // row keeps whatever it showed before.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // 图片真实的尺寸
                            double picWidth = Double.valueOf(resource.getWidth());
                            double picHeight = Double.valueOf(resource.getHeight());
                            // The width is read when the bitmap arrives, so it is the view's
                            // laid-out width at that moment; the height is derived from it.
                            double newWidth = Double.valueOf(iv_img.getWidth());
                            // Keeps the picture's aspect ratio at the view's width. For example, a
                            // 750x1500 image in a view 360 wide gives 360 / 750 * 1500 = 720.
                            double newHeight = newWidth / picWidth * picHeight;
                            // The cast requires the row's ImageView to sit directly in a
                            // FrameLayout; any other parent throws ClassCastException here.
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv_img.getLayoutParams();
                            params.width = (int) newWidth;
                            params.height = (int) newHeight;
                            iv_img.setLayoutParams(params);
                            // False lets Glide still put the bitmap into iv_img after the size
                            // change.
                            return false;
                        }
                    }).into(iv_img);
        }
    };

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_marketing_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // A LinearLayoutManager with no orientation argument stacks the rows vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
    }

    @Override
    public void initData() {
        super.initData();

        // A missing extra comes back as null, and event_id is passed on as-is to the request.
        event_id = getIntent().getStringExtra("event_id");
        event_name = getIntent().getStringExtra("event_name");
        event_img = getIntent().getStringExtra("event_img");

        getEventInfo();
    }

    private void getEventInfo() {
        MarketManager.getInstance().getEventInfo(event_id, new DialogCallback<BaseResponse<ListBean<MarketingInfo>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<MarketingInfo>>> response) {
                super.onSuccess(response);
                // setNewData replaces any rows already shown with the server's list.
                mAdapter.setNewData(response.body().data.getList());
            }
        });
    }


}
