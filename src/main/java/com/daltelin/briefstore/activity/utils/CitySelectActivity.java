/*
 * Lets the user pick a city and returns its code and name to the caller as an activity result. A
 * city list is fetched from the server. Each entry gets an uppercase initial from
 * CharacterParser's spelling, the list is sorted with PinyinComparator, and it is shown in a
 * RecyclerView whose sticky headers and side letter index both read the sort letters in showList.
 * A keyboard search fetches the list again by name, and a location lookup, run once permission is
 * granted, fills tv_city so the user can tap the detected city. Every selection ends in cancal,
 * which sets RESULT_OK and finishes.
 */
package com.daltelin.briefstore.activity.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.HoverItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CityBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.PinyinComparator;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.PublicManager;
import com.daltelin.briefstore.util.CharacterParser;
import com.daltelin.briefstore.util.LocationUtils;
import com.daltelin.briefstore.util.OtherUtils;
import com.daltelin.briefstore.util.StringUtils;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.IndexView;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CitySelectActivity extends BaseActivity {

    private ImageView iv_back;
    private EditText et_search;

    private TextView tv_city;

    /**
     * Last city matched against tv_city's text; only the tv_city click handler sets it.
     */
    private CityBean cityBean;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private TextView mShowTextDialog;
    private IndexView mIndexView;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private BaseViewAdapter<CityBean> mAdapter;
    /**
     * cityList holds the sorted cities from the latest non-empty response. showList is a copy in
     * the same order and backs the adapter, the sticky headers and the letter index.
     */
    private List<CityBean> cityList = new ArrayList<>();
    private List<CityBean> showList = new ArrayList<>();
    private HoverItemDecoration hoverItemDecoration;

    /**
     * Starts this screen for a result with Constants.CODE_CITY, so the caller's onActivityResult
     * receives the city_code and city_name extras set in cancal.
     */
    public static void newIntent(Activity activity) {
        Intent intent = new Intent(activity, CitySelectActivity.class);
        activity.startActivityForResult(intent, Constants.CODE_CITY);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_city_select;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mShowTextDialog = (TextView) findViewById(R.id.show_text_dialog);
        tv_city = (TextView) findViewById(R.id.tv_city);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_search = (EditText) findViewById(R.id.et_search);
        mIndexView = (IndexView) findViewById(R.id.index_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(getmActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Each row's header text is that row's sort letter, read by position from showList, so
        // showList must stay in the same order as the adapter's data.
        hoverItemDecoration = new HoverItemDecoration(getmActivity(),
                new HoverItemDecoration.BindItemTextCallback() {
                    @Override
                    public String getItemText(int position) {
                        return showList.get(position).getSortLetters();
                    }
                });
        recyclerView.addItemDecoration(hoverItemDecoration);
        initIndexView();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        initAdapter();
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a lookup, and it queries the server
                // again with the typed text rather than filtering the loaded list.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hiddenKeyboard();
                    String search = StringUtils.null2Length0(et_search.getText());
                    getCityCode(search);
                    return true;
                }
                return false;
            }
        });
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The located address is longer than a city name, so a city matches when its name
                // is contained in that text. The first match in sorted order wins, and while no
                // city has matched a tap does nothing.
                String city = tv_city.getText().toString();
                for (int i = 0; i < cityList.size(); i++) {
                    if (city.contains(cityList.get(i).getName())) {
                        cityBean = cityList.get(i);
                        break;
                    }
                }
                if (cityBean != null) {
                    cancal(cityBean);
                }
            }
        });
        iv_back.setOnClickListener(new OnBackClickListener());
        initLocation();
    }

    private void initIndexView() {
        mIndexView.setShowTextDialog(mShowTextDialog);
        mIndexView.setOnTouchingLetterChangedListener(new IndexView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = getPositionForSection(s);
                // -1 means no city carries that letter, so the list stays where it is.
                if (position != -1) {
                    // Offset 0 puts the first city of the touched letter at the top of the list.
                    linearLayoutManager.scrollToPositionWithOffset(position, 0);
                    linearLayoutManager.setStackFromEnd(false);
                }
            }
        });
    }

    /**
     * Scans showList and returns the index of the first entry whose sort letter equals section, or
     * -1 if there is none. Because the list is sorted, that first entry starts the section.
     */
    public int getPositionForSection(String section) {
        for (int i = 0; i < showList.size(); i++) {
            String sortStr = showList.get(i).getSortLetters();
            if (sortStr.equals(section)) {
                return i;
            }
        }
        return -1;
    }

    private void initAdapter() {
        mAdapter = new BaseViewAdapter<CityBean>(R.layout.item_case_city) {
            @Override
            protected void convert(BaseViewHolder helper, CityBean item) {
                TextView tv_name = helper.getView(R.id.tv_name);
                tv_name.setText(item.getName());
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tapped row's city goes straight back to the caller through cancal.
                CityBean item = (CityBean) adapter.getItem(position);
                cancal(item);
            }
        });
        // An empty name asks the server for the initial list.
        getCityCode("");
    }

    /**
     * 获取城市列表
     */
    private void getCityCode(String city_name) {
        PublicManager.getInstance().getCityCode(city_name, new DialogCallback<BaseResponse<ListBean<CityBean>>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseResponse<ListBean<CityBean>> baseRespone = (BaseResponse<ListBean<CityBean>>) response.body();
                List<CityBean> list = baseRespone.data.getList();
                // A missing or empty result returns early, so the list on screen and the index
                // data stay as they were.
                if (list == null || list.isEmpty()) {
                    return;
                }
                filledData(list);
                mAdapter.setNewData(showList);
            }
        });
    }

    /**
     * 为列表填充数据
     */
    private void filledData(List<CityBean> sortList) {
        // Both lists are cleared first so each response fully replaces the previous one.
        cityList.clear();
        showList.clear();
        for (int i = 0; i < sortList.size(); i++) {
            // The first character of the name's spelling, uppercased, becomes the sort letter. A
            // spelling starting with "s" gives "S", while one starting with a digit or symbol
            // fails the [A-Z] test and gets "#".
            String sortString = characterParser.getSelling(sortList.get(i).getName()).substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortList.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                sortList.get(i).setSortLetters("#");
            }
            cityList.add(sortList.get(i));
        }
        // cityList is sorted before it is copied, so showList gets the same order.
        Collections.sort(cityList, pinyinComparator);
        showList.addAll(cityList);
    }

    /**
     * Puts the city's code and name into the result as city_code and city_name, then closes the
     * screen.
     */
    private void cancal(CityBean cityBean) {
        Intent intent = new Intent();
        intent.putExtra("city_code", cityBean.getCode());
        intent.putExtra("city_name", cityBean.getName());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detaches this screen's location listener before the activity is torn down.
        LocationUtils.getInstance(this).removeLocationUpdatesListener();
        super.onDestroy();
    }

    /**
     * 获取位置
     */
    protected void initLocation() {
        // Permission is requested only when OtherUtils.initGPS returns true. Otherwise no location
        // is looked up and tv_city keeps its layout text.
        if (OtherUtils.initGPS(this)) {
            RxPermissions rxPermission = new RxPermissions(this);
            rxPermission.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean aBoolean) throws Exception {
                            // RxPermissions emits true only when every requested permission is
                            // granted, so denying either one shows the settings toast instead of
                            // locating.
                            if (!aBoolean) {
                                Toast.makeText(getmActivity(), "请先去设置权限！", Toast.LENGTH_SHORT).show();
                            } else {
                                startLocal();
                            }
                        }
                    });
        }
    }

    private void startLocal() {
        // A null location and an address that resolves to empty text both end in the same failure
        // toast and leave tv_city unchanged.
        Location location = LocationUtils.getInstance(this).showLocation();
        if (location != null) {
            String city = LocationUtils.getInstance(this).getAddress(location);
            if (TextUtils.isEmpty(city)) {
                ToastUtil.showToastSHORT("定位失败");
            } else {
                tv_city.setText(city);
            }
        } else {
            ToastUtil.showToastSHORT("定位失败");
        }
    }
}
