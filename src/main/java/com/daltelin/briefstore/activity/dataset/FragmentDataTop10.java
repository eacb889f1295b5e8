/*
 * Shows two ranked lists, top products and top cases by view count, filtered by time period, view
 * channel and, for some users, an area member. Every filter change (preset period, custom month,
 * channel popup, area picker) updates the shared fields date_type, month_txt, platform_index or
 * level_id, then reissues both requests, so the two lists always use the same filters. initData
 * picks the starting level_id. It comes from the login bean, or, for users with the checked
 * permission whose job title isn't 店长, from the first area member once the member list loads. The
 * two tabs swap which adapter the single RecyclerView shows.
 */
package com.daltelin.briefstore.activity.dataset;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseFragment;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.DataTopCase;
import com.daltelin.briefstore.bean.DataTopProduct;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.MemberBean;
import com.daltelin.briefstore.bean.MemberList;
import com.daltelin.briefstore.bean.PinyinComparator;
import com.daltelin.briefstore.bean.UserCity;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.DatasetManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.CharacterParser;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.TimeUtils;
import com.daltelin.briefstore.widget.pop.DataPeriodPop;
import com.daltelin.briefstore.widget.pop.RankingPopupWindows;
import com.lzy.okgo.model.Response;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FragmentDataTop10 extends BaseFragment implements View.OnClickListener {

    private ImageView iv_back, iv_product, iv_case;
    private TextView tv_city_top,tv_product, tv_case, tv_number, tv_browse, tv_city;
    private ConstraintLayout cl_bar;
    private LinearLayout ll_city;
    private RecyclerView recyclerView;
    private DataPeriodPop dataPeriodPop;
    private TimePickerView pvTime;
    /**
     * Preset period type sent with both requests. Picking a custom month blanks it, and picking a
     * preset blanks month_txt, so after the first choice at most one of the two carries a value.
     */
    private String date_type;
    private CharacterParser characterParser;
    /**
     * Area members whose is_area is "1", sorted. Index 0 is the default area, and the area
     * picker's options1 indexes straight into this list.
     */
    private List<MemberBean> allList;
    private PinyinComparator pinyinComparator;
    /**
     * Set back to null whenever the popup closes, so each opening builds a new one seeded with the
     * current platform_index.
     */
    protected RankingPopupWindows rankingPopup;


    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_data_top10;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        iv_back = rootView.findViewById(R.id.iv_back);
        tv_city_top = rootView.findViewById(R.id.tv_city_top);
        tv_product = rootView.findViewById(R.id.tv_product);
        iv_product = rootView.findViewById(R.id.iv_product);
        tv_case = rootView.findViewById(R.id.tv_case);
        iv_case = rootView.findViewById(R.id.iv_case);
        tv_number = rootView.findViewById(R.id.tv_number);
        tv_browse = rootView.findViewById(R.id.tv_browse);
        tv_city = rootView.findViewById(R.id.tv_city);
        cl_bar = rootView.findViewById(R.id.cl_bar);
        ll_city = rootView.findViewById(R.id.ll_city);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(7, _mActivity)));
        // Products are shown first; the tab handlers in onClick swap adapters later.
        recyclerView.setAdapter(productAdapter);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        productAdapter.setEmptyView(getEmptyView());
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(this);
        tv_product.setOnClickListener(this);
        tv_case.setOnClickListener(this);
        tv_number.setOnClickListener(this);
        tv_browse.setOnClickListener(this);
        tv_city.setOnClickListener(this);
    }

    /**
     * Index into listPlatform. The requests send it plus one, so the first entry goes out as "1"
     * and the second as "2".
     */
    private int platform_index = 0;
    private List<String> listPlatform;
    /**
     * month_txt holds a month or is empty. level_id scopes both ranking requests and is replaced
     * when another area is chosen.
     */
    private String month_txt,level_id;

    @Override
    public void initData() {
        super.initData();
        listPlatform = new ArrayList<>();
        listPlatform.add("APP浏览");
        listPlatform.add("分享浏览");
        tv_browse.setText(listPlatform.get(platform_index));

        // The starting scope is the logged-in user's own level. The branch below may replace it
        // with an area member's level.
        level_id = LoginManager.getInstance().getLoginBean().getLevel_id();
        // Users with this permission whose job title isn't 店长 get the area picker. They load no
        // ranking until the member list arrives, because that list supplies level_id. Everyone
        // else loads at once with their own level.
        if (getUserPermission("cdf40129-cc87-450f-b926-de403c3c7663")) {
            LoginBean bean = LoginManager.getInstance().getLoginBean();
            if ("店长".equals(bean.getJobtitle())) {
                ll_city.setVisibility(View.GONE);
                // getUserCity only fills the title text; it does not change level_id.
                getUserCity();
                getTopTenProduct();
                getTopTenCase();
            } else {
                ll_city.setVisibility(View.VISIBLE);
                getMemberList();
            }
        } else {
            ll_city.setVisibility(View.GONE);
            getUserCity();
            getTopTenProduct();
            getTopTenCase();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                _mActivity.finish();
                break;
            case R.id.tv_product:
                // The marker icon's visibility doubles as the selected-tab state, so tapping the
                // tab that is already selected does nothing.
                if (iv_product.getVisibility() == View.GONE) {
                    iv_product.setVisibility(View.VISIBLE);
                    iv_case.setVisibility(View.GONE);
                    recyclerView.setAdapter(productAdapter);
                    productAdapter.setEmptyView(getEmptyView());
                }
                break;
            case R.id.tv_case:
                if (iv_case.getVisibility() == View.GONE) {
                    iv_case.setVisibility(View.VISIBLE);
                    iv_product.setVisibility(View.GONE);
                    recyclerView.setAdapter(caseAdapter);
                    caseAdapter.setEmptyView(getEmptyView());
                }
                break;
            case R.id.tv_number:
                showDataPeriodPop();
                break;
            case R.id.tv_browse:
                showRankTypePopupWindows();// 类型
                break;
                case R.id.tv_city:
                    showShopPop();
                break;
        }
    }

    /**
     * Returns true on the first permission whose guid matches. A missing login bean, or a null or
     * empty permission list, gives false.
     */
    private boolean getUserPermission(String guid) {
        LoginBean userInfo = LoginManager.getInstance().getLoginBean();
        if (userInfo != null) {
            List<LoginBean.Permission> permission_list = userInfo.getPermission_list();
            if (permission_list != null && !permission_list.isEmpty()) {
                for (LoginBean.Permission per : permission_list) {
                    if (guid.equals(per.getGuid())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Fetches members with an empty filter argument, keeps those whose is_area is "1", sorts them
     * and makes the first one the current area. If none remain, no ranking request is sent from
     * here and both lists stay empty.
     */
    private void getMemberList() {
        MineManager.getInstance().getMemberList("", new DialogCallback<BaseResponse<MemberList>>(_mActivity) {
            @Override
            public void onSuccess(Response<BaseResponse<MemberList>> response) {
                MemberList memberList = response.body().data;
                List<MemberBean> list = memberList.getList();
                List<MemberBean> dataList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    MemberBean bean = list.get(i);
                    if ("1".equals(bean.getIs_area())) {
                        dataList.add(bean);
                    }
                }
                filledData(dataList);
                if (!allList.isEmpty()) {
                    tv_city_top.setText(allList.get(0).getName());
                    tv_city.setText(allList.get(0).getName());
                    level_id = allList.get(0).getLevel_id();
                    getTopTenProduct();
                    getTopTenCase();
                }
            }
        });
    }

    /**
     * Sets each member's sort letter from the first character of its name's spelling, uppercased.
     * A spelling starting "bei" gives "B"; one starting with a digit or symbol gives "#", as does
     * an empty name. The members go into a new allList, which replaces the previous one, and that
     * list is then sorted with pinyinComparator.
     */
    private void filledData(List<MemberBean> sortList) {
        allList = new ArrayList<>();
        // 填充数据
        for (int i = 0; i < sortList.size(); i++) {
            // 汉字转换成拼音
            if (TextUtils.isEmpty(sortList.get(i).getName())) {
                sortList.get(i).setSortLetters("#");
            } else {
                String sortString = characterParser.getSelling(sortList.get(i).getName()).substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortList.get(i).setSortLetters(sortString.toUpperCase());
                } else {
                    sortList.get(i).setSortLetters("#");
                }
            }
            allList.add(sortList.get(i));
        }
        // 根据a-z进行排序源数据
        Collections.sort(allList, pinyinComparator);
    }

    private List<DataTopProduct.TopProduct> product_list;
    private List<DataTopCase.TopCase> case_list;

    /**
     * Sends the current period, month, level and channel code, and the reply's product list
     * replaces the adapter data wholesale. Every caller also calls getTopTenCase right after, so
     * both tabs reflect the same filters.
     */
    private void getTopTenProduct() {
        DatasetManager.getInstance().getTopTenProduct(date_type, month_txt, level_id, String.valueOf(platform_index + 1), new DialogCallback<BaseResponse<DataTopProduct>>(_mActivity) {
            @Override
            public void onSuccess(Response<BaseResponse<DataTopProduct>> response) {
                product_list = response.body().data.getProduct_list();
                productAdapter.setNewData(product_list);
            }
        });
    }

    /**
     * Takes the same parameters as getTopTenProduct; the reply's case list replaces caseAdapter's
     * data.
     */
    private void getTopTenCase() {
        DatasetManager.getInstance().getTopTenCase(date_type, month_txt, level_id, String.valueOf(platform_index + 1), new DialogCallback<BaseResponse<DataTopCase>>(_mActivity) {
            @Override
            public void onSuccess(Response<BaseResponse<DataTopCase>> response) {
                case_list = response.body().data.getCase_list();
                caseAdapter.setNewData(case_list);
            }
        });
    }

    /**
     * Uses a plain JsonCallback, unlike the ranking calls, and only writes the city name into the
     * title. A null data body leaves the title unchanged.
     */
    private void getUserCity() {
        DatasetManager.getInstance().getUserCity(new JsonCallback<BaseResponse<UserCity>>() {
            @Override
            public void onSuccess(Response<BaseResponse<UserCity>> response) {
                UserCity city = response.body().data;
                if (city != null){
                    tv_city_top.setText(city.getCity_name());
                }
            }
        });
    }

    /**
     * Marks tv_browse selected while the popup is open; the dismiss listener clears the mark.
     */
    private void showRankTypePopupWindows() {
        tv_browse.setSelected(true);
        if (rankingPopup == null) {
            rankingPopup = new RankingPopupWindows(_mActivity, listPlatform, platform_index, new RankingPopupWindows.OnCaseRankingPopupListener() {
                @Override
                public void onCaseRankingPopupListener(List list, int position) {
                    if (rankingPopup != null) {
                        rankingPopup.dismiss();
                        rankingPopup = null;
                    }
                    // An empty list from the popup leaves the channel and both lists unchanged,
                    // though the popup is already closed by this point.
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    platform_index = position;
                    tv_browse.setText(listPlatform.get(position));
                    getTopTenProduct();
                    getTopTenCase();
                }
            });
            rankingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (rankingPopup != null) {
                        rankingPopup.dismiss();
                        rankingPopup = null;
                    }
                    tv_browse.setSelected(false);
                }
            });
        }
        // The height is reset before each show, and the popup drops down under cl_bar.
        rankingPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        rankingPopup.showAsDropDown(cl_bar);
    }

    /**
     * Unlike the ranking popup, this one is built once and then reused.
     */
    private void showDataPeriodPop() {
        tv_number.setSelected(true);
        if (dataPeriodPop == null) {
            dataPeriodPop = new DataPeriodPop(_mActivity) {
                @Override
                public void showTimeDialog() {
                    super.showTimeDialog();
                    // The preset popup is closed before the month picker opens, so only one
                    // chooser is on screen at a time.
                    dataPeriodPop.dismiss();
                    showTimeSelector();
                }

                @Override
                public void resultSelect(String type, String data_text) {
                    super.resultSelect(type, data_text);
                    // A preset clears month_txt, mirroring the month picker, which clears
                    // date_type.
                    date_type = type;
                    month_txt = "";
                    tv_number.setText(data_text);
                    getTopTenProduct();
                    getTopTenCase();
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    // Every dismissal, including the one in showTimeDialog, clears tv_number's
                    // selected state.
                    tv_number.setSelected(false);
                }
            };
        }
        dataPeriodPop.showAsDropDown(cl_bar);
    }

    /**
     * The picker is built once and reused, so its allowed range is fixed when it is first built.
     * It runs from the start date below to the moment of that first build.
     */
    private void showTimeSelector() {
        if (pvTime == null) {
            Calendar selectedDate = Calendar.getInstance();//系统当前时间
            Calendar startDate = Calendar.getInstance();
            // Calendar months count from 0, so the 9 here is the tenth month.
            startDate.set(2020, 9, 1);
            pvTime = new TimePickerBuilder(_mActivity, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Only year and month wheels are shown, so the value is always in "yyyy-MM"
                    // form: four-digit year, dash, two-digit month. A custom month replaces the
                    // preset period, so date_type is blanked once a month is chosen and only
                    // month_txt is sent.
                    date_type = "";
                    month_txt = TimeUtils.date2String(date, "yyyy-MM");
                    tv_number.setText(month_txt);
                    getTopTenProduct();
                    getTopTenCase();
                }
            }).setSubmitText("确定")
                    .setCancelText("取消")
                    .setSubCalSize(15)
                    .setTitleSize(18)
                    .setTitleColor(Color.BLACK)
                    .setSubmitColor(Color.parseColor("#333333"))
                    .setCancelColor(Color.parseColor("#7A7A7A"))
                    .setTitleBgColor(Color.WHITE)
                    .setBgColor(Color.WHITE)
                    .setContentTextSize(18)
                    .setTextColorCenter(Color.parseColor("#FF333333"))
                    .setTextColorOut(Color.parseColor("#FF999999"))
                    .setLineSpacingMultiplier(2f)
                    .isCenterLabel(false)
                    .setOutSideCancelable(false)
                    .isDialog(false)
                    .setType(new boolean[]{true, true, false, false, false, false})
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setRangDate(startDate, selectedDate)
                    .build();
            pvTime.setTitleText("选择月份");
        }
        pvTime.show();
    }

    /**
     * Each row shows its 1-based rank, and the first three positions get a badge above the number.
     */
    BaseViewAdapter<DataTopProduct.TopProduct> productAdapter = new BaseViewAdapter<DataTopProduct.TopProduct>(R.layout.item_data_product) {
        @Override
        protected void convert(BaseViewHolder helper, DataTopProduct.TopProduct item) {
            TextView tv_num = helper.getView(R.id.tv_num);
            tv_num.setText(String.valueOf(helper.getAdapterPosition() + 1));
            if (helper.getAdapterPosition() == 0) {
                Drawable drawable = getResources().getDrawable(R.mipmap.data_top1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_num.setCompoundDrawables(null, drawable, null, null);
            } else if (helper.getAdapterPosition() == 1) {
                Drawable drawable = getResources().getDrawable(R.mipmap.data_top2);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_num.setCompoundDrawables(null, drawable, null, null);
            } else if (helper.getAdapterPosition() == 2) {
                Drawable drawable = getResources().getDrawable(R.mipmap.data_top3);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_num.setCompoundDrawables(null, drawable, null, null);
            } else {
                // Rows are recycled, so positions past the third must clear any badge left over
                // from an earlier top-three row.
                tv_num.setCompoundDrawables(null, null, null, null);
            }

            helper.setText(R.id.tv_name, item.getProduct_name());
            helper.setText(R.id.tv_name_en, item.getProduct_name_en());
            helper.setText(R.id.tv_count, "浏览量 " + item.getNum());

            // The preview path becomes an image URL with ApiManager.IMG_T and is loaded into the
            // rounded cover.
            GlideUtil.displayImg(
                    FragmentDataTop10.this._mActivity,
                    ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T),
                    GlideUtil.getImgRoundOptionsSmall(),
                    (ImageView) helper.getView(R.id.iv_cover));
        }
    };

    /**
     * Uses the same rank and badge handling as productAdapter, adds a star rating and has no
     * English name line.
     */
    BaseViewAdapter<DataTopCase.TopCase> caseAdapter = new BaseViewAdapter<DataTopCase.TopCase>(R.layout.item_data_case) {
        @Override
        protected void convert(BaseViewHolder helper, DataTopCase.TopCase item) {
            TextView tv_num = helper.getView(R.id.tv_num);
            tv_num.setText(String.valueOf(helper.getAdapterPosition() + 1));
            if (helper.getAdapterPosition() == 0) {
                Drawable drawable = getResources().getDrawable(R.mipmap.data_top1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_num.setCompoundDrawables(null, drawable, null, null);
            } else if (helper.getAdapterPosition() == 1) {
                Drawable drawable = getResources().getDrawable(R.mipmap.data_top2);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_num.setCompoundDrawables(null, drawable, null, null);
            } else if (helper.getAdapterPosition() == 2) {
                Drawable drawable = getResources().getDrawable(R.mipmap.data_top3);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_num.setCompoundDrawables(null, drawable, null, null);
            } else {
                tv_num.setCompoundDrawables(null, null, null, null);
            }

            helper.setText(R.id.tv_name, item.getCase_name());
            helper.setText(R.id.tv_count, "浏览量 " + item.getNum());

            GlideUtil.displayImg(
                    FragmentDataTop10.this._mActivity,
                    ApiManager.createImgURL(item.getPreview(), ApiManager.IMG_T),
                    GlideUtil.getImgRoundOptionsSmall(),
                    (ImageView) helper.getView(R.id.iv_cover));
            //星星
            ScaleRatingBar srb_score = helper.getView(R.id.srb_score);
            srb_score.setRating(item.getStar());
        }
    };

    /**
     * Builds a new picker over allList on every tap. options1 is the chosen member's index in
     * allList, and that member's level_id then scopes both requests.
     */
    public void showShopPop() {
        tv_city.setSelected(true);
        OptionsPickerView priceOptions = new OptionsPickerBuilder(_mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                MemberBean bean = allList.get(options1);
                level_id = bean.getLevel_id();
                tv_city.setText(bean.getName());
                tv_city_top.setText(bean.getName());
                getTopTenProduct();
                getTopTenCase();
            }
        }).setSubmitText("完成")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.color_picker_submit))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_picker_cancel))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(getResources().getColor(R.color.color_picker_submit))//设置选中项文字颜色

                .setTextColorOut(getResources().getColor(R.color.color_picker_out))//设置没有被选中项文字的颜色
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0)//设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .setLineSpacingMultiplier(2)
                .build();

        priceOptions.setTitleText("选择城市");
        // Only one wheel is filled; the two null lists leave the other columns empty.
        priceOptions.setPicker(allList, null, null);//一级选择器
        // Clears the selected mark that showShopPop sets on tv_city at its start.
        priceOptions.setOnDismissListener(new OnDismissListener() {//设置pop  dismiss事件
            @Override
            public void onDismiss(Object o) {
                tv_city.setSelected(false);
            }
        });
        priceOptions.show();
    }

}
