/*
 * Collects a delivery order through a form and hands it to a subclass to submit. The form has
 * fixed text fields, pickers for the store level and for province/city/town, a list of order item
 * rows held by sendAdapter, and a product list filled from ProductSpecActivity. initData starts
 * two requests that fill level_list and the province tree, and the pickers show whatever has
 * arrived by the time they open. A row click stores its position in index, and later picker,
 * multi-select and image-upload callbacks write their results back into that row. On confirm the
 * fields are checked in a fixed order, and sendOrder runs only when every check passes.
 */
package com.daltelin.briefstore.activity.order.deliver;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.daltelin.briefstore.activity.order.adapter.DeliverOrderSendAdapter;
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.adapter.OrderProductAdapter;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ImageList;
import com.daltelin.briefstore.bean.LevelList;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.LoginBean;
import com.daltelin.briefstore.bean.OrderItem;
import com.daltelin.briefstore.bean.OrderProductSpec;
import com.daltelin.briefstore.bean.ProvinceBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.manager.PublicManager;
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
 * Base screen for delivery orders. Subclasses supply sendOrder and read the protected fields that
 * onClick fills before calling it.
 */
public abstract class BaseDeliverOrderActivity extends BaseActivity implements View.OnClickListener {

    protected RecyclerView recyclerView;
    protected TextView tv_bar_title, tv_data, tv_level_name, tv_city, tv_confirm;
    protected EditText et_realname, et_owner_tel, et_address, et_customer_name, et_customer_tel, et_total_amount, et_gathering;
    protected LinearLayout ll_black;
    protected RecyclerView rv_product;
    private FrameLayout rl_product;

    protected DeliverOrderSendAdapter sendAdapter;
    protected OrderProductAdapter productAdapter;
    protected List<OrderItem.Item> itemList;
    /**
     * When true, removing a single-value image or a grid image also deletes the stored file
     * through OOSManager before the row value changes.
     */
    protected boolean isAdd = true;
    /**
     * Starts empty, so the store picker opened before getSonLevelList returns shows no options.
     * The range check in showShopDialog's callback then ignores any selection.
     */
    protected List<LevelList> level_list = new ArrayList<>();
    /**
     * The three lists below are built together in getCityCodeV1 and stay null until that response
     * arrives.
     */
    private List<ProvinceBean> provinceList;
    /**
     * cityList.get(p) holds the cities of provinceList.get(p).
     */
    private List<List<ProvinceBean.City>> cityList;
    /**
     * townsList.get(p).get(c) holds the towns of city c in province p. This is the nested shape
     * the three-column picker expects.
     */
    private List<List<List<ProvinceBean.Towns>>> townsList;
    /**
     * Position of the row last clicked in sendAdapter. showItemDialog, showMultiSelectDialog,
     * showTimeSelector() and upImage all write to the row at this position when their callbacks
     * fire.
     */
    protected int index = 0;
    protected String type_id = "21";
    /**
     * The fields from here down to total_amount are copied from the inputs when confirm is
     * pressed, so sendOrder sees what was on screen at that moment.
     */
    protected String createdate = "";
    protected String realname;
    protected String owner_tel = "";
    /**
     * Set only by showShopDialog, from the chosen LevelList's id turned into a string.
     */
    protected String level_id;
    protected String customer_name;
    protected String customer_tal;
    /**
     * All three are set at once by showCityDialog, and onClick requires each of them to be
     * non-empty.
     */
    protected String province_code, city_code, town_code;
    protected String customer_adds;
    protected String gathering;
    protected String total_amount;
    /**
     * Read from LoginManager in initData.
     */
    protected LoginBean loginBean;
    /**
     * Built on the first showCancelDialog call and reused after that.
     */
    DialogMessage cancelDialog;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_base_deliver_order;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = (LinearLayout) findViewById(R.id.ll_black);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        et_realname = (EditText) findViewById(R.id.et_realname);
        et_owner_tel = (EditText) findViewById(R.id.et_owner_tel);
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_level_name = (TextView) findViewById(R.id.tv_level_name);
        tv_city = (TextView) findViewById(R.id.tv_city);
        et_address = (EditText) findViewById(R.id.et_address);
        et_customer_name = (EditText) findViewById(R.id.et_customer_name);
        et_customer_tel = (EditText) findViewById(R.id.et_customer_tel);
        et_gathering = (EditText) findViewById(R.id.et_gathering);
        et_total_amount = (EditText) findViewById(R.id.et_total_amount);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Rows of the dynamic order item list, one per OrderItem, drawn by
        // DeliverOrderSendAdapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL, 2, Color.parseColor("#eeeeee")));
        sendAdapter = new DeliverOrderSendAdapter(this);
        recyclerView.setAdapter(sendAdapter);

