/*
 * Shows a two-column grid of work cases with a search bar, a favourites entry and three filter
 * dropdowns, several of whose fields and loaders come from the parent class. initData builds the
 * space filter options from cached attribute JSON before the first requestDatas call. sattrList
 * and listSpace must stay index-aligned, because a popup index picks the sattrList entry whose id
 * becomes space_id. Choosing an option sets space_id and calls requestDatas. resetData also
 * rewinds spaceIndex, so a popup built afterwards opens on the first option.
 */
package com.daltelin.briefstore.activity.cases;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.favorite.MineFavActivity;
import com.daltelin.briefstore.activity.utils.SearchActivity;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.DrawerActivity;
import com.daltelin.briefstore.bean.ProductTypeAttr;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.pop.RankingPopupWindows;

import java.util.ArrayList;
import java.util.List;

public class CaseWorkActivity extends CaseBaseActivity implements View.OnClickListener {
    /**
     * Filter options in popup order; when a matching attribute group was found, index 0 is a
     * synthetic catch-all entry, followed by that group's own sub-attributes.
     */
    private List<ProductTypeAttr.Sattr> sattrList = new ArrayList<>();
    /**
     * Position of the applied option in sattrList and listSpace; 0 means no space filter is shown
     * as applied.
     */
    private int spaceIndex = 0;
    /**
     * Built lazily and set to null whenever it closes, so each opening creates a fresh window
     * seeded with the current spaceIndex.
     */
    protected RankingPopupWindows spacePop;

    /**
     * Display names mirroring sattrList one-to-one; the popup reports indexes into this list, and
     * those same indexes are then read from sattrList.
     */
    protected List<String> listSpace = new ArrayList<>();

    @Override
    public int initLayoutRes() {
        return R.layout.activity_case_work;
    }

