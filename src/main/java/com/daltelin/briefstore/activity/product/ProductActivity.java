/*
 * Shows a two-column grid of products read from the local Realm database, narrowed by a search
 * keyword, the filter window's type and attribute choices, a sort choice and a product-type
 * choice. Each choice is stored in a field and then requestDatas runs, rebuilding the whole query
 * and installing a fresh ProductAdapter. Keywords come back from SearchActivity through
 * onActivityResult. A keyword or filter change also reports the keyword or attribute string
 * through ProductManager. A favorite tap opens FolderListActivity, and its result marks that
 * product as folder-favorited inside a Realm write transaction. A cached new-release record in
 * SPUtils controls a banner that opens NewZoneActivity.
 */
package com.daltelin.briefstore.activity.product;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.favorite.FolderListActivity;
import com.daltelin.briefstore.activity.favorite.MineFavActivity;
import com.daltelin.briefstore.activity.new_zone.NewProductHistoryActivity;
import com.daltelin.briefstore.activity.new_zone.NewZoneActivity;
import com.daltelin.briefstore.activity.utils.SearchActivity;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.adapter.ProductAdapter;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.DrawerActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.NewRelease;
import com.daltelin.briefstore.bean.data.ProductBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.ProductManager;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.widget.pop.ProductFilterWindow;
import com.daltelin.briefstore.widget.pop.RankingPopupWindows;
import com.lzy.okgo.model.Response;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves as the click listener for the header, sort, type, filter, search and banner views
 * registered in initListener.
 */
public class ProductActivity extends DrawerActivity implements View.OnClickListener {
    private final String TAG = ProductActivity.class.getSimpleName();
    private Realm realm;
    private RealmResults<ProductBean> realmResults;
    private LinearLayout ll_bar;
    private AppBarLayout app_bar;
    private LinearLayout ll_zone;
    private ProductFilterWindow mProductFilterWindow;
    /**
     * Static, so one pool sized to the processor count is shared by every instance of this
     * activity, and onDestroy shuts it down.
     */
    public static ExecutorService executorService = Executors.newFixedThreadPool ( Runtime.getRuntime ().availableProcessors() );
    private TextView tv_ranktype;
    private ImageView iv_zone;
    private ImageView iv_favorites;
    private LinearLayout ll_empty;
    private RecyclerView recyclerView;
    private ProductAdapter adapter;
    private List<String> listRank;
    private LinearLayout ll_search;
    private TextView tv_bar_search;
    private LinearLayout ll_bar_search;
    private LinearLayout ll_black;
    private String searchtxt;
    /**
     * Each inner list is one group of attribute ids from the filter window: a product must match
     * at least one id in every group.
     */
    private List<List<String>> attrs;
    /**
     * Holds the popup position directly, so it doubles as the index into listRank and selects the
     * sort branch in requestDatas.
     */
    private int ranktype = 0;//排序类型 0系统排序 1热销产品 2最新产品
    private List<String> listCase;
    /**
     * Also a popup position and index into listCase: 1 adds the isCAD filter, 2 the is_web3d
     * filter, and 0 adds none.
     */
    private int type = 0;//选择产品类型 0全部产品 1CAD产品 2 3D产品
    private TextView tv_screen;
    private TextView tv_type;
    private TextView tv_reset;
    /**
     * Matched with a substring contains test, so an empty string means no type filter.
     */
    private String type_id_str = "";
    private FrameLayout fl_empty;
    /**
     * Screen Y of fl_empty, recorded by getSubjectY just before the type and filter popups open.
     */
    protected int subjectY = 0;
    private NewRelease newRelease;
    private TextView tv_menu;
    private TextView tv_history;
    /**
     * Position of the product whose favorite button last opened the folder list; -1 means none
     * yet, and the CODE_FOLDER_ADD result is ignored while it is negative.
     */
    private int index = -1;

    @Override
    public int initLayoutRes() {
        return R.layout.activity_product;
    }

