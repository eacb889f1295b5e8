/*
 * Shows a customer list that is sorted and grouped under index letters, with a side letter bar for
 * jumping, a text search and a picker that limits the list to one level. initData adds a
 * placeholder level entry, then loads the levels and the customers. A customer response passes
 * through filledData, which sets each entry's sort letter, sorts the entries into showBeans and
 * hands that list to the adapter. Searching swaps the adapter to searchBeans, and cancelling swaps
 * it back to showBeans. Picking a level, tapping refresh or returning with RESULT_OK from a
 * launched screen fetches the list again.
 */
package com.daltelin.briefstore.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.commerce.CommerceDetailActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.HoverItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CustomerBean;
import com.daltelin.briefstore.bean.LevelList;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.PinyinComparator;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.CharacterParser;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.widget.IndexView;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomerCenterActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_black;
    private RecyclerView mRecyclerview;
    private IndexView mIndexView;
    private TextView mShowTextDialog;
    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    private BaseViewAdapter<CustomerBean> mAdapter;
    LinearLayoutManager linearLayoutManager;

    /**
     * Holds the results of the last search on showBeans; it is refilled on each search and given
     * to the adapter while a search is shown.
     */
    private List<CustomerBean> searchBeans = new ArrayList<>();
    /**
     * The full list as last loaded, sorted and lettered. filledData refills and returns this same
     * instance, so the adapter usually holds it directly.
     */
    private List<CustomerBean> showBeans = new ArrayList<>();
    private TextView tv_title;
    private TextView tv_add;
    private TextView tv_cancel;
    private EditText edt_search;
    private LinearLayout ll_search_edit;
    private LinearLayout ll_search_show;
    private FrameLayout fl_empty;
    private LinearLayout ll_notnet;
    private TextView tv_refresh_data;
    /**
     * The level filter sent with the customer request; an empty string means no level filter,
     * which is what picker index 0 selects.
     */
    private String level_id = "";
    /**
     * Index 0 is always the placeholder added in initData; getSonLevelList replaces only the
     * entries after it.
     */
    private List<LevelList> level_list = new ArrayList<>();
    private TextView tv_shop;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_customer_center;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);

        mRecyclerview = findViewById(R.id.recyclerview);
        mShowTextDialog = findViewById(R.id.show_text_dialog);
        mIndexView = findViewById(R.id.index_view);

        tv_title = findViewById(R.id.tv_title);
        tv_add = findViewById(R.id.tv_add);
        tv_cancel = findViewById(R.id.tv_cancel);
        //权限
        tv_shop = findViewById(R.id.tv_shop);
        // The shop picker button is shown only when the logged-in user has this permission guid,
        // so showShopDialog can only be reached by such users.
        if(getUserPermission("1a187404-5b8d-47ff-b6d2-8482a7b25a99")){
            tv_shop.setVisibility(View.VISIBLE);
        }else{
            tv_shop.setVisibility(View.GONE);
        }
        ll_search_show = findViewById(R.id.ll_search_show);
        ll_search_edit = findViewById(R.id.ll_search_edit);
        edt_search = findViewById(R.id.edt_search);
        fl_empty = findViewById(R.id.fl_empty);

        ll_notnet = findViewById(R.id.ll_notnet);
        tv_refresh_data = findViewById(R.id.tv_refresh_data);

        linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        // The header callback runs at draw time, after initAdapter below has created mAdapter, so
        // the order of these calls is safe.
        HoverItemDecoration itemDecoration = new HoverItemDecoration(CustomerCenterActivity.this, new HoverItemDecoration.BindItemTextCallback() {

            @Override
            public String getItemText(int position) {
                // Header letters are read from whatever list the adapter currently shows.
                return mAdapter.getData().get(position).getSortLetters();
            }
        });
        itemDecoration.setTextPaintColor(getResources().getColor(R.color.color_text1));
        mRecyclerview.addItemDecoration(itemDecoration);
        initIndexView();
        characterParser = CharacterParser.getInstance();
        pinyinComparator=new PinyinComparator();

        initAdapter();
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_black.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_shop.setOnClickListener(this);
        ll_search_show.setOnClickListener(this);
        tv_refresh_data.setOnClickListener(this);
        edt_search.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Keys fire on both down and up; checking ACTION_UP runs one search per Enter
                // press. Returning false lets the EditText still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String searchTxt = edt_search.getText().toString();
                    hiddenKeyboard();
                    onSearch(searchTxt);
                }
                return false;
            }
        });
    }

    private void initAdapter() {
        mAdapter = new BaseViewAdapter<CustomerBean>(R.layout.item_customer_center) {
            @Override
            protected void convert(BaseViewHolder helper, CustomerBean item) {
                // BaseViewHolder.setGone shows the view when the flag is true and hides it
                // otherwise, so this tag is visible only for customers of type "2".
                helper.setGone(R.id.tv_ec,"2".equals(item.getType()));
                helper.setText(R.id.tv_name,item.getCustomer_name());
                helper.setText(R.id.tv_telephone,item.getCustomer_tel());
                // Builds one label from a fixed prefix, the job title and the real name, with a
                // space between the last two.
                helper.setText(R.id.jobtitle,"接待人：" + item.getJobtitle() + " " + item.getRealname());
            }
        };

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem reads from whichever list is shown, so a tap during a search opens the
                // customer shown in the search results.
                CustomerBean customerBean = mAdapter.getItem(position);

                Intent intent = new Intent(CustomerCenterActivity.this, CommerceDetailActivity.class);
                intent.putExtra("customer_id", customerBean.getId());
                // The request code matters: onActivityResult reloads the list when this screen
                // returns RESULT_OK.
                startActivityForResult(intent, Constants.REQUEST_CODE);
            }
        });

        mRecyclerview.setAdapter(mAdapter);
    }


    /**
     * Scans the logged-in user's permission list for an exact guid match. It returns false when
     * there is no login bean or the list is null or empty.
     */
    private boolean getUserPermission(String permission) {
        LoginBean userInfo = LoginManager.getInstance().getLoginBean();
        if (userInfo != null) {
            List<LoginBean.Permission> permission_list = userInfo.getPermission_list();
            if (permission_list != null && !permission_list.isEmpty()) {
                for (LoginBean.Permission per : permission_list) {
                    if (permission.equals(per.getGuid())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void initData() {
        super.initData();
        level_list.add(new LevelList("全部"));
        getSonLevelList();
        getCustomerList();
    }

    private void getCustomerList() {
        // When offline the list is cleared and the no-network view replaces the empty view, so the
        // two views never show together. The request is skipped.
        if (!SystemUtil.isNetworkConnected(this)) {
            mAdapter.setNewData(null);
            fl_empty.setVisibility(View.GONE);
            ll_notnet.setVisibility(View.VISIBLE);
            return;
        } else {
            ll_notnet.setVisibility(View.GONE);
        }
        // Sends the current level_id with two empty arguments; the response is passed to
        // initData(ListBean).
        MineManager.getInstance().getCustomerList(level_id,"","",
                new DialogCallback<BaseResponse<ListBean<CustomerBean>>>(this) {
                    @Override
                    public void onSuccess(Response response) {
                        BaseResponse<ListBean<CustomerBean>> baseRespone = (BaseResponse<ListBean<CustomerBean>>) response.body();
                        ListBean<CustomerBean> customerBeans = baseRespone.data;
                        initData(customerBeans);
                    }
                });
    }
    /**
     * Fetches the levels for the picker. Clearing from index 1 keeps the placeholder at index 0
     * and stops refreshes from adding the same levels twice.
     */
    protected void getSonLevelList(){
        MineManager.getInstance().getSonLevelList("",new DialogCallback<BaseResponse<ListBean<LevelList>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<LevelList>>> response) {
                List<LevelList> list = response.body().data.getList();
                level_list.subList(1, level_list.size()).clear();
                level_list.addAll(list);
            }
        });
    }

    /**
     * A null or empty list gives the adapter null data, so setEmpty then shows the empty view.
     */
    private void initData(ListBean<CustomerBean> customerBean) {
        if (customerBean.getList() != null && customerBean.getList().size() > 0) {
            List<CustomerBean> customerBeans = customerBean.getList();
            // The empty search string makes filledData keep every customer.
            mAdapter.setNewData(filledData(customerBeans,""));
        } else {
            mAdapter.setNewData(null);
        }

        setEmpty();
    }

    private void setEmpty() {
        // Decides from what the adapter holds now, so it is called after each data swap, whether
        // from a load, a search or a cancel.
        if(mAdapter.getItemCount()>0){
            fl_empty.setVisibility(View.GONE);
        }else{
            fl_empty.setVisibility(View.VISIBLE);
        }
    }

    private void initIndexView() {
        mIndexView.setShowTextDialog(mShowTextDialog);
        mIndexView.setOnTouchingLetterChangedListener(new IndexView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // Picks the first row whose sort letter matches. scrollToPositionWithOffset with
                // offset 0 puts that row at the very top, right under its hover header.
                int position = getPositionForSection(letter);
                if (position != -1) {
                    linearLayoutManager.scrollToPositionWithOffset(position, 0);
                    linearLayoutManager.setStackFromEnd(false);
                }
            }
        });
    }

    /**
     * Clears and refills showBeans and returns that same list, so the adapter shares that one
     * instance. An empty search keeps every entry; otherwise an entry is kept if its phone or name
     * contains the text.
     */
    private List<CustomerBean> filledData(List<CustomerBean> sortList,String search) {
        // Clearing first matters because the adapter may be showing this same list; the result
        // replaces it rather than adding to it.
        if(showBeans != null&& showBeans.size() > 0){
            showBeans.clear();
        }
        for (int i = 0; i < sortList.size(); i++) {
            // The parentheses make an empty search keep every entry. Otherwise an entry is kept
            // when its phone contains the text or its name contains it; a null or empty field
            // never matches.
            if((TextUtils.isEmpty(search)||(!TextUtils.isEmpty(sortList.get(i).getCustomer_tel())&&sortList.get(i).getCustomer_tel().contains(search)))
                    ||(!TextUtils.isEmpty(sortList.get(i).getCustomer_name())&&sortList.get(i).getCustomer_name().contains(search))){
                if (TextUtils.isEmpty(sortList.get(i).getCustomer_name())) {
                    sortList.get(i).setSortLetters("#");
                } else {
                    // The sort letter is the upper-cased first character of
                    // characterParser.getSelling's result for the name. Anything outside A–Z, and
                    // any empty name, goes under "#".
                    String sortString = characterParser.getSelling(sortList.get(i).getCustomer_name()).substring(0, 1).toUpperCase();

                    if (sortString.matches("[A-Z]")) {
                        sortList.get(i).setSortLetters(sortString.toUpperCase());
                    } else {
                        sortList.get(i).setSortLetters("#");
                    }
                }
                showBeans.add(sortList.get(i));
            }

        }
        // Sorting after the letters are set lets entries that share a letter sit next to each
        // other, which getPositionForSection and the hover headers rely on.
        Collections.sort(showBeans,pinyinComparator);

        return showBeans;
    }

    /**
     * Does a linear scan of the adapter's current data and returns the first index whose sort
     * letter equals the section, or -1 when no entry has it. It works on search results too, since
     * those keep showBeans' order and letters.
     */
    public int getPositionForSection(String section) {
        List<CustomerBean> shown = mAdapter.getData();
        for (int i = 0; i < shown.size(); i++) {
            String sortStr = shown.get(i).getSortLetters();
            if (sortStr.equals(section)) {
                return i;
            }
        }

        return -1;
    }

    private void onSearch(String searchTxt) {
        // Searches only within showBeans, so the level filter and sort order carry over. If
        // nothing is loaded, the adapter is left as it is and only the empty view is updated.
        if(!showBeans.isEmpty()){
            searchBeans.clear();
            for(CustomerBean item:showBeans){
                // String.contains("") is true, so pressing Enter on an empty field gives every
                // non-null-named entry, not an empty list.
                if((item.getCustomer_name()!=null&&item.getCustomer_name().contains(searchTxt))
                        ||(item.getCustomer_tel()!=null&&item.getCustomer_tel().contains(searchTxt))){
                    searchBeans.add(item);
                }
            }
            mAdapter.setNewData(searchBeans);
        }
        setEmpty();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_black:
                finish();
                break;
            case R.id.tv_add:
                CustomerAddActivity.newIntent(getmActivity(), Constants.REQUEST_CODE);
                break;
            // Cancel clears the text, switches the search bar back to its collapsed view and
            // restores the full list.
            case R.id.tv_cancel:
                edt_search.setText("");
                ll_search_show.setVisibility(View.VISIBLE);
                ll_search_edit.setVisibility(View.GONE);
                mAdapter.setNewData(showBeans);
                setEmpty();
                break;
            case R.id.tv_search_delete:
                edt_search.setText("");
                mAdapter.setNewData(showBeans);
                setEmpty();
                break;
            case R.id.ll_search_show:
                // Only toggles the search bar into edit mode; the list changes only when Enter is
                // pressed.
                ll_search_show.setVisibility(View.GONE);
                ll_search_edit.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_refresh_data:
                // Retry after the offline view reloads both the levels and the customers, since
                // either request may have been skipped or failed.
                getSonLevelList();
                getCustomerList();
                break;
            case R.id.tv_shop:
                showShopDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Picker entries come from level_list, so levels that have not loaded yet show only the
     * placeholder. Confirming a choice updates the title and level_id, then reloads the customer
     * list.
     */
    public void showShopDialog() {
        //选项选择器
        OptionsPickerView priceOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Index 0 is the placeholder and clears the filter. Any other index, for example
                // 2, sends level_list.get(2)'s id as a string and shows its name as the title.
                if(options1==0){
                    level_id = "";
                    tv_title.setText("客户管理");
                }else {
                    tv_title.setText(level_list.get(options1).getLevel_name());
                    level_id = ""+level_list.get(options1).getLevel_id();
                }
                getCustomerList();
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {

            }
        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(CustomerCenterActivity.this.getResources().getColor(R.color.color_picker_submit))//确定按钮文字颜色
                .setCancelColor(CustomerCenterActivity.this.getResources().getColor(R.color.color_picker_cancel))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(CustomerCenterActivity.this.getResources().getColor(R.color.color_picker_center))//设置选中项文字颜色
                .setTextColorOut(CustomerCenterActivity.this.getResources().getColor(R.color.color_picker_out))//设置没选中项文字颜色
                .isCenterLabel(false)
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0)//默认选中项
                .setOutSideCancelable(false)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();
        // setPicker is handed the live level_list, so levels loaded after the build are included
        // as long as they arrive before show.
        priceOptions.setTitleText("选择门店");
        priceOptions.setPicker(level_list, null, null);
        priceOptions.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen opened from the list uses this request code, and the add screen is
        // passed the same code; a RESULT_OK return reloads the list with the current level_id.
        if(requestCode==Constants.REQUEST_CODE&&resultCode==RESULT_OK){
            getCustomerList();
        }
    }
}
