/*
 * Shows a two-column grid of designers fetched from the server, optionally narrowed to one city.
 * initData sets the image options and requests the list with an empty city code, and each
 * successful response replaces the adapter's data wholesale. Tapping the city label opens a popup
 * that is built once and reused, and its selection re-runs the request with the chosen code.
 * Tapping a card opens the detail screen for that designer's user id. The app bar's collapse state
 * switches the toolbar between a white bar with a title and a transparent one.
 */
package com.daltelin.briefstore.activity.design;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.base.DrawerActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CityBean;
import com.daltelin.briefstore.bean.DesignerBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.DesignerManager;
import com.daltelin.briefstore.util.AppBarStateChangeListener;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.widget.pop.CityPopupWindows;
import com.lzy.okgo.model.Response;

import java.util.List;

public class DesignerActivity extends DrawerActivity {

    private TextView tv_menu,tv_title,tv_city;
    private Toolbar toolbar;
    private AppBarLayout app_bar;
    private RecyclerView recyclerView;

    /**
     * Binds each DesignerBean to an item_designer card. convert reads options, which is only
     * assigned in initData; rows only arrive through getDesignerList, and initData calls that
     * after the assignment.
     */
    BaseViewAdapter<DesignerBean> mAdapter = new BaseViewAdapter<DesignerBean>(R.layout.item_designer) {
        @Override
        protected void convert(BaseViewHolder helper, DesignerBean item) {
            GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(item.getHeadimg(),ApiManager.IMG_T),options, (ImageView) helper.getView(R.id.iv_head));
            helper.setText(R.id.tv_realname,item.getRealname());
            // The count is followed by a fixed text suffix, and the shop line is the level name
            // and job title joined by one space.
            helper.setText(R.id.tv_count,item.getCount() + "套案例");
            helper.setText(R.id.tv_shop,item.getLevel_name() + " " + item.getJobtitle());
        }
    };

    private CityPopupWindows cityPop;
    private RequestOptions options;

    @Override
    public int initLayoutRes() {
        return R.layout.activity_designer;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tv_menu = findViewById(R.id.tv_menu);
        toolbar = findViewById(R.id.toolbar);
        app_bar = findViewById(R.id.app_bar);
        tv_title = findViewById(R.id.tv_title);
        tv_city = findViewById(R.id.tv_city);
        recyclerView = findViewById(R.id.recyclerView);


        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        // Spacing is given in dp and converted to pixels, so gaps keep the same physical size on
        // any screen density.
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(17.0f,this),ConvertUtils.dp2px(12.0f,this),0).setBottomHeight(ConvertUtils.dp2px(12.0f,this)));
        recyclerView.setAdapter(mAdapter);
        // The empty view appears whenever setNewData receives an empty list, including a city
        // filter that returns no designers.
        mAdapter.setEmptyView(getEmptyView());

        bindToolbar(toolbar);
        // The title starts hidden because the app bar starts expanded; the offset listener shows
        // it only once the bar collapses.
        tv_title.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        super.initListener();

        tv_menu.setOnClickListener(new MenuOnClickListener());

        app_bar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                // Only COLLAPSED shows the title on white; expanded and in-between states both
                // hide it and make the toolbar transparent.
                if(state == State.COLLAPSED){
                    tv_title.setVisibility(View.VISIBLE);
                    toolbar.setBackgroundColor(Color.WHITE);
                }else{
                    tv_title.setVisibility(View.GONE);
                    toolbar.setBackgroundColor(Color.TRANSPARENT);
                }

            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The user id of the tapped row is the only thing passed to the detail screen,
                // which fetches everything else itself.
                DesignerDetailActivity.newInstance(getmActivity(),mAdapter.getItem(position).getUser_id());
            }
        });

        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityPop();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        options = new RequestOptions()
                .error(R.mipmap.icon_designer)
                .placeholder(R.mipmap.icon_designer)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // An empty code is the same value the city popup sends when its selection is cleared, so
        // both paths request the unfiltered list.
        getDesignerList("");
    }

    private void getDesignerList(String city_code) {
        DesignerManager.getInstance().getDesignerList(city_code,new DialogCallback<BaseResponse<ListBean<DesignerBean>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<DesignerBean>>> response) {
                List<DesignerBean> list = response.body().data.getList();
                // setNewData replaces the whole list rather than appending, so each city change
                // shows only that query's results.
                mAdapter.setNewData(list);
            }
        });
    }


    private void showCityPop(){
        // The popup is built on first use and kept, so later openings reuse the same instance and
        // its state.
        if(cityPop == null){
            cityPop = new CityPopupWindows(this){
                @Override
                public void searchCity(CityBean cityBean) {
                    super.searchCity(cityBean);
                    String code = "";
                    // A null selection resets the label to its default text and sends an empty
                    // code, which brings back the unfiltered list.
                    if(null != cityBean){
                        code = cityBean.getCode();
                        tv_city.setText(cityBean.getName());
                    }else{
                        tv_city.setText("城市");
                    }
                    getDesignerList(code);
                }
            };
            cityPop.setShowTitleBar(true);
            // With clipping disabled the popup window may extend past the screen bounds instead of
            // being pushed back inside them.
            cityPop.setClippingEnabled(false);
        }
        // Anchored to the window's decor view, so the popup is positioned against the whole window
        // rather than the city label.
        cityPop.show(getWindow().getDecorView());
    }

}
