/*
 * Shows a new product's poster images in a two-column grid. The images come from a
 * ProductNewPoster passed serialized in the launching intent, not from a fetch. While isShow is
 * true, the first cell shows a hand hint and two circle animations. Tapping any poster clears
 * isShow and rebinds the grid, which hides the hint. It also requests a share QR code for the new
 * product, and on success opens the share-poster screen with the tapped image, its id and the
 * returned ShareBean.
 */
package com.daltelin.briefstore.activity.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.new_zone.NewProductSharePosterActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.Img;
import com.daltelin.briefstore.bean.ProductNewPoster;
import com.daltelin.briefstore.bean.ShareBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.NewReleaseManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.lzy.okgo.model.Response;

public class ProductNewPosterActivity extends BaseActivity {
    private TextView tv_bar_title;
    private LinearLayout ll_black;

    private String product_id;
    private RecyclerView recyclerView;
    private ProductNewPoster productNewPoster;

    /**
     * productNewPoster is passed as a Serializable extra and read back with getSerializableExtra.
     * initView calls getList on it without a null check, so callers must pass a non-null value.
     */
    public static void newInstance(Context context, String product_id, ProductNewPoster productNewPoster) {
        Intent intent = new Intent(context, ProductNewPosterActivity.class);
        intent.putExtra("product_id", product_id);
        intent.putExtra("productNewPoster", productNewPoster);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_product_new_poster;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The grid spacing values are converted from dp, and the decoration is transparent, so the
        // gaps show the background.
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(15f, this),
                ConvertUtils.dp2px(20f, this), Color.TRANSPARENT));
        tv_bar_title.setText("新品宣传");
        recyclerView.setAdapter(mAdapter);
        product_id = getIntent().getStringExtra("product_id");
        productNewPoster = (ProductNewPoster) getIntent().getSerializableExtra("productNewPoster");
        // The grid is filled straight from the intent object. This screen makes no list request.
        mAdapter.setNewData(productNewPoster.getList());
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // isShow is cleared before the rebind, so cell 0 hides its hint and clears both
                // animations. Nothing in this class sets it back to true.
                isShow = false;
                // The QR request uses the new product id held by productNewPoster. The tapped
                // item's img and id are only passed on to the next screen.
                getNewProductShareQRCode(mAdapter.getItem(position).getImg(), mAdapter.getItem(position).getId());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * isShow gates the first-cell hint. It starts true and turns false on the first tap.
     */
    private boolean isShow = true;
    private BaseViewAdapter<Img> mAdapter = new BaseViewAdapter<Img>(R.layout.item_product_new_poster) {
        @Override
        protected void convert(BaseViewHolder helper, Img item) {
            ImageView iv_cover = helper.getView(R.id.iv_cover);
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getImg()), GlideUtil.getGlideOptions(R.mipmap.icon_place_brand), iv_cover);
            // setGone here shows rl_hand when the condition is true and hides it otherwise, so the
            // hint appears only on cell 0 while isShow holds.
            helper.setGone(R.id.rl_hand, helper.getAdapterPosition() == 0 && isShow);
            ImageView iv_circle1 = (ImageView) helper.getView(R.id.iv_circle1);
            ImageView iv_circle2 = (ImageView) helper.getView(R.id.iv_circle2);
            // Only cell 0 touches the circle views. Each bind of that cell either reloads and
            // restarts both animations or clears them.
            if (helper.getAdapterPosition() == 0) {
                if (isShow) {
                    Animation anim1 = AnimationUtils.loadAnimation(getmActivity(), R.anim.anim_circle4);
                    iv_circle1.startAnimation(anim1);
                    Animation anim2 = AnimationUtils.loadAnimation(getmActivity(), R.anim.anim_circle5);
                    iv_circle2.startAnimation(anim2);
                } else {
                    iv_circle1.clearAnimation();
                    iv_circle2.clearAnimation();
                }
            }
        }
    };

    private void getNewProductShareQRCode(String img, String id) {
        NewReleaseManager.getInstance().getNewProductShareQRCode(productNewPoster.getNew_product_id(), new DialogCallback<BaseResponse<ShareBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ShareBean>> response) {
                // The base callback's onSuccess runs first. Then the share data from the response
                // body is forwarded with both product ids.
                super.onSuccess(response);
                ShareBean shareBean = response.body().data;
                NewProductSharePosterActivity.newInstance(getmActivity(), productNewPoster.getNew_product_id(), product_id, id, img, shareBean);
            }
        });
    }
}
