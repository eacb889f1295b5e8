/*
 * Shows visit records grouped by month under sticky headers, with filters for month, store level
 * and search text. initData fetches both the record list and the store-level list.
 * getCustomerRecordList sends the current level_id and search to the server; setData flattens the
 * month groups into dataAll and copies them into dataShow, which both the adapter and the group
 * listener read. Tapping a sticky header opens a month picker that narrows dataShow from dataAll,
 * and the shop picker sets level_id and fetches again. An OK result from a child screen opened
 * with Constants.REQUEST_CODE reloads the list and makes this activity finish with RESULT_OK.
 */
package com.daltelin.briefstore.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.commerce.CommerceDetailActivity;
import com.daltelin.briefstore.activity.template.RecordInfoActivity;
import com.daltelin.briefstore.activity.utils.AudioActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.LevelList;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.VisitingRecordBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

// 进店记录
public class VisitingRecordActivity extends BaseActivity implements View.OnClickListener , OnGroupClickListener {

    /**
     * Set to true once a child screen returns RESULT_OK; finishReset reads it to pass RESULT_OK
     * back to whoever opened this screen.
     */
    private boolean isEdit = false;
    private ImageView iv_back, iv_search;
    private TextView tv_shop, tv_refresh_data;
    private EditText edt_search;
    private RecyclerView mRecyclerView;
    private LinearLayout layout_title,layout_search;
    private FrameLayout fl_empty;
    private TextView tv_title,tv_cancel;
    private LinearLayout ll_notnet;
    /**
     * Search text sent with every list request; the cancel button and a store change reset it to
     * empty.
     */
    private String search = "";
    private BaseViewAdapter<VisitingRecordBean.MonthsDataBean> mAdapter;
    private PowerfulStickyDecoration decoration;
    /**
     * Labels for the month picker: index 0 is "全部" (all), and each later index holds one month
     * label, in the order the months arrived in the last response, so a picker index maps straight
     * back to a month.
     */
    private List<String> date_list = new ArrayList<>();
    /**
     * Rows on screen. This same list instance is handed to the adapter, and every change clears
     * and refills it in place before notifying, so it must not be replaced with a new list.
     */
    private List<VisitingRecordBean.MonthsDataBean> dataShow = new ArrayList<>();
    /**
     * Every row from the last non-empty response, each stamped with its month; the month picker
     * always filters from here. It stays null until a response with data arrives.
     */
    private List<VisitingRecordBean.MonthsDataBean> dataAll;
    private PowerGroupListener listener;
    /**
     * Store level sent with the list request; empty while "全部" is selected.
     */
    private String level_id = "";
    /**
     * Choices for the store picker: a "全部" entry at index 0 followed by the levels from the
     * server.
     */
    private List<LevelList> level_list = new ArrayList<>();


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_visiting_record;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Pans the window instead of resizing it when the keyboard opens for the search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );


        iv_back = findViewById(R.id.iv_back);
        iv_search = findViewById(R.id.iv_search);
        edt_search = findViewById(R.id.edt_search);
        layout_title = findViewById(R.id.layout_title);
        layout_search = findViewById(R.id.layout_search);
        tv_title = findViewById(R.id.tv_title);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_shop = findViewById(R.id.tv_shop);

        // The store-picker button appears only if the logged-in user holds the permission with
        // this guid; without it level_id is never changed from empty.
        if (getUserPermission("1a187404-5b8d-47ff-b6d2-8482a7b25a99")){
            tv_shop.setVisibility(View.VISIBLE);
        }else {
            tv_shop.setVisibility(View.GONE);
        }

        fl_empty = findViewById(R.id.fl_empty);
        ll_notnet = findViewById(R.id.ll_notnet);
        tv_refresh_data = findViewById(R.id.tv_refresh_data);

        mRecyclerView = findViewById(R.id.recyclerView_month);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The decoration has to exist before it can be attached, and it reads dataShow through its
        // listener.
        initDecoration();
        mRecyclerView.addItemDecoration(decoration);

        initAdapter();
        // Binds the dataShow instance to the adapter, so later in-place edits plus
        // notifyDataSetChanged show up without a new setNewData call.
        mAdapter.setNewData(dataShow);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_shop.setOnClickListener(this);
        tv_refresh_data.setOnClickListener(this);

        // Enter runs a search. Checking for ACTION_UP makes one key press send one request instead
        // of two, one for the down event and one for the up event.
        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // The key is not consumed, because this returns false.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String searchTxt = edt_search.getText().toString();
                    hiddenKeyboard();
                    search = searchTxt;
                    getCustomerRecordList();
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Both requests are independent; the store list is only needed once the store picker
        // opens.
        getCustomerRecordList();
        getSonLevelList();
    }




    /**
     * Scans the logged-in user's permission list for a matching guid. Returns false when there is
     * no login bean, the list is null or empty, or nothing matches; calling equals on the argument
     * means a null guid inside the list is just a non-match.
     */
    private boolean getUserPermission(String guid){
        LoginBean userInfo = LoginManager.getInstance().getLoginBean();
        if (userInfo != null){
            List<LoginBean.Permission> permission_list = userInfo.getPermission_list();
            if (permission_list != null && !permission_list.isEmpty()){
                for (LoginBean.Permission per : permission_list){
                    if (guid.equals(per.getGuid())){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void initDecoration() {
        // Header names come from dataShow by position. setData adds rows month by month, so rows
        // of one month sit next to each other and share one header.
        listener = new PowerGroupListener() {
            @Override
            public String getGroupName(int position) {
                //获取组名，用于判断是否是同一组
                return dataShow.get(position).getMonth();
            }

            @Override
            public View getGroupView(int position) {
                //获取自定定义的组View
                View view = getLayoutInflater().inflate(R.layout.item_visiting_group, null, false);
                TextView tv_data = view.findViewById(R.id.tv_data);
                tv_data.setText(dataShow.get(position).getMonth());
                return view;
            }
        };

        // Passing this as click listener routes header taps to onClick(int, int), which opens the
        // month picker.
        decoration = PowerfulStickyDecoration.Builder
                .init(listener)
                //group背景色
                .setGroupBackground(Color.parseColor("#F2F3F5"))
                //设置组高度
                .setGroupHeight(ConvertUtils.dp2px(54f, getmActivity()))
                .setOnClickListener(this)
                .build();
    }

    private void initAdapter(){
        mAdapter = new BaseViewAdapter<VisitingRecordBean.MonthsDataBean>(R.layout.item_visiter_record) {
            @Override
            protected void convert(BaseViewHolder helper, final VisitingRecordBean.MonthsDataBean item) {
                // Each text repeats the labels the audio screen later receives, so the row and the
                // player show the same wording.
                helper.setText(R.id.tv_time,String.format("%s进店记录",item.getDatetime()));
                helper.setText(R.id.tv_name,String.format("%s  %s",item.getCustomer_name(),item.getSexString()));
                helper.setText(R.id.tv_realname,String.format("接待人： %s   %s",item.getJobtitle(),item.getRealname()));
                helper.setText(R.id.tv_telephone,String.format("联系方式：%s",item.getCustomer_tel()));
                helper.setText(R.id.tv_num,String.format("到店人数：%s",item.getNum()));
                helper.setText(R.id.tv_stay_time,String.format("逗留时长：%smin",item.getTime()));
                helper.setText(R.id.tv_space,String.format("搭配空间：%s个",item.getTemplate_num()));

                TextView tv_is_new_customer = helper.getView(R.id.tv_is_new_customer);
                tv_is_new_customer.setText(item.getIsNewCustomer());
                // The selected state is set only when is_new_customer is "1", letting the layout
                // style new customers differently.
                tv_is_new_customer.setSelected("1".equals(item.getIs_new_customer()));

                // setGone shows a view when the flag is true and hides it otherwise. Example:
                // platform_type "2" hides tv_num and ll_1 and shows tv_space, tv_exchange and
                // ll_2; type "1" shows tv_num and ll_1 and hides tv_space, tv_exchange and ll_2.
                helper.setGone(R.id.tv_num,"1".equals(item.getPlatform_type()));
                helper.setGone(R.id.tv_space,!"1".equals(item.getPlatform_type()));
                helper.setGone(R.id.tv_exchange,"2".equals(item.getPlatform_type()));

                helper.setGone(R.id.ll_2,"2".equals(item.getPlatform_type()));
                helper.setGone(R.id.ll_1,!"2".equals(item.getPlatform_type()));

                // A customer_id of "0" means no customer is linked. Then the name and new-customer
                // tag are hidden and the add button with line3 is shown; otherwise tv_customer2
                // with line4 is shown instead.
                helper.setGone(R.id.tv_name,!"0".equals( item.getCustomer_id() ));
                helper.setGone(R.id.tv_is_new_customer,!"0".equals( item.getCustomer_id() ));

                helper.setGone(R.id.tv_add,"0".equals( item.getCustomer_id() ));
                helper.setGone(R.id.line3,"0".equals( item.getCustomer_id() ));
                helper.setGone(R.id.tv_customer2,!"0".equals( item.getCustomer_id() ));
                helper.setGone(R.id.line4,!"0".equals( item.getCustomer_id() ));

                // Registering these ids sends taps on them to the child click listener below
                // rather than to a whole-row click.
                helper.addOnClickListener(R.id.tv_customer);
                helper.addOnClickListener(R.id.tv_record);
                helper.addOnClickListener(R.id.tv_play);
                helper.addOnClickListener(R.id.tv_add);
                helper.addOnClickListener(R.id.tv_customer2);
                helper.addOnClickListener(R.id.tv_info);
            }
        };

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final VisitingRecordBean.MonthsDataBean item = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_customer:
                    case R.id.tv_customer2:
                        // Both customer buttons open the same detail screen; the request code
                        // makes an OK result from it reload this list in onActivityResult.
                        CommerceDetailActivity.newInstance(getmActivity(), item.getCustomer_id(), Constants.REQUEST_CODE);
                        break;
                    case R.id.tv_record:
                        BrowseRecordActivity.newIntent(getmActivity(), item.getId());
                        break;
                    case R.id.tv_play:
                        // With no audio address the player is not opened; a toast explains why.
                        if (TextUtils.isEmpty(item.getBgm())){
                            showToast("没有音频文件");
                            return;
                        }
                        // The player receives the same formatted name, time, stay length,
                        // new-customer text and head count shown in the row, plus the audio
                        // address.
                        AudioActivity.newIntent(getmActivity(),String.format("%s  %s",item.getCustomer_name(),item.getSexString()),String.format("%s进店记录",item.getDatetime()),String.format("逗留时长：%smin",item.getTime()),item.getIsNewCustomer(),String.format("到店人数：%s",item.getNum()),item.getBgm());
                        break;
                    case R.id.tv_info:
                        RecordInfoActivity.newInstance(getmActivity(),item.getId());
                        break;
                    case R.id.tv_add:
                        Intent intent1 = new Intent(getmActivity(), EditCustomerRecordActivity.class);
                        // The record id travels under the extra key "record_d". Starting for a
                        // result lets a saved edit trigger a reload here.
                        intent1.putExtra("record_d", item.getId());
                        startActivityForResult(intent1, Constants.REQUEST_CODE);
                        break;
                    default:
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // Routed through onBackPressed so finishReset can report edits to the caller.
                onBackPressed();
                break;
            case R.id.iv_search:
                // Swaps the title bar for the search bar; nothing is fetched until Enter is
                // pressed.
                layout_search.setVisibility(View.VISIBLE);
                layout_title.setVisibility(View.GONE);
                break;
            case R.id.tv_cancel:
                layout_search.setVisibility(View.GONE);
                layout_title.setVisibility(View.VISIBLE);
                // Cancelling clears the text and fetches the unfiltered list again, keeping
                // level_id as it is.
                search="";
                edt_search.setText("");
                getCustomerRecordList();
                break;
            case R.id.tv_refresh_data:
                // Retry from the no-network view: it keeps whatever is typed, then reloads both
                // the store list and the records.
                search = edt_search.getText().toString();
                getSonLevelList();
                getCustomerRecordList();
                break;
            case R.id.tv_shop:
                showShopDialog();
                break;
        }
    }

    @Override
    public void onClick(int position, int id) {
            // Any sticky-header tap opens the month picker; the header position and view id are
            // not used.
            showTimeDialog();
    }



    private void getCustomerRecordList() {
        // Offline, no request is sent; the list is emptied and the no-network view replaces the
        // empty view.
        if (!SystemUtil.isNetworkConnected(this)) {
            // 保持适配器与 dataShow 绑定
            dataShow.clear();
            mAdapter.setNewData(dataShow);
            fl_empty.setVisibility(View.GONE);
            ll_notnet.setVisibility(View.VISIBLE);
            return;
        } else {
            ll_notnet.setVisibility(View.GONE);
        }

        // level_id and search are read when the call is made, so changing them afterwards affects
        // only the next request.
        MineManager.getInstance().getCustomerRecordList(level_id,search,new DialogCallback<BaseResponse<ListBean<VisitingRecordBean>>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseResponse baseRespone = (BaseResponse) response.body();
                ListBean<VisitingRecordBean> bean = (ListBean<VisitingRecordBean>) baseRespone.data;
                // date_list is rebuilt on each success with "全部" first; setData then appends one
                // label per month group.
                date_list.clear();
                date_list.add("全部");
                setData(bean.getList());

                // Swaps in a freshly built decoration instead of keeping the old one, so exactly
                // one decoration is attached and none of its group views are reused from the old
                // rows.
                mRecyclerView.removeItemDecoration(decoration);
                initDecoration();
                mRecyclerView.addItemDecoration(decoration);

            }
        });
    }


    /**
     * Flattens the server's month groups into rows. Example: groups M1 with rows a and b and M2
     * with row c give date_list ["全部","M1","M2"] and dataAll [a,b,c], each row tagged with its
     * month. An empty or null list shows the empty view and leaves dataShow empty, while dataAll
     * keeps the previous rows.
     */
    private void setData(List<VisitingRecordBean> list) {
        dataShow.clear();
            if (list != null && list.size() > 0) {

                fl_empty.setVisibility(View.GONE);
                dataAll = new ArrayList<>();
                for (VisitingRecordBean recordBean : list){
                    date_list.add(recordBean.getMonths());
                    for (VisitingRecordBean.MonthsDataBean monthsDataBean : recordBean.getMonths_data()){
                        monthsDataBean.setMonth(recordBean.getMonths());
                        dataAll.add(monthsDataBean);
                    }
                }

                dataShow.addAll(dataAll);

                mAdapter.notifyDataSetChanged();
                // Returns to the top so a new result set does not open scrolled partway down.
                mRecyclerView.scrollToPosition(0);
            } else {
                fl_empty.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            }
    }

    protected void getSonLevelList() {
        // Requests levels with an empty argument; the reply replaces level_list on each success.
        MineManager.getInstance().getSonLevelList("",new DialogCallback<BaseResponse<ListBean<LevelList>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<LevelList>>> response) {

                List<LevelList> list = response.body().data.getList();

                level_list.clear();
                // Index 0 is reserved for "全部", so server level i ends up at picker index i + 1.
                level_list.add(new LevelList("全部"));
                level_list.addAll(list);

            }
        });
    }


    /**
     * 选择时间
     */
    public void showTimeDialog() {
        // Month picker over date_list; the chosen index filters dataAll into dataShow without
        // another request.
        OptionsPickerView priceOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {


                List<VisitingRecordBean.MonthsDataBean> list  = new ArrayList<>();


                // Index 0 restores every row; any other index keeps rows whose month equals that
                // label. Example: with date_list ["全部","M1","M2"], choosing 2 keeps only the M2
                // rows.
                if (options1 == 0){//ALL
                    dataShow.clear();;
                    dataShow.addAll(dataAll);
                }else {
                    for (int i = 0; i < dataAll.size(); i++) {
                        if (date_list.get(options1).equals(dataAll.get(i).getMonth())) {
                            list.add(dataAll.get(i));
                        }
                    }
                    dataShow.clear();
                    dataShow.addAll(list);
                }

                // The visible rows changed, so the decoration is rebuilt before the adapter
                // redraws, keeping headers in line with the new positions.
                mRecyclerView.removeItemDecoration(decoration);
                initDecoration();
                mRecyclerView.addItemDecoration(decoration);
                mAdapter.notifyDataSetChanged();
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {

            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.color_picker_submit))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_picker_cancel))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setContentTextSize(18)
                .setTextColorCenter(getResources().getColor(R.color.color_picker_center))
                .setTextColorOut(getResources().getColor(R.color.color_picker_out))
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部是否dismiss
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();


        priceOptions.setTitleText("选择时间");
        priceOptions.setPicker(date_list, null, null);

        priceOptions.show();
    }

    /**
     * 选择门店
     */
    public void showShopDialog() {
        OptionsPickerView priceOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // Index 0 clears the store filter and restores the default title. Any other index
                // takes that level's id, converted to a string by appending "", and shows its name
                // as the title.
                if (options1 == 0){
                    tv_title.setText("进店记录");
                    level_id = "";
                }else {
                    level_id = level_list.get(options1).getLevel_id()+"";
                    tv_title.setText(level_list.get(options1).getLevel_name());
                }


                // Leaves search mode and drops the old text, so the new store's list is not
                // narrowed by a search typed earlier.
                layout_search.setVisibility(View.GONE);
                layout_title.setVisibility(View.VISIBLE);
                search="";
                edt_search.setText("");
                getCustomerRecordList();

            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {

            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.color_picker_submit))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_picker_cancel))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setContentTextSize(18)
                .setTextColorCenter(getResources().getColor(R.color.color_picker_center))
                .setTextColorOut(getResources().getColor(R.color.color_picker_out))
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部是否dismiss
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();


        priceOptions.setTitleText("选择门店");
        priceOptions.setPicker(level_list, null, null);

        priceOptions.show();
    }

    @Override
    public void onBackPressed() {
        // Back always goes through finishReset, so a pending RESULT_OK is set before the activity
        // closes.
        finishReset();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from screens started with Constants.REQUEST_CODE that return RESULT_OK
        // reload the list; any other result is ignored.
        if (requestCode == Constants.REQUEST_CODE && resultCode == RESULT_OK ) {
            getCustomerRecordList();
            isEdit = true;
        }
    }

    private void finishReset() {
        // RESULT_OK is reported only when a child screen changed data; otherwise no result is set
        // before finishing.
        if (isEdit) {
            setResult(RESULT_OK);
        }
        finish();
    }
}
