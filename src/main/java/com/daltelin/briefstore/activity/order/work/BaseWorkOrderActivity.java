/*
 * Provides the shared form screen for creating a work order: the user picks an event date and a
 * province/city/town, types an address and three numbers, fills a list of dynamic order rows, and
 * attaches up to nine photos before a subclass submits through sendOrder. initView binds the views
 * and the two RecyclerView adapters, initListener wires clicks to the pickers, and initData loads
 * the user, the region tree and the order type settings from the network. Picked images come back
 * in onActivityResult, are compressed and uploaded on an RxJava io thread, and their URLs are
 * written either into the fixed photo grid or into the row stored in index. The confirm click
 * validates the form and fills the protected fields that sendOrder reads.
 */
package com.daltelin.briefstore.activity.order.work;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.github.abel533.echarts.json.GsonUtil;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.order.adapter.DeliverOrderSendAdapter;
import com.daltelin.briefstore.activity.order.adapter.ImageSendAdapter;
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ImageList;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.OrderItem;
import com.daltelin.briefstore.bean.OrderType_SC;
import com.daltelin.briefstore.bean.ProvinceBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.PublicManager;
import com.daltelin.briefstore.manager.WorkOrderManager;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideLoader;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.OOSManager;
import com.daltelin.briefstore.util.TimeUtils;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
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
 * Subclasses only supply sendOrder, which runs after onClick has checked the date, region,
 * address, photos and rows and has copied the inputs into event_adds, invite_num, fin_num,
 * fin_price and accessory_list.
 */
public abstract class BaseWorkOrderActivity extends BaseActivity implements View.OnClickListener {

    protected LinearLayout ll_black;
    protected TextView tv_bar_title, tv_realname, tv_date, tv_city, tv_confirm, tv_accessory;
    protected EditText et_address, et_invite_num, et_fin_num, et_fin_price;
    protected RecyclerView recyclerView, rv_img;
    /**
     * Holds the dynamic OrderItem rows; the row type chooses the input: 3 opens a date picker, 5 a
     * yes/no picker, 6 a picker over its sub list, 7 a multi-select pop, 2 a single image and 8 an
     * image list.
     */
    protected DeliverOrderSendAdapter sendAdapter;
    protected ImageSendAdapter imgAdapter;
    /**
     * When true, deleting a picture from a row's image list also deletes the uploaded file through
     * OOSManager; when false the picture is only dropped from the list.
     */
    protected boolean isAdd = true;

    /**
     * event_start_date is set by the date picker, the three region codes by the region picker, and
     * event_adds, invite_num, fin_num and fin_price are copied from the edit texts on confirm.
     */
    protected String user_id, level_id, event_start_date, event_end_date, event_adds;
    protected String event_province_code, event_city_code, event_town_code;
    protected String invite_num, fin_num, fin_price, accessory_list;
    /**
     * Position of the row last clicked; the pickers, the multi-select pop and upImage all write
     * into sendAdapter.getItem(index), so it has to be set before any of them opens.
     */
    protected int index = 0;
    /**
     * Tells upImage where to put a finished upload: true sends it to the photo grid, false to the
     * row at index; addPicture clears it and addPicture2 sets it.
     */
    protected boolean isFixation = true;
    /**
     * The two fixed options shown for type 5 rows, built in initData.
     */
    protected List<OrderItem.Item> itemList;

    /**
     * Built on the first back press and reused after that.
     */
    DialogMessage cancelDialog;

