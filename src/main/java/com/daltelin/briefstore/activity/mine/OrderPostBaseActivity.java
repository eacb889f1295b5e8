/*
 * Collects an order form and checks it on submit before calling sendOrder. The form holds a
 * region, a date, contact and amount fields, a list of dynamic rows and the chosen products. Rows
 * in sendAdapter are filled through pickers, a multi-select popup or image uploads. Each of these
 * callbacks writes into the row at the shared index field, which every row click sets first.
 * Picked images arrive in onActivityResult, and upImage compresses and uploads them on an IO
 * thread before the returned URL is stored in the row. Products come back from ProductSpecActivity
 * the same way, and the back key goes through a confirm dialog.
 */
package com.daltelin.briefstore.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.campaign.ProductSpecActivity;
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.adapter.OrderProductAdapter;
import com.daltelin.briefstore.adapter.OrderSendAdapter;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ImageList;
import com.daltelin.briefstore.bean.LevelList;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.OrderItem;
import com.daltelin.briefstore.bean.OrderProductSpec;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideLoader;
import com.daltelin.briefstore.util.OOSManager;
import com.daltelin.briefstore.util.TimeUtils;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.dialog.DialogMessage;
import com.daltelin.briefstore.widget.pop.MultiSelectPop;
import com.lcw.library.imagepicker.ImagePicker;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Form state lives in protected fields; onClick copies the trimmed text inputs into the String
 * fields before calling sendOrder, so sendOrder can read them there.
 */
public class OrderPostBaseActivity extends BaseActivity implements View.OnClickListener{

    protected ImageView iv_back;
    private FrameLayout rl_product;
    protected TextView tv_data,tv_level_name,tv_realname,tv_send;
    protected EditText et_owner_tel,et_customer_name,et_customer_tel,et_customer_adds,et_total_amount,et_gathering, et_remark;
    protected RecyclerView rv_item, rv_product;
    protected OrderSendAdapter sendAdapter;
    protected OrderProductAdapter productAdapter;

    /**
     * When true, removing an image from a row also deletes the uploaded file through OOSManager;
     * when false only the local row value changes.
     */
    protected boolean isAdd = true;
    /**
     * level_id starts as the logged-in user's level in initData and is replaced by a picker
     * choice; the other Strings are filled only when the send button is tapped.
     */
    protected String level_id, owner_tel, customer_name,customer_tal,customer_adds,total_amount,gathering,customer_id,type_id;
    protected LoginBean loginBean;
    /**
     * Empty until getSonLevelList's response arrives; the region picker reads it when shown, so
     * opening it earlier gives an empty picker whose confirm is ignored.
     */
    protected List<LevelList> level_list = new ArrayList<>();
    /**
     * Fixed two-option list for type 5 rows; showItemDialog stores "1" when the chosen option's
     * sub name is "是" and "2" otherwise.
     */
    protected List<OrderItem.Item> itemList;
    /**
     * Position of the row last tapped in sendAdapter; picker, popup and upload callbacks read it
     * later to decide which row receives their value.
     */
    protected int index = 0;
    /**
     * Every message delivered here finishes the activity, whatever it carries; nothing in this
     * class posts to it.
     */
    protected Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_order_send;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // ADJUST_PAN pans the window so a focused field stays visible, instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        iv_back = findViewById(R.id.iv_back);
        tv_data = findViewById(R.id.tv_data);
        tv_level_name = findViewById(R.id.tv_level_name);
        tv_realname = findViewById(R.id.tv_realname);
        rv_item = findViewById(R.id.rv_item);
        tv_send = findViewById(R.id.tv_send);

        et_owner_tel = findViewById(R.id.et_owner_tel);
        et_customer_name = findViewById(R.id.et_customer_name);
        et_customer_tel = findViewById(R.id.et_customer_tel);
        et_customer_adds = findViewById(R.id.et_customer_adds);
        et_total_amount = findViewById(R.id.et_total_amount);
        et_gathering = findViewById(R.id.et_gathering);
        rv_product = findViewById(R.id.rv_product);
        rl_product = findViewById(R.id.rl_product);
        et_remark = findViewById(R.id.et_remark);

        rv_item.setLayoutManager(new LinearLayoutManager(getmActivity()));
        rv_item.addItemDecoration(new LinearItemDecoration());
        // Nested scrolling is off on both lists so they move with the surrounding page rather than
        // scrolling on their own.
        rv_item.setNestedScrollingEnabled(false);
        sendAdapter = new OrderSendAdapter(this);
        rv_item.setAdapter(sendAdapter);