    @Override
    protected boolean showRecordingLayout() {
        return true;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView ( savedInstanceState );
        bindToolbar ( (Toolbar) findViewById ( R.id.toolbar ) );
        tv_menu = (TextView) findViewById ( R.id.tv_menu );
        tv_screen = (TextView) findViewById ( R.id.tv_screen );
        ll_bar = findViewById ( R.id.ll_bar );
        ll_zone = (LinearLayout) findViewById ( R.id.ll_zone );
        iv_zone = (ImageView) findViewById ( R.id.iv_zone );
        app_bar = findViewById ( R.id.app_bar );
        tv_history = (TextView) findViewById ( R.id.tv_history );
        recyclerView = (RecyclerView) findViewById ( R.id.recyclerView );
        recyclerView.setLayoutManager ( new GridLayoutManager ( this, 2 ) );
        // Spacing values are converted from dp to pixels for the current screen density before
        // being passed to the decoration.
        recyclerView.addItemDecoration ( new GridItemDecoration ( ConvertUtils.dp2px ( 7, this ),
                ConvertUtils.dp2px ( 24, this ), Color.WHITE ).setBottomHeight ( ConvertUtils.dp2px ( 24, this ) ) );
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip a
        // full layout pass.
        recyclerView.setHasFixedSize ( true );
        tv_menu.setOnClickListener ( new MenuOnClickListener () );
        iv_favorites = (ImageView) findViewById ( R.id.iv_favorites );
        tv_ranktype = (TextView) findViewById ( R.id.tv_ranktype );
        tv_type = (TextView) findViewById ( R.id.tv_type );
        ll_search = (LinearLayout) findViewById ( R.id.ll_search );
        ll_bar_search = (LinearLayout) findViewById ( R.id.ll_bar_search );
        ll_black = (LinearLayout) findViewById ( R.id.ll_black );
        tv_bar_search = (TextView) findViewById ( R.id.tv_bar_search );
        ll_empty = (LinearLayout) findViewById ( R.id.ll_empty );
        tv_reset = (TextView) findViewById ( R.id.tv_reset );
        fl_empty = (FrameLayout) findViewById ( R.id.fl_empty );
    }

    @Override
    public void initData() {
        super.initData ();
        attrs = new ArrayList<> ();
        // These defaults match what resetData sets, so the first query is an unfiltered list in
        // default order.
        searchtxt = "";
        ranktype = 0;
        type = 0;
        listRank = new ArrayList<> ();
        // Label order must match the ranktype values 0 to 2, because the popup's selected position
        // is stored as ranktype unchanged.
        listRank.add ( "默认排序" );
        listRank.add ( "热门产品" );
        listRank.add ( "最新产品" );

        listCase = new ArrayList<> ();
        // Same rule for type: index 0 is all products, 1 CAD, 2 3D.
        listCase.add ( "全部产品" );
        listCase.add ( "CAD产品" );
        listCase.add ( "3D产品" );
        // realm has to be set before requestDatas, which queries it.
        realm = AppApplication.getRealm ();
        // Must run before the listener below, because it creates both realmResults and adapter;
        // without it both would be null here.
        requestDatas ();
        // Bound to the result set from this first query; it checks the current adapter's data, not
        // the passed results, to toggle the empty view.
        realmResults.addChangeListener ( new RealmChangeListener<RealmResults<ProductBean>> () {
            @Override
            public void onChange(RealmResults<ProductBean> productBeans) {
                if (adapter.getData ().isEmpty ()) {
                    ll_empty.setVisibility ( View.VISIBLE );
                } else {
                    ll_empty.setVisibility ( View.GONE );
                }
            }
        } );
        // The new-release record is cached as JSON under the NEW_ZONE enum name; missing JSON, a
        // failed parse or an id of 0 or less hides the banner.
        String json = SPUtils.getInstance ().getString ( DownTag.NEW_ZONE.name () );
        if (!TextUtils.isEmpty ( json )) {
            newRelease = ConvertGson.fromJson ( json, new TypeToken<NewRelease> () {
            }.getType () );
            if (newRelease != null && newRelease.getNew_release_id () > 0) {
                //新品发布
                ll_zone.setVisibility ( View.VISIBLE );
                Glide.with ( getmActivity () )
                        .load ( ApiManager.createImgURL ( newRelease.getProduct_top_img (), ApiManager.IMG_F ) ).into ( iv_zone );
            } else {
                ll_zone.setVisibility ( View.GONE );
            }
        } else {
            ll_zone.setVisibility ( View.GONE );
        }
    }

