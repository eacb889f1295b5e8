/*
 * Browses case images stored in the local Realm database for the case type saved in SPUtils, and
 * shows them in a two-column grid. The grid can be narrowed by a style chip row, a space attribute
 * popup and search text. requestData rebuilds the grid from whatever filters are set, and every
 * filter change calls it again. Tapping an image opens SpaceImageActivity with the same filters
 * and the tapped position. The Realm instance is taken in initData and closed in onDestroy.
 */
package com.daltelin.briefstore.activity.cases;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.SearchActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.ProductTypeAttr;
import com.daltelin.briefstore.bean.data.CaseBean;
import com.daltelin.briefstore.bean.data.CaseImgBean;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.widget.pop.CaseSpaceAttrPop;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.reflect.Type;
import java.util.List;

public class CaseSpaceActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private LinearLayout ll_bar;
    private TextView tv_all, tv_screen, tv_search;
    private RecyclerView recyclerView, tv_style;
    private CaseSpaceAttrPop spaceAttrPop;
    /**
     * space_id starts from the intent and is replaced by the popup choice. style_id comes from the
     * chip row. home_attr is the stored case type id. searchtxt comes back from the search screen.
     * An empty or null value means that filter is off.
     */
    private String space_id, style_id, home_attr, searchtxt;
    private Realm realm;

    public static void newInstance(Context context, String space_id) {
        Intent intent = new Intent(context, CaseSpaceActivity.class);
        intent.putExtra("space_id", space_id);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_case_space;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        ll_bar = findViewById(R.id.ll_bar);
        tv_all = findViewById(R.id.tv_all);
        tv_screen = findViewById(R.id.tv_screen);
        tv_search = findViewById(R.id.tv_search);
        recyclerView = findViewById(R.id.recyclerView);
        tv_style = findViewById(R.id.tv_style);

        // Two-column grid; the decoration spacing is set to 7dp and 24dp, with a 24dp bottom
        // height.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(7, this), ConvertUtils.dp2px(24, this), Color.WHITE)
                .setBottomHeight(ConvertUtils.dp2px(24, this)));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(getEmptyView());

        tv_style.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tv_style.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.HORIZONTAL, ConvertUtils.dp2px(24, this)));
        tv_style.setAdapter(styleAdapter);

        tv_all.setOnClickListener(this);
        tv_screen.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        // tv_all starts selected, meaning no style chip is chosen.
        tv_all.setSelected(true);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        styleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // style_id is set before requestData so the requery uses it. index only drives the
                // chip highlight, which notifyDataSetChanged then redraws.
                style_id = styleAdapter.getItem(position).getId();
                requestData();
                index = position;
                styleAdapter.notifyDataSetChanged();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The current filters are passed so the next screen can build the same list.
                // Position is the index in the flattened image list, not a case index.
                SpaceImageActivity.newInstance(getmActivity(), home_attr, style_id, space_id, searchtxt, position);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The style chips come from the attribute JSON cached under CASE_ATTR. Only the group
        // whose type_id matches the stored case type and whose attr_name is the style label is
        // used. If several groups match, the last one wins. An empty cache leaves the chip row
        // empty.
        String type_id = SPUtils.getInstance().getString(DownTag.CASE_TYPE_ID.name(), "");
        String json = SPUtils.getInstance().getString(DownTag.CASE_ATTR.name(), "");

        if (!TextUtils.isEmpty(json)) {
            Type gsonType = new TypeToken<List<ProductTypeAttr>>() {
            }.getType();
            List<ProductTypeAttr> datas = ConvertGson.fromJson(json, gsonType);
            if (datas != null && !datas.isEmpty()) {
                for (ProductTypeAttr bean : datas) {
                    if (type_id.equals(bean.getType_id())) {
                        if ("风格".equals(bean.getAttr_name())) {
                            styleAdapter.setNewData(bean.getSlist());
                        }
                    }
                }
            }
        }

        // realm must be assigned before requestData, which queries it.
        realm = AppApplication.getRealm();
        space_id = getIntent().getStringExtra("space_id");
        home_attr = SPUtils.getInstance().getString(DownTag.CASE_TYPE_ID.name(), "");

        requestData();
    }

    private void requestData() {
        // The base set is cases of the stored type whose status, ischeck and isback fields are all
        // "1".
        RealmResults<CaseBean> all = realm.where(CaseBean.class).equalTo("type_id", home_attr).equalTo("status", "1")
                .equalTo("ischeck", "1").equalTo("isback", "1").findAll();

        // Each active filter keeps the cases that have at least one image carrying that attribute
        // id. Style and space are applied one after the other, so a case must match both, possibly
        // through different images.
        if (!TextUtils.isEmpty(style_id)) {
            all = all.where().equalTo("case_img.attr_list.id", style_id).findAll();
        }
        if (!TextUtils.isEmpty(space_id)) {
            all = all.where().equalTo("case_img.attr_list.id", space_id).findAll();
        }
        if (!TextUtils.isEmpty(searchtxt)) {
            // Search keeps cases whose name, or any product's model number or name, contains the
            // text, ignoring case.
            all = all.where().contains("case_name", searchtxt, Case.INSENSITIVE).or()
                    .contains("product_list.model_number", searchtxt, Case.INSENSITIVE).or()
                    .contains("product_list.product_name", searchtxt, Case.INSENSITIVE).findAll();
        }

        // The grid is cleared, then refilled per case with only its img_type "1" images that carry
        // both active attributes. Two cases with 3 and 1 such images give 4 grid items.
        mAdapter.setNewData(null);
        for (CaseBean caseBean : all) {
            RealmResults<CaseImgBean> case_img = caseBean.getCase_img().where().equalTo("img_type", "1").findAll();
            if (!TextUtils.isEmpty(style_id)) {
                case_img = case_img.where().equalTo("attr_list.id", style_id).findAll();
            }
            if (!TextUtils.isEmpty(space_id)) {
                case_img = case_img.where().equalTo("attr_list.id", space_id).findAll();
            }
            mAdapter.addData(case_img);
        }
        // The toast counts images, not cases, so the example above reports 4.
        showToast("匹配" + mAdapter.getData().size() + "个结果");
    }

    /**
     * -1 means no style chip is highlighted.
     */
    private int index = -1;
    BaseViewAdapter<ProductTypeAttr.Sattr> styleAdapter = new BaseViewAdapter<ProductTypeAttr.Sattr>(R.layout.item_case_style) {
        @Override
        protected void convert(BaseViewHolder helper, ProductTypeAttr.Sattr item) {
            TextView tv_name = helper.getView(R.id.tv_name);
            tv_name.setText(item.getAttr_name());
            // Binding the selected chip also deselects tv_all.
            if (index == helper.getAdapterPosition()) {
                tv_all.setSelected(false);
                tv_name.setSelected(true);
            } else {
                tv_name.setSelected(false);
            }
        }
    };

    BaseQuickAdapter<CaseImgBean, BaseViewHolder> mAdapter = new BaseQuickAdapter<CaseImgBean, BaseViewHolder>(R.layout.item_product_case2) {
        @Override
        protected void convert(BaseViewHolder helper, CaseImgBean item) {
            helper.setText(R.id.tv_name, item.getCase_name());
            ImageView iv_cover = helper.getView(R.id.iv_cover);

            String path;
            // A copy stored under SDCARD_HIDE_PATH is shown first; otherwise a thumbnail is loaded
            // from a remote URL at IMG_T size.
            if (FileUtils.isFileExists(Constants.SDCARD_HIDE_PATH + item.getImg_path())) {
                path = Constants.SDCARD_HIDE_PATH + item.getImg_path();
            } else {
                path = ApiManager.createImgURL(item.getImg_path(), ApiManager.IMG_T);
            }
            GlideUtil.displayCacheImgSmall(getmActivity(), path, iv_cover);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_all:
                tv_all.setSelected(true);
                // "All" clears only the style filter and highlight; the space and search filters
                // stay in force.
                index = -1;
                style_id = "";
                styleAdapter.notifyDataSetChanged();
                requestData();
                break;
            case R.id.tv_screen:
                showSpaceAttrPop();
                break;
            case R.id.tv_search:
                // Request code 0x1004 is matched in onActivityResult to receive the search text.
                SearchActivity.newIntent(this, 0x1004, SearchActivity.TYPE_CASE);
                break;
        }
    }

    private void showSpaceAttrPop() {
        tv_screen.setSelected(true);
        if (spaceAttrPop == null) {
            // The popup is created once with the starting space_id. Each later choice replaces
            // space_id and requeries. The callback's first argument is stored as space_id.
            spaceAttrPop = new CaseSpaceAttrPop(getmActivity(), false, space_id) {
                @Override
                public void onDefine(String attrId, String attrName) {
                    space_id = attrId;
                    tv_screen.setSelected(false);
                    requestData();
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    tv_screen.setSelected(false);
                }
            };
        }
        // The popup height matches the grid's, and it drops down under ll_bar.
        spaceAttrPop.setHeight(recyclerView.getHeight());
        spaceAttrPop.showAsDropDown(ll_bar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0x1004) { //搜索
            // A null result is ignored. Otherwise the text is shown in the search bar and applied
            // as a filter.
            if (data == null) return;
            searchtxt = data.getStringExtra("search");
            tv_search.setText(searchtxt);

            requestData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance obtained in initData.
        realm.close();
    }
}