    @Override
    public boolean isHome() {
        return false;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        bindToolbar((Toolbar) findViewById(R.id.toolbar));

        tv_menu = (TextView) findViewById(R.id.tv_menu);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        iv_favorites = (ImageView) findViewById(R.id.iv_favorites);
        ll_bar_search = (LinearLayout) findViewById(R.id.ll_bar_search);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_search = (TextView) findViewById(R.id.tv_bar_search);
        ll_bar = (LinearLayout) findViewById(R.id.ll_bar);
        tv_ranktype = (TextView) findViewById(R.id.tv_ranktype);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_space = (TextView) findViewById(R.id.tv_space);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_reset = (TextView) findViewById(R.id.tv_reset);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Spacing values are given in dp and converted to pixels, so the gaps scale with screen
        // density.
        recyclerView.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(7f, this), ConvertUtils.dp2px(17f, this), 0)
                .setBottomHeight(ConvertUtils.dp2px(24f, this)));
        // Item changes never resize the RecyclerView itself, so it can skip a full layout pass on
        // adapter updates.
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The menu button uses the drawer base class's listener instead of this activity's
        // onClick.
        tv_menu.setOnClickListener(new DrawerActivity.MenuOnClickListener());
        ll_search.setOnClickListener(this);
        iv_favorites.setOnClickListener(this);
        ll_black.setOnClickListener(this);
        tv_bar_search.setOnClickListener(this);
        tv_ranktype.setOnClickListener(this);
        tv_space.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        // Category id of the work case type; only attribute groups whose type_id equals it
        // contribute filter options.
        home_attr = SPUtils.getInstance().getString(DownTag.CASE_TYPE_WORK_ID.name(), "");
        String json = SPUtils.getInstance().getString(DownTag.CASE_ATTR.name(), "");
        if (!TextUtils.isEmpty(json)) {
            // Cached attribute groups stored as a JSON array; if the entry is absent or empty,
            // both option lists stay empty and the popup has nothing to choose.
            List<ProductTypeAttr> paList = ConvertGson.fromJson(json, new TypeToken<List<ProductTypeAttr>>() {
            }.getType());
            if (paList != null && !paList.isEmpty()) {
                for (ProductTypeAttr pa : paList) {
                    // Each group whose name contains the filter label and belongs to this category
                    // adds a catch-all entry followed by its sub-attributes; e.g. a matching group
                    // with three sub-attributes yields four options, and index 0 is the catch-all
                    // whose id was never set.
                    if (pa.getAttr_name().contains("工装类型") && home_attr.equals(pa.getType_id())) {
                        ProductTypeAttr.Sattr sa = new ProductTypeAttr.Sattr();
                        sa.setAttr_name("全部");
                        sattrList.add(sa);
                        sattrList.addAll(pa.getSlist());
                    }
                }
            }
        }
        if (sattrList != null && !sattrList.isEmpty()) {
            // Copies the names in order, so listSpace.get(i) labels sattrList.get(i).
            for (ProductTypeAttr.Sattr sa : sattrList) listSpace.add(sa.getAttr_name());
        }
        // The first load runs after the options are built, and it runs even when no options were
        // found.
        requestDatas();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                SearchActivity.newIntent(this, Constants.CODE_SEARCH, SearchActivity.TYPE_CASE);
                break;
            case R.id.iv_favorites:
                // Favourites need the network; without it only a toast is shown and nothing opens.
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
                    return;
                }
                jumpToActivity(MineFavActivity.class);
                break;
            case R.id.ll_black:
                SearchActivity.newIntent(this, Constants.CODE_SEARCH, SearchActivity.TYPE_CASE);
                // Restoring the plain toolbar and clearing the filters is posted one second later,
                // after the search screen has been launched.
                mToolbar.postDelayed(new Runnable() {
                    public void run() {
                        mToolbar.setVisibility(View.VISIBLE);
                        ll_bar_search.setVisibility(View.GONE);
                        resetData("");
                    }
                }, 1000L);
                break;
            case R.id.tv_bar_search:
                // Passes the current query text along to the search screen.
                SearchActivity.newIntent(this, Constants.CODE_SEARCH, SearchActivity.TYPE_CASE, tv_bar_search.getText().toString());
                break;
            case R.id.tv_ranktype:
                showRankPop();
                break;
            case R.id.tv_space:
                showSpacePop();
                break;
            case R.id.tv_type:
                showTypePop();
                break;
            case R.id.tv_reset:
                // Drops the search bar state and all filters, returning to the unfiltered list.
                mToolbar.setVisibility(View.VISIBLE);
                ll_bar_search.setVisibility(View.GONE);
                resetData("");
                break;
        }
    }

    /**
     * Opens the space dropdown below ll_bar and highlights tv_space while it is open; the popup is
     * reused only while still referenced, and both the selection callback and the dismiss listener
     * set it to null.
     */
    public void showSpacePop() {
        tv_space.setSelected(true);
        tv_space.setTextColor(Color.parseColor("#003784"));
        tv_space.setTextColor(Color.parseColor("#003784"));
        if (null == spacePop) {
            spacePop = new RankingPopupWindows(this, listSpace, spaceIndex, new RankingPopupWindows.OnCaseRankingPopupListener() {
                @Override
                public void onCaseRankingPopupListener(List list, int index) {
                    // The popup is dismissed and dropped first, so the next call rebuilds it with
                    // the new spaceIndex.
                    if (spacePop != null) {
                        spacePop.dismiss();
                        spacePop = null;
                    }
                    // An empty option list means nothing can be selected; spaceIndex and space_id
                    // keep their previous values.
                    if (list == null || list.isEmpty()) return;
                    spaceIndex = index;
                    // Looks up the same index in sattrList, relying on listSpace mirroring it;
                    // index 0 yields the catch-all entry's unset id.
                    space_id = sattrList.get(index).getId();
                    // Index 0 restores the default label and colour; any other index shows the
                    // chosen option's name highlighted.
                    if (spaceIndex > 0) {
                        tv_space.setTextColor(Color.parseColor("#003784"));
                        tv_space.setText(sattrList.get(index).getAttr_name());
                    } else {
                        tv_space.setTextColor(Color.parseColor("#2A2A2A"));
                        tv_space.setText("工装类型");
                    }
                    requestDatas();
                }
            });
            spacePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Acts only while spacePop is still set: it restores the label colour to match
                    // whether a filter is applied and clears the open-state selection.
                    if (spacePop != null) {
                        if (spaceIndex > 0) {
                            tv_space.setTextColor(Color.parseColor("#003784"));
                        } else {
                            tv_space.setTextColor(Color.parseColor("#2A2A2A"));
                        }

                        tv_space.setSelected(false);

                        spacePop.dismiss();
                        spacePop = null;
                    }
                }
            });
        }
        // The height wraps the option list, so the dropdown is only as tall as its entries.
        spacePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        spacePop.showAsDropDown(ll_bar);
    }

    @Override
    public void resetData(String type) {
        super.resetData(type);
        spaceIndex = 0;
    }
}