    @Override
    public void initListener() {
        super.initListener ();
        tv_screen.setOnClickListener ( this );
        iv_favorites.setOnClickListener ( this );
        tv_ranktype.setOnClickListener ( this );
        ll_search.setOnClickListener ( this );
        tv_bar_search.setOnClickListener ( this );
        ll_black.setOnClickListener ( this );
        tv_reset.setOnClickListener ( this );
        tv_type.setOnClickListener ( this );
        iv_zone.setOnClickListener ( this );
        tv_history.setOnClickListener ( this );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId ()) {
            case R.id.tv_reset:
                // Leaves search mode: toolbar back, search bar hidden, then keyword, sort, type
                // and filters cleared and the list re-queried.
                mToolbar.setVisibility ( View.VISIBLE );
                ll_bar_search.setVisibility ( View.GONE );
                resetData ( "" );
                break;
            case R.id.ll_black:
                // Reopens the search screen, then after 1000 ms restores the toolbar and the
                // unfiltered list, so the reset happens after that screen has been launched.
                SearchActivity.newIntent ( this, Constants.CODE_SEARCH, 1 );
                mToolbar.postDelayed ( new Runnable () {
                    @Override
                    public void run() {
                        mToolbar.setVisibility ( View.VISIBLE );
                        ll_bar_search.setVisibility ( View.GONE );
                        resetData ( "" );
                    }
                }, 1000 );
                break;
            case R.id.tv_bar_search:
                // Passes the keyword currently shown in the search bar along with the request
                // code.
                SearchActivity.newIntent ( this, Constants.CODE_SEARCH, 1, tv_bar_search.getText ().toString () );
                break;
            case R.id.ll_search:
                SearchActivity.newIntent ( this, Constants.CODE_SEARCH, 1 );
                break;
            case R.id.tv_type:
                // Records fl_empty's position before the app bar is collapsed.
                getSubjectY ();
                // Collapses the app bar without animation (second argument false), so it is
                // already collapsed when the popup is anchored to ll_bar.
                app_bar.setExpanded ( false, false );
                showTypePopupWindows ();
                break;
            case R.id.tv_ranktype:
                app_bar.setExpanded ( false, false );
                showRankTypePopupWindows ();
                break;
            case R.id.tv_screen:
                getSubjectY ();
                app_bar.setExpanded ( false, false );
                showFilterPop ();
                break;
            case R.id.iv_favorites:
                // Favorites need a connection; offline it shows the not_net toast and opens
                // nothing.
                if (!SystemUtil.isNetworkConnected ( getmActivity () )) {
                    showToast ( getResources ().getString ( R.string.not_net ) );
                    return;
                }
                jumpToActivity ( MineFavActivity.class );
                break;
            case R.id.iv_zone:
                // newRelease stays null when no cached record exists or the JSON failed to parse.
                if (newRelease == null) {
                    return;
                }
                //查看新品
                NewZoneActivity.newInstance ( this, newRelease );
                break;
            case R.id.tv_history:
                //历史产品
                jumpToActivity ( NewProductHistoryActivity.class );

                break;
        }
    }

    private void getSubjectY() {
        // getLocationOnScreen fills {x, y}, so index 1 is the vertical position.
        int[] locate = new int[2];
        fl_empty.getLocationOnScreen ( locate );
        subjectY = locate[1];
    }

    /**
     * 请求数据入口
     */
    protected void requestDatas() {
        Log.e ( TAG, "requestDatas== searchtxt=" + searchtxt + ",ranktype=" + ranktype + ",type_id_str=" + type_id_str );
        // Reopens the database if onDestroy or another owner has closed this instance, since
        // querying a closed Realm throws.
        if (realm.isClosed ()) {
            realm = AppApplication.getRealm ();
        }
        // Base set: only rows whose string fields status and isback are both "1".
        realmResults = realm.where ( ProductBean.class ).equalTo ( "status", "1" ).equalTo ( "isback", "1" ).findAll ();
        // Case-insensitive wildcard match on three fields joined by or(); for example "lamp" keeps
        // a product named "Desk Lamp" or one whose English name or model number contains it.
        if (!TextUtils.isEmpty ( searchtxt ))
            realmResults = realmResults.where ().like ( "product_name", "*" + searchtxt + "*", io.realm.Case.INSENSITIVE ).or ().like ( "product_name_en", "*" + searchtxt + "*", io.realm.Case.INSENSITIVE ).or ().like ( "model_number", "*" + searchtxt + "*", io.realm.Case.INSENSITIVE ).findAll ();
        // Substring test on the stored string, so a value of "3" also matches a stored "13".
        if (!TextUtils.isEmpty ( type_id_str )) {
            realmResults = realmResults.where ().contains ( "type_id_str", type_id_str ).findAll ();
        }
        // Each loop pass narrows the previous results, giving AND between groups and OR inside
        // one: groups [[a,b],[c]] keep products carrying (a or b) and c in attrs.sattrs.id.
        if (attrs != null && !attrs.isEmpty ()) {
            for (int i = 0; i < attrs.size (); i++) {
                List<String> list = attrs.get ( i );
                // Converts the group to an array because in() takes a String[].
                String[] ids = attrs.get ( i ).toArray ( new String[list.size ()] );
                realmResults = realmResults.where ().in ( "attrs.sattrs.id", ids ).findAll ();
            }
        }
        // Every branch sorts is_top ascending first; default then uses sort and id ascending, hot
        // uses click_num descending, newest uses id descending.
        if (ranktype == 0) {
            //默认排序
            realmResults = realmResults.where ().sort ( new String[]{"is_top", "sort", "id"}, new Sort[]{Sort.ASCENDING, Sort.ASCENDING, Sort.ASCENDING} ).findAll ();
        } else if (ranktype == 1) {
            //热销产品排序
            realmResults = realmResults.where ().sort ( "is_top", Sort.ASCENDING, "click_num", Sort.DESCENDING ).findAll ();
        } else if (ranktype == 2) {
            //最新产品排序
            realmResults = realmResults.where ().sort ( "is_top", Sort.ASCENDING, "id", Sort.DESCENDING ).findAll ();
        }

        // The type filter is applied last, after sorting.
        if (type == 1) {
            //CAD产品
            realmResults = realmResults.where ().equalTo ( "isCAD", "1" ).findAll ();
        } else if (type == 2) {
            //3D产品
            realmResults = realmResults.where ().equalTo ( "is_web3d", "1" ).findAll ();
        }
        // Shows the match count on every call, including the first load and each reset.
        showToast ( "匹配" + realmResults.size () + "个结果" );
        // Sets the empty view here directly, since the change listener only reacts to later data
        // changes.
        if (realmResults.size () > 0) {
            ll_empty.setVisibility ( View.GONE );
        } else {
            ll_empty.setVisibility ( View.VISIBLE );
        }
        // A new adapter replaces the old one on every query, and its click positions refer to this
        // realmResults.
        adapter = new ProductAdapter ( this, realmResults, true );
        recyclerView.setAdapter ( adapter );
        adapter.setOnItemClickListener ( new ProductAdapter.OnItemClickListener () {
            @Override
            public void onClick(View view, int position) {
                // Opening the folder list needs a connection; offline it shows a toast and
                // returns.
                if (!SystemUtil.isNetworkConnected ( getmActivity () )) {
                    showToast ( getResources ().getString ( R.string.not_net ) );
                    return;
                }
                //选择收藏文件夹
                index = position;
                FolderListActivity.newIntent( getmActivity(), "" + realmResults.get ( position ).getId (),"1",Constants.CODE_FOLDER_ADD);
            }
        } );

    }

    private void showFilterPop() {
        // Highlights the filter label while the window is open; the dismiss override below clears
        // it.
        tv_screen.setSelected ( true );
        // The window is built once and reused, keeping its selections, until resetData sets it to
        // null.
        if (mProductFilterWindow == null) {
            mProductFilterWindow = new ProductFilterWindow ( getmActivity () ) {

                @Override
                public void onDefine(String type_id, List<List<String>> selectId, String attr_id_str) {
                    // Copies the window's chosen type id and attribute groups into the query
                    // fields, reports the attribute string, then re-queries.
                    type_id_str = type_id;
                    attrs = selectId;
                    //保存筛选属性
                    saveProductAttr ( attr_id_str );
                    requestDatas ();
                }

                @Override
                public void dismiss() {
                    super.dismiss ();
                    tv_screen.setSelected ( false );
                }
            };
        }
        // Sized each time to fl_empty's current height and dropped below the ll_bar strip.
        mProductFilterWindow.setHeight ( fl_empty.getHeight () );
        mProductFilterWindow.showAsDropDown ( ll_bar );
    }

    /**
     * Set to null after each choice or dismissal, so every opening builds a popup that preselects
     * the current ranktype.
     */
    protected RankingPopupWindows rankingPopup;

    private void showRankTypePopupWindows() {
        if (rankingPopup == null) {

            rankingPopup = new RankingPopupWindows ( this, listRank, ranktype, new RankingPopupWindows.OnCaseRankingPopupListener () {
                @Override
                public void onCaseRankingPopupListener(List list, int position) {
                    if (rankingPopup != null) {
                        rankingPopup.dismiss ();
                        rankingPopup = null;
                    }
                    // Applies only when the popup returned a non-empty list; the position becomes
                    // ranktype and picks the label.
                    if (list != null && !list.isEmpty ()) {
                        ranktype = position;
                        tv_ranktype.setText ( listRank.get ( position ) );
                        // The label stays highlighted while any order other than the default is
                        // active.
                        tv_ranktype.setSelected ( position > 0 );
                        requestDatas ();
                    }
                }

            } );
            rankingPopup.setOnDismissListener ( new PopupWindow.OnDismissListener () {
                @Override
                public void onDismiss() {
                    if (rankingPopup != null) {
                        rankingPopup.dismiss ();
                        rankingPopup = null;
                    }
                }
            } );
        }
        // Sized to its content, unlike the type popup, which takes fl_empty's height.
        rankingPopup.setHeight ( ViewGroup.LayoutParams.WRAP_CONTENT );
        rankingPopup.showAsDropDown ( ll_bar );
    }

    /**
     * Follows the same create, choose, null cycle as rankingPopup, preselecting the current type.
     */
    protected RankingPopupWindows typePopup;

    private void showTypePopupWindows() {
        if (typePopup == null) {

            typePopup = new RankingPopupWindows ( this, listCase, type, new RankingPopupWindows.OnCaseRankingPopupListener () {
                @Override
                public void onCaseRankingPopupListener(List list, int position) {
                    if (typePopup != null) {
                        typePopup.dismiss ();
                        typePopup = null;
                    }
                    if (list != null && !list.isEmpty ()) {
                        type = position;
                        // Position 0 shows the neutral placeholder label instead of the first list
                        // entry.
                        if (position == 0) {
                            tv_type.setText ( "产品类型" );
                        } else {
                            tv_type.setText ( listCase.get ( position ) );
                        }
                        tv_type.setSelected ( position > 0 );
                        requestDatas ();
                    }
                }

            } );
            typePopup.setOnDismissListener ( new PopupWindow.OnDismissListener () {
                @Override
                public void onDismiss() {
                    if (typePopup != null) {
                        typePopup.dismiss ();
                        typePopup = null;
                    }
                }
            } );
        }
        typePopup.setHeight ( fl_empty.getHeight () );
        typePopup.show ( ll_bar );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult ( requestCode, resultCode, data );
        Log.e ( TAG, "onActivityResult===requestCode:" + requestCode + ",resultCode:" + resultCode );
        // Cancelled or failed results change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case Constants.CODE_SEARCH:
                if (data != null) {
                    // This local shadows the field; the field itself is set only through
                    // resetData.
                    String searchtxt = data.getStringExtra ( "search" );
                    // A non-empty keyword switches to search mode with the keyword shown in the
                    // bar; an empty one returns to the normal toolbar.
                    if (!TextUtils.isEmpty ( searchtxt )) {
                        mToolbar.setVisibility ( View.GONE );
                        ll_bar_search.setVisibility ( View.VISIBLE );
                        tv_bar_search.setText ( searchtxt );
                        //保存搜索关键字
                        saveProductSearchtxt ( searchtxt );
                        // resetData clears sort, type and filters too, so each new search starts
                        // from an unfiltered, default-ordered list.
                        resetData ( searchtxt );
                    } else {
                        mToolbar.setVisibility ( View.VISIBLE );
                        ll_bar_search.setVisibility ( View.GONE );
                        resetData ( "" );
                    }
                }
                break;
            case Constants.CODE_FOLDER_ADD:
                if (index >= 0) {
                    //文件夹列表返回，是否收藏了该产品
                    ProductBean bean = realmResults.get ( index );
                    // Writes only when the flag is not already "1"; a managed Realm object may be
                    // changed only between beginTransaction and commitTransaction.
                    if (!"1".equals ( bean.getIs_folder_fav () )) {
                        realm.beginTransaction ();
                        bean.setIs_folder_fav ( "1" );
                        realm.commitTransaction ();
                        showToast("产品收藏成功");
                    }
                }
                break;
        }
    }

    /**
     * 保存搜索关键字
     *
     * @param search
     */
    private void saveProductSearchtxt(String search) {
        // Empty keywords are not reported.
        if (TextUtils.isEmpty ( search )) {
            return;
        }
        //保存搜索关键字
        ProductManager.getInstance ().saveProductSearchtxt ( search, new JsonCallback<BaseResponse> () {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                Log.e ( TAG, "产品搜索关键字记录" );
            }
        } );
    }

    /**
     * 保存筛选属性
     *
     * @param attr_id_str
     */
    private void saveProductAttr(String attr_id_str) {
        Log.e ( TAG, attr_id_str );
        // An empty attribute string skips the report; onDefine still re-queries with the new
        // filter.
        if (TextUtils.isEmpty ( attr_id_str )) {
            return;
        }
        ProductManager.getInstance ().saveProductAttr ( attr_id_str, new DialogCallback<BaseResponse> ( this ) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
            }
        } );
    }

    private void resetData(String search) {
        // Discards the filter window too, so its next opening starts without the old selections.
        attrs.clear();
        mProductFilterWindow = null;
        ranktype = 0;
        type = 0;
        type_id_str = "";
        searchtxt = search;
        // Labels and highlights return to their defaults before the list is re-queried with only
        // the given keyword.
        tv_ranktype.setText ( listRank.get ( 0 ) );
        tv_ranktype.setSelected ( false );
        tv_type.setText ( "产品类型" );
        tv_type.setSelected ( false );
        requestDatas ();
    }

    @Override
    public void onBackPressed() {
        // A hidden toolbar means search mode: back reopens the search screen and resets the list
        // after 1000 ms instead of closing the activity.
        if (mToolbar.getVisibility () == View.GONE) {
            SearchActivity.newIntent ( this, Constants.CODE_SEARCH, 1 );
            mToolbar.postDelayed ( new Runnable () {
                @Override
                public void run() {
                    mToolbar.setVisibility ( View.VISIBLE );
                    ll_bar_search.setVisibility ( View.GONE );
                    resetData ( "" );
                }
            }, 1000 );
        } else {
            super.onBackPressed ();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes this activity's Realm instance only when it is still open.
        if (realm != null && !realm.isClosed ())
            realm.close ();
        // The pool is static, so this shutdown applies to every instance.
        executorService.shutdown ();
        super.onDestroy ();
    }


}
