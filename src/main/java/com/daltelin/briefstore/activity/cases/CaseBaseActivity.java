/*
 * Browses the locally stored cases and keeps the list in step with a set of filter fields.
 * requestDatas builds a Realm query over CaseBean from the search text, attribute groups, space,
 * sort order, case type and city, then binds the results to a new CaseAdapter. The sort and type
 * dropdowns write ranktype or type and run the query again. resetData clears the filters and sets
 * the search text it is given. onActivityResult handles two results: a new search term from the
 * search screen, and marking the last clicked case as folder-favorited. The view fields are not
 * assigned here, so a subclass must set them before requestDatas or the popups run, since those
 * use ll_empty, tv_ranktype, tv_type and ll_bar directly.
 */
package com.daltelin.briefstore.activity.cases;

import android.content.Intent;
import android.graphics.Color;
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.daltelin.briefstore.activity.favorite.FolderListActivity;
import com.daltelin.briefstore.activity.utils.SearchActivity;
import com.daltelin.briefstore.adapter.CaseAdapter;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.DrawerActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.data.CaseBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.CaseManager;
import com.daltelin.briefstore.util.ScreenUtils;
import com.daltelin.briefstore.widget.pop.RankingPopupWindows;
import com.lzy.okgo.model.Response;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class CaseBaseActivity extends DrawerActivity {
    public final String TAG = "CaseBaseActivity";
    // 线程池
    public static ExecutorService executorService = Executors
            .newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    protected CaseAdapter adapter;
    protected AppBarLayout app_bar;
    protected LinearLayout ll_bar;
    protected LinearLayout ll_search;
    protected LinearLayout ll_bar_search;
    protected LinearLayout ll_black;
    protected LinearLayout ll_empty;
    protected TextView tv_ranktype;
    protected TextView tv_type;
    protected TextView tv_space;
    protected TextView tv_bar_search;
    protected TextView tv_reset;
    protected TextView tv_menu;
    protected ImageView iv_favorites;
    protected RecyclerView recyclerView;

    /**
     * Obtained in initData, reacquired by requestDatas if it has been closed, and closed in
     * onDestroy.
     */
    protected Realm realm;
    /**
     * Holds the latest filtered and sorted result of requestDatas. The adapter and the favorite
     * handlers index into it, so an adapter position is a position in this list.
     */
    protected RealmResults<CaseBean> realmResults;
    protected List<String> listType;
    protected List<String> listCase;
    /**
     * Each inner list is one attribute group. A case passes a group if it has any id in that
     * group, and the groups are applied one after another, so it must pass every group. For
     * example, [[a,b],[c]] keeps cases that have (a or b) and also c.
     */
    protected List<List<String>> attrs;
    protected RankingPopupWindows caseRankingPopupWindows;
    protected RankingPopupWindows typePopup;

    protected String searchtxt;
    /**
     * Used as an index into listType and passed to the sort popup as its preselected row.
     */
    protected int ranktype = 0;// 排序方式：0-星级排序、1-热门排序、2-最新案例、3-下载排序

    /**
     * Used as an index into listCase and passed to the type popup as its preselected row.
     */
    protected int type = 0;//案例类型：0-全部案例、1-CAD案例、2-VR案例、3-实景案例、4-视频案例、5-酷家乐案例
    protected String city_code = "";//案例地区
    /**
     * Read when a popup closes on the home screen: above zero expands the app bar, otherwise it is
     * collapsed.
     */
    protected int subjectY = 0;//分类Y坐标，可滚动距离
    protected String space_id = "";//空间子参数ID
    /**
     * Always compared for equality with type_id in the base query, unlike space_id and city_code,
     * which are skipped when empty.
     */
    protected String home_attr = "";//空间(空间父参数ID用于筛选)
    /**
     * Position in realmResults of the last favorite click. At -1, onActivityResult ignores
     * CODE_FOLDER_ADD results.
     */
    protected int fav_index = -1;//收藏index

    @Override
    protected boolean showRecordingLayout() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        realm = AppApplication.getRealm();
        searchtxt = getIntent().getStringExtra("search");
        attrs = new ArrayList<>();
        searchtxt = "";
        ranktype = 0;
        type = 0;

        // The order must match the ranktype codes 0–3 in requestDatas, because the popup index is
        // stored straight into ranktype.
        listType = new ArrayList<>();
        listType.add("星级排序");
        listType.add("热门排序");
        listType.add("最新案例");
        listType.add("下载排序");

        // The order must match the type codes 0–5 in requestDatas, because the chosen index
        // becomes type.
        listCase = new ArrayList<>();
        listCase.add("全部案例");
        listCase.add("CAD案例");
        listCase.add("VR案例");
        listCase.add("实景案例");
        listCase.add("视频案例");
        listCase.add("酷家乐案例");

        // A non-empty search swaps the toolbar for the search bar. onBackPressed later treats a
        // GONE toolbar as search mode.
        if (!TextUtils.isEmpty(searchtxt)) {
            mToolbar.setVisibility(View.GONE);
            if (ll_bar_search != null) {
                ll_bar_search.setVisibility(View.VISIBLE);
            }
            if (tv_bar_search != null) {
                tv_bar_search.setText(searchtxt);
            }
            saveCaseSearchtxt(searchtxt);//保存搜索记录
        }
    }


    /**
     * 本地数据筛选
     */
    protected void requestDatas() {
        Log.e(TAG, "requestDatas== searchtxt=" + searchtxt + ",ranktype="
                + ranktype + ",type_id=" + home_attr);

        // Querying a closed Realm throws, so a fresh instance is fetched first.
        if (realm.isClosed()) {
            realm = AppApplication.getRealm();
        }
        // Base set: type_id must equal home_attr, and status, ischeck and isback must all be "1".
        // Every later step narrows this result.
        realmResults = realm
                .where(CaseBean.class)
                .equalTo("type_id", home_attr)
                .equalTo("status", "1")
                .equalTo("ischeck", "1")
                .equalTo("isback", "1")
                .findAll();
        //搜索
        if (!TextUtils.isEmpty(searchtxt)) {
            // Case-insensitive substring match, using * wildcards on both sides, against the case
            // name or the model number or name of any linked product.
            realmResults = realmResults
                    .where()
                    .like("case_name", "*" + searchtxt + "*", Case.INSENSITIVE).or()
                    .like("product_list.model_number", "*" + searchtxt + "*", Case.INSENSITIVE).or()
                    .like("product_list.product_name", "*" + searchtxt + "*", Case.INSENSITIVE)
                    .findAll();
        }
        //属性
        if (attrs != null && !attrs.isEmpty()) {
            for (int i = 0; i < attrs.size(); i++) {
                List<String> attr_ids = attrs.get(i);
                String[] attr_ids_arr = attrs.get(i).toArray(new String[attr_ids.size()]);
                // Each pass filters the previous pass's output. Groups therefore combine with AND,
                // while ids inside one group combine with OR through in().
                realmResults = realmResults
                        .where()
                        .in("attrs.sattrs.id", attr_ids_arr)
                        .findAll();
            }
        }
        //空间
        if (!TextUtils.isEmpty(space_id)) {//子条件
            // The exact space id must be among the case's attribute ids. This runs after the
            // attribute groups.
            realmResults = realmResults
                    .where()
                    .equalTo("attrs.sattrs.id", space_id)
                    .findAll();
        }
        //排序
        if (ranktype == 0) {//星级排序
            // All four orders put is_top and sort ascending first; only the third key, descending,
            // depends on ranktype. A ranktype outside 0–3 leaves the results unsorted.
            realmResults = realmResults.where().sort(
                    new String[]{"is_top", "sort", "star"},
                    new Sort[]{Sort.ASCENDING, Sort.ASCENDING, Sort.DESCENDING}
            ).findAll();
        } else if (ranktype == 1) {//热门排序
            realmResults = realmResults.where().sort(
                    new String[]{"is_top", "sort", "click_num"},
                    new Sort[]{Sort.ASCENDING, Sort.ASCENDING, Sort.DESCENDING}
            ).findAll();
        } else if (ranktype == 2) {//最新案例
            realmResults = realmResults.where().sort(
                    new String[]{"is_top", "sort", "id"},
                    new Sort[]{Sort.ASCENDING, Sort.ASCENDING, Sort.DESCENDING}
            ).findAll();
        } else if (ranktype == 3) {//下载排序
            realmResults = realmResults.where().sort(
                    new String[]{"is_top", "sort", "down_num"},
                    new Sort[]{Sort.ASCENDING, Sort.ASCENDING, Sort.DESCENDING}
            ).findAll();
        }
        //筛选
        if (type == 1) {//0-全部案例、1-CAD案例、2-VR案例、3-实景案例、4-视频案例
            // Types 1 and 2 test the isCAD and isVR flags, type 3 tests isep equal to "2", and
            // type 0 or any unknown value adds no filter.
            realmResults = realmResults
                    .where()
                    .equalTo("isCAD", "1")
                    .findAll();
        } else if (type == 2) {
            realmResults = realmResults
                    .where()
                    .equalTo("isVR", "1")
                    .findAll();
        } else if (type == 3) {
            realmResults = realmResults
                    .where()
                    .equalTo("isep", "2")
                    .findAll();
        } else if (type == 4) {
            // A condition on a linked list field passes when any element matches, so one video of
            // type "1" is enough.
            realmResults = realmResults
                    .where()
                    .equalTo("video_list.type", "1")
                    .findAll();
        } else if (type == 5) {//5酷家乐案例（kujiale_id）不为"0"、""和null
            // Removes kujiale_id values of "0", empty and null; any other value passes.
            realmResults = realmResults
                    .where()
                    .notEqualTo("kujiale_id", "0").isNotEmpty("kujiale_id").isNotNull("kujiale_id")
                    .findAll();
        }

        //地区
        if (!TextUtils.isEmpty(city_code)) {
            // The city filter is an exact match and runs last, only when city_code is not empty.
            realmResults = realmResults
                    .where()
                    .equalTo("city_code", city_code)
                    .findAll();
        }

        // The toast reports the final count after all the filters.
        showToast("匹配" + realmResults.size() + "个结果");
        //空列表
        if (realmResults.size() > 0) {
            ll_empty.setVisibility(View.GONE);
        } else {
            // On the home screen the empty view is sized from its current top on screen to the
            // screen bottom. For example, a screen height of 1920 with the top at 600 gives a
            // height of 1320. The cast requires ll_empty's parent to be a FrameLayout.
            if (isHome()) {//首页Height需要根据：屏幕高度、appbar高度、分类TabLayout高度
                int[] location = new int[2];
                ll_empty.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ll_empty.getLayoutParams();
                lp.height = ScreenUtils.getScreenHeight(CaseBaseActivity.this) - location[1];
                ll_empty.setLayoutParams(lp);
            }
            ll_empty.setVisibility(View.VISIBLE);
        }
        // A new adapter is built for every query, so the click listener below has to be attached
        // again each time.
        adapter = new CaseAdapter(this, realmResults, true);
        if (null != recyclerView) {
            recyclerView.setAdapter(adapter);
        }

        adapter.setOnItemClickListener(new CaseAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int index) {
                // The index is kept so that onActivityResult can mark this same result when the
                // folder screen returns with CODE_FOLDER_ADD.
                fav_index = index;
                FolderListActivity.newIntent(getmActivity(), realmResults.get(index)
                        .getId() + "", "2", Constants.CODE_FOLDER_ADD);
            }
        });
    }


    /**
     * 排序下拉
     */
    public void showRankPop() {
        // The tab stays selected and colored while the popup is open; the dismiss listener undoes
        // this.
        tv_ranktype.setSelected(true);
        tv_ranktype.setTextColor(Color.parseColor("#003784"));
        // The popup is built lazily and its reference is cleared on choice or dismiss, so each
        // opening creates a new one with the current ranktype preselected.
        if (caseRankingPopupWindows == null) {
            caseRankingPopupWindows = new RankingPopupWindows(CaseBaseActivity.this, listType, ranktype, new RankingPopupWindows.OnCaseRankingPopupListener() {
                @Override
                public void onCaseRankingPopupListener(List list, int index) {
                    if (caseRankingPopupWindows != null) {
                        caseRankingPopupWindows.dismiss();
                        caseRankingPopupWindows = null;
                    }
                    // An empty list carries no choice, so the filters and the query stay as they
                    // were.
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    // The row index becomes the sort code directly, which relies on the order of
                    // listType.
                    ranktype = index;
                    tv_ranktype.setText(listType.get(index));
                    // A non-default sort keeps the color set while the popup was open; star order
                    // (0) gets the other color.
                    if (ranktype > 0) {
                        tv_ranktype.setTextColor(Color.parseColor("#003784"));
                    } else {
                        tv_ranktype.setTextColor(Color.parseColor("#2A2A2A"));
                    }
                    requestDatas();
                }
            });
            caseRankingPopupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
                /**
                 * 弹窗消失
                 */
                @Override
                public void onDismiss() {
                    if (caseRankingPopupWindows != null) {
                        caseRankingPopupWindows.dismiss();
                        caseRankingPopupWindows = null;
                        if (isHome()) {
                            // Restores the app bar without animation: expanded when subjectY is
                            // above zero, collapsed otherwise.
                            app_bar.setExpanded(subjectY > 0, false);
                        }
                        if (ranktype > 0) {
                            tv_ranktype.setTextColor(Color.parseColor("#003784"));
                        } else {
                            tv_ranktype.setTextColor(Color.parseColor("#2A2A2A"));
                        }
                        tv_ranktype.setSelected(false);

                    }
                }
            });
        }
        caseRankingPopupWindows.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Shown below ll_bar with wrap-content height, whether it was just created or reused.
        caseRankingPopupWindows.showAsDropDown(ll_bar);
    }

    /**
     * 案例类型下拉
     */
    public void showTypePop() {
        tv_type.setSelected(true);
        tv_type.setTextColor(Color.parseColor("#003784"));
        // Built lazily and cleared in the same way as the sort popup, preselecting the current
        // type.
        if (typePopup == null) {
            typePopup = new RankingPopupWindows(CaseBaseActivity.this, listCase, type, new RankingPopupWindows.OnCaseRankingPopupListener() {
                @Override
                public void onCaseRankingPopupListener(List list, int index) {
                    if (typePopup != null) {
                        typePopup.dismiss();
                        typePopup = null;
                    }
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    type = index;
                    // Only a non-zero type shows its own label. Type 0 shows a generic label, a
                    // shorter one on the home screen.
                    if (type > 0) {
                        tv_type.setText(listCase.get(index));
                        tv_type.setTextColor(Color.parseColor("#003784"));
                    } else {
                        tv_type.setTextColor(Color.parseColor("#2A2A2A"));
                        if (isHome()) {
                            tv_type.setText("类型");
                        } else {
                            tv_type.setText("案例类型");
                        }
                    }

                    // The type change only takes effect through this full re-query.
                    requestDatas();

                }
            });
            typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                /**
                 * 弹窗消失
                 */
                @Override
                public void onDismiss() {
                    // The block runs only while the reference is set. It restores the tab state,
                    // and on the home screen it also restores the app bar from subjectY.
                    if (typePopup != null) {
                        //清除选择
                        tv_type.setSelected(false);
                        typePopup.dismiss();
                        typePopup = null;
                        if (isHome()) {
                            app_bar.setExpanded(subjectY > 0, false);
                        }
                        tv_type.setSelected(false);
                        if (type > 0) {
                            tv_type.setTextColor(Color.parseColor("#003784"));
                        } else {
                            tv_type.setTextColor(Color.parseColor("#2A2A2A"));
                        }

                    }
                }
            });
        }
        typePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        typePopup.showAsDropDown(ll_bar);
    }

    /**
     * 重置
     */
    public void resetData(String search) {
        // Clears the attributes, sort, type, city and space, but keeps home_attr and fav_index.
        // The base type_id filter therefore still applies. The labels return to their defaults
        // before the single query runs.
        attrs.clear();
        ranktype = 0;
        type = 0;
        city_code = "";
        space_id = "";
        searchtxt = search;
        tv_ranktype.setText(listType.get(0));
        tv_type.setText(listCase.get(0));
        tv_space.setText("空间");
        requestDatas();
    }

    /**
     * 保存案例搜索关键字记录
     *
     * @param search
     */
    public void saveCaseSearchtxt(String search) {
        // Empty terms are not sent to the server.
        if (TextUtils.isEmpty(search)) {
            return;
        }
        // The request runs alongside the local filtering; its success is only logged, and nothing
        // here waits for it.
        CaseManager.getInstance().saveCaseSearchtxt(search, new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                Log.e(TAG, "案例搜索关键字记录");
            }
        });
    }


    /**
     * 保存案例属性选择记录
     *
     * @param attr_id_str
     */
    public void saveCaseAttr(String attr_id_str) {
        if (TextUtils.isEmpty(attr_id_str)) {
            return;
        }
        // Unlike the search record, this uses a DialogCallback bound to the activity.
        CaseManager.getInstance().saveCaseAttr(attr_id_str, new DialogCallback<BaseResponse>(CaseBaseActivity.this) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                Log.e(TAG, "案例属性记录");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult===requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Only RESULT_OK results are handled; anything else is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.CODE_SEARCH: {
                    //案例类搜索
                    if (data != null) {
                        // A non-empty term switches to the search bar, records the term and
                        // re-queries with every other filter reset. An empty term returns to the
                        // toolbar and clears the search. A null intent changes nothing.
                        String search = data.getStringExtra("search");
                        if (!TextUtils.isEmpty(search)) {
                            mToolbar.setVisibility(View.GONE);
                            ll_bar_search.setVisibility(View.VISIBLE);
                            tv_bar_search.setText(search);
                            saveCaseSearchtxt(search);
                            resetData(search);
                        } else {
                            mToolbar.setVisibility(View.VISIBLE);
                            ll_bar_search.setVisibility(View.GONE);
                            resetData("");
                        }
                    }
                }
                break;
                case Constants.CODE_FOLDER_ADD: {//修改方案收藏状态
                    // No favorite click has been recorded, so there is no row to mark.
                    if (fav_index == -1) {
                        return;
                    }
                    // Realm objects can only be changed inside a transaction; the change is
                    // written to the object at fav_index in the current results.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realmResults.get(fav_index).setIs_folder_fav("1");
                        }
                    });
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A hidden toolbar means search mode. Back then opens the search screen instead of
        // leaving.
        if (mToolbar.getVisibility() == View.GONE) {
            SearchActivity.newIntent(CaseBaseActivity.this, Constants.CODE_SEARCH, SearchActivity.TYPE_CASE);//案例类型
            // After 1000 ms the normal bar is restored, the app bar is expanded and all filters
            // and the search are cleared.
            mToolbar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mToolbar.setVisibility(View.VISIBLE);
                    ll_bar_search.setVisibility(View.GONE);
                    if (app_bar != null) {
                        app_bar.setExpanded(true, false);//展开
                    }
                    resetData("");
                }
            }, 1000);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Returns true here; subclasses can override it to turn off the home-only sizing of the empty
     * view, the app-bar restore and the short type label.
     */
    public boolean isHome() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closes this activity's Realm handle, then shuts down the static pool that all instances
        // share.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        executorService.shutdown();
        super.onDestroy();
    }
}
