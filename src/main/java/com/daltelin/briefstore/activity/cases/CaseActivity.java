/*
 * Shows space cases in a two-column grid below a horizontal strip of subjects, with a bar of
 * buttons that open drop-down popups for filters, city and space. A button click first records
 * where the subject strip sits on screen, then collapses the app bar, then shows its popup; some
 * popups are shown through a Handler message sent 100 ms later. Popup choices write filter state
 * shared with CaseBaseActivity (attrs, city_code) and call requestDatas. Dismissing a popup
 * re-expands the app bar only if the strip was below the top of the screen. A connectivity
 * receiver registered in initData and removed in onDestroy reloads the subjects after an offline
 * load.
 */
package com.daltelin.briefstore.activity.cases;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.favorite.MineFavActivity;
import com.daltelin.briefstore.activity.utils.SearchActivity;
import com.daltelin.briefstore.adapter.CaseSubjectAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CityBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.SubjectBean;
import com.daltelin.briefstore.bean.data.CaseBean;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.manager.CaseManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.pop.CaseFilterWindow;
import com.daltelin.briefstore.widget.pop.CaseSingleSpacePop;
import com.daltelin.briefstore.widget.pop.CityPopupWindows;
import com.lzy.okgo.model.Response;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.List;

/**
 * 空间案例
 */
public class CaseActivity extends CaseBaseActivity implements View.OnClickListener {

    /**
     * Horizontal list of subjects; getSubjectY reads its on-screen Y before each popup opens.
     */
    private RecyclerView rv_subject;
    private CaseSubjectAdapter subjectAdapter;
    private ImageView iv_subject_notnet;
    /**
     * The popups are built on first show and then reused; resetData clears caseFilterWindow, so
     * the next filter click builds a new one.
     */
    private CaseSingleSpacePop spaceAttrPop;//空间筛选弹框
    private CaseFilterWindow caseFilterWindow;//筛选弹框
    private TextView tv_city;
    private TextView tv_screen;
    private CityPopupWindows cityPopupWindows;

    /**
     * Message codes 1, 2 and 3 open the filter, city and space popups; any other code does
     * nothing. onClick sends them with a 100 ms delay after collapsing the app bar, so the popup
     * is dropped from ll_bar after that collapse.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showFilterPop();
                    break;
                case 2:
                    showCityPop();
                    break;
                case 3:
                    showSpace();
            }
        }
    };

    /**
     * The "search" extra is read in initData; a null or empty value leaves the normal toolbar in
     * place.
     */
    public static void newIntent(Context context, String searchtxt) {
        Intent intent = new Intent(context, CaseActivity.class);
        intent.putExtra("search", searchtxt);
        context.startActivity(intent);
    }