        rv_product.setLayoutManager(new LinearLayoutManager(this));
        rv_product.setNestedScrollingEnabled(false);
        productAdapter = new OrderProductAdapter();
        // Product rows are spaced by a 16dp gap converted to pixels for this screen.
        rv_product.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(16,this)));
        rv_product.setAdapter(productAdapter);

    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(this);
        tv_data.setOnClickListener(this);
        tv_level_name.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        rl_product.setOnClickListener(this);

        // Each child click first records the row position in index, because addPicture and the
        // dialogs return later and must know which row to update.
        sendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OrderItem item = sendAdapter.getItem(position);
                index = position;
                switch (view.getId()) {
                    case R.id.iv_add:{
                        addPicture();
                        break;
                    }
                    case R.id.iv_close:{
                        // When creating an order, removes the uploaded file remotely; then clears
                        // the row so it counts as empty again.
                        if(isAdd) {
                            OOSManager.getInstance().deleteFile(getmActivity(),item.getItem_value(),null);
                        }
                        item.setItem_value("");
                        sendAdapter.notifyDataSetChanged();
                        break;
                    }
                    case R.id.ll_check_text:{
                        // Row types handled here: 5 is a yes/no choice from itemList, 6 a single
                        // choice from the row's own sub_list (skipped when that list is empty),
                        // and 7 a multi-select seeded with the current value.
                        if(item.getType() == 5) {
                            showItemDialog(itemList, item.getItem_name());
                        }else if(item.getType() == 6){
                            if(!item.getSub_list().isEmpty()){
                                showItemDialog(item.getSub_list(), item.getItem_name());
                            }
                        }else if(item.getType() == 7){
                            showMultiSelectDialog(item.getSub_list(), item.getItem_name(), item.getItem_value());
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        // Image rows keep a list whose entries are type 1 (the add placeholder) or type 2 (an
        // uploaded image); tapping the placeholder picks a new image, tapping an image opens the
        // viewer.
        sendAdapter.setOnImageListClickListener(new OrderSendAdapter.onImageListClickListener() {
            @Override
            public void onImageListClick(View view, int group_position, int chile_position) {
                index = group_position;
                List<ImageList> images = sendAdapter.getItem(group_position).getImageList();
                int type = images.get(chile_position).getType();
                switch (view.getId()){
                    case R.id.iv_cover:
                        if(type == 1){
                            addPicture();
                        }else{
                            // Only type 2 paths are passed; when the placeholder is last, as
                            // upImage and the delete branch keep it, chile_position is also the
                            // image's index in this list.
                            ArrayList<String> list = new ArrayList<>();
                            for(ImageList item : images){
                                if(item.getType() == 2){
                                    list.add(item.getPath());
                                }
                            }
                            ShowImageActivity.newIntent(getmActivity(), list, chile_position);
                        }
                        break;
                    case R.id.iv_delete:
                        if(isAdd) {
                            OOSManager.getInstance().deleteFile(getmActivity(), images.get(chile_position).getPath(),null);
                        }
                        // After removal a placeholder is appended unless the list already ends
                        // with one; e.g. nine images with no placeholder lose one and gain the
                        // placeholder, leaving eight images plus the add tile.
                        images.remove(chile_position);
                        if(images.get(images.size()-1).getType() != 1){
                            images.add(new ImageList(1));
                        }
                        // The row value is rebuilt from the remaining images so it matches the
                        // list, e.g. "a,b" after deleting c from a, b, c.
                        sendAdapter.getItem(group_position).setItem_value(getImageListStr(images));
                        sendAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        // Any child view click in a product row removes that product from the list.
        productAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                productAdapter.remove(position);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Because level_id starts from the login, the region check in onClick passes even if the
        // picker is never opened, as long as the login's level id is not empty.
        loginBean = LoginManager.getInstance().getLoginBean();
        level_id = loginBean.getLevel_id();
        itemList = new ArrayList<>();
        itemList.add(new OrderItem.Item("是"));
        itemList.add(new OrderItem.Item("否"));

        // Loads the region list asynchronously; the result lands in level_list.
        getSonLevelList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_data:
                showTimeSelector();
                break;
            case R.id.tv_level_name:
                showShopDialog();
                break;
            // Inputs are read and trimmed only now; the checks run in form order, then dynamic
            // rows, then products, and the first gap stops with a toast.
            case R.id.tv_send:
                owner_tel = et_owner_tel.getText().toString().trim();
                customer_name = et_customer_name.getText().toString().trim();
                customer_tal = et_customer_tel.getText().toString().trim();
                customer_adds = et_customer_adds.getText().toString().trim();
                total_amount = et_total_amount.getText().toString().trim();
                gathering = et_gathering.getText().toString().trim();
                if(TextUtils.isEmpty(level_id)){
                    showToast("请选择区域");
                    return;
                }
                if(TextUtils.isEmpty(owner_tel)){
                    showToast("请填写开单人联系方式");
                    return;
                }
                if(TextUtils.isEmpty(customer_name)){
                    showToast("请填写客户姓名");
                    return;
                }

                if(TextUtils.isEmpty(customer_tal)){
                    showToast("请填写客户联系方式");
                    return;
                }

                if(TextUtils.isEmpty(customer_adds)){
                    showToast("请填写客户地址");
                    return;
                }

                if(TextUtils.isEmpty(total_amount)){
                    showToast("请填写订单金额");
                    return;
                }

                if(TextUtils.isEmpty(gathering)){
                    showToast("请填写收款金额");
                    return;
                }

                // A true result stops submission, with no toast shown from this class.
                if(sendAdapter.isEmptyValue()){
                    return;
                }

                if(productAdapter.getData().isEmpty()){
                    showToast("请点击添加产品");
                    return;
                }

                sendOrder();
                break;
            case R.id.rl_product:
                // The selected products come back in onActivityResult under REQUEST_CODE.
                ProductSpecActivity.newInstance(getmActivity(), Constants.REQUEST_CODE);
                break;
        }
    }

    /**
     * Called only after every check in onClick passes, so the trimmed input fields are already
     * set.
     */
    public void sendOrder(){

    }

    /**
     * Allows one photo, with the camera enabled and video off; the result returns under
     * IMAGE_CHOOSER_REQUEST_CODE and goes to upImage.
     */
    private void addPicture(){
        ImagePicker.getInstance()
                .setTitle("选择图片")
                .showCamera(true)
                .showImage(true)
                .showVideo(false)
                .setMaxCount(1)
                .setSingleType(true)
                .setImageLoader(new GlideLoader())
                .start(getmActivity(), Constants.IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * This code assigns level_list only on success, replacing the whole list with the response's
     * list.
     */
    protected void getSonLevelList(){
        MineManager.getInstance().getSonLevelList("", new DialogCallback<BaseResponse<ListBean<LevelList>>>(OrderPostBaseActivity.this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<LevelList>>> response) {
                level_list = response.body().data.getList();
            }
        });
    }

    /**
     * Shows wheels for year, month and day only, and writes the choice to tv_data as yyyy-MM-dd,
     * so month 3 day 2 appears zero-padded as 03-02.
     */
    private void showTimeSelector(){
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv_data.setText(TimeUtils.date2String(date,"yyyy-MM-dd"));
            }
        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.parseColor("#007AFF"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#FF999999"))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setContentTextSize(18)
                .setTextColorCenter(Color.parseColor("#FF333333"))
                .setTextColorOut(Color.parseColor("#FF999999"))
                .isCenterLabel(false)
                .setOutSideCancelable(false)
                .isDialog(false)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();

        pvTime.show();
    }

    /**
     * Shows level_list as a single wheel starting at the first entry; confirming stores the chosen
     * level's id as a String in level_id and its name in tv_level_name.
     */
    public void showShopDialog() {

        OptionsPickerView priceOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Guards the case where the list has not loaded yet, so options1 never indexes an
                // empty list.
                if(level_list.isEmpty()){
                    return;
                }
                level_id = level_list.get(options1).getLevel_id() + "";
                tv_level_name.setText(level_list.get(options1).getLevel_name());
            }
        })

                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .setTitleText("")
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
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(0)
                .setOutSideCancelable(false)
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)
                .build();
        priceOptions.setPicker(level_list,null,null);
        priceOptions.show();
    }

    /**
     * The confirm callback indexes the captured list with options1 and writes into the row at
     * index, so both must stay unchanged while the picker is open.
     */
    public void showItemDialog(List<OrderItem.Item> list, String title) {

        hiddenKeyboard();

        OptionsPickerView priceOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                OrderItem item = sendAdapter.getItem(index);
                String value = list.get(options1).getSub_name();
                String preposition_order_item_id = list.get(options1).getPreposition_order_item_id();
                // Yes/no rows store a code rather than the text.
                if(item.getType() == 5) {
                    item.setItem_value("是".equals(value) ? "1" : "2");
                }else{
                    // Dependent rows are those whose pa_item_id equals this row's item_id and
                    // whose is_preposition is "1". The one whose item_id matches the chosen
                    // option's preposition_order_item_id gets setControl(true), and the rest get
                    // setControl(false) and lose their value. For example, switching from option A
                    // to option B clears the child row tied to A.
                    item.setItem_value(value);
                    for(OrderItem ban : sendAdapter.getData()){
                        if(item.getItem_id().equals(ban.getPa_item_id()) && "1".equals(ban.getIs_preposition())){
                            if(ban.getItem_id().equals(preposition_order_item_id)){
                                ban.setControl(true);
                            }else{
                                ban.setControl(false);
                                ban.setItem_value("");
                            }
                        }
                    }
                }
                sendAdapter.notifyDataSetChanged();


            }
        })

                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .setTitleText("")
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
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(0)
                .setOutSideCancelable(false)
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)
                .build();
        priceOptions.setTitleText(title);
        priceOptions.setPicker(list,null,null);
        priceOptions.show();

    }

    /**
     * The popup is seeded with the row's current value; on confirm it writes its result string
     * into the row at index and refreshes the list.
     */
    private void showMultiSelectDialog(List<OrderItem.Item> list, String title, String value){
        hiddenKeyboard();
        MultiSelectPop selectPop = new MultiSelectPop(getmActivity()){
            @Override
            public void onSelectResult(String result) {
                super.onSelectResult(result);
                sendAdapter.getItem(index).setItem_value(result);
                sendAdapter.notifyDataSetChanged();
            }
        };
        selectPop.setData(list, title, value);
        selectPop.show(getWindow().getDecorView());
    }


    /**
     * Compresses and uploads on an IO thread, then handles the URL on the main thread; an empty
     * URL and a thrown error both show the same failure toast.
     */
    private void upImage(String img){
        showLoadDialog("正在添加图片...");
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The suffix keeps the extension from the last dot, e.g. ".jpg" for
                // "photo.v2.jpg"; the millis and random UUID prefix give each upload its own name.
                String fileSuffix = img.substring(img.lastIndexOf("."));
                String path = System.currentTimeMillis() + UUID.randomUUID().toString() + fileSuffix;

                String imageUrl = OOSManager.getInstance().upFileOfByte(getmActivity(), path, BitmapUtil.compress2Byte(img,500), "order");

                hideLoadDialog();
                emitter.onNext(imageUrl);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if(TextUtils.isEmpty(s)){
                            ToastUtil.showToastSHORTSync("图片添加失败，请稍后重试");
                        }else {
                            OrderItem item = sendAdapter.getItem(index);
                            // A type 2 row holds one image, so the URL replaces its value; a type
                            // 8 row holds a list.
                            if(item.getType() == 2) {
                                item.setItem_value(s);
                                sendAdapter.notifyDataSetChanged();
                            }else if(item.getType() == 8){
                                List<ImageList> imgs = item.getImageList();
                                // New images go just before the last entry, keeping the add
                                // placeholder at the end; e.g. eight images plus the placeholder
                                // become nine images plus the placeholder, ten entries in all.
                                item.getImageList().add(imgs.size()-1, new ImageList(2, s));
                                // at most nine images: drop the trailing add placeholder once full
                                if(item.getImageList().size() > 9){
                                    item.getImageList().remove(9);
                                }
                                // imgs is the same list the row holds, so the value is rebuilt
                                // from its current images.
                                item.setItem_value(getImageListStr(imgs));
                                sendAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoadDialog();
                        ToastUtil.showToastSHORTSync("图片添加失败，请稍后重试");
                    }
                });

    }

    /**
     * Joins the paths of type 2 entries with commas and skips placeholders; e.g. [a, b,
     * placeholder] gives "a,b", and a list with no images gives "".
     */
    private String getImageListStr(List<ImageList> imgs){
        String value = "";
        for(ImageList img : imgs){
            if(img.getType() == 2){
                if(!TextUtils.isEmpty(value)){
                    value += ",";
                }
                value += img.getPath();
            }
        }
        return value;
    }

    /**
     * Kept between calls so the dialog is built once and reused on later back presses.
     */
    DialogMessage cancelDialog;
    /**
     * Builds the dialog only when cancelDialog is null; otherwise shows the cached one.
     */
    private void showCancelDialog(){

        if(cancelDialog == null){
            cancelDialog = new DialogMessage(this);
            cancelDialog.setTitle("退出发布");
            cancelDialog.setContent("是否保留此次编辑？");
            cancelDialog.setOkContent("保留");
            cancelDialog.setCancelContent("不保留");
            cancelDialog.setCancelColor(getResources().getColor(R.color.color_007AFF));
            cancelDialog.setCancelListener(new DialogMessage.CancelListener() {
                @Override
                public void onOk() {

                }

                @Override
                public void onCancel() {
                    // Choosing "不保留" discards the edit by finishing the activity.
                    finish();
                }
            });
        }else {
            cancelDialog.show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers and other result codes are ignored.
        if(resultCode == RESULT_OK) {
            if(requestCode == Constants.IMAGE_CHOOSER_REQUEST_CODE){
                // Only the first path is used, matching the picker's limit of one; a missing or
                // empty list ends here.
                ArrayList<String> list = data.getStringArrayListExtra("selectItems");
                if(list == null || list.isEmpty()){
                    return;
                }
                upImage(list.get(0));

            }else if(requestCode == Constants.REQUEST_CODE) {
                // Products are appended to those already listed, so returning from the spec screen
                // several times adds more entries.
                ArrayList<OrderProductSpec> list = (ArrayList<OrderProductSpec>) data.getSerializableExtra("productList");
                productAdapter.addData(list);
            }
        }
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }
}
