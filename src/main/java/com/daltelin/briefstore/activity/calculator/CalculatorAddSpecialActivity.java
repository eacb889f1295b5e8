/*
 * Lets the user define a custom product with a name, one cover image and one or more specs, then
 * posts it to the server and returns RESULT_OK to the caller. The spec rows write their text
 * straight back into the adapter's CalculatorProductSpec items, so confirm() can validate
 * mAdapter.getData() directly. Before submitting, the picked local image is compressed and
 * uploaded on an IO thread. The string the upload returns replaces preview. imageUploaded records
 * that this step is done, so a repeated confirm() only re-sends the product.
 */
package com.daltelin.briefstore.activity.calculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.CalculatorProductSpec;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.CalculatorManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideLoader;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.OOSManager;
import com.daltelin.briefstore.util.ToastUtil;
import com.lcw.library.imagepicker.ImagePicker;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 添加特殊产品
 */
public class CalculatorAddSpecialActivity extends BaseActivity implements View.OnClickListener {

    // 选择图片的请求码
    private static final int REQUEST_SELECT_IMAGES_CODE = 4150;

    private ImageView iv_back;

    private TextView tv_confirm;

    private EditText et_product_name;

    private ImageView iv_cover;

    private ImageView iv_camera;

    private RecyclerView recyclerView;

    /**
     * Set in confirm() from the trimmed name field and read later by addSpecialProduct(), which
     * may run after the asynchronous upload.
     */
    private String product_name;
    /**
     * Holds the local path chosen in the picker until upUpload succeeds, then holds the string the
     * upload returned; an empty value makes confirm() ask for an image again.
     */
    private String preview;
    /**
     * Read once from the logged-in user in initView() and sent with the product.
     */
    private String level_id;
    /**
     * True only after the current preview has been uploaded; reset whenever a new image is picked
     * so the new file gets uploaded.
     */
    private boolean imageUploaded;