    @Override
    public int initLayoutRes() {
        return R.layout.activity_case;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        bindToolbar(findViewById(R.id.toolbar));
        tv_menu = findViewById(R.id.tv_menu);
        tv_screen = findViewById(R.id.tv_screen);
        ll_bar = findViewById(R.id.ll_bar);
        iv_subject_notnet = findViewById(R.id.iv_subject_notnet);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Grid spacing and bottom height are given in dp and converted to pixels for this screen's
        // density.
        recyclerView.addItemDecoration(new GridItemDecoration(
                ConvertUtils.dp2px(7, this),
                ConvertUtils.dp2px(17,this),
                0 ).setBottomHeight(ConvertUtils.dp2px(24,this)));
        recyclerView.setHasFixedSize(true);
        // The menu button is the only control here with its own listener class; the other controls
        // go through onClick.
        tv_menu.setOnClickListener(new MenuOnClickListener());
        tv_screen.setOnClickListener(this);
        iv_favorites = findViewById(R.id.iv_favorites);
        tv_type = findViewById(R.id.tv_type);
        tv_ranktype = findViewById(R.id.tv_ranktype);
        tv_space = findViewById(R.id.tv_space);
        ll_search = findViewById(R.id.ll_search);
        ll_bar_search = findViewById(R.id.ll_bar_search);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_search = findViewById(R.id.tv_bar_search);
        ll_empty = findViewById(R.id.ll_empty);
        tv_reset = findViewById(R.id.tv_reset);
        tv_city = findViewById(R.id.tv_city);
        app_bar = findViewById(R.id.app_bar);
        rv_subject = findViewById(R.id.rv_subject);
        rv_subject.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        rv_subject.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.HORIZONTAL, ConvertUtils.dp2px(8,this)));
        subjectAdapter = new CaseSubjectAdapter();
        rv_subject.setAdapter(subjectAdapter);
    }

    public void initData() {
        super.initData();
        // The stored case type ID defaults to an empty string when nothing was saved.
        this.home_attr = SPUtils.getInstance().getString(DownTag.CASE_TYPE_ID.name(), "");//获取案例类型ID
        searchtxt = getIntent().getStringExtra("search");
        // A non-empty search collapses the app bar without animation, swaps the toolbar for the
        // search bar showing the query, and saves the query to the search history.
        if(!TextUtils.isEmpty(searchtxt)) {
            app_bar.setExpanded(false,false);
            mToolbar.setVisibility(View.GONE);
            ll_bar_search.setVisibility(View.VISIBLE);
            tv_bar_search.setText(searchtxt);//显示搜索
            saveCaseSearchtxt(searchtxt);//保存搜索记录
        }
        //网络变化广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver must stay registered until onDestroy, which unregisters it.
        registerReceiver(netReceiver,intentFilter);
        // The subject strip and the case list load through separate requests.
        getCaseSubjectList();
        requestDatas();
        // The empty view follows the adapter's data, not the changed results passed to onChange,
        // so it shows only when the adapter holds no items.
        realmResults.addChangeListener(new RealmChangeListener<RealmResults<CaseBean>>() {
            @Override
            public void onChange(RealmResults<CaseBean> caseBeans) {
                if(adapter.getData().isEmpty()) {
                    ll_empty.setVisibility(View.VISIBLE);
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
            }
        });
    }

    public void initListener() {
        super.initListener();
        iv_favorites.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_ranktype.setOnClickListener(this);
        tv_space.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        tv_bar_search.setOnClickListener(this);
        ll_black.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        subjectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped subject's ID, path, heading, preview and two colours are passed to
                // SubjectActivity.
                SubjectBean bean = subjectAdapter.getItem(position);
                SubjectActivity.newIntent(getmActivity(),
                        bean.getId(),
                        bean.getPath(),
                        bean.getHeading(),
                        bean.getPreview(),
                        bean.getPhone_na_color(),
                        bean.getPhone_button_color()
                        );
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_favorites://收藏
                // Favourites need a network: without one a toast is shown and nothing opens.
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
                    return;
                }
                jumpToActivity(MineFavActivity.class);
                break;
            case R.id.tv_screen://筛选
                // The Y is recorded before collapsing. Dismiss later checks subjectY > 0: with the
                // strip at Y 300 the bar re-expands; at Y -120, where it had already scrolled off,
                // the bar stays collapsed.
                getSubjectY();
                app_bar.setExpanded(false,false);
                handler.sendEmptyMessageDelayed(1,100);
                break;
            case R.id.tv_type://选择类型
                getSubjectY();
                app_bar.setExpanded(false,false);
                // The type and rank popups open at once, with no Handler delay.
                showTypePop();
                break;
            case R.id.tv_ranktype://选择档次
                getSubjectY();
                app_bar.setExpanded(false,false);
                showRankPop();
                break;
            case R.id.tv_space://空间
                getSubjectY();
                app_bar.setExpanded(false,false);
                handler.sendEmptyMessageDelayed(3,100);
                break;
            case R.id.ll_search://搜索框
                // Started with CODE_SEARCH so that onActivityResult can restore the app bar
                // afterwards.
                SearchActivity.newIntent(this, Constants.CODE_SEARCH, SearchActivity.TYPE_CASE);
                break;
            case R.id.tv_bar_search://搜索框
                // The current query is passed on so the search screen can start from it.
                SearchActivity.newIntent(this, Constants.CODE_SEARCH, SearchActivity.TYPE_CASE, tv_bar_search.getText().toString());
                break;
            case R.id.ll_black://返回
                // The search screen opens first; 1000 ms later the toolbar comes back, the filters
                // reset and the app bar expands.
                SearchActivity.newIntent(this, Constants.CODE_SEARCH, SearchActivity.TYPE_CASE);
                mToolbar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mToolbar.setVisibility(View.VISIBLE);
                        ll_bar_search.setVisibility(View.GONE);
                        resetData("");
                        app_bar.setExpanded(true,false);
                    }
                },1000);
                break;
            case R.id.tv_reset://重置
                // Leaves search mode at once and resets with an empty query.
                mToolbar.setVisibility(View.VISIBLE);
                ll_bar_search.setVisibility(View.GONE);
                resetData("");
                break;
            case R.id.tv_city://点击城市
                getSubjectY();
                app_bar.setExpanded(false,false);
                handler.sendEmptyMessageDelayed(2,100);
                break;
            default:
                break;
        }
    }

    private void getSubjectY() {
        //getLocationOnScreen获取的是view在屏幕上的坐标
        int[] loc = new int[2];
        rv_subject.getLocationOnScreen(loc);
        // Index 1 of the location array is the vertical screen coordinate.
        subjectY = loc[1];
    }

    private void showFilterPop() {
        // The button stays in its selected state until the popup is dismissed.
        tv_screen.setSelected(true);
        if (caseFilterWindow == null) {
            caseFilterWindow = new CaseFilterWindow(getmActivity()) {
                @Override
                public void onDefine(List<List<String>> data,String attr_id_str) {
                    // The chosen attribute lists replace attrs and the ID string is saved locally
                    // before the list is requested again.
                    attrs = data;
                    saveCaseAttr(attr_id_str);//空间属性保存本地
                    requestDatas();
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    tv_screen.setSelected(false);
                    // Re-expands only if the strip was below the top of the screen when the popup
                    // opened.
                    app_bar.setExpanded(subjectY > 0,false);
                }

            };
        }
        caseFilterWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        caseFilterWindow.showAsDropDown(ll_bar);
    }

    private void showCityPop() {
        tv_city.setSelected(true);
        if (cityPopupWindows == null) {
            cityPopupWindows = new CityPopupWindows(this) {
                @Override
                public void searchCity(CityBean city) {
                    // A null city means no city was chosen: city_code becomes empty and the label
                    // goes back to "城市".
                    if(city == null) {
                        city_code = "";//没选择城市
                        tv_city.setText("城市");
                    } else {
                        city_code = city.getCode();
                        tv_city.setText(city.getName());
                    }
                    requestDatas();
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    tv_city.setSelected(false);
                    app_bar.setExpanded(subjectY > 0,false);
                }
            };
        }
        cityPopupWindows.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        cityPopupWindows.showAsDropDown(ll_bar);
    }

    private void showSpace() {
        tv_space.setSelected(true);
        if (spaceAttrPop == null) {
            spaceAttrPop = new CaseSingleSpacePop(getmActivity()) {
                @Override
                public void onDefine(String sattrId) {
                    // A space choice changes no filter on this screen; it opens CaseSpaceActivity
                    // for that space ID.
                    CaseSpaceActivity.newInstance(getmActivity(), sattrId);
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    tv_space.setSelected(false);
                    app_bar.setExpanded(subjectY > 0,false);
                }
            };
        }
        spaceAttrPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        spaceAttrPop.showAsDropDown(ll_bar);
    }

    private void getCaseSubjectList() {
        CaseManager.getInstance().getCaseSubjectList(new JsonCallback<BaseResponse<ListBean<SubjectBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<SubjectBean>>> response) {
                // The fetched list replaces all subjects in the strip.
                List<SubjectBean> data = response.body().data.getList();
                subjectAdapter.setNewData(data);
                //搜索语句进入时折叠
                if(!TextUtils.isEmpty(searchtxt)) {
                    // When opened with a search, the bar is collapsed again once the subjects
                    // arrive.
                    app_bar.setExpanded(false,false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success or failure. The no-network image follows
                // connectivity at that moment, and the receiver uses that image to decide whether
                // to retry.
                if (SystemUtil.isNetworkConnected(getmActivity())) {
                    iv_subject_notnet.setVisibility(View.GONE);
                } else {
                    iv_subject_notnet.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void resetData(String search) {
        // The filter popup is discarded so its selections start fresh, and the city label is
        // reset.
        super.resetData(search);
        caseFilterWindow = null;
        tv_city.setText("城市");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.CODE_SEARCH) {
                // After a search returns OK, the bar expands only if no search text is set and
                // stays collapsed otherwise.
                app_bar.setExpanded(TextUtils.isEmpty(searchtxt),false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in initData.
        unregisterReceiver(netReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Only a load that ended offline, shown by the visible no-network image, triggers
                // a refetch; otherwise connectivity changes are ignored.
                if (iv_subject_notnet.getVisibility() == View.VISIBLE) {
                    getCaseSubjectList();
                }
            }
        }
    };

}
