/*
 * Lets a clerk fill in a customer's phone, name and sex plus a set of record items, then saves the
 * customer and the customer record to the server in two chained requests. For an existing customer
 * and record the form is filled from intent extras; otherwise it starts blank, with the head count
 * from RecordManager and the item list fetched from the server. Leaving the phone field runs a
 * lookup, and its reply decides whether the form holds a known customer. That in turn picks the
 * save path: add() creates a customer when no customer bean is held, editCustomer() updates it
 * otherwise, and each then calls editCustomerRecord(). After each successful step the held beans
 * are also copied into RecordManager when its record time is positive, and the screen finishes
 * with RESULT_OK.
 */
package com.daltelin.briefstore.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.CustomerRecordAdapter;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CustomerBean;
import com.daltelin.briefstore.bean.CustomerItem;
import com.daltelin.briefstore.bean.CustomerRecordBean;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.NewCustomer;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.manager.RecordManager;
import com.daltelin.briefstore.util.NumberUtils;
import com.daltelin.briefstore.util.StringUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class EditCustomerRecordActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private CustomerRecordAdapter mAdapter;
    private ImageView mIvBack;
    private TextView mTvCancle;

    private EditText mEdtCustomerTel;
    private EditText mEdtCustomerName;
    private EditText mEdtNum;
    private LinearLayoutCompat ll_info;

    /**
     * Null means no customer is known yet, so a save creates one via add(). It is set from the
     * intent, from a lookup that finds an existing customer, or after a successful create, and its
     * id is what editCustomerRecord() sends.
     */
    private CustomerBean customerBean;
    private TextView tv_realname;
    private TextView tv_customer_type;
    private TextView tv_sex;

    private OptionsPickerView sexOptions;
    private List<String> statusList = new ArrayList<>();
    /**
     * Both lists are filled at the end of initData(). sexList supplies the picker rows, so row 0
     * is 男 and row 1 is 女.
     */
    private List<String> sexList = new ArrayList<>();

    private RecordManager recordManager;
    /**
     * Record passed in by the caller. When present, its item groups and head count fill the form
     * instead of a server fetch. editCustomerRecord() creates one on success if it is absent.
     */
    private CustomerRecordBean customerRecordBean;
    /**
     * Read from the extra keyed record_d and passed unchanged to the record save request.
     */
    private String recordId;

    @Override
    protected int provideContentViewId() { return R.layout.activity_edit_customer; }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mEdtCustomerTel = findViewById(R.id.edt_customer_tel);
        mEdtCustomerName=findViewById(R.id.edt_customer_name);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new CustomerRecordAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mEdtNum = findViewById(R.id.edt_num);
        // Running the lookup on focus loss means it fires once the clerk moves off the phone
        // field, not on every keystroke.
        mEdtCustomerTel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
