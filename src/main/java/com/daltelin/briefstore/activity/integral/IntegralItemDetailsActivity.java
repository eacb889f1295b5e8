/*
 * Runs a check-in screen for one scoring item. It shows the item's tip and, based on the item's
 * "1" flags, a text box, an attachment area for up to nine images or one video, and a location
 * row. Text edits, picker and camera results, and location lookups all write shared fields
 * (content, mImagePaths, videoPath, address and the coordinates), and each path ends in
 * setPostEnabled, which enables the confirm button only when every required part is filled. On
 * confirm, attachments are uploaded on an io thread and their remote paths kept in upVideoPath or
 * img_list; setScoreUserTodayV2 then submits one record and finishes with RESULT_OK.
 */
package com.daltelin.briefstore.activity.integral;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.activity.utils.VideoDetailActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.IntegralScoreInfo;
import com.daltelin.briefstore.bean.ItemIntegralRule;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.IntegralManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideLoader;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.LocationUtils;
import com.daltelin.briefstore.util.LogUtils;
import com.daltelin.briefstore.util.OOSManager;
import com.daltelin.briefstore.util.OtherUtils;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.lcw.library.imagepicker.ImagePicker;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.solbelor.video_editor.ui.EsayVideoEditActivity;
import com.solbelor.video_editor.utils.ExtractVideoInfoUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 积分项详情
 */
