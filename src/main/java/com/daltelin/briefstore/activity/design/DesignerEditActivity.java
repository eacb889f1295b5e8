/*
 * Lets the logged-in designer edit their head image, description and honor text. initData
 * configures the crop options, then loads the current info to fill the fields and remember
 * headimg. Replacing the image is a chain across onActivityResult: the picker returns a path,
 * UCrop crops it to a square file in the cache directory, and that file is uploaded on an io
 * thread. A non-empty upload result becomes the new headimg. Save sends headimg together with both
 * text fields.
 */
package com.daltelin.briefstore.activity.design;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.DesignerInfoBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.DesignerManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideLoader;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.OOSManager;
import com.lcw.library.imagepicker.ImagePicker;
import com.lzy.okgo.model.Response;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class DesignerEditActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back, iv_cover, iv_cut;
    private TextView btn_save;
    private EditText et_content, et_honor;
    /**
     * The image value sent on save; it starts as the loaded head image and is replaced after each
     * successful upload.
     */
    private String headimg;
    private DesignerInfoBean infoBean;

    /**
     * 375dp in pixels, used as both the aspect ratio and the maximum size, so crops come out
     * square and no larger than this; at density 2 that is 750 x 750.
     */
    private int width;
    private UCrop.Options options;
    private UCrop uCrop;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_designer_edit;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        iv_back = findViewById(R.id.iv_back);
        btn_save = findViewById(R.id.btn_save);
        iv_cover = findViewById(R.id.iv_cover);
        iv_cut = findViewById(R.id.iv_cut);
        et_content = findViewById(R.id.et_content);
        et_honor = findViewById(R.id.et_honor);

        width = ConvertUtils.dp2px(375.0f, this);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        iv_cut.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    /**
     * Must run before uCropPhoto, because withOptions applies these options; initData calls it
     * first.
     */
    private void initCrop() {
        options = new UCrop.Options();
        options.setHideBottomControls(true);
        options.setCompressionQuality(90);
        options.setToolbarColor(Color.parseColor("#000000")); //设置titilebar背景色
        options.setStatusBarColor(Color.parseColor("#000000")); //设置状态栏背景
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));
    }

    private void uCropPhoto(Uri photoUri) {
        // Timestamp plus a random UUID gives each crop its own cache file, so repeated crops do
        // not overwrite each other.
        String name = System.currentTimeMillis() + UUID.randomUUID().toString() + ".jpg";
        Uri uri = Uri.fromFile(new File(getCacheDir(), name));

        // Equal width and height in withAspectRatio give a 1:1 crop. The result comes back under
        // UCrop.REQUEST_CROP.
        uCrop = UCrop.of(photoUri, uri).withAspectRatio(width, width).withMaxResultSize(width, width).withOptions(options);
        uCrop.start(this);
    }

    @Override
    public void initData() {
        super.initData();
        initCrop();
        getDesignerUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                editDesignerUserInfo();
                break;
            case R.id.iv_cut:
                // The picker allows a single image and returns under IMAGE_CHOOSER_REQUEST_CODE,
                // where the first path starts the crop.
                ImagePicker.getInstance().setTitle("选择图片")//设置标题
                        .showCamera(true)//设置是否显示拍照按钮
                        .showImage(true)//设置是否展示图片
                        .showVideo(false)//设置是否展示视频
                        .setMaxCount(1)//设置最大选择图片数目
                        .setSingleType(true)//设置图片视频不能同时选择
                        .setImageLoader(new GlideLoader())//设置自定义图片加载器
                        .start(getmActivity(), Constants.IMAGE_CHOOSER_REQUEST_CODE);
                break;
        }
    }

    private void getDesignerUserInfo() {
        DesignerManager.getInstance().getDesignerUserInfo(LoginManager.getInstance().getUserId(), new DialogCallback<BaseResponse<DesignerInfoBean>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<DesignerInfoBean>> response) {
                // Skips filling views when the response arrives after the screen has begun to
                // close.
                if (isFinishing()) {
                    return;
                }
                infoBean = response.body().data;
                // Keeps the stored value so saving without picking a new image resends the current
                // head image.
                headimg = infoBean.getHeadimg();
                GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(infoBean.getHeadimg()), iv_cover);
                et_content.setText(infoBean.getContent());
                et_honor.setText(infoBean.getHonor());
            }
        });
    }

    private void editDesignerUserInfo() {
        DesignerManager.getInstance().editDesignerUserInfo(headimg,et_content.getText().toString(),et_honor.getText().toString(), new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                showToast("保存成功");
            }
        });
    }

    private void upImage(String path) {
        showLoadDialog();
        Observable.just(path).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                // The suffix includes the dot, e.g. ".jpg" for the crop file. A path with no dot
                // makes substring(-1) throw, which is delivered to the error consumer below.
                String fileSuffix = s.substring(s.lastIndexOf("."));
                String name = System.currentTimeMillis() + UUID.randomUUID().toString() + fileSuffix;
                // The upload runs synchronously on the io scheduler. An empty result is treated as
                // failure; a null return is rejected by RxJava 2 and also reaches the error
                // consumer.
                String result = OOSManager.getInstance().upFileOfPath(getmActivity(), name, s, "designer");
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // Both the result consumer and the error consumer hide the loading dialog, so it
                // is dismissed whichever way the upload ends.
                hideLoadDialog();
                if (TextUtils.isEmpty(s)) {
                    showToast("图片上传失败");
                } else {
                    headimg = s;
                    GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(headimg), iv_cover);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideLoadDialog();
                showToast("图片上传失败");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.IMAGE_CHOOSER_REQUEST_CODE://ImagePick
                    // The picker returns the chosen paths under "selectItems"; only the first one
                    // is used, matching the max count of 1.
                    ArrayList<String> list = data.getStringArrayListExtra("selectItems");
                    if (list != null && !list.isEmpty()) {
                        Uri uri = Uri.parse("file://" + list.get(0));
                        uCropPhoto(uri);
                    }
                    break;
                case UCrop.REQUEST_CROP://UCrop
                    // The output URI is the cache file named in uCropPhoto, and its path is what
                    // gets uploaded.
                    Uri resultUri = UCrop.getOutput(data);
                    upImage(resultUri.getPath());
                    break;
            }
        }
    }
}