//                失去焦点时查询是否为老客户
                if(!hasFocus){
                    check();
                }
            }
        });
        tv_realname=findViewById(R.id.tv_realname);
        tv_customer_type=findViewById(R.id.tv_customer_type);
        tv_sex=findViewById(R.id.tv_sex);
        ll_info=findViewById(R.id.ll_info);
        tv_sex.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        recordManager = RecordManager.getInstance();
        // Three extras drive setup: a serialized customer, a serialized record and the record id,
        // and any of them may be absent.
        customerBean = (CustomerBean) getIntent().getSerializableExtra("customer");
        customerRecordBean = (CustomerRecordBean) getIntent().getSerializableExtra("customer_record");
        recordId = getIntent().getStringExtra("record_d");

        // With no customer the form is blank: it shows the logged-in clerk's name and a default
        // sex of 男, and the record item layout is fetched from the server.
        if(customerBean == null){
            mEdtNum.setText(""+ RecordManager.getInstance().getNum());
            tv_realname.setText(StringUtils.null2Length0(LoginManager.getInstance().getLoginBean().getRealname()));//营业员
            tv_sex.setText("男");
            getRecordItem();
        }else{
            // For an existing customer the phone field stays editable only for users holding the
            // permission checked in setEnable().
            setEnable();
            mEdtCustomerTel.setText(StringUtils.null2Length0(customerBean.getCustomer_tel()));
            mEdtCustomerName.setText(StringUtils.null2Length0(customerBean.getCustomer_name()));
            tv_realname.setText(StringUtils.null2Length0(customerBean.getRealname()));//营业员

            // A passed record supplies both the items and the head count. Without one, the head
            // count comes from RecordManager and the items are fetched, as for a new customer.
            if(customerRecordBean != null) {
                mAdapter.setNewData(customerRecordBean.getCustomer_item_group());
                mEdtNum.setText(StringUtils.null2Length0(customerRecordBean.getNum()));//人数
            }else{
                mEdtNum.setText(""+ RecordManager.getInstance().getNum());//人数
                getRecordItem();
            }
            // Sex is stored as a code: only "2" shows 女, while null, empty or any other value
            // shows 男.
            if(!TextUtils.isEmpty(customerBean.getCustomer_sex())&&customerBean.getCustomer_sex().equals("2")){
                tv_sex.setText("女");
            }else{
                tv_sex.setText("男");
            }
            // Repeating the lookup for a passed-in customer sets the old/new label, which
            // editCustomerRecord() later reads.
            check();//老客户或新客户
        }

        statusList.add("新客户");
        statusList.add("已成交");
        statusList.add("无意向");

        sexList.add("男");
        sexList.add("女");
    }

    /**
     * Saves the record for customerBean and is reached only from the success callbacks of add()
     * and editCustomer(), so customerBean is non-null by then. The new/old flag comes from the
     * label set by loadCheckData(): the text 老客户 sends "2", and anything else, including the
     * layout's initial text, sends "1".
     */
    private void editCustomerRecord(){
        String isNew="1";
        if("老客户".equals(tv_customer_type.getText().toString())){
            isNew="2";
        }else{
            isNew="1";
        }
        // The head count is only checked for emptiness here. On the add() path, values that do not
        // parse above zero were already rejected.
        if (TextUtils.isEmpty(mEdtNum.getText())) {
            showToast("请填写人数");
            return;
        }
        // Copied to a final local so the anonymous callback can hand it to RecordManager.
        final String isNewValue=isNew;
        MineManager.getInstance().editCustomerRecord(recordId, mEdtNum.getText().toString(),
                customerBean.getId(),isNew, mAdapter.getItemValue(),new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response response) {
                showToast("保存成功");
                // The saved items and count are kept in customerRecordBean. When RecordManager has
                // a positive record time, they are copied there together with the item values and
                // the new/old flag.
                if(customerRecordBean == null) customerRecordBean = new CustomerRecordBean();
                customerRecordBean.setCustomer_item_group(mAdapter.getData());
                customerRecordBean.setNum(mEdtNum.getText().toString());
                if(recordManager.getRecordTime() > 0){
                    recordManager.setCustomerRecordBean(customerRecordBean);
                    recordManager.setValueList(mAdapter.getItemValue());
                    recordManager.setIs_new_customer(isNewValue);
                }
                // Reached only after both the customer request and the record request succeed, so
                // the caller gets RESULT_OK only for a complete save.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Creates a new customer. The checks run in order and stop at the first failure: the phone
     * must be exactly 11 characters, so a 10-digit number is rejected. The name must be 1 to 16
     * characters, and the head count must come out above zero through NumberUtils.str2Int.
     */
    private void add() {
//        判断手机
        if (TextUtils.isEmpty(mEdtCustomerTel.getText()) || mEdtCustomerTel.getText().toString().length()!=11) {
            showToast("请输入正确的手机号码");
            return;
        }

        if (TextUtils.isEmpty(mEdtCustomerName.getText()) || mEdtCustomerName.getText().toString().length() > 16) {
            showToast("请填写客户姓名,并且不能超过16位");
            return;
        }

        if (NumberUtils.str2Int(mEdtNum.getText().toString()) <= 0) {
            showToast("请填写人数");
            return;
        }
        // Maps the displayed sex to the code sent to the server, the reverse of the loading rule:
        // 男 gives "1" and any other text gives "2".
        String customer_sex="1";
        if("男".equals(tv_sex.getText().toString())){
            customer_sex="1";
        }else{
            customer_sex="2";
        }
        final String sexValue=customer_sex;
        MineManager.getInstance().addCustomer(mEdtCustomerTel.getText().toString(),
                mEdtCustomerName.getText().toString(),
                customer_sex,
                "", mAdapter.getItemValue(),new DialogCallback<BaseResponse<CustomerId>>(this) {
            @Override
            public void onSuccess(Response response) {
                // The new customer's id comes back in the response data and is stored on
                // customerBean, because editCustomerRecord() sends it with the record.
                BaseResponse<CustomerId> baseRespone=(BaseResponse)response.body();
                CustomerId customerId=baseRespone.data;
                // customerBean is normally null on this path, so a fresh bean is built from the
                // form fields.
                if (customerBean == null) customerBean = new CustomerBean();
                customerBean.setCustomer_name(mEdtCustomerName.getText().toString());
                customerBean.setCustomer_tel(mEdtCustomerTel.getText().toString());
                customerBean.setCustomer_sex(sexValue);
                customerBean.setId(customerId.getCustomer_id());
                customerBean.setRealname(LoginManager.getInstance().getLoginBean().getRealname());
                // The bean goes into RecordManager only when its record time is positive, and the
                // record save follows immediately.
                if(recordManager.getRecordTime() > 0) recordManager.setCustomerBean(customerBean);
                editCustomerRecord();
            }
        });
    }

    /**
     * Updates the customer held in customerBean with the same phone and name checks as add(), but
     * here the head count only has to be non-empty. The two empty strings fill request parameters
     * that this screen never sets.
     */
    private void editCustomer(){
//        判断手机
        if (TextUtils.isEmpty(mEdtCustomerTel.getText()) || mEdtCustomerTel.getText().toString().length()!=11) {
            showToast("请输入正确号码");
            return;
        }
        if (TextUtils.isEmpty(mEdtCustomerName.getText()) || mEdtCustomerName.getText().toString().length() > 16) {
            showToast("请填写客户姓名,并且不能超过16位");
            return;
        }
        if (TextUtils.isEmpty(mEdtNum.getText())) {
            showToast("请填写人数");
            return;
        }
        String customer_sex="1";
        // Unlike add(), the sex text is trimmed before comparing, so surrounding whitespace still
        // maps to 男.
        if("男".equals(tv_sex.getText().toString().trim())){
            customer_sex="1";
        }else{
            customer_sex="2";
        }
        final String sexValue=customer_sex;
        MineManager.getInstance().editCustomer(customerBean.getId(),
                mEdtCustomerTel.getText().toString(),
                mEdtCustomerName.getText().toString(),
                customer_sex,
                "",
                "",
                mAdapter.getItemValue(),new DialogCallback<BaseResponse<CustomerId>>(this) {
            @Override
            public void onSuccess(Response response) {

                // The response body is not read. The bean keeps its id, and only its edited fields
                // are refreshed before the record save.
                customerBean.setCustomer_name(mEdtCustomerName.getText().toString());
                customerBean.setCustomer_tel(mEdtCustomerTel.getText().toString());
                customerBean.setCustomer_sex(sexValue);
                customerBean.setRealname(LoginManager.getInstance().getLoginBean().getRealname());
                if(recordManager.getRecordTime() > 0) recordManager.setCustomerBean(customerBean);
                editCustomerRecord();
            }
        });
    }

    /**
     * Asks the server whether the phone number belongs to an existing customer, and makes no
     * request for an empty field. The reply is handled in loadCheckData(), so the label and bean
     * change asynchronously.
     */
    private void check(){
        if(TextUtils.isEmpty(mEdtCustomerTel.getText())) return;
        MineManager.getInstance().checkCustomer(mEdtCustomerTel.getText().toString(),
                new JsonCallback<BaseResponse<NewCustomer>>() {
            @Override
            public void onSuccess(Response response) {
                BaseResponse<NewCustomer> baseRespone=(BaseResponse)response.body();
                NewCustomer newCustomer=baseRespone.data;
                loadCheckData(newCustomer);
            }
        });
    }

    private void loadCheckData(NewCustomer newCustomer){
        // Only is_new equal to "2" means an existing customer. Null, empty or other values take
        // the new-customer branch.
        if(!TextUtils.isEmpty(newCustomer.getIs_new())&&newCustomer.getIs_new().equals("2")){//老客户
            tv_customer_type.setText("老客户");
            mEdtCustomerName.setText(StringUtils.null2Length0(newCustomer.getCustomer_name()));
            if(!TextUtils.isEmpty(newCustomer.getCustomer_sex())&&newCustomer.getCustomer_sex().equals("2")){
                tv_sex.setText("女");
            }else{
                tv_sex.setText("男");
            }
            // Holding a bean with the server's customer id switches the next save from add() to
            // editCustomer(), so the save updates that customer instead of creating one.
            if (customerBean==null){
                customerBean=new CustomerBean();
            }
            customerBean.setCustomer_name(newCustomer.getCustomer_name());
            customerBean.setCustomer_tel(mEdtCustomerTel.getText().toString());
            customerBean.setCustomer_sex(newCustomer.getCustomer_sex());
            customerBean.setId(newCustomer.getCustomer_id());
            if(recordManager.getRecordTime() > 0) recordManager.setCustomerBean(customerBean);
        }else{
            // For a new number on a new form, a bean from an earlier check is dropped so the
            // save creates a customer. A customer passed in keeps its id.
            tv_customer_type.setText("新客户");
            if (getIntent().getSerializableExtra("customer") == null) customerBean = null;
        }
    }

    /**
     * Builds a fresh picker on each tap, lists sexList, and writes the chosen row's text into
     * tv_sex, which the save methods map to a code. The selection always starts at row 0 (男),
     * whatever is currently shown.
     */
    private void showSexPick() {
        sexOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = sexList.get(options1);
                tv_sex.setText(tx);
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
            }
        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(15)
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.color_picker_submit))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_picker_cancel))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setContentTextSize(18)
                .setTextColorCenter(getResources().getColor(R.color.color_picker_center))
                .setTextColorOut(getResources().getColor(R.color.color_picker_out))
                .isCenterLabel(false)
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部不关闭
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)
                .build();
        sexOptions.setPicker(sexList,null,null);
        sexOptions.show();
    }

    /*拉取客户记录项*/
    public void getRecordItem(){
        // The server's item list replaces the adapter data only when it is non-empty, so an empty
        // or null list leaves the current items in place.
        MineManager.getInstance().getCustomerItem(new DialogCallback<BaseResponse<ListBean<CustomerItem>>>(this) {
            @Override
            public void onSuccess(Response response) {
                BaseResponse<ListBean<CustomerItem>> baseRespone=(BaseResponse)response.body();
                ListBean<CustomerItem> recordItemBeanListBean=baseRespone.data;
                if (recordItemBeanListBean.getList()!=null&&recordItemBeanListBean.getList().size()>0){
                    mAdapter.setNewData(recordItemBeanListBean.getList());
                }
            }
        });

    }
    /**
     * Shape of the data returned by the create-customer request; add() reads customer_id from it.
     */
    class CustomerId{
        private String customer_id;

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }
    }

    /**
     * For an existing customer the phone field is enabled only when the login's permission list
     * contains this guid; otherwise it is locked.
     */
    public void setEnable(){
        if(getUserPermission("bd3c956a-0d56-41e0-9a60-6506d51921aa")){
            mEdtCustomerTel.setEnabled(true);
        }else{
            mEdtCustomerTel.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // A save is refused without a network connection, and then create or update is chosen
            // by whether customerBean is null.
            case R.id.tv_cancle:
                if (!SystemUtil.isNetworkConnected(this)) {
                    showToast(getResources().getString(R.string.not_net));
                    return;
                }
                if (customerBean == null){
                    add();
                }else{
                    editCustomer();
                }
                break;
            case R.id.tv_sex:
                showSexPick();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A city returned from another screen is written into the item at the adapter's current
        // group and child positions. The item-count check keeps an empty list from being indexed.
        if(requestCode == Constants.CODE_CITY && resultCode == RESULT_OK && data != null){
            String city_name = data.getStringExtra("city_name");
            if(mAdapter.getItemCount() > 0)
            {
                mAdapter.getData().get(mAdapter.getGroup_position()).getItems().get(mAdapter.getChild_position()).setCustomer_item_value(city_name);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /*权限*/
    protected boolean getUserPermission(String guid){
        // Returns true on the first permission whose guid matches. A missing login, a null list or
        // an empty list all give false.
        LoginBean userInfo = LoginManager.getInstance().getLoginBean();
        if(userInfo!=null){
            List<LoginBean.Permission> permission_list = userInfo.getPermission_list();
            if(permission_list != null && !permission_list.isEmpty()){
                for (LoginBean.Permission per : permission_list){
                    if(guid.equals(per.getGuid())){
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