public class IntegralItemDetailsActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "IntegralItemDetailsActivity";
    private LinearLayout ll_black;
    private TextView tv_bar_title;
    private LinearLayout ll_txt;
    private TextView tv_tip;
    private TextView tv_item_name;
    private EditText et_describe;
    private LinearLayout ll_accessory;
    private RecyclerView rv_img;
    private LinearLayout ll_gps;
    private TextView tv_local;
    private ImageView iv_local;
    private TextView tv_service;
    private TextView tv_shop;
    private TextView tv_confirm;
    private RelativeLayout rl_video;
    private ImageView iv_video;
    private ImageView iv_delete_video;
    private CommonDialogBuilder addImgOrVideoDialog;
    private CommonDialogBuilder addVideoDialog;
    private String item_name;
    private String level_id;
    /**
     * Read in initData and used unguarded afterwards; its is_txt, is_accessory and is_gps values
     * equal to "1" decide both which sections are visible and which ones setPostEnabled requires.
     */
    private IntegralScoreInfo.ScoreItem scoreItem;
    private RxPermissions mRxPermissions;
    /**
     * Backing list of the image grid: the selected paths followed by at most one Integer resource
     * id that draws the add tile. The Integer type is what convert and the click listener use to
     * tell the tile from an image.
     */
    public List<Object> imgList = new ArrayList<>();
    /**
     * Local paths chosen in the picker, without the add tile, so its indexes match the image
     * positions in imgList. It is replaced as a whole by each picker result.
     */
    public ArrayList<String> mImagePaths = new ArrayList<>();
    private String content;
    private String address;
    private String latitude_str;
    private String longitude_str;
    /**
     * Local path of the recorded, picked or trimmed video; empty means the image grid is in use,
     * and onClick uses it to choose between video and image upload.
     */
    private String videoPath = "";
    /**
     * Remote path from the video upload, read by setScoreUserTodayV2.
     */
    private String upVideoPath = "";
    /**
     * File the camera app is asked to write; set before the capture intent starts so the result
     * handler can check whether anything was recorded.
     */
    private String capturePath = "";
    /**
     * Location kind sent with the record: "1" when tv_service is selected, "2" when tv_shop is.
     */
    private String gps_type = "1";
    private String user_id;
    /**
     * Comma-joined remote paths of the uploaded images, rebuilt on each upImage run; for example,
     * two successful uploads give "p1,p2".
     */
    private String img_list = "";

    /**
     * Started for a result so the caller learns of a successful registration through RESULT_OK;
     * scoreItem is read back with getSerializableExtra in initData.
     */
    public static void newInstance(Activity activity, String level_id, String item_name,
                                  IntegralScoreInfo.ScoreItem scoreItem, int requestCode) {
        Intent intent = new Intent(activity, IntegralItemDetailsActivity.class);
        intent.putExtra("level_id", level_id);
        intent.putExtra("item_name", item_name);
        intent.putExtra("scoreItem", scoreItem);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_integral_item_details;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Runs first so the VM policy is already set when requestShooting later hands a file Uri
        // to the camera app.
        initPhotoError();
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        ll_txt = findViewById(R.id.ll_txt);
        tv_tip = findViewById(R.id.tv_tip);
        tv_item_name = findViewById(R.id.tv_item_name);
        et_describe = findViewById(R.id.et_describe);
        ll_accessory = findViewById(R.id.ll_accessory);
        rv_img = findViewById(R.id.rv_img);
        ll_gps = findViewById(R.id.ll_gps);
        tv_local = findViewById(R.id.tv_local);
        iv_local = findViewById(R.id.iv_local);
        tv_service = findViewById(R.id.tv_service);
        tv_shop = findViewById(R.id.tv_shop);
        tv_confirm = findViewById(R.id.tv_confirm);
        rl_video = findViewById(R.id.rl_video);
        iv_video = findViewById(R.id.iv_video);
        iv_delete_video = findViewById(R.id.iv_delete_video);


        // Three-column image grid with 11dp spacing; imageAdapter is a field initializer, so it
        // already exists here.
        rv_img.setLayoutManager(new GridLayoutManager(this, 3));
        rv_img.addItemDecoration(new GridItemDecoration(ConvertUtils.convertDIP2PX(this, 11)));
        rv_img.setAdapter(imageAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_local.setOnClickListener(this);
        tv_service.setOnClickListener(this);
        tv_shop.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        iv_delete_video.setOnClickListener(this);
        iv_video.setOnClickListener(this);
        ll_black.setOnClickListener(new OnBackClickListener());

        // A tap on the add tile opens the image-or-video chooser only while no images are picked;
        // once images exist, only more images can be added. A tap on an image opens the viewer
        // with the String entries only, and because the tile is always last, the tapped position
        // is also that image's index. Delete uses position directly on mImagePaths for the same
        // reason.
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_cover:
                        if (adapter.getItem(position) instanceof Integer) {
                            if (mImagePaths.isEmpty()) {
                                addImgOrVideo();
                            } else {
                                addPicture();
                            }
                        } else {
                            ArrayList<String> list = new ArrayList<>();
                            for (int i = 0; i < imgList.size(); i++) {
                                if (imgList.get(i) instanceof String) {
                                    list.add((String) imgList.get(i));
                                }
                            }
                            if (list.size() > 0) {
                                ShowImageActivity.newIntent(getmActivity(), list, position);
                            }
                        }
                        break;
                    case R.id.iv_delete:
                        mImagePaths.remove(position);
                        // The tile is appended without the nine-item cap used in upList: at most
                        // nine images can be picked, so after one deletion at most eight remain
                        // and the tile always fits.
                        imgList.clear();
                        imgList.addAll(mImagePaths);

                        imgList.add(Integer.valueOf(R.mipmap.icon_add_image));
                        imageAdapter.notifyDataSetChanged();
                        setPostEnabled();
                        break;
                }
            }
        });

        et_describe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable etsEditable) {
                // Kept for both the required-text check and the submitted record.
                content = etsEditable.toString();
                setPostEnabled();
            }
        });
        // While the finger is down or moving, the parent may not intercept the touch, so the text
        // box can scroll its own content inside a scrolling parent; on release, interception is
        // allowed again. Returning false still lets the EditText handle the event itself.
        et_describe.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        item_name = getIntent().getStringExtra("item_name");
        level_id = getIntent().getStringExtra("level_id");
        scoreItem = (IntegralScoreInfo.ScoreItem) getIntent().getSerializableExtra("scoreItem");
        user_id = LoginManager.getInstance().getUserId();
        tv_bar_title.setText("任务打卡");
        tv_item_name.setText(item_name);
        // The code later changes imgList in place and calls notifyDataSetChanged, so the adapter
        // is expected to hold this same list.
        imageAdapter.setNewData(imgList);
        if (imgList.size() < 9) {
            imgList.add(Integer.valueOf(R.mipmap.icon_add_image));
        }
        imageAdapter.notifyDataSetChanged();
        mRxPermissions = new RxPermissions(this);
        // The initial selection mirrors the gps_type default of "1", so the service option starts
        // selected.
        tv_service.setSelected("1".equals(gps_type));
        tv_shop.setSelected(!"1".equals(gps_type));
        tv_tip.setText(scoreItem.getTip());
        if ("1".equals(scoreItem.getIs_txt())) {
            ll_txt.setVisibility(View.VISIBLE);
        } else {
            ll_txt.setVisibility(View.GONE);
        }
        if ("1".equals(scoreItem.getIs_accessory())) {
            ll_accessory.setVisibility(View.VISIBLE);
        } else {
            ll_accessory.setVisibility(View.GONE);
        }
        // A location lookup starts at once only when the item requires one; iv_local can repeat it
        // later.
        if ("1".equals(scoreItem.getIs_gps())) {
            ll_gps.setVisibility(View.VISIBLE);
            initLocation();
        } else {
            ll_gps.setVisibility(View.GONE);
        }
        // Sets the first button state; for example, an item with is_txt "1" and nothing typed
        // starts disabled.
        setPostEnabled();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_local:
                initLocation();
                break;
            case R.id.tv_service:
                // Each option changes state only when it is not already selected, so tapping the
                // current choice does nothing.
                if (!"1".equals(gps_type)) {
                    gps_type = "1";
                    tv_service.setSelected(true);
                    tv_shop.setSelected(false);
                }
                break;
            case R.id.tv_shop:
                if ("1".equals(gps_type)) {
                    gps_type = "2";
                    tv_service.setSelected(false);
                    tv_shop.setSelected(true);
                }
                break;
            case R.id.iv_video:
                VideoDetailActivity.newIntent(getmActivity(), videoPath);
                break;
            // Removing the video brings the image grid back; mImagePaths is left unchanged.
            case R.id.iv_delete_video:
                rv_img.setVisibility(View.VISIBLE);
                rl_video.setVisibility(View.GONE);
                videoPath = "";
                setPostEnabled();
                break;
            case R.id.tv_confirm:
                // When attachments are required, a non-empty videoPath sends the video and
                // otherwise the images are sent; the upload callbacks then submit. Items without
                // attachments are submitted directly.
                if ("1".equals(scoreItem.getIs_accessory())) {
                    if (TextUtils.isEmpty(videoPath)) {
                        upImage();
                    } else {
                        upVideo();
                    }
                } else {
                    setScoreUserTodayV2();
                }

                break;
        }
    }

    /***
     * 确定按钮设置
     */
    private void setPostEnabled() {
        // Each requirement counts as met unless its flag is "1". For example, with is_txt "0",
        // is_accessory "1" and is_gps "1", two images but no address give true && true && false,
        // so the button stays disabled.
        boolean txtEnable = true;
        if ("1".equals(scoreItem.getIs_txt())) {
            txtEnable = !TextUtils.isEmpty(content);
        }
        boolean accessoryEnable = true;
        if ("1".equals(scoreItem.getIs_accessory())) {
            accessoryEnable = mImagePaths.size() > 0 || !TextUtils.isEmpty(videoPath);
        }
        boolean gpsEnable = true;
        if ("1".equals(scoreItem.getIs_gps())) {
            gpsEnable = !TextUtils.isEmpty(address);
        }
        tv_confirm.setEnabled(txtEnable && accessoryEnable && gpsEnable);
    }

    /**
     * Rebuilds the grid from mImagePaths and adds the tile only below nine entries: three images
     * give four items, while nine images give nine and no add tile.
     */
    private void upList() {
        imgList.clear();
        imgList.addAll(mImagePaths);

        if (imgList.size() < 9) {
            imgList.add(Integer.valueOf(R.mipmap.icon_add_image));
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 重置 StrictMode 的 VmPolicy，避免 file:// Uri 暴露时报错
     */
    private void initPhotoError() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /****
     * 图片上传ADAPTER
     ***/
    private BaseViewAdapter<Object> imageAdapter = new BaseViewAdapter<Object>(R.layout.item_image2) {

        // Integer items are drawn from the resource and hide the delete icon; String items are
        // turned into a URL with ApiManager.createImgURL and IMG_T. Registering both child ids is
        // what lets the grid's child-click listener receive taps on them.
        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            ImageView iv_delete = helper.getView(R.id.iv_delete);
            if (item instanceof Integer) {
                GlideUtil.displayImg(getmActivity(), item, GlideUtil.getImgRoundOptionsSmall(4), (ImageView) helper.getView(R.id.iv_cover));
                iv_delete.setVisibility(View.GONE);
            } else {
                GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL((String) item, ApiManager.IMG_T), GlideUtil.getImgRoundOptionsSmall(4), (ImageView) helper.getView(R.id.iv_cover));
                iv_delete.setVisibility(View.VISIBLE);
            }
            helper.addOnClickListener(R.id.iv_cover);
            helper.addOnClickListener(R.id.iv_delete);

        }
    };

    /***
     * 添加图片
     ***/
    private void addPicture() {
        // Passing mImagePaths makes the picker start with the current selection checked, so its
        // result replaces the whole list in onActivityResult under IMAGE_CHOOSER_REQUEST_CODE.
        hiddenKeyboard();
        ImagePicker.getInstance()
                .setTitle("选择图片")//设置标题
                .showCamera(true)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(false)//设置是否展示视频
                .setMaxCount(9)//设置最大选择图片数目
                .setSingleType(true)//设置图片视频不能同时选择
                .setImagePaths(mImagePaths)//保存上一次选择图片的状态
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(getmActivity(), Constants.IMAGE_CHOOSER_REQUEST_CODE);
    }

    /***
     * 上传图片
     ****/
    private void upImage() {

        upVideoPath = "";
        showLoadDialog("正在添加图片...");
        // On an io thread, each image is named by its extension after the last dot ("/a/b.jpg"
        // gives ".jpg") appended to the current millis and a UUID, compressed with compress2Byte
        // using 500, and uploaded to the "score" folder. An image whose bytes are null or whose
        // upload returns empty is skipped without notice, so img_list can hold fewer entries than
        // mImagePaths.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                img_list = "";
                for (int i = 0; i < mImagePaths.size(); i++) {
                    String img_path = mImagePaths.get(i);
                    // A path with no dot makes lastIndexOf return -1, and substring then throws,
                    // which reaches the error consumer below.
                    String endString = img_path.substring(img_path.lastIndexOf("."));
                    String oosImagePath = System.currentTimeMillis() + UUID.randomUUID().toString() + endString;
                    byte[] byte_img = BitmapUtil.compress2Byte(img_path, 500);
                    if (byte_img != null) {
                        String mfilePath = OOSManager.getInstance().upFileOfByte(getmActivity(), oosImagePath, byte_img, "score");
                        if (!TextUtils.isEmpty(mfilePath)) {
                            if (!TextUtils.isEmpty(img_list)) {
                                img_list = img_list + ",";
                            }
                            img_list = img_list + mfilePath;
                        }
                    }
                }
                hideLoadDialog();
                emitter.onNext(img_list);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                // Reads the field rather than result, but both hold the same string; the record is
                // submitted only when at least one image was uploaded.
                if (TextUtils.isEmpty(img_list)) {
                    ToastUtil.showToastSHORT("图片添加失败，请重新上传");
                } else {
                    setScoreUserTodayV2();

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The dialog is hidden here too because an exception skips the hideLoadDialog call
                // inside subscribe.
                hideLoadDialog();
                ToastUtil.showToastSHORT("图片添加失败，请重新上传");
            }
        });

    }

    /***
     * 上传视频
     ****/
    private void upVideo() {
        // Same pattern as upImage: a millis-plus-UUID name keeping the extension, a single upload
        // from the file path into the "witness" folder, and submission only if a remote path came
        // back.
        if (!TextUtils.isEmpty(videoPath)) {

            showLoadDialog("正在上传视频...");
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    String endString = videoPath.substring(videoPath.lastIndexOf("."));
                    String oosVideoPath = System.currentTimeMillis() + UUID.randomUUID().toString() + endString;
                    // Stored in the field because setScoreUserTodayV2 reads upVideoPath, not the
                    // emitted value.
                    upVideoPath = OOSManager.getInstance().upFileOfPath(getmActivity(), oosVideoPath, videoPath, "witness");
                    hideLoadDialog();
                    emitter.onNext(upVideoPath);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String result) throws Exception {
                    if (TextUtils.isEmpty(upVideoPath)) {
                        ToastUtil.showToastSHORT("视频上传失败，请重新上传");
                    } else {
                        setScoreUserTodayV2();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    hideLoadDialog();
                    ToastUtil.showToastSHORT("视频上传失败，请重新上传");
                }
            });
        }
    }

    /***
     * 设置积分
     ****/
    private void setScoreUserTodayV2() {

        List<ItemIntegralRule> list = new ArrayList<>();
        // Always submits a single rule item. Both the video path and the image list are sent. The
        // image flow clears the video path first; the image list keeps its earlier value.
        list.add(new ItemIntegralRule(scoreItem.getItem_id(), item_name, content, address, latitude_str, longitude_str, gps_type, upVideoPath, img_list));
        // Only onSuccess is overridden here; on success it shows a toast, sets RESULT_OK for the
        // caller that used newInstance, and closes the screen.
        IntegralManager.getInstance().setScoreUserTodayV2O(user_id, level_id, list, new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                super.onSuccess(response);
                showToast("登记成功");
                setResult(RESULT_OK);
                finish();
            }
        });
    }


    /***
     * 添加图片或视频
     ****/
    private void addImgOrVideo() {
        // The dialog is built and wired once and reused; later calls only show it again. Each
        // option cancels the dialog before opening the next step.
        if (addImgOrVideoDialog == null) {
            addImgOrVideoDialog = new CommonDialogBuilder();
            addImgOrVideoDialog.createDialog(this, R.layout.dialog_add_img_video, 0f, 0f, Gravity.CENTER);
            addImgOrVideoDialog.setOnClick(R.id.tv_img, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    addImgOrVideoDialog.cancle();
                    addPicture();
                }
            });

            addImgOrVideoDialog.setOnClick(R.id.tv_video, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    addImgOrVideoDialog.cancle();
                    addVideoDialog();
                }
            });

        } else {
            addImgOrVideoDialog.showDialog();
        }
    }

    /***
     * 拍摄添加视频
     ****/
    private void addVideoDialog() {
        // Built once like the chooser dialog. Recording asks for storage, audio and camera
        // together, and requestShooting runs only when RxPermissions reports all of them granted.
        if (addVideoDialog == null) {
            addVideoDialog = new CommonDialogBuilder();
            addVideoDialog.createDialog(this, R.layout.dialog_add_video, 0f, 0f, Gravity.CENTER);
            addVideoDialog.setOnClick(R.id.tv_shooting, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    addVideoDialog.cancle();
                    mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                //请求成功
                                requestShooting();
                            } else {
                                showToast("请您先允许文件存储权限！");
                                //请求失败
                            }

                        }
                    });
                }
            });
            addVideoDialog.setOnClick(R.id.tv_local, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    addVideoDialog.cancle();
                    addVideo();
                }
            });

        } else {
            addVideoDialog.showDialog();
        }
    }

    protected void requestShooting() {
        // Recording only proceeds when external storage is mounted, since the capture file is
        // created in the external storage root with a millis-plus-UUID ".mp4" name.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File captureFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + UUID.randomUUID().toString() + ".mp4");//获取sd卡目录
                capturePath = captureFile.getAbsolutePath();
                Uri videoUri = Uri.fromFile(captureFile);
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);//调用Android拍摄功能的系统常数
                intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);//指定照相机输出的视频放到对应的文件目录下
                // The camera limit of 30 seconds matches the 30 threshold that sends longer picked
                // videos to the trimming editor.
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
                startActivityForResult(intent, Constants.SHOOTING_VIDEO_REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
        } else {
            showToast("当前sd卡不可用！");
        }
    }


    /**
     * Opens the picker for a single local video without a camera option; the result arrives under
     * SHOW_LOCAL_VIDEO_REQUEST_CODE.
     */
    private void addVideo() {
        ImagePicker.getInstance()
                .setTitle("选择视频")//设置标题
                .showCamera(false)//设置是否显示拍照按钮
                .showImage(false)//设置是否展示图片
                .showVideo(true)//设置是否展示视频
                .setMaxCount(1)//设置最大选择视频数目
                .setSingleType(true)//设置图片视频不能同时选择
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(getmActivity(), Constants.SHOW_LOCAL_VIDEO_REQUEST_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "--->requestCode = " + requestCode + " --->resultCode = " + resultCode + " --->data = " + data);
        if (requestCode == Constants.IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {    //接收多选返回值
            // The picker result replaces the list it was seeded with, and choosing images clears
            // any video so the two attachment kinds stay exclusive.
            mImagePaths = data.getStringArrayListExtra("selectItems");
            upList();
            videoPath = "";
            setPostEnabled();
        }
        // resultCode is not checked for recordings. A non-empty capture file is used first;
        // otherwise a missing Intent, missing Uri or empty path all end in the failure toast.
        if (requestCode == Constants.SHOOTING_VIDEO_REQUEST_CODE) {
            // An empty capturePath gives no file, and a file of length 0 also counts as no
            // recording, so the code then falls back to the Uri in the result Intent.
            File captureFile = TextUtils.isEmpty(capturePath) ? null : new File(capturePath);
            if (captureFile != null && captureFile.length() > 0) {
                videoPath = capturePath;
                rv_img.setVisibility(View.GONE);
                rl_video.setVisibility(View.VISIBLE);
                setImageThumbnail(iv_video, videoPath);
            } else if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    Log.d(TAG, "---->得到的视频路径 uri = " + uri);
                    videoPath = uri.getPath();
                    Log.d(TAG, "---->得到的视频路径 uri.getPath = " + videoPath);
                    if (!TextUtils.isEmpty(videoPath)) {
                        rv_img.setVisibility(View.GONE);
                        rl_video.setVisibility(View.VISIBLE);
                        setImageThumbnail(iv_video, videoPath);
                    } else {
                        showToast("视频添加失败");
                    }
                } else {
                    showToast("视频添加失败");
                }
            } else {
                showToast("视频添加失败");
            }
            setPostEnabled();
        }
        if (requestCode == Constants.SHOW_LOCAL_VIDEO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {        //选择视频返回值
            ArrayList<String> mVideoPaths = data.getStringArrayListExtra("selectItems");
            if (mVideoPaths != null && !mVideoPaths.isEmpty()) {
                // videoPath is set before the length check, so it holds the untrimmed original
                // until a CUT_VIDEO_REQUEST_CODE result replaces it.
                videoPath = mVideoPaths.get(0);
                Log.d(TAG, "---->选择本地视频 videoPath = " + videoPath);
                if (!TextUtils.isEmpty(videoPath)) {
                    ExtractVideoInfoUtil extractVideoInfoUtil = new ExtractVideoInfoUtil(videoPath);
                    // Videos longer than 30 go to the trimming editor, and their preview is shown
                    // only when the trimmed path comes back; shorter ones are shown at once.
                    if (extractVideoInfoUtil.getVideoLength() > 30) {
                        Intent intent = new Intent(getmActivity(), EsayVideoEditActivity.class);
                        intent.putExtra("path", videoPath);
                        startActivityForResult(intent, Constants.CUT_VIDEO_REQUEST_CODE);
                    } else {
                        rv_img.setVisibility(View.GONE);
                        rl_video.setVisibility(View.VISIBLE);
                        setImageThumbnail(iv_video, videoPath);
                    }
                } else {
                    showToast("视频添加失败");
                }
            } else {
                showToast("视频添加失败");
            }
            setPostEnabled();
        }
        if (requestCode == Constants.CUT_VIDEO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {        //裁剪返回值
            if (data != null) {
                // The editor returns the trimmed file under "cut_video_path"; a missing or empty
                // value shows the failure toast.
                videoPath = data.getStringExtra("cut_video_path");
                Log.d(TAG, "---->选择本地视频 videoPath = " + videoPath);
                if (!TextUtils.isEmpty(videoPath)) {
                    rv_img.setVisibility(View.GONE);
                    rl_video.setVisibility(View.VISIBLE);
                    setImageThumbnail(iv_video, videoPath);
                } else {
                    showToast("视频添加失败");
                }
            } else {
                showToast("视频添加失败");
            }
            setPostEnabled();
        }
    }

    private void setImageThumbnail(ImageView imageView, String video_path) {
        // The preview is 177 by 100 dp converted to pixels; when no frame can be made, the error
        // image is set as the background instead.
        Bitmap bitmap = getVideoThumbnail(video_path, ConvertUtils.convertDIP2PX(this, 177), ConvertUtils.convertDIP2PX(this, 100), MediaStore.Video.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            imageView.setBackground(getResources().getDrawable(R.mipmap.icon_image_error));
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 获取视频文件截图
     *
     * @param path   视频文件的路径
     * @param width  指定输出视频缩略图的宽度
     * @param height 指定输出视频缩略图的高度
     * @param kind   缩略图类型，如 MediaStore.Video.Thumbnails.MINI_KIND
     * @return 指定大小的视频缩略图
     */
    protected Bitmap getVideoThumbnail(String path, int width, int height, int kind) {
        Bitmap bitmap = null;
        //通过传入的视频路径获取视频的缩略图
        bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the location listener so the LocationUtils instance stops reporting after the
        // screen is gone.
        LocationUtils.getInstance(getmActivity()).removeLocationUpdatesListener();
    }

    protected void initLocation() {
        // The lookup runs only when OtherUtils.initGPS returns true. Coordinates are stored as
        // decimal strings through concatenation, and a found address is what satisfies the
        // location requirement in setPostEnabled. On failure, only a toast is shown and earlier
        // values are kept.
        if (OtherUtils.initGPS(this)) {            // 开启Gps
            final RxPermissions permissions = new RxPermissions(this);
            permissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                        Location mLocation = LocationUtils.getInstance(getmActivity()).showLocation();
                        if (mLocation != null) {
                            address = LocationUtils.getInstance(getmActivity()).getAddress(mLocation);
                            tv_local.setText(address);
                            latitude_str = mLocation.getLatitude() + "";
                            longitude_str = mLocation.getLongitude() + "";
                            LogUtils.d(TAG, address);
                            setPostEnabled();
                        } else {
                            ToastUtil.showToastSHORT("定位失败");
                        }
                    } else {
                        Toast.makeText(getmActivity(), "请先去设置权限！", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }
}