    /**
     * Any message delivered here finishes the activity, so posting a delayed message closes the
     * screen later.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            BaseWorkOrderActivity.this.finish();
        }
    };

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_base_work_order;
    }

    /*****
     * 获取接口provincecode，城市等信息
     *****/
    private List<ProvinceBean> provinceList;
    /**
     * Kept parallel to provinceList: cityList.get(i) is the city list of province i and
     * townsList.get(i).get(j) is the town list of city j in province i, the three-level shape the
     * options picker expects.
     */
    private List<List<ProvinceBean.City>> cityList;
    private List<List<List<ProvinceBean.Towns>>> townsList;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        tv_realname = findViewById(R.id.tv_realname);
        tv_date = findViewById(R.id.tv_date);
        tv_city = findViewById(R.id.tv_city);
        et_address = findViewById(R.id.et_address);
        et_invite_num = findViewById(R.id.et_invite_num);
        et_fin_num = findViewById(R.id.et_fin_num);
        et_fin_price = findViewById(R.id.et_fin_price);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_accessory = findViewById(R.id.tv_accessory);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL, 2, Color.parseColor("#eeeeee")));
        sendAdapter = new DeliverOrderSendAdapter(this);
        recyclerView.setAdapter(sendAdapter);
        //图片
        rv_img = findViewById(R.id.rv_img);
        // The photo grid shows three tiles per row with an 8dp gap.
        rv_img.setLayoutManager(new GridLayoutManager(this, 3));
        rv_img.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(8, this)));
        imgAdapter = new ImageSendAdapter();
        rv_img.setAdapter(imgAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Routed through onBackPressed so the arrow shows the same exit dialog as the system back
        // key.
        ll_black.setOnClickListener(v -> {
            onBackPressed();
        });
        tv_date.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_accessory.setOnClickListener(this);

        // Handles taps inside a dynamic row; index is stored first so that whichever picker opens
        // writes its result back to this row.
        sendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OrderItem item = sendAdapter.getItem(position);
                index = position;
                switch (view.getId()) {
                    case R.id.ll_check_text:
                        if (item.getType() == 3) {
                            showTimeSelector();
                        } else if (item.getType() == 5) {
                            showItemDialog(itemList, item.getItem_name());
                        } else if (item.getType() == 6) {
                            // A type 6 row with an empty sub list does nothing, so no empty picker
                            // is shown.
                            if (!item.getSub_list().isEmpty()) {
                                showItemDialog(item.getSub_list(), item.getItem_name());
                            }
                        } else if (item.getType() == 7) {
                            showMultiSelectDialog(item.getSub_list(), item.getItem_name(), item.getItem_value());
                        }
                        break;
                    case R.id.iv_close:
                        //删除添加的文件
                        OOSManager.getInstance().deleteFile(getmActivity(), item.getItem_value(), null);
                        item.setItem_value("");
                        sendAdapter.notifyDataSetChanged();
                        break;
                    case R.id.iv_add:
                        // A single picture for a row goes through the single-image picker and
                        // upImage, which reads isFixation to send the URL to the row.
                        isFixation = false;
                        addPicture();
                        break;
                }
            }
        });
        // Handles taps on the image list inside a type 8 row; group_position is the row and
        // chile_position the image inside it.
        sendAdapter.setOnImageListClickListener(new DeliverOrderSendAdapter.OnImageListClickListener() {
            @Override
            public void onImageListClick(View view, int group_position, int chile_position) {
                index = group_position;
                List<ImageList> images = sendAdapter.getItem(group_position).getImageList();
                int type = images.get(chile_position).getType();
                switch (view.getId()) {
                    case R.id.iv_cover://大图
                        // A type 1 entry is the add tile, so tapping it opens the picker; tapping
                        // a real image opens the viewer over the type 2 paths only, e.g. [A, B,
                        // add] tapped at 1 shows [A, B] starting at B.
                        if (type == 1) {
                            isFixation = false;
                            addPicture();
                        } else {
                            ArrayList<String> urls = new ArrayList<>();
                            for (ImageList img : images) {
                                if (img.getType() == 2) {
                                    urls.add(img.getPath());
                                }
                            }
                            ShowImageActivity.newIntent(getmActivity(), urls, chile_position);
                        }
                        break;
                    case R.id.iv_delete:
                        if (isAdd) {
                            OOSManager.getInstance().deleteFile(getmActivity(), images.get(chile_position).getPath(), null);
                        }
                        // After a removal an add tile is appended unless the last entry already is
                        // one, so a full row of nine images that loses one gets its add tile back.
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
        // Handles taps on the fixed photo grid, whose entries are real photos plus at most one
        // trailing add tile.
        imgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<ImageList> images = imgAdapter.getData();
                int type = images.get(position).getType();
                switch (view.getId()) {
                    case R.id.iv_cover://大图
                        // The add tile opens the multi-image picker, which is limited to the slots
                        // left out of nine.
                        if (type == 1) {
                            isFixation = true;
                            addPicture2();
                        } else {
                            ArrayList<String> urls = new ArrayList<>();
                            for (ImageList img : images) {
                                if (img.getType() == 2) {
                                    urls.add(img.getPath());
                                }
                            }
                            ShowImageActivity.newIntent(getmActivity(), urls, position);
                        }
                        break;
                    case R.id.iv_delete:
                        // After removing a tile, an add tile is appended if the last entry is a
                        // real photo; e.g. nine photos without an add tile lose one and become
                        // eight photos plus an add tile.
                        imgAdapter.remove(position);
                        if (imgAdapter.getItem(imgAdapter.getData().size() - 1).getType() == 2) {
                            imgAdapter.addData(new ImageList(1));
                        }
                        imgAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    /**
     * Order type settings from getOrderTypeList; null until that request succeeds, and the
     * accessory tip click does nothing until then.
     */
    private OrderType_SC orderType;

    @Override
    public void initData() {
        super.initData();
        this.user_id = LoginManager.getInstance().getUserId();
        tv_realname.setText(LoginManager.getInstance().getLoginBean().getRealname());

        itemList = new ArrayList<>();
        // Only the sub names matter here: showItemDialog maps the first one to the stored value
        // "1" and the other to "2" for type 5 rows.
        itemList.add(new OrderItem.Item("是"));
        itemList.add(new OrderItem.Item("否"));
        getCityCodeV1();
        getOrderTypeList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date:
                showDataSelector();
                break;
            case R.id.tv_city:
                showCityDialog();
                break;
            case R.id.tv_accessory:
                if (orderType == null) {
                    return;
                }
                showImgDialog(orderType.getAccessory_tip_content(), orderType.getAccessory_tip_img());
                break;
            case R.id.tv_confirm:
                // The inputs are read again on every confirm, so the fields always hold what was
                // on screen at the last attempt.
                event_adds = et_address.getText().toString().trim();
                invite_num = et_invite_num.getText().toString().trim();
                fin_num = et_fin_num.getText().toString().trim();
                fin_price = et_fin_price.getText().toString();

                // Required fields are checked in order: date, all three region codes, then
                // address; the first one missing shows a toast and stops before sendOrder.
                if (TextUtils.isEmpty(event_start_date)) {
                    showToast("请选择活动时间");
                    return;
                }

                if (TextUtils.isEmpty(event_province_code) || TextUtils.isEmpty(event_city_code) || TextUtils.isEmpty(event_town_code)) {
                    showToast("请选择省/市/区");
                    return;
                }

                if (TextUtils.isEmpty(event_adds)) {
                    showToast("请填写详细地址");
                    return;
                }

                // The three numbers are optional and are sent as "0" when left blank.
                if (TextUtils.isEmpty(invite_num)) {
                    invite_num = "0";
                }
                if (TextUtils.isEmpty(fin_num)) {
                    fin_num = "0";
                }
                if (TextUtils.isEmpty(fin_price)) {
                    fin_price = "0";
                }

                // At least one uploaded photo is required; add tiles do not count, because
                // getImageList keeps only type 2 entries.
                if (getImageList().isEmpty()) {
                    showToast("请上传活动照片");
                    return;
                }

                // The rows are checked last; when the adapter reports an empty value, the click
                // returns without sending.
                if (sendAdapter.isEmptyValue()) {
                    return;
                }
                // The real photos are sent as a JSON string built with GsonUtil.
                accessory_list = GsonUtil.format(getImageList());
                sendOrder();
                break;
        }
    }

    /*****
     * 获取接口provincecode，城市等信息
     *****/
    private void getCityCodeV1() {

        // On success rebuilds the three parallel lists from the province tree; e.g. one province
        // with cities C0 (towns t0, t1) and C1 (town t2) gives cityList [[C0, C1]] and townsList
        // [[[t0, t1], [t2]]].
        PublicManager.getInstance().getCityCodeV1(new DialogCallback<BaseResponse<ListBean<ProvinceBean>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ProvinceBean>>> response) {
                super.onSuccess(response);

                provinceList = response.body().data.getList();
                cityList = new ArrayList<>();
                townsList = new ArrayList<>();
                for (ProvinceBean bean : provinceList) {
                    cityList.add(bean.getCitys());
                    List<List<ProvinceBean.Towns>> towns = new ArrayList<>();
                    for (ProvinceBean.City city : bean.getCitys()) {
                        towns.add(city.getTowns());
                    }
                    townsList.add(towns);
                }
            }
        });
    }

    private void getOrderTypeList() {
        WorkOrderManager.getInstance().getOrderTypeList(new DialogCallback<BaseResponse<OrderType_SC>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<OrderType_SC>> response) {
                super.onSuccess(response);
                // Kept so the accessory tip button can show its text and image.
                orderType = response.body().data;
            }
        });
    }

    /**
     * Returns only the uploaded photos of the grid, leaving out the add tile; used for the confirm
     * check, the JSON and the picker limit.
     */
    protected List<ImageList> getImageList() {
        List<ImageList> list = new ArrayList<>();
        for (ImageList img : imgAdapter.getData()) {
            if (img.getType() == 2) {
                list.add(img);
            }
        }
        return list;
    }

    /**
     * Called only from the confirm click, after every check has passed and the protected fields
     * are filled.
     */
    public abstract void sendOrder();

    /**
     * Lets the user pick one image; the result comes back with IMAGE_CHOOSER_REQUEST_CODE and goes
     * to upImage.
     */
    private void addPicture() {
        ImagePicker.getInstance()
                .setTitle("选择图片")
                .showCamera(true)
                .showImage(true)
                .showVideo(false)
                .setMaxCount(1)
                .setSingleType(true)
                .setImageLoader(new GlideLoader()).start(getmActivity(), Constants.IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * The limit is nine minus the photos already uploaded, e.g. four photos allow five more; the
     * result comes back with FILE_CHOOSER_REQUEST_CODE and goes to upImageList.
     */
    private void addPicture2() {
        ImagePicker.getInstance()
                .setTitle("选择图片")
                .showCamera(true)
                .showImage(true)
                .showVideo(false)
                .setMaxCount(9 - getImageList().size())
                .setSingleType(true)
                .setImageLoader(new GlideLoader()).start(getmActivity(), Constants.FILE_CHOOSER_REQUEST_CODE);
    }

    /*****
     * 选择选项
     *****/
    public void showItemDialog(final List<OrderItem.Item> list, String title) {
        // The keyboard is hidden first so it does not cover the picker.
        hiddenKeyboard();
        OptionsPickerView priceOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The chosen option is applied to the row at index, which the row click set before
                // this dialog opened.
                OrderItem item = sendAdapter.getItem(index);
                String value = list.get(options1).getSub_name();
                String preposition_order_item_id = list.get(options1).getPreposition_order_item_id();
                // A type 5 row stores "1" when the chosen name equals the first yes/no option and
                // "2" for the other.
                if (item.getType() == 5) {
                    item.setItem_value("是".equals(value) ? "1" : "2");
                } else {
                    item.setItem_value(value);
                    //根据选择控制可选类型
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
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .setTitleText("")
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(15)
                .setTitleSize(18)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.color_picker_submit))
                .setCancelColor(getResources().getColor(R.color.color_picker_cancel))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setContentTextSize(18)
                .setTextColorCenter(getResources().getColor(R.color.color_picker_center))
                .setTextColorOut(getResources().getColor(R.color.color_picker_out))
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(0)
                .setOutSideCancelable(false)
                .isDialog(false)
                .isRestoreItem(true)
                .build();

        priceOptions.setTitleText(title);
        // Only one column is shown, so only options1 in the select callback is meaningful.
        priceOptions.setPicker(list, null, null);
        priceOptions.show();
    }

    /*****
     * 选择省市区
     *****/
    public void showCityDialog() {
        // The three picker indexes select the province, its city and that city's town; their codes
        // are stored for the confirm check and their names joined into the label.
        OptionsPickerView priceOptions = new OptionsPickerBuilder(getmActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                ProvinceBean province = provinceList.get(options1);
                ProvinceBean.City city = province.getCitys().get(option2);
                ProvinceBean.Towns towns = city.getTowns().get(options3);
                event_province_code = province.getCode();
                event_city_code = city.getCode();
                event_town_code = towns.getCode();
                tv_city.setText(province.getName() + city.getName() + towns.getName());
            }
        })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(15)
                .setTitleSize(18)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.color_picker_submit))
                .setCancelColor(getResources().getColor(R.color.color_picker_cancel))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setContentTextSize(18)
                .setTextColorCenter(getResources().getColor(R.color.color_picker_center))
                .setTextColorOut(getResources().getColor(R.color.color_picker_out))
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(0)
                .setLineSpacingMultiplier(2.5f)
                .setDividerColor(getResources().getColor(R.color.line))
                .setItemVisibleCount(5) //显示数据个数
                .isAlphaGradient(true) //透明度渐变
                .setOutSideCancelable(false)
                .isDialog(false)
                .isRestoreItem(true)
                .build();

        priceOptions.setTitleText("选择省市区");
        // Uses the lists built by getCityCodeV1, so the picker shows what the region request
        // returned.
        priceOptions.setPicker(provinceList, cityList, townsList);
        priceOptions.show();
    }

    /**
     * 时间选择
     **/
    private void showDataSelector() {
        // setType shows only the year, month and day columns; the date is formatted by
        // TimeUtils.date2StringData into event_start_date, the field the confirm check looks at.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                event_start_date = TimeUtils.date2StringData(date);
                tv_date.setText(event_start_date);
            }
        })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(15)
                .setTitleSize(18)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.parseColor("#007AFF"))
                .setCancelColor(Color.parseColor("#FF999999"))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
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

    //时间点
    private void showTimeSelector() {
        // Same picker as the event date, but the formatted date goes into the value of the row at
        // index.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                sendAdapter.getItem(index).setItem_value(TimeUtils.date2StringData(date));
                sendAdapter.notifyDataSetChanged();
            }
        })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(15)
                .setTitleSize(18)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.parseColor("#007AFF"))
                .setCancelColor(Color.parseColor("#FF999999"))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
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

    //多选
    private void showMultiSelectDialog(List<OrderItem.Item> list, String title, final String value) {
        hiddenKeyboard();
        // The pop's result string replaces the row value as given, with no parsing here.
        MultiSelectPop selectPop = new MultiSelectPop(getmActivity()) {
            @Override
            public void onSelectResult(String result) {
                super.onSelectResult(result);
                sendAdapter.getItem(index).setItem_value(result);
                sendAdapter.notifyDataSetChanged();
            }
        };
        // The row's current value is passed along with the options and title.
        selectPop.setData(list, title, value);
        selectPop.show(getWindow().getDecorView());
    }

    //上传图片
    private void upImage(final String img) {
        // The loading dialog is hidden inside subscribe once the upload returns, or in the error
        // consumer when something throws.
        showLoadDialog("正在添加图片...");
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // 数据处理
                String fileSuffix = img.substring(img.lastIndexOf("."));
                // Names are built from the current time, a random UUID and the original suffix, so
                // two uploads of the same file get different names; a path without a dot makes
                // substring throw and ends in the error consumer.
                String fileName = System.currentTimeMillis() + UUID.randomUUID().toString() + fileSuffix;
                //上传
                String url = OOSManager.getInstance().upFileOfByte(getmActivity(), fileName, BitmapUtil.compress2Byte(img, 500), "order");
                hideLoadDialog();
                //切换线程
                emitter.onNext(url);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showToastSHORTSync("图片添加失败，请稍后重试");
                } else {
                    if (isFixation) {//固定图片
                        // The photo goes before the last entry, the add tile; when that makes ten
                        // entries the add tile is dropped, e.g. eight photos plus add become nine
                        // photos.
                        imgAdapter.addData(imgAdapter.getData().size() - 1, new ImageList(2, s));
                        if (imgAdapter.getData().size() > 9) {
                            imgAdapter.getData().remove(imgAdapter.getData().size() - 1);
                        }
                        imgAdapter.notifyDataSetChanged();
                    } else {
                        OrderItem item = sendAdapter.getItem(index);
                        // A type 2 row holds a single URL; a type 8 row gets the same
                        // insert-and-cap as the grid and its value is rebuilt from the list.
                        if (item.getType() == 2) {
                            item.setItem_value(s);
                            sendAdapter.notifyDataSetChanged();
                        } else if (item.getType() == 8) {
                            List<ImageList> imgs = item.getImageList();
                            item.getImageList().add(imgs.size() - 1, new ImageList(2, s));
                            if (item.getImageList().size() > 9) {
                                item.getImageList().remove(item.getImageList().size() - 1);
                            }
                            item.setItem_value(getImageListStr(imgs));
                            sendAdapter.notifyDataSetChanged();
                        }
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

    //上传图片（多张）
    private void upImageList(final List<String> imgList) {
        showLoadDialog("正在添加图片...");
        Observable.create(new ObservableOnSubscribe<List<ImageList>>() {

            @Override
            public void subscribe(ObservableEmitter<List<ImageList>> emitter) throws Exception {
                // Uploads one after another on the io thread; each failed upload is skipped, so a
                // partial failure still keeps the photos that worked.
                List<ImageList> urlList = new ArrayList<>();
                for (String img : imgList) {// 数据处理
                    String fileSuffix = img.substring(img.lastIndexOf("."));
                    String fileName = System.currentTimeMillis() + UUID.randomUUID().toString() + fileSuffix;
                    //上传
                    String url = OOSManager.getInstance().upFileOfByte(getmActivity(), fileName, BitmapUtil.compress2Byte(img, 500), "order");
                    if (!TextUtils.isEmpty(url)) {
                        urlList.add(new ImageList(2, url));
                    }
                }
                hideLoadDialog();
                //切换线程
                emitter.onNext(urlList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ImageList>>() {
            @Override
            public void accept(List<ImageList> list) throws Exception {
                // Only when every upload failed is the error toast shown.
                if (list.isEmpty()) {
                    ToastUtil.showToastSHORTSync("图片添加失败，请稍后重试");
                } else {
                    // The grid is rebuilt as existing photos plus new ones, with an add tile only
                    // under nine; e.g. three plus four gives seven photos and an add tile, four
                    // plus five gives nine and none.
                    List<ImageList> urlList = new ArrayList<>();
                    urlList.addAll(getImageList());
                    urlList.addAll(list);
                    if (urlList.size() < 9) {
                        urlList.add(new ImageList(1));
                    }
                    imgAdapter.setNewData(urlList);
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
     * Joins the paths of type 2 entries with commas and no trailing comma, e.g. [A, B, add] gives
     * "A,B"; a list with no photos gives "".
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
     * Shows the accessory tip in a bottom dialog; the text is set only when non-empty, the image
     * URL comes from ApiManager.createImgURL, and the close icon cancels the dialog.
     */
    private void showImgDialog(String content, String url) {
        CommonDialogBuilder builder = new CommonDialogBuilder();
        builder.createDialog(this, R.layout.dialog_work_order, 1.0f, 0, Gravity.BOTTOM, R.style.dialog_theme2);
        if (!TextUtils.isEmpty(content)) {
            builder.setText(R.id.tv_text, content);
        }
        ImageView iv_cover = (ImageView) builder.getView(R.id.iv_cover);
        GlideUtil.displayCacheImgBig(this, ApiManager.createImgURL(url), iv_cover);
        builder.setOnClick(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancle();
            }
        });
    }

    /**
     * Built once and reused; the keep button's handler is empty so the screen stays open, and only
     * the discard button finishes the activity.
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
                    BaseWorkOrderActivity.this.finish();
                }
            });
        } else {
            cancelDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored; the picker returns its paths in the
        // "selectItems" extra, and the single-image request uses only the first one.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.IMAGE_CHOOSER_REQUEST_CODE) {//添加单张的图片
                ArrayList<String> images = data.getStringArrayListExtra("selectItems");
                if (images != null && !images.isEmpty()) {
                    upImage(images.get(0));
                }
            } else if (requestCode == Constants.FILE_CHOOSER_REQUEST_CODE) {//添加图片（多张）的图片
                ArrayList<String> images = data.getStringArrayListExtra("selectItems");
                if (images != null && !images.isEmpty()) {
                    upImageList(images);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }
}