    /**
     * Each row shows a 1-based title, so position 0 reads "规格1". The delete icon is shown only for
     * positions after the first, so the first row has no delete button.
     */
    BaseViewAdapter<CalculatorProductSpec> mAdapter = new BaseViewAdapter<CalculatorProductSpec>(R.layout.item_calculator_product_add) {
        @Override
        protected void convert(final BaseViewHolder helper, final CalculatorProductSpec item) {
            helper.setText(R.id.tv_title, "规格" + (helper.getAdapterPosition() + 1));
            helper.setGone(R.id.iv_delete, helper.getAdapterPosition() > 0);
            helper.addOnClickListener(R.id.iv_delete);
            EditText et_mode_name = helper.getView(R.id.et_mode_name);
            EditText et_spec = helper.getView(R.id.et_spec);
            EditText et_single_area = helper.getView(R.id.et_single_area);
            EditText et_single_price = helper.getView(R.id.et_single_price);
            EditText et_price = helper.getView(R.id.et_price);
            // Each field is filled from the item and then watched, so every edit is copied into
            // the item in afterTextChanged; this keeps the adapter data current without reading
            // the views on confirm.
            bindSpecField(et_mode_name, item.getMode_name(), new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    item.setMode_name(editable.toString());
                }
            });
            bindSpecField(et_spec, item.getSpec(), new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    item.setSpec(editable.toString());
                }
            });
            bindSpecField(et_single_area, item.getSingle_area(), new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    item.setSingle_area(editable.toString());
                }
            });
            bindSpecField(et_single_price, item.getSingle_price(), new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    item.setSingle_price(editable.toString());
                }
            });
            bindSpecField(et_price, item.getPrice(), new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    item.setPrice(editable.toString());
                }
            });
        }
    };

    /**
     * Started for result; the caller receives RESULT_OK only after the server accepts the product.
     */
    public static void newInstance(Activity context, int requestCode) {
        Intent intent = new Intent(context, CalculatorAddSpecialActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_calculator_add_special;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        tv_confirm = findViewById(R.id.tv_confirm);
        iv_cover = findViewById(R.id.iv_cover);
        iv_camera = findViewById(R.id.iv_camera);
        et_product_name = findViewById(R.id.et_product_name);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(12, this)));
        recyclerView.setAdapter(mAdapter);
        // 关闭嵌套滚动
        recyclerView.setNestedScrollingEnabled(false);
        // 添加footView
        ImageView foolView = new ImageView(this);
        foolView.setImageResource(R.mipmap.calculator_add_product);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        foolView.setLayoutParams(params);
        foolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapter.addData(new CalculatorProductSpec());
            }
        });
        mAdapter.addFooterView(foolView);
        // 获取等级id
        level_id = LoginManager.getInstance().getLoginBean().getLevel_id();
        // 先自动添加一个规格
        mAdapter.addData(new CalculatorProductSpec());
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        tv_confirm.setOnClickListener(this);
        iv_cover.setOnClickListener(this);
        // The row at the tapped position is removed from the adapter data, so its values are
        // neither validated nor sent.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_delete) {
                    mAdapter.remove(position);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cover:
                addPicture();
                break;
            case R.id.tv_confirm:
                confirm();
                break;
            default:
                break;
        }
    }

    // 确认
    private void confirm() {
        // The checks run in order: name, image, then every spec. Only then does it either upload
        // the image first or, when this image was already uploaded by an earlier attempt, go
        // straight to the server call.
        product_name = et_product_name.getText().toString().trim();
        if (TextUtils.isEmpty(product_name)) {
            showToast("请填写产品名称");
            return;
        }
        if (TextUtils.isEmpty(preview)) {
            showToast("请选择产品图片");
            return;
        }
        if (isEmptySpec()) return;
        if (imageUploaded) {
            addSpecialProduct();
        } else {
            upImage();
        }
    }

    // 判断规格是否填写完整
    private boolean isEmptySpec() {
        // Rows are checked top to bottom, and the first missing field shows its toast and stops.
        // The spec must split on "*" into exactly two parts: "600*1200" gives two parts and
        // passes, "600" gives one, and "6*0*0" gives three. Java's split drops trailing empty
        // strings, so "600*" also gives one part and fails.
        for (CalculatorProductSpec spec : mAdapter.getData()) {
            if (TextUtils.isEmpty(spec.getMode_name())) {
                showToast("请填写产品型号");
                return true;
            }
            if (TextUtils.isEmpty(spec.getSpec())) {
                showToast("请填写正确产品规格");
                return true;
            }
            String[] specs = spec.getSpec().split("\\*");
            // 如果规格不正确的话(没找到*,则长度为1)
            if (specs.length != 2) {
                showToast("请填写正确产品规格");
                return true;
            }
            if (TextUtils.isEmpty(spec.getSingle_area())) {
                showToast("请填写单片面积");
                return true;
            }
            if (TextUtils.isEmpty(spec.getPrice())) {
                showToast("请填写产品单价");
                return true;
            }
            if (TextUtils.isEmpty(spec.getSingle_price())) {
                showToast("请填写单片单价");
                return true;
            }
        }
        return false;
    }

    // 上传图片
    private void upImage() {
        showLoadDialog("正在添加图片...");
        // The map step runs on the IO scheduler. The object key is the current milliseconds, a
        // random UUID and the suffix after the last dot, so "a/b/photo.jpg" ends with ".jpg". A
        // path with no dot makes substring(-1) throw, and that error goes to the error consumer
        // below.
        Observable.just(preview).map(new Function<String, String>() {
            @Override
            public String apply(String imgPath) throws Exception {
                String fileSuffix = imgPath.substring(imgPath.lastIndexOf("."));
                String objectKey = System.currentTimeMillis() + UUID.randomUUID().toString() + fileSuffix;
                String result = OOSManager.getInstance().upFileOfByte(getmActivity(), objectKey, BitmapUtil.compress2Byte(imgPath, 500), "product");
                return result;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        hideLoadDialog();
                        // An empty result overwrites preview with an empty value, so the next
                        // confirm() asks for an image again. A null result cannot reach here,
                        // because RxJava 2 turns a null from map into an error.
                        preview = s;
                        if (TextUtils.isEmpty(preview)) {
                            ToastUtil.showToastSHORTSync("图片添加失败，请稍后重试");
                        } else {
                            GlideUtil.displayCacheImgSmall(getmActivity(), preview, iv_cover);
                            // Setting this flag before the server call means that if adding the
                            // product fails, the next confirm() skips the upload and repeats only
                            // addSpecialProduct().
                            imageUploaded = true;
                            addSpecialProduct();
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

    // 添加特殊的产品
    private void addSpecialProduct() {
        // The whole spec list is sent as one JSON string. Only success is handled here: it toasts,
        // sets RESULT_OK and closes the screen.
        CalculatorManager.getInstance().addSpecialProduct(product_name, ConvertGson.toJson(mAdapter.getData()), level_id, preview,
                new DialogCallback<BaseResponse>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse> response) {
                        showToast("添加成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    // 绑定规格输入框
    private static void bindSpecField(EditText editText, String text, TextWatcher watcher) {
        // Recycled rows reuse the same EditText. The watcher from the previous binding is kept in
        // the view's tag and removed first; otherwise setText would fire it and copy this item's
        // text into the previously bound item. Setting the text before adding the new watcher also
        // keeps the initial fill from being written back.
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        editText.setText(text);
        editText.addTextChangedListener(watcher);
        editText.setTag(watcher);
    }

    // 选择图片
    private void addPicture() {
        // Allows one image, with the camera option. The chosen path comes back in onActivityResult
        // under REQUEST_SELECT_IMAGES_CODE.
        ImagePicker
                .getInstance()
                .setTitle("选择图片")//设置标题
                .showCamera(true)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(false)//设置是否展示视频
                .setSingleType(true)//设置图片视频不能同时选择
                .setMaxCount(1)//设置最大选择图片数目
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(getmActivity(), REQUEST_SELECT_IMAGES_CODE);
    }

    // 图片选择结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_IMAGES_CODE && resultCode == Activity.RESULT_OK) {
            // Only the first returned path is used. Picking a new image clears imageUploaded, so
            // the next confirm() uploads the new file rather than reusing the old upload.
            ArrayList<String> imagePaths = data.getStringArrayListExtra("selectItems");
            if (imagePaths != null && !imagePaths.isEmpty()) {
                preview = imagePaths.get(0);
                imageUploaded = false;
                GlideUtil.displayCacheImgSmall(getmActivity(), preview, iv_cover);
                iv_camera.setVisibility(View.VISIBLE);
            }
        }
    }
}
