/*
 * Shows a popup for picking a city from a list loaded from the server, with a text filter, an A–Z
 * side index with sticky letter headers, and a current city found by device location. Setup runs
 * from the constructor through initView, and initAdapter starts getCityCode. On success,
 * filledData fills cityList, sorts it by first pinyin letter and copies it into showList, which
 * the adapter and the hover decoration read. The search box rebuilds showList from cityList on
 * each edit. Each CityBean carries a click flag that marks the selected city, set by item taps and
 * by getSelectCity after location. Any choice calls searchCity before the popup is dismissed.
 */
package com.daltelin.briefstore.widget.pop;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.HoverItemDecoration;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CityBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.PinyinComparator;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.PublicManager;
import com.daltelin.briefstore.util.CharacterParser;
import com.daltelin.briefstore.util.LocationUtils;
import com.daltelin.briefstore.util.OtherUtils;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.IndexView;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市选择
 */
public class CityPopupWindows extends BasePop implements View.OnClickListener {
    private ImageView iv_close, iv_delete;
    private RecyclerView recyclerView;
    private TextView mShowTextDialog;
    private TextView tv_city, tv_all, tv_relocation;
    private RelativeLayout rl_top_bar;
    private IndexView mIndexView;
    /**
     * cityList is the full sorted list; showList is the shown, possibly filtered subset in the
     * same order, changed in place and then followed by notifyDataSetChanged.
     */
    private List<CityBean> cityList = new ArrayList<>();
    private List<CityBean> showList = new ArrayList<>();
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private BaseViewAdapter<CityBean> mAdapter;
    /**
     * The entry whose name appears in the tv_city text, set by getSelectCity; stays null until a
     * match is found and is passed to searchCity when tv_city is tapped.
     */
    private CityBean cityBean = null;
    private LinearLayoutManager linearLayoutManager;
    private HoverItemDecoration hoverItemDecoration;
    private EditText et_search;
    private Activity mContext;

