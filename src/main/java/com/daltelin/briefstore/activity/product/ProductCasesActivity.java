/*
 * Shows one product's case images, grouped by style, as a horizontal strip of style groups above a
 * two-column grid of cases. The group list is fetched on start and again whenever a space filter
 * is confirmed. The response is stored in allList and fed to styleAdapter. The shared field index
 * decides what the grid shows: -1 shows every group's cases merged by getAllData, and any other
 * value shows that group's list. Both styleAdapter's binding and onSuccess read index. Tapping a
 * case opens the image viewer over whatever the grid currently holds.
 */
package com.daltelin.briefstore.activity.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.cases.CaseImageActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.ProductCaseStyleBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.ProductManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.widget.pop.CaseSpaceAttrPop;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class ProductCasesActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_bar;
    private LinearLayout ll_black;
    private TextView tv_all, tv_screen, tv_bar_title;
    private RecyclerView recyclerView, tv_style;

    /**
     * product_id comes from the launching intent. space_attr is the chosen space filter id and
     * stays null until the filter popup is confirmed.
     */
    private String product_id, space_attr;
    /**
     * -1 means the merged "all" list is shown. Any other value is a position in styleAdapter,
     * shown once the data arrives and highlighted when that row is bound.
     */
    private int index = -1;

    /**
     * allList is the group list from the last successful fetch and may be null. getAllData merges
     * it, and onSuccess checks index against its size.
     */
    private List<ProductCaseStyleBean> allList;
    /**
     * spaceAttrPop is created on first use and then reused, so its overridden callbacks are set up
     * only once.
     */
    private CaseSpaceAttrPop spaceAttrPop;

    /**
     * Passing -1 as index opens on the merged "all" list. Any other value preselects that group
     * position once data arrives, and onSuccess falls back to "all" when the position is out of
     * range.
     */
    public static void newIntent(Context context, String id, int index) {
        Intent intent = new Intent(context, ProductCasesActivity.class);
        intent.putExtra("product_id", id);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_product_cases;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        ll_bar = (LinearLayout) findViewById(R.id.ll_bar);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_screen = (TextView) findViewById(R.id.tv_screen);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv_style = (RecyclerView) findViewById(R.id.tv_style);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(7f, this), ConvertUtils.dp2px(24f, this), Color.WHITE).setBottomHeight(ConvertUtils.dp2px(24f, this)));
        recyclerView.setAdapter(mAdapter);
        // The empty view appears whenever the grid's data is empty, for example when every group
        // has no cases or allList is null.
        mAdapter.setEmptyView(getEmptyView());
        tv_style.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tv_style.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.HORIZONTAL, ConvertUtils.dp2px(24f, this)));
        tv_style.setAdapter(styleAdapter);
        tv_all.setOnClickListener(this);
        tv_screen.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        product_id = getIntent().getStringExtra("product_id");
        // index defaults to -1 when the extra is absent, so the screen opens on "all".
        index = getIntent().getIntExtra("index", -1);
        tv_bar_title.setText("客户案例");
        // "all" is highlighted up front only when no group is preselected. For a preselected
        // group, onSuccess and the strip binding clear it later.
        tv_all.setSelected(index == -1);
        getProductCaseImgByStyle();
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        styleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The grid is replaced before index changes. notifyDataSetChanged then rebinds
                // every strip row, so convert highlights the tapped row, deselects "all" and
                // unhighlights the previous row.
                mAdapter.setNewData(styleAdapter.getItem(position).getSlist());
                index = position;
                styleAdapter.notifyDataSetChanged();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The viewer gets the grid's current list and the tapped position, so it pages
                // through either one group or the merged list, depending on what is shown.
                CaseImageActivity.newInstance(getmActivity(), (ArrayList) mAdapter.getData(), position, true);
            }
        });
    }

    /**
     * styleAdapter is created as a field initializer, so it already exists when initView attaches
     * it and initListener sets its click listener.
     */
    BaseViewAdapter<ProductCaseStyleBean> styleAdapter = new BaseViewAdapter<ProductCaseStyleBean>(R.layout.item_case_style) {
        @Override
        protected void convert(BaseViewHolder helper, ProductCaseStyleBean item) {
            TextView tv_name = helper.getView(R.id.tv_name);
            tv_name.setText(item.getGroup_name());
            // Binding has side effects. The row matching index deselects "all" and replaces the
            // grid's data. onSuccess also fills the grid for a preselected group and scrolls its
            // row into view.
            if (index == helper.getAdapterPosition()) {
                tv_all.setSelected(false);
                tv_name.setSelected(true);
                mAdapter.setNewData(item.getSlist());
            } else {
                tv_name.setSelected(false);
            }
        }
    };

    /**
     * *产品下按风格分组的案例列表
     */
    private void getProductCaseImgByStyle() {
        // space_attr stays null until a filter is confirmed. A refetch keeps index, so the same
        // position is reselected in the new group list when it still exists.
        ProductManager.getInstance().getProductCaseImgByStyle(product_id, space_attr, new DialogCallback<BaseResponse<ListBean<ProductCaseStyleBean>>>(getmActivity()) {

            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ProductCaseStyleBean>>> response) {
                allList = response.body().data.getList();
                styleAdapter.setNewData(allList);
                // An index outside the new list falls back to "all". A valid one is shown here and
                // highlighted by styleAdapter's binding once its row scrolls into view.
                if (index < 0 || allList == null || index >= allList.size()) {
                    getAllData();
                } else {
                    tv_all.setSelected(false);
                    mAdapter.setNewData(allList.get(index).getSlist());
                    tv_style.scrollToPosition(index);
                }
            }
        });
    }

    /**
     * mAdapter is the grid adapter, holding the cases of one group or of all groups. It is also a
     * field initializer, so initView can attach it.
     */
    BaseQuickAdapter<ProductCaseStyleBean.SlistBean, BaseViewHolder> mAdapter = new BaseQuickAdapter<ProductCaseStyleBean.SlistBean, BaseViewHolder>(R.layout.item_product_case2) {
        @Override
        protected void convert(BaseViewHolder helper, ProductCaseStyleBean.SlistBean item) {
            helper.setText(R.id.tv_name, item.getCase_name());
            ImageView iv_cover = helper.getView(R.id.iv_cover);
            // The thumbnail URL is built from the case image path with the ApiManager.IMG_T
            // variant.
            GlideUtil.displayImgSmall(getmActivity(), ApiManager.createImgURL(item.getImg_path(), ApiManager.IMG_T), iv_cover);
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_all://全部
                getAllData();

                break;
            case R.id.tv_screen://筛选
                showSpaceAttrPop();
                break;
        }
    }

    /**
     * getAllData concatenates each group's case list in group order. For example, groups with 3
     * and 2 cases give 5 cells, the first group's three first. A null or empty allList gives an
     * empty grid, which shows the empty view.
     */
    private void getAllData() {
        List<ProductCaseStyleBean.SlistBean> list = new ArrayList<>();
        if (allList != null && !allList.isEmpty()) {
            for (ProductCaseStyleBean bean : allList) {
                list.addAll(bean.getSlist());
            }
        }
        // Resetting index to -1 before the rebind means no strip row matches the bound position,
        // so every row's convert clears its highlight.
        index = -1;
        tv_all.setSelected(true);
        styleAdapter.notifyDataSetChanged();
        mAdapter.setNewData(list);
    }

    /**
     * * 显示空间筛选弹窗
     */
    private void showSpaceAttrPop() {
        // tv_screen stays selected while the popup is open, and is cleared on confirm or dismiss.
        tv_screen.setSelected(true);
        if (spaceAttrPop == null) {
            spaceAttrPop = new CaseSpaceAttrPop(getmActivity(), true, "") {
                @Override
                public void onDefine(String sattrId, String sattrName) {
                    // Confirming stores the filter and refetches the groups with it. index is
                    // kept, so the same group position is reselected when it still exists.
                    space_attr = sattrId;
                    tv_screen.setSelected(false);
                    getProductCaseImgByStyle();
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    tv_screen.setSelected(false);
                }
            };
        }
        // The popup takes the grid's current height and drops below ll_bar, so it covers the grid
        // area beneath the bar.
        spaceAttrPop.setHeight(recyclerView.getHeight());
        spaceAttrPop.showAsDropDown(ll_bar);
    }

}
