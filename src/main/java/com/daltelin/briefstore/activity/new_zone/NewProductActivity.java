/*
 * Lists the promotional products of one new release in a two-column grid. newInstance passes the
 * release id and name as Intent extras; initData reads them, sets a fixed title and requests the
 * products for that id, and the result replaces the adapter data. Each cell shows the product
 * name, a colour-and-size line, a preview over an optional background colour and up to two extra
 * images. Tapping a cell opens the product info screen with the release id, release name and that
 * product's id.
 */
package com.daltelin.briefstore.activity.new_zone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.NewProductList;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.NewReleaseManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.lzy.okgo.model.Response;

public class NewProductActivity extends BaseActivity {

    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private RecyclerView recyclerView;

    private String new_release_id;
    private String new_release_name;

    /**
     * Starts the screen directly instead of returning an Intent; either extra may be null, and the
     * id is handed to the product request as it is.
     */
    public static void newInstance(Context context, String new_release_id,String new_release_name){
        Intent it = new Intent(context,NewProductActivity.class);
        it.putExtra("new_release_id",new_release_id);
        it.putExtra("new_release_name",new_release_name);
        context.startActivity(it);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_new_product;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        // Cells are separated by a 23dp gap, converted to pixels.
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(23,this)));
        recyclerView.setAdapter(mAdapter);
        // The empty view shows when the adapter holds no products, including before the request
        // returns.
        mAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new OnBackClickListener());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The release id and name are read from the fields when the tap happens, so it
                // does not matter that they are only assigned in initData after this listener is
                // set.
                NewProductInfoActivity.newInstance(getmActivity(),new_release_id,new_release_name,mAdapter.getItem(position).getNew_product_id());
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        new_release_id = getIntent().getStringExtra("new_release_id");
        new_release_name = getIntent().getStringExtra("new_release_name");
        tv_bar_title.setText("新品宣传材料");

        getNewProductList();
    }

    private void getNewProductList(){
        NewReleaseManager.getInstance().getNewProductList(new_release_id, new DialogCallback<BaseResponse<ListBean<NewProductList>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<NewProductList>>> response) {
                super.onSuccess(response);
              // The server list replaces whatever the grid showed before.
              mAdapter.setNewData(response.body().data.getList());
            }
        });
    }
    BaseViewAdapter<NewProductList> mAdapter = new BaseViewAdapter<NewProductList>(R.layout.item_new_product){
        @Override
        protected void convert(BaseViewHolder helper, NewProductList item) {
            helper.setText(R.id.tv_name,item.getProduct_name());
            // Builds e.g. "Red M" from colour "Red" and size "M"; colour alone gives "Red " with a
            // trailing space, size alone gives "M", and neither gives an empty line.
            String attr_color = "";
            if(!TextUtils.isEmpty(item.getAttr_color())){
                attr_color += item.getAttr_color()+" ";
            }
            if(!TextUtils.isEmpty(item.getAttr_size())){
                attr_color += item.getAttr_size();
            }
            helper.setText(R.id.tv_color,attr_color);
            ImageView iv_bg = helper.getView(R.id.iv_bg);
            // The colour arrives as hex digits without '#', e.g. "F5F5F5" becomes "#F5F5F5";
            // Color.parseColor accepts only 6 or 8 hex digits and throws IllegalArgumentException
            // otherwise. An empty value sets a transparent background, which also clears a colour
            // left by a recycled cell.
            if(TextUtils.isEmpty(item.getBg_color())) iv_bg .setBackgroundColor(Color.TRANSPARENT);
            else iv_bg .setBackgroundColor(Color.parseColor("#"+item.getBg_color()));
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T),helper.getView(R.id.iv_1));
            ImageView iv_2 = helper.getView(R.id.iv_2);
            ImageView iv_bg2 = helper.getView(R.id.iv_bg2);
            ImageView iv_3 = helper.getView(R.id.iv_3);
            ImageView iv_bg3 = helper.getView(R.id.iv_bg3);

            // Every branch sets the visibility of all four extra-image views because cells are
            // recycled: a view hidden for a product without images would otherwise stay hidden for
            // the next product bound to that cell. With two or more images only the first two are
            // shown and later ones are ignored.
            if(item.getImg_list().size()>=2){
                iv_2.setVisibility(View.VISIBLE);
                iv_bg2 .setVisibility(View.VISIBLE);
                iv_3.setVisibility(View.VISIBLE);
                iv_bg3.setVisibility(View.VISIBLE);
                GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getImg_list().get(0).getImg(), ApiManager.IMG_T),iv_2);
                GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getImg_list().get(1).getImg(), ApiManager.IMG_T),iv_3);
            }else if(item.getImg_list().size() == 1 ){
                iv_2.setVisibility(View.VISIBLE);
                iv_bg2 .setVisibility(View.VISIBLE);
                iv_3.setVisibility(View.GONE);
                iv_bg3.setVisibility(View.GONE);
                GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getImg_list().get(0).getImg(), ApiManager.IMG_T),iv_2);
            }else{
                iv_2.setVisibility(View.GONE);
                iv_bg2 .setVisibility(View.GONE);
                iv_3.setVisibility(View.GONE);
                iv_bg3.setVisibility(View.GONE);
            }

        }
    };
}