    public CityPopupWindows(Activity context) {
        super(context);
        mContext = context;
        View view = View.inflate(context, R.layout.window_city, null);
        setContentView(view);
        initView(view);
        // ADJUST_NOTHING keeps the popup from being resized or moved when the soft keyboard opens
        // for the search box.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    private void initView(View view) {
        tv_city = view.findViewById(R.id.tv_city);
        et_search = view.findViewById(R.id.et_search);
        mShowTextDialog = view.findViewById(R.id.show_text_dialog);
        mIndexView = view.findViewById(R.id.index_view);
        tv_all = view.findViewById(R.id.tv_all);
        tv_relocation = view.findViewById(R.id.tv_relocation);
        rl_top_bar = view.findViewById(R.id.rl_top_bar);
        iv_close = view.findViewById(R.id.iv_close);
        iv_delete = view.findViewById(R.id.iv_delete);
        recyclerView = view.findViewById(R.id.recyclerView);
        linearLayoutManager=new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The header text is the sort letter of showList at the given position, so the
        // decoration's positions must be indexes into showList, not cityList.
        hoverItemDecoration = new HoverItemDecoration(mContext, new HoverItemDecoration.BindItemTextCallback() {
            @Override
            public String getItemText(int position) {
                return showList.get(position).getSortLetters();
            }
        });
        hoverItemDecoration.setItemHoverPaintColor(Color.parseColor("#F2F2F2"));
        hoverItemDecoration.setTextPaintColor(Color.parseColor("#999999"));
        recyclerView.addItemDecoration(hoverItemDecoration);

        // characterParser and pinyinComparator must exist before initAdapter, because it starts
        // getCityCode, whose success path calls filledData, which uses both.
        initIndexView();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        initAdapter();
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit rebuilds showList from scratch: empty text restores every city,
                // otherwise it keeps names containing the text as a case-sensitive substring,
                // still in sorted order.
                String text = editable.toString();
                showList.clear();
                if (TextUtils.isEmpty(text)) {
                    iv_delete.setVisibility(View.GONE);
                    showList.addAll(cityList);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                    for (CityBean bean : cityList) {
                        if (bean.getName().contains(text)) {
                            showList.add(bean);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        tv_city.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_relocation.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        // The title bar starts hidden; callers show it with setShowTitleBar.
        rl_top_bar.setVisibility(View.GONE);
        // This first location attempt may finish before any city is loaded, in which case
        // getSelectCity has nothing to match.
        initLocation();
    }

    @Override
    public void onClick(View view) {
        // Clearing the search text fires afterTextChanged, so showList is full again the next time
        // the popup opens.
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_delete:
                et_search.setText("");
                break;
            case R.id.tv_all:
                // A null city is passed to searchCity, and changeClick clears every selection
                // mark.
                searchCity(null);
                changeClick();
                et_search.setText("");
                dismiss();
                break;
            case R.id.tv_city:
                // cityBean may still be null here if no loaded name appeared in the located city
                // text.
                searchCity(cityBean);
                getSelectCity();
                et_search.setText("");
                dismiss();
                break;
            case R.id.tv_relocation:
                initLocation();
                break;
        }
    }

    private void initIndexView() {
        // Only A–Z are offered, so cities whose sort letter is "#" cannot be jumped to from the
        // index.
        String[] WORDS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        mIndexView.setWORDS(WORDS);
        mIndexView.setShowTextDialog(mShowTextDialog);
        mIndexView.setOnTouchingLetterChangedListener(new IndexView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {//触摸IndexView更新列表
                // -1 means no shown city starts with that letter, for example when the filter
                // hides them, and the list does not scroll.
                int position = getPositionForSection(s);
                if (position != -1) {
                    // Offset 0 puts the first city of that letter group at the top of the list.
                    linearLayoutManager.scrollToPositionWithOffset(position,0);
                    linearLayoutManager.setStackFromEnd(false);
                }
            }
        });
    }

    public void setShowTitleBar(boolean isShow) {
        if (isShow) {
            rl_top_bar.setVisibility(View.VISIBLE);
        } else {
            rl_top_bar.setVisibility(View.GONE);
        }
    }

    /**
     * 根据IndexView中的字母获取出列表中该字相应的位置
     */
    public int getPositionForSection(String str) {
        // showList keeps cityList's letter order, so the first match is the start of that letter's group.
        // The result is an index into the shown, possibly filtered, showList.
        for (int i = 0; i < showList.size(); i++) {
            String sortStr = showList.get(i).getSortLetters();
            if (sortStr.equals(str)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected boolean isTransparency() {
        return true;
    }

    private void initAdapter() {
        mAdapter = new BaseViewAdapter<CityBean>(R.layout.item_case_city) {
            @Override
            protected void convert(BaseViewHolder helper, CityBean item) {
                TextView tv_name = (TextView) helper.getView(R.id.tv_name);
                tv_name.setText(item.getName());
                // The click flag decides the highlight colour, so only entries flagged by a tap or
                // by getSelectCity stand out.
                if (item.isClick()) {
                    tv_name.setTextColor(mContext.getResources().getColor(R.color.color_style_text));
                } else {
                    tv_name.setTextColor(mContext.getResources().getColor(R.color.color_text1));
                }
            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(showList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // changeClick clears the flag on every city before this one is flagged, so at most
                // this tap leaves one selected entry.
                CityBean item = (CityBean) adapter.getItem(position);
                searchCity(item);
                changeClick();
                item.setClick(true);
                mAdapter.notifyDataSetChanged();
                et_search.setText("");
                dismiss();
            }
        });
        // Loading starts only after mAdapter exists, because the success callback calls
        // notifyDataSetChanged on it.
        getCityCode();
    }


    /**
     * 初始化清空下选择标记
     */
    private void changeClick() {
        // Runs over cityList rather than showList, so entries hidden by the filter are cleared
        // too.
        for (CityBean bean : cityList) {
            bean.setClick(false);
        }
    }

    private void getSelectCity() {
        for (int i = 0; i < cityList.size(); i++) {
            // Matching checks whether the located text contains a city name, so a text with extra
            // characters around the name still matches. If several names match, all are flagged
            // and cityBean ends as the last match in sorted order.
            if (tv_city.getText().toString().contains(cityList.get(i).getName())) {
                cityBean = cityList.get(i);
                cityList.get(i).setClick(true);
            } else {
                cityList.get(i).setClick(false);
            }
        }
    }


    private void getCityCode() {
        PublicManager.getInstance().getCityCode("", new DialogCallback<BaseResponse<ListBean<CityBean>>>(mContext) {

            @Override
            public void onSuccess(Response<BaseResponse<ListBean<CityBean>>> response) {
                BaseResponse<ListBean<CityBean>> baseRespone = response.body();
                // A null or empty list leaves the previous cityList and showList unchanged, but
                // the adapter is still refreshed and location is retried.
                List<CityBean> list = baseRespone.data.getList();
                if (list != null && !list.isEmpty()) {
                    filledData(list);
                }
                mAdapter.notifyDataSetChanged();
                // Running location again after loading lets getSelectCity match against the real
                // list.
                initLocation();
            }
        });
    }

    private void filledData(List<CityBean> dataList) {
        cityList.clear();
        for (int i = 0; i < dataList.size(); i++) {
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(dataList.get(i).getName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                dataList.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                dataList.get(i).setSortLetters("#");
            }
            cityList.add(dataList.get(i));
        }
        // showList is copied only after sorting, so both lists share the order that
        // getPositionForSection relies on. Any current filter result is replaced by the full list.
        Collections.sort(cityList, pinyinComparator);
        showList.clear();
        showList.addAll(cityList);
    }

    public void hideKeyboard(View view) {
        // Uses the given view's window token to close the soft keyboard for that window.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Does nothing in this class; an overriding subclass receives the chosen city, or null from
     * the all-cities option, just before the popup is dismissed.
     */
    public void searchCity(CityBean cityBean) {

    }

    /**
     * 初始化位置信息
     */
    @SuppressLint("CheckResult")
    protected void initLocation() {
        // Permissions are requested only when initGPS returns true; otherwise the call ends
        // without any message.
        boolean b = OtherUtils.initGPS(mContext);
        if (b) {
            // The Activity passed to the constructor must be a FragmentActivity, or this cast
            // throws ClassCastException.
            RxPermissions rxPermissions = new RxPermissions((FragmentActivity) mContext);
            rxPermissions
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean aBoolean) throws Exception {
                            // RxPermissions emits true only when both location permissions are
                            // granted; a refusal shows a toast and skips locating.
                            if (!aBoolean) {
                                Toast.makeText(mContext, "请先去设置权限！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            startLocal();
                        }
                    });
        }
    }

    private void startLocal() {
        // A null location and an empty city name both end in the same failure toast; on success
        // the city text is shown and matching list entries are flagged again.
        Location location = LocationUtils.getInstance(mContext).showLocation();
        if (location != null) {
            String city = LocationUtils.getInstance(mContext).getCity(location);
            if (TextUtils.isEmpty(city)) {
                ToastUtil.showToastSHORT("定位失败");
            } else {
                tv_city.setText(city);
                getSelectCity();
                mAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtil.showToastSHORT("定位失败");
        }
    }
}