        rl_product = (FrameLayout) findViewById(R.id.rl_product);
        rv_product = (RecyclerView) findViewById(R.id.rv_product);
        rv_product.setLayoutManager(new LinearLayoutManager(this));
        //适配ScrollView 禁止滑动
        rv_product.setNestedScrollingEnabled(false);
        // Products chosen in ProductSpecActivity; onActivityResult appends them here.
        productAdapter = new OrderProductAdapter();
        rv_product.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(16, this)));
        rv_product.setAdapter(productAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The back arrow goes through onBackPressed, so it shows the same discard dialog as the
        // system back key.
        ll_black.setOnClickListener(v -> onBackPressed());
        tv_level_name.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        rl_product.setOnClickListener(this);
        tv_data.setOnClickListener(this);
        // Handles the add, close and picker controls inside each order item row. It records the
        // row position in index first, because every picker callback looks the row up by index.
        sendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OrderItem item = sendAdapter.getItem(position);
                index = position;
                switch (view.getId()) {
                    // Opens the image picker; upImage later fills the row at index.
                    case R.id.iv_add:
                        addPicture();
                        break;
                    case R.id.iv_close:
                        // In add mode, removes the uploaded file from storage before clearing the
                        // row value. The value is "" afterwards, not null.
                        if (isAdd) {
                            OOSManager.getInstance().deleteFile(getmActivity(), item.getItem_value(), null);
                        }
                        item.setItem_value("");
                        sendAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ll_check_text:
                        // The row type decides the picker: type 3 opens the date picker, type 5
                        // the fixed two-item list, type 6 its own sub list, and type 7 the
                        // multi-select popup seeded with the current value. Other types do
                        // nothing.
                        if (item.getType() == 3) {
                            showTimeSelector();
                        } else if (item.getType() == 5) {
                            showItemDialog(itemList, item.getItem_name());
                        } else if (item.getType() == 6) {
                            // A type 6 row with an empty sub list opens nothing.
                            if (!item.getSub_list().isEmpty()) {
                                showItemDialog(item.getSub_list(), item.getItem_name());
                            }
                        } else if (item.getType() == 7) {
                            showMultiSelectDialog(item.getSub_list(), item.getItem_name(), item.getItem_value());
                        }
                        break;
                }
            }
        });
        // Handles taps in a row's image grid, where group_position is the row and chile_position
        // is the tile inside that row's ImageList.
        sendAdapter.setOnImageListClickListener(new DeliverOrderSendAdapter.OnImageListClickListener() {
            @Override
            public void onImageListClick(View view, int group_position, int chile_position) {
                index = group_position;
                List<ImageList> images = sendAdapter.getItem(group_position).getImageList();
                int type = images.get(chile_position).getType();
                switch (view.getId()) {
                    case R.id.iv_cover:
                        // A type 1 entry is the add tile. Type 2 entries hold uploaded image
                        // paths.
                        if (type == 1) {
                            addPicture();
                        } else {
                            // Only type 2 paths go to the viewer. upImage and the delete branch
                            // keep the add tile at the end of the list, so chile_position of an
                            // image tile equals that image's index in arrayList.
                            ArrayList<String> arrayList = new ArrayList<>();
                            for (ImageList img : images) {
                                if (img.getType() == 2) {
                                    arrayList.add(img.getPath());
                                }
                            }
                            ShowImageActivity.newIntent(getmActivity(), arrayList, chile_position);
                        }
                        break;
                    case R.id.iv_delete:
                        if (isAdd) {
                            OOSManager.getInstance().deleteFile(getmActivity(), images.get(chile_position).getPath(), null);
                        }
                        // After a removal the add tile is put back at the end if it is missing.
                        // For example, a full grid of 9 images with no tile drops to 8 images, and
                        // a tile is then appended.
                        images.remove(chile_position);
                        if (images.get(images.size() - 1).getType() != 1) {
                            images.add(new ImageList(1));
                        }
                        // The row value is rebuilt as the comma-joined paths of the images that
                        // remain.
                        sendAdapter.getItem(group_position).setItem_value(getImageListStr(images));
                        sendAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        // Any child click in a product row removes that product from the list.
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
        // Stored for subclasses; nothing else in this class reads it.
        loginBean = LoginManager.getInstance().getLoginBean();
        itemList = new ArrayList<>();
        // Options used by type 5 rows. showItemDialog turns "是" into "1" and the other option into
        // "2".
        itemList.add(new OrderItem.Item("是"));
        itemList.add(new OrderItem.Item("否"));
        // Both requests start here and finish independently. The store and city pickers depend on
        // their results having arrived.
        getSonLevelList();
        getCityCodeV1();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_level_name:
                showShopDialog();
                break;
            case R.id.tv_city:
                showCityDialog();
                break;
            case R.id.tv_data:
                showTimeSelector(tv_data);
                break;
            case R.id.rl_product:
                ProductSpecActivity.newInstance(getmActivity(), Constants.REQUEST_CODE);
                break;
            // Reads every field first, then checks them in order. The first empty one shows its
            // toast and stops the submission.
            case R.id.tv_confirm:
                createdate = tv_data.getText().toString();
                realname = et_realname.getText().toString().trim();
                customer_name = et_customer_name.getText().toString().trim();
                customer_tal = et_customer_tel.getText().toString().trim();
                customer_adds = et_address.getText().toString().trim();
                total_amount = et_total_amount.getText().toString().trim();
                gathering = et_gathering.getText().toString().trim();
                // owner_tel is taken untrimmed, unlike the other text fields.
                owner_tel = et_owner_tel.getText().toString();
                if (TextUtils.isEmpty(createdate)) {
                    showToast("请填写签单时间");
                    return;
                }
                if (TextUtils.isEmpty(realname)) {
                    showToast("请填写您的名字");
                    return;
                }
                if (TextUtils.isEmpty(level_id)) {
                    showToast("请选择区域（门店）");
                    return;
                }
                if (TextUtils.isEmpty(owner_tel)) {
                    showToast("请填写您的联系方式");
                    return;
                }
                if (TextUtils.isEmpty(customer_name)) {
                    showToast("请填客户名称");
                    return;
                }
                if (TextUtils.isEmpty(customer_tal)) {
                    showToast("请填客户电话");
                    return;
                }
                // The three codes are set together by showCityDialog, so all three are empty until
                // a city has been picked once.
                if (TextUtils.isEmpty(province_code) || TextUtils.isEmpty(city_code) || TextUtils.isEmpty(town_code)) {
                    showToast("请选择省/市/区");
                    return;
                }
                if (TextUtils.isEmpty(customer_adds)) {
                    showToast("请填写详细地址");
                    return;
                }
                if (TextUtils.isEmpty(total_amount)) {
                    showToast("请填订单金额");
                    return;
                }
                if (TextUtils.isEmpty(gathering)) {
                    showToast("请填写收款金额");
                    return;
                }
                // When the adapter reports an empty required value, submission stops with no toast
                // from this method.
                if (sendAdapter.isEmptyValue()) {
                    return;
                }
                // At least one product must have been added through ProductSpecActivity.
                if (productAdapter.getData().isEmpty()) {
                    showToast("请点击添加产品");
                    return;
                }
                // Runs only after every check above has passed.
                sendOrder();
                break;
        }
    }

    /**
     * Submits the order using the protected fields that onClick has just filled.
     */
    public abstract void sendOrder();


    /**
     * 添加图片
     */
    private void addPicture() {
        // Allows one photo or camera shot. The result returns to onActivityResult under
        // IMAGE_CHOOSER_REQUEST_CODE, and upImage uploads the first path.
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
     * 获取门店、区域
     */
    protected void getSonLevelList() {
        // On success level_list is replaced with the response list, which showShopDialog reads the
        // next time it opens.
        MineManager.getInstance().getSonLevelList("", new DialogCallback<BaseResponse<ListBean<LevelList>>>(this) {

            @Override
            public void onSuccess(Response<BaseResponse<ListBean<LevelList>>> response) {
                level_list = response.body().data.getList();
            }
        });
    }

    /**
     * 获取地址省市区
     */
    private void getCityCodeV1() {
        // Loads the province tree and flattens it into the parallel cityList and townsList that
        // the three-column picker needs.
        PublicManager.getInstance().getCityCodeV1(new DialogCallback<BaseResponse<ListBean<ProvinceBean>>>(this) {

            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ProvinceBean>>> response) {
                super.onSuccess(response);
                provinceList = response.body().data.getList();
                cityList = new ArrayList<>();
                townsList = new ArrayList<>();
                // Each province adds one entry to cityList and one list of town lists to
                // townsList, so all three lists share the same province index.
                for (ProvinceBean provinceBean : provinceList) {
                    cityList.add(provinceBean.getCitys());
                    List<List<ProvinceBean.Towns>> towns = new ArrayList<>();
                    for (ProvinceBean.City city : provinceBean.getCitys()) {
                        towns.add(city.getTowns());
                    }
                    townsList.add(towns);
                }
            }
        });
    }

    /**
     * 时间选择器
     */
    private void showTimeSelector(TextView textView) {
        // Writes the chosen day as yyyy-MM-dd into the given TextView. onClick later reads tv_data
        // back unchanged as createdate.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                textView.setText(TimeUtils.date2String(date, "yyyy-MM-dd"));
            }
        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.parseColor("#007AFF")
                )//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#FF999999"))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(Color.parseColor("#FF333333"))//设置选中项的颜色
                .setTextColorOut(Color.parseColor("#FF999999"))//设置没有被选中项的颜色
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOutSideCancelable(false)//点击外部dismiss

                .isDialog(false)//是否显示为对话框样式
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();
        pvTime.show();
    }

    /**
     * 门店、区域选择器
     */
    public void showShopDialog() {
        // Single-column picker over level_list; only options1 is used.
        OptionsPickerView priceOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {//返回的分别是三个级别的选中位置
                // Ignores a selection that falls outside level_list, which happens when the list
                // is empty.
                if (options1 >= level_list.size()) {
                    return;
                }
                // The numeric level id becomes a string through concatenation, so it can be
                // checked with TextUtils.isEmpty.
                level_id = level_list.get(options1).getLevel_id() + "";
                tv_level_name.setText(level_list.get(options1).getLevel_name());
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {

            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
            }
        }).setTitleText("").setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.color_picker_submit))// 确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_picker_cancel))// 取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(getResources().getColor(R.color.color_picker_center))// 设置选中项的颜色
                .setTextColorOut(getResources().getColor(R.color.color_picker_out))// 设置没有被选中项的颜色
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false).setSelectOptions(0).setOutSideCancelable(false)//点击外部dismiss

                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();
        // Binds whatever level_list holds now, so it shows no options if getSonLevelList has not
        // returned yet.
        priceOptions.setPicker(level_list, null, null);
        priceOptions.show();
    }

    /**
     * List picker shared by type 5 and type 6 rows. The chosen entry's sub name becomes the value
     * of the row at index.
     */
    public void showItemDialog(final List<OrderItem.Item> list, String title) {
        hiddenKeyboard();
        OptionsPickerView priceOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {//返回的分别是三个级别的选中位置
                OrderItem item = sendAdapter.getItem(index);
                String value = list.get(options1).getSub_name();
                String preposition_order_item_id = list.get(options1).getPreposition_order_item_id();
                // A type 5 row stores "1" for "是" and "2" for any other choice, not the label
                // itself.
                if (item.getType() == 5) {
                    value = "是".equals(value) ? "1" : "2";
                    item.setItem_value(value);
                } else {
                    // A type 6 row stores the label and then updates its dependent rows.
                    item.setItem_value(value);
                    // 是否需要前置
                    // 控制前置状态
                    for (OrderItem ban : sendAdapter.getData()) {
                        if (item.getItem_id().equals(ban.getPa_item_id()) && "1".equals(ban.getIs_preposition())) {
                            if (ban.getItem_id().equals(preposition_order_item_id)) {
                                ban.setControl(true);
                            } else {
                                ban.setControl(false);
                                ban.setItem_value("");
                            }
                        }
                    }
                }
                sendAdapter.notifyDataSetChanged();
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {

            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
            }
        }).setTitleText("").setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.color_picker_submit))// 确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_picker_cancel))// 取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(getResources().getColor(R.color.color_picker_center))// 设置选中项的颜色
                .setTextColorOut(getResources().getColor(R.color.color_picker_out))// 设置没有被选中项的颜色
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false).setSelectOptions(0).setOutSideCancelable(false)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();
        // The title is set after build so the same builder settings serve every row name.
        priceOptions.setTitleText(title);
        priceOptions.setPicker(list, null, null);
        priceOptions.show();
    }


    /**
     * 省市区选择器
     */
    public void showCityDialog() {
        // Three-column picker over provinceList, cityList and townsList. The chosen indexes are
        // resolved against provinceList directly.
        OptionsPickerView priceOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {//返回的分别是三个级别的选中位置

                // Returns without a change if the province request has not arrived yet.
                if (provinceList == null) {
                    return;
                }
                // The three indexes step down the same tree that built the parallel lists:
                // province, then city inside it, then town inside that city.
                ProvinceBean provinceBean = provinceList.get(options1);
                ProvinceBean.City city = provinceBean.getCitys().get(option2);
                ProvinceBean.Towns towns = city.getTowns().get(options3);
                province_code = provinceBean.getCode();
                city_code = city.getCode();
                town_code = towns.getCode();
                // The names are joined with no separator, for example a province, a city and a
                // town name written back to back.
                tv_city.setText(provinceBean.getName() + city.getName() + towns.getName());
            }
        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色

                .setSubmitColor(getResources().getColor(R.color.color_picker_submit))// 确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_picker_cancel))// 取消按钮文字颜色

                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(getResources().getColor(R.color.color_picker_center))// 设置选中项的颜色
                .setTextColorOut(getResources().getColor(R.color.color_picker_out))// 设置没有被选中项的颜色
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false).setSelectOptions(0).setLineSpacingMultiplier(2.5f)// 设置刻度的间距
                .setDividerColor(getResources().getColor(R.color.line))// 设置分割线的颜色
                .setItemVisibleCount(5).isAlphaGradient(true)//透明度渐变

                .setOutSideCancelable(false)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();
        priceOptions.setTitleText("选择省市区");
        // The picker keeps the columns linked, so the city and town options follow the province
        // chosen.
        priceOptions.setPicker(provinceList, cityList, townsList);
        priceOptions.show();
    }

    /**
     * 多选列表
     */
    private void showMultiSelectDialog(final List<OrderItem.Item> list, String title, String value) {
        hiddenKeyboard();
        MultiSelectPop selectPop = new MultiSelectPop(getmActivity()) {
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
     * 时间选择器
     */
    private void showTimeSelector() {
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                sendAdapter.getItem(index).setItem_value(TimeUtils.date2StringData(date));
                sendAdapter.notifyDataSetChanged();
            }
        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.parseColor("#007AFF")
                )//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#FF999999"))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(Color.parseColor("#FF333333"))//设置选中项的颜色
                .setTextColorOut(Color.parseColor("#FF999999"))//设置没有被选中项的颜色
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOutSideCancelable(false)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();
        pvTime.show();
    }

    /**
     * 上传图片 并添加
     */
    private void upImage(final String img) {
        showLoadDialog("正在添加图片...");
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The suffix keeps the dot, as in ".jpg". A path with no dot makes lastIndexOf
                // return -1 and substring throw, and Observable.create passes that exception to
                // the error consumer below.
                String fileSuffix = img.substring(img.lastIndexOf("."));
                // The millisecond time plus a random UUID gives each upload its own object name,
                // followed by the original suffix.
                String objectName = System.currentTimeMillis() + UUID.randomUUID().toString() + fileSuffix;
                // Runs on the io thread because of subscribeOn(Schedulers.io()). The image is
                // compressed to bytes before the upload.
                String url = OOSManager.getInstance().upFileOfByte(getmActivity(), objectName, BitmapUtil.compress2Byte(img, 500), "order");
                hideLoadDialog();
                emitter.onNext(url);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {

            @Override
            public void accept(String url) throws Exception {
                // An empty URL counts as a failed upload, and the row is left unchanged.
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.showToastSHORTSync("图片添加失败，请稍后重试");
                    return;
                }
                OrderItem item = sendAdapter.getItem(index);
                // A type 2 row holds a single URL. A type 8 row holds a grid whose value is the
                // comma-joined URLs.
                if (item.getType() == 2) {
                    item.setItem_value(url);
                    sendAdapter.notifyDataSetChanged();
                } else if (item.getType() == 8) {
                    List<ImageList> imgs = item.getImageList();
                    // Inserting at size - 1 puts the new image just before the add tile, so the
                    // tile stays last.
                    item.getImageList().add(imgs.size() - 1, new ImageList(2, url));
                    // 达到上限时移除末尾的添加按钮
                    if (item.getImageList().size() > 9) {
                        item.getImageList().remove(item.getImageList().size() - 1);
                    }
                    // imgs is the same list returned by getImageList, so it already includes the
                    // image just added.
                    item.setItem_value(getImageListStr(imgs));
                    sendAdapter.notifyDataSetChanged();
                }
            }
        }, new Consumer<Throwable>() {

            // Catches upload errors and exceptions thrown inside subscribe, such as the substring
            // case above.
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideLoadDialog();
                ToastUtil.showToastSHORTSync("图片添加失败，请稍后重试");
            }
        });
    }

    /**
     * Joins the paths of type 2 entries with commas and skips the add tile. For example, images a
     * and b followed by the tile give "a,b", and a list holding only the tile gives "".
     */
    private String getImageListStr(List<ImageList> imgs) {
        String value = "";
        for (ImageList img : imgs) {
            if (img.getType() == 2) {
                if (!TextUtils.isEmpty(value)) {
                    value += ",";
                }
                value += img.getPath();
            }
        }
        return value;
    }

    /**
     * 放弃编辑弹窗
     */
    private void showCancelDialog() {
        if (cancelDialog == null) {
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
                    finish();
                }
            });
        } else {
            cancelDialog.show();
        }
    }

    /**
     * Ignores any result other than RESULT_OK. Image picks arrive as the "selectItems" string
     * list, and product picks as a serializable "productList".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.IMAGE_CHOOSER_REQUEST_CODE) {
                ArrayList<String> list = data.getStringArrayListExtra("selectItems");
                // Only the first path is uploaded, which matches the picker's maximum count of
                // one.
                if (list != null && !list.isEmpty()) {
                    upImage(list.get(0));
                }
            } else if (requestCode == Constants.REQUEST_CODE) {
                ArrayList<OrderProductSpec> list = (ArrayList<OrderProductSpec>) data.getSerializableExtra("productList");
                // addData appends, so products from repeated visits to ProductSpecActivity add up
                // rather than replace each other.
                productAdapter.addData(list);
            }
        }
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    /**
     * Any message this handler receives finishes the activity, whatever its contents.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };
}
