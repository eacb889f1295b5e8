/*
 * Builds and publishes a post made of text, an optional location, at least one topic, linked
 * products and either up to nine images or one video. Chosen media, topics and products are kept
 * in lists shared with the RecyclerView adapters, so each change is a list edit followed by
 * notifyDataSetChanged. Pickers, camera capture, video trimming, topic search and product
 * selection all return through onActivityResult, which updates videoPath or the lists. Sending
 * validates the input, uploads the video or every image on an io thread, and only then calls
 * sendPostData with the returned URLs. The activity finishes with RESULT_OK once the server
 * accepts the post.
 */
package com.daltelin.briefstore.activity.witness;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.activity.utils.VideoDetailActivity;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.adapter.PostImageAdapter;
import com.daltelin.briefstore.adapter.TopicAdapter;
import com.daltelin.briefstore.adapter.TopicProAdapter;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ImageUpdate;
import com.daltelin.briefstore.bean.TopicBean;
import com.daltelin.briefstore.bean.TopicProduct;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.manager.WitnessManager;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideLoader;
import com.daltelin.briefstore.util.LocationUtils;
import com.daltelin.briefstore.util.OOSManager;
import com.daltelin.briefstore.util.OtherUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.dialog.CommonDialogBuilder;
import com.daltelin.briefstore.widget.dialog.DialogMessage;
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

public class SendPostActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "SendPostActivity";
    private ImageView iv_back, iv_delete_video_view_img;
    private TextView tv_send,
            tv_add_topic;

    private RelativeLayout rlt_video_view_container;
    private ImageView iv_video_view_preview;
    private EditText et_theme;
    /**
     * Local paths of the chosen images, replaced wholesale by the picker result; it can become
     * null there, which the null checks in onClick, setPostEnabled and clearList allow for.
     */
    public ArrayList<String> mImagePaths = new ArrayList<>();
    private RecyclerView recycler_view_img, recycler_view_topic;
    private TextView tv_location;
    private EditText et_location_content;

    /**
     * Upper bound passed to the image picker and used to decide whether the trailing add tile
     * still fits: at 9 chosen images the tile is dropped.
     */
    private final int IMG_NUM = 9;
    /**
     * Local path of the video to post; a non-empty value makes sending upload the video and ignore
     * any chosen images.
     */
    protected String videoPath = "", theme_txt = "";
    /**
     * Remote URL set by upVideo after a successful upload and passed to addWitness; it stays empty
     * for image posts.
     */
    protected String upVideoPath = "";
    /**
     * Target file handed to the camera app, kept because the capture result is read back from this
     * path rather than from the returned Intent.
     */
    private String shootVideoPath = "";
    /**
     * Backing list of imageAdapter: String entries are local image paths, an Integer entry is the
     * add-tile drawable, which is always kept last so list positions of the images match their
     * order in mImagePaths.
     */
    public List<Object> imgList = new ArrayList<>();
    private PostImageAdapter imageAdapter;
    public List<TopicBean> topicTitleList = new ArrayList<>();
    private TopicAdapter topicAdapter;

    public List<TopicProduct> proList = new ArrayList<>();

    protected String location_txt = "";
    /**
     * Filled by upImage with one entry per image whose upload returned a non-empty URL, then
     * serialized to JSON by sendPostData.
     */
    public List<ImageUpdate> img_path_list = new ArrayList<>();
    private CommonDialogBuilder addImgOrVideoDialog, addVideoDialog;
    private RxPermissions mRxPermissions;

    private RecyclerView rv_product;
    private TopicProAdapter proAdapter;
    private TextView tv_add_product;

    /**
     * Starts the screen for a result; the caller receives RESULT_OK only after a post is
     * published, because onCancel is reached only from the addWitness success callback.
     */
    public static void newIntent(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SendPostActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_send_post;
    }

    /**
     * Binds the views and creates the three adapters; the topic and product adapters get the
     * activity's own lists, so later edits to topicTitleList and proList show up after
     * notifyDataSetChanged without calling setNewData again.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initPhotoError();
        iv_back = findViewById(R.id.iv_back);
        tv_send = findViewById(R.id.tv_send);
        et_theme = findViewById(R.id.et_theme);

        rlt_video_view_container = findViewById(R.id.rlt_video_view_container);
        iv_video_view_preview = findViewById(R.id.iv_video_view_preview);
        iv_delete_video_view_img = findViewById(R.id.iv_delete_video_view_img);
        et_location_content = findViewById(R.id.et_location_content);
        tv_add_topic = findViewById(R.id.tv_add_topic);
        tv_location = findViewById(R.id.tv_location);

        recycler_view_img = findViewById(R.id.recycler_view_img);
        recycler_view_img.setLayoutManager(new GridLayoutManager(this, 3));
        recycler_view_img.addItemDecoration(new GridItemDecoration(ConvertUtils.convertDIP2PX(this, 5)));
        imageAdapter = new PostImageAdapter(this);
        recycler_view_img.setAdapter(imageAdapter);

        recycler_view_topic = findViewById(R.id.recycler_view_topic);
        LinearLayoutManager topicLayoutManager = new LinearLayoutManager(this);
        topicLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view_topic.setLayoutManager(topicLayoutManager);
        topicAdapter = new TopicAdapter();
        topicAdapter.setNewData(topicTitleList);
        recycler_view_topic.setAdapter(topicAdapter);

        tv_add_product = findViewById(R.id.tv_add_product);
        rv_product = findViewById(R.id.rv_product);
        rv_product.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        proAdapter = new TopicProAdapter();
        proAdapter.setNewData(proList);
        rv_product.setAdapter(proAdapter);
    }

    /**
     * Routes every clickable view to onClick; the TextWatcher on the text field has empty bodies,
     * so typing triggers nothing.
     */
    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        iv_delete_video_view_img.setOnClickListener(this);
        tv_add_topic.setOnClickListener(this);
        tv_location.setOnClickListener(this);
        iv_video_view_preview.setOnClickListener(this);
        tv_add_product.setOnClickListener(this);
        et_theme.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Resets the lists, then seeds the image grid with only the add tile; imageAdapter must
     * already exist, being created in initView.
     */
    @Override
    public void initData() {
        super.initData();
        clearList();
        mRxPermissions = new RxPermissions(this);

        imgList.add(R.mipmap.icon_add_image);
        imageAdapter.setNewData(imgList);
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, //
                                            View view, int position) {
                switch (view.getId()) {
                    // Position indexes mImagePaths directly because the add tile sits after all
                    // images; the grid is rebuilt from mImagePaths and the tile appended again,
                    // e.g. deleting one of 9 images leaves 8 images plus the tile.
                    case R.id.iv_delete:
                        mImagePaths.remove(position);
                        imgList.clear();
                        imgList.addAll(mImagePaths);
                        imgList.add(R.mipmap.icon_add_image);
                        imageAdapter.notifyDataSetChanged();
                        break;
                    case R.id.iv_cover:
                        // An Integer item is the add tile, so tapping it opens the image-or-video
                        // chooser instead of the viewer.
                        if (adapter.getItem(position) instanceof Integer) {
                            addImgOrVideo();
                        } else {
                            // Only String entries are collected for the viewer; since they precede
                            // the tile, the tapped position is also the index into imagePaths.
                            ArrayList<String> imagePaths = new ArrayList<>();
                            for (int i = 0; i < imgList.size(); i++) {
                                if (imgList.get(i) instanceof String)
                                    imagePaths.add((String) imgList.get(i));
                            }
                            if (imagePaths.size() > 0)
                                ShowImageActivity.newIntent(getmActivity(), imagePaths, position);
                        }
                        break;
                }
            }
        });
        // Each topic and product chip has one clickable child, so any child click removes that
        // entry from the shared list.
        topicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter,
                                         View view, int position) {
                topicTitleList.remove(position);
                topicAdapter.notifyDataSetChanged();
            }
        });
        proAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter,
                                         View view, int position) {
                proList.remove(position);
                proAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Single dispatcher for every view registered in initListener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_send:
                // Checks run in a fixed order and stop at the first failure: network, non-empty
                // text, at least one image or a video, at least one topic.
                if (!SystemUtil.isNetworkConnected(getmActivity())) {
                    ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
                    return;
                }
                if (TextUtils.isEmpty(et_theme.getText().toString().trim())) {
                    showToast("未填写文案");
                    return;
                }
                if ((mImagePaths == null || mImagePaths.isEmpty()) && TextUtils.isEmpty(videoPath)) {
                    showToast("未上传图片");
                    return;
                }
                if (topicTitleList.isEmpty()){
                    showToast("未添加话题");
                    return;
                }
                // The button is disabled before the upload starts so a second tap cannot start a
                // second upload; onUploaded or setPostEnabled turns it back on after a failure.
                tv_send.setEnabled(false);
                // Video wins over images: when videoPath is set only the video is uploaded,
                // otherwise the images are.
                if (!TextUtils.isEmpty(videoPath)) {
                    upVideo();
                } else {
                    if (mImagePaths != null && !mImagePaths.isEmpty()) {
                        upImage();
                    } else {
                        sendPostData();
                    }
                }
                break;
            // Dropping the video clears both the local and the uploaded path and brings the image
            // grid back, with the preview showing the error drawable.
            case R.id.iv_delete_video_view_img:
                videoPath = "";
                upVideoPath = "";
                recycler_view_img.setVisibility(View.VISIBLE);
                iv_video_view_preview.setVisibility(View.VISIBLE);
                iv_video_view_preview.setBackground(getResources().getDrawable(R.mipmap.icon_image_error));
                rlt_video_view_container.setVisibility(View.GONE);
                break;
            case R.id.iv_video_view_preview:
                VideoDetailActivity.newIntent(SendPostActivity.this, videoPath);
                break;
            //话题
            case R.id.tv_add_topic:
                // The current topics are handed to the search screen; the chosen one comes back
                // through ADD_TOPIC_REQUEST_CODE.
                SearchTopicActivity.newInstance2(SendPostActivity.this, (ArrayList<TopicBean>) topicTitleList, Constants.ADD_TOPIC_REQUEST_CODE);
                break;
            case R.id.tv_location:
                initLocation();
                break;
            case R.id.tv_add_product:
                WitnessProductActivity.newInstance(SendPostActivity.this, Constants.ADD_PRODUCT_REQUEST_CODE);
                break;
            default:
        }
    }

    /**
     * Back never finishes directly; the dialog decides, and only its "不保留" button closes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    /**
     * Re-derives the send button state from the same conditions onClick validates, apart from the
     * network check.
     */
    private void setPostEnabled() {
        if (((mImagePaths == null || mImagePaths.isEmpty()) && TextUtils.isEmpty(videoPath)) ||
                TextUtils.isEmpty(et_theme.getText().toString().trim()) || topicTitleList.isEmpty()) {
            tv_send.setEnabled(false);
        } else {
            tv_send.setEnabled(true);
        }
    }

    /**
     * Uploads the single video off the main thread and reports the outcome to onUploaded on the
     * main thread; the video counts as uploaded when the returned URL is non-empty.
     */
    private void upVideo() {
        if (!TextUtils.isEmpty(videoPath)) {
            showLoadDialog("正在发布中...");
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    // The suffix is taken from the last dot, e.g. "/a/b/clip.mp4" gives ".mp4"; a
                    // path without a dot makes substring(-1) throw, which reaches the error
                    // consumer and reports a failed upload.
                    String suffix = videoPath.substring(videoPath.lastIndexOf("."));
                    // The object key joins the current millisecond time, a random UUID and the
                    // suffix, so two uploads in the same millisecond still get different keys.
                    String upKey = System.currentTimeMillis() + UUID.randomUUID().toString() + suffix;
                    // Runs on the io scheduler. The publish request is started on the main thread
                    // once a URL comes back.
                    upVideoPath = OOSManager.getInstance().upFileOfPath(SendPostActivity.this, upKey, videoPath, "witness");
                    emitter.onNext(!TextUtils.isEmpty(upVideoPath));
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(uploaded -> onUploaded(uploaded, "视频上传失败，请重新上传"),
                            throwable -> onUploaded(false, "视频上传失败，请重新上传"));
        }
    }

    /**
     * Uploads every chosen image in turn on an io thread and reports to onUploaded once all have
     * been tried.
     */
    private void upImage() {
        showLoadDialog("正在发布中...");
        // Cleared first so a retry after a failed attempt does not keep URLs from the previous
        // run.
        img_path_list.clear();
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Images are uploaded one after another; an exception on any image ends the whole
                // loop and is reported as a failed upload.
                for (int i = 0; i < mImagePaths.size(); i++) {
                    String img_path = mImagePaths.get(i);
                    // Same key scheme as upVideo: time, UUID and the file's suffix from its last
                    // dot.
                    String suffix = img_path.substring(img_path.lastIndexOf("."));
                    String upKey = System.currentTimeMillis() + UUID.randomUUID().toString() + suffix;
                    // The image is compressed to bytes first and the bytes, not the file, are
                    // uploaded.
                    byte[] by = BitmapUtil.compress2Byte(img_path, 500);
                    String url = OOSManager.getInstance().upFileOfByte(SendPostActivity.this, upKey, by, "witness");
                    // An image whose upload returns an empty URL is skipped rather than failing
                    // the post, e.g. 3 images with one empty URL publish with 2.
                    if (!TextUtils.isEmpty(url)) {
                        ImageUpdate image_bean = new ImageUpdate();
                        image_bean.setPath(url);
                        img_path_list.add(image_bean);
                    }
                }
                // Success means at least one URL was collected, so only a run where every image
                // failed stops the post.
                emitter.onNext(!img_path_list.isEmpty());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploaded -> onUploaded(uploaded, "图片上传失败，请重新上传"),
                        throwable -> onUploaded(false, "图片上传失败，请重新上传"));
    }

    /**
     * Runs on the main thread when an upload ends: a successful one publishes the post, a failed
     * one re-enables sending and shows failText.
     */
    private void onUploaded(boolean uploaded, String failText) {
        // The loading dialog from upVideo or upImage is closed before either outcome is handled.
        hideLoadDialog();
        if (uploaded) {
            sendPostData();
        } else {
            tv_send.setEnabled(true);
            ToastUtil.showToastSHORT(failText);
        }
    }

    /**
     * Collects the text, location, topic ids, uploaded media and products and sends them in one
     * addWitness call; it relies on upVideoPath or img_path_list already holding the upload
     * results.
     */
    private void sendPostData() {
        String txt = et_theme.getText().toString().trim();
        String location = et_location_content.getText().toString().trim();
        StringBuffer sb = new StringBuffer();
        String img_urls = "";
        // With no uploaded images the image field is sent as an empty string rather than an empty
        // JSON array.
        if (!img_path_list.isEmpty()) {
            img_urls = ConvertGson.toJson(img_path_list);
        }
        // Topic ids are joined with a trailing comma that is cut afterwards, e.g. ids 3 and 7 give
        // "3,7," and then "3,7".
        if (!topicTitleList.isEmpty()) {
            for (int i = 0; i < topicTitleList.size(); i++) {
                sb.append(topicTitleList.get(i).getId());
                sb.append(",");
            }
        }
        String topic = "";
        if (sb.length() > 0) topic = sb.substring(0, sb.length() - 1);
        // The products are always serialized, so an empty product list is sent as its JSON form
        // rather than an empty string.
        WitnessManager.getInstance().addWitness(txt, location, topic, upVideoPath, img_urls, "", ConvertGson.toJson(proList), new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                showToast("发布成功");
                onCancel();
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                super.onError(response);
                // After a server error the button state is recomputed from the current input
                // instead of simply enabled.
                setPostEnabled();
            }
        });
    }

    /**
     * The chooser dialog is built once and reused; later taps only call showDialog on the existing
     * instance.
     */
    private void addImgOrVideo() {
        if (addImgOrVideoDialog == null) {
            addImgOrVideoDialog = new CommonDialogBuilder();
            addImgOrVideoDialog.createDialog(this, R.layout.dialog_add_img_video, 0, 0, Gravity.CENTER);
            addImgOrVideoDialog.setOnClick(R.id.tv_img, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addImgOrVideoDialog.cancle();
                    addPicture();
                }
            });
            addImgOrVideoDialog.setOnClick(R.id.tv_video, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addImgOrVideoDialog.cancle();
                    addVideoDialog();
                }
            });
        } else
            addImgOrVideoDialog.showDialog();
    }

    /**
     * Passing mImagePaths preselects the earlier choice, and the picker returns the full new
     * selection, which onActivityResult uses to replace the list.
     */
    private void addPicture() {
        ImagePicker.getInstance()
                .setTitle("选择图片")     //设置标题
                .showCamera(true)         //设置是否显示拍照按钮
                .showImage(true)         //设置是否展示图片
                .showVideo(false)         //设置是否展示视频
                .setMaxCount(IMG_NUM)         //设置最大选择图片数目
                .setSingleType(true)         //设置图片视频不能同时选择
                .setImagePaths(mImagePaths)    //保存上一次选择图片的状态
                .setImageLoader(new GlideLoader())  //设置自定义图片加载器
                .start(getmActivity(), Constants.IMAGE_CHOOSER_REQUEST_CODE);         //Intent调用的requestCode
    }

    /**
     * Offers camera capture or a video from the device; like the chooser, the dialog is built once
     * and reused.
     */
    private void addVideoDialog() {
        if (addVideoDialog == null) {
            addVideoDialog = new CommonDialogBuilder();
            addVideoDialog.createDialog(this, R.layout.dialog_add_video, 0, 0, Gravity.CENTER);
            addVideoDialog.setOnClick(R.id.tv_shooting, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addVideoDialog.cancle();
                    // RxPermissions emits a single true only when all three permissions are
                    // granted, so one denial blocks capture.
                    mRxPermissions.request(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(@NonNull Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        requestShooting();
                                    } else {
                                        showToast("请您先允许文件存储权限！");
                                    }
                                }
                            });
                }
            });
            addVideoDialog.setOnClick(R.id.tv_local, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addVideoDialog.cancle();
                    addVideo();
                }
            });
        } else
            addVideoDialog.showDialog();
    }

    /**
     * 视频拍摄
     */
    protected void requestShooting() {
        // Capture needs mounted external storage because the output file is placed in its root
        // directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // The file name is the current time plus a random UUID with an .mp4 suffix, so
                // each capture gets a new file.
                File file_path = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + UUID.randomUUID().toString() + ".mp4");
                shootVideoPath = file_path.getAbsolutePath();
                //获取目标文件的Uri
                Uri outputFileUri = Uri.fromFile(file_path);
                Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                // The capture is limited to 30 seconds, the same bound that sends longer device
                // videos to the trimming screen.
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
     * 从相册中获取视频
     */
    private void addVideo() {
        // Opens the picker for exactly one video; the result arrives under
        // SHOW_LOCAL_VIDEO_REQUEST_CODE in the "selectItems" list.
        ImagePicker.getInstance()
                .setTitle("选择视频")     //设置标题
                .showCamera(false)         //设置是否显示拍照按钮
                .showImage(false)         //设置是否展示图片
                .showVideo(true)         //设置是否展示视频
                .setMaxCount(1)         //设置最大选择数目
                .setSingleType(true)         //设置图片视频不能同时选择
                .setImageLoader(new GlideLoader())  //设置自定义图片加载器
                .start(getmActivity(), Constants.SHOW_LOCAL_VIDEO_REQUEST_CODE);         //Intent调用的requestCode
    }

    private void initPhotoError() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "--->requestCode = " + requestCode + " --->resultCode = " + resultCode + " --->data = " + data);
        // Each request code is checked in its own if, so one result is handled by at most the
        // branches whose code matches.
        if (requestCode == Constants.IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            // The returned list replaces mImagePaths outright; the grid is rebuilt only when it is
            // non-empty, and the add tile is appended only below IMG_NUM.
            mImagePaths = data.getStringArrayListExtra("selectItems");
            if (mImagePaths != null && !mImagePaths.isEmpty()) {
                imgList.clear();
                imgList.addAll(mImagePaths);
                if (mImagePaths.size() < IMG_NUM)
                    imgList.add(R.mipmap.icon_add_image);
            }
            imageAdapter.notifyDataSetChanged();
        }
        // videoPath is reset first so a cancelled or empty capture leaves no stale path. On
        // RESULT_OK a non-empty output file is used; otherwise a null data restores the image grid.
        if (requestCode == Constants.SHOOTING_VIDEO_REQUEST_CODE) {
            videoPath = "";
            // An empty output file counts as no capture even when the camera reports RESULT_OK.
            if (resultCode == RESULT_OK && new File(shootVideoPath).length() > 0) {
                videoPath = shootVideoPath;
                recycler_view_img.setVisibility(View.GONE);
                iv_video_view_preview.setVisibility(View.VISIBLE);
                rlt_video_view_container.setVisibility(View.VISIBLE);
                setImageThumbnail(iv_video_view_preview, videoPath);
            } else if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    Log.d(TAG, "---->得到的视频路径 uri = " + uri);
                    // The returned Uri is resolved to a file path; content URIs are looked up.
                    videoPath = getVideoFilePath(uri);

                    Log.d(TAG, "---->得到的视频路径 uri.getPath = " + videoPath);

                    File sd_file = Environment.getExternalStorageDirectory();

                    Log.d(TAG, "---->得到的视频路径 Environment.getExternalStorageDirectory() = " + sd_file);

                    recycler_view_img.setVisibility(View.GONE);
                    iv_video_view_preview.setVisibility(View.VISIBLE);
                    rlt_video_view_container.setVisibility(View.VISIBLE);
                    setImageThumbnail(iv_video_view_preview, videoPath);
                } else {
                    Log.e(TAG, "---->得到的视频路径 uri = null");
                }
            } else {
                recycler_view_img.setVisibility(View.VISIBLE);
                iv_video_view_preview.setVisibility(View.VISIBLE);
                rlt_video_view_container.setVisibility(View.GONE);
            }
        }
        // A device video replaces any earlier one; videoPath is cleared first so an empty
        // selection leaves no video set.
        if (requestCode == Constants.SHOW_LOCAL_VIDEO_REQUEST_CODE && resultCode == RESULT_OK) {
            videoPath = "";
            ArrayList<String> videoPaths = data.getStringArrayListExtra("selectItems");
            if (videoPaths != null && !videoPaths.isEmpty()) {
                videoPath = videoPaths.get(0);

                Log.d(TAG, "---->选择本地视频 videoPath = " + videoPath);

                if (!TextUtils.isEmpty(videoPath)) {

                    // The length is compared with 30, matching the capture limit; longer videos go
                    // to the trimming screen and are shown only when the trimmed path comes back.
                    ExtractVideoInfoUtil extractVideoInfoUtil = new ExtractVideoInfoUtil(videoPath);
                    long seconds = extractVideoInfoUtil.getVideoLength();
                    if (seconds > 30) {
                        Intent intent = new Intent(getmActivity(), EsayVideoEditActivity.class);
                        intent.putExtra("path", videoPath);
                        startActivityForResult(intent, Constants.CUT_VIDEO_REQUEST_CODE);
                    } else {
                        recycler_view_img.setVisibility(View.GONE);
                        iv_video_view_preview.setVisibility(View.VISIBLE);
                        rlt_video_view_container.setVisibility(View.VISIBLE);
                        setImageThumbnail(iv_video_view_preview, videoPath);
                    }
                } else {
                    recycler_view_img.setVisibility(View.VISIBLE);
                    iv_video_view_preview.setVisibility(View.VISIBLE);
                    iv_video_view_preview.setBackground(getResources().getDrawable(R.mipmap.icon_image_error));
                    rlt_video_view_container.setVisibility(View.GONE);
                }
            }
        }
        // The trimmed file path arrives as "cut_video_path"; an empty value shows the image grid
        // again with the error preview.
        if (requestCode == Constants.CUT_VIDEO_REQUEST_CODE && resultCode == RESULT_OK) {
            videoPath = "";
            if (data != null) {
                videoPath = data.getStringExtra("cut_video_path");
                Log.d(TAG, "---->选择本地视频 videoPath = " + videoPath);
                if (!TextUtils.isEmpty(videoPath)) {
                    recycler_view_img.setVisibility(View.GONE);
                    iv_video_view_preview.setVisibility(View.VISIBLE);
                    rlt_video_view_container.setVisibility(View.VISIBLE);
                    setImageThumbnail(iv_video_view_preview, videoPath);
                } else {
                    recycler_view_img.setVisibility(View.VISIBLE);
                    iv_video_view_preview.setVisibility(View.VISIBLE);
                    iv_video_view_preview.setBackground(getResources().getDrawable(R.mipmap.icon_image_error));
                    rlt_video_view_container.setVisibility(View.GONE);
                }
            }
        }
        // A topic is added only when both its id and its title came back non-empty; the same topic
        // picked twice is added twice.
        if (requestCode == Constants.ADD_TOPIC_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                TopicBean topicBean = new TopicBean();
                String topic_id = data.getStringExtra("topic_id");
                String search_title = data.getStringExtra("search");
                topicBean.setId(topic_id);
                topicBean.setTitle(search_title);
                if (!TextUtils.isEmpty(topic_id) && !TextUtils.isEmpty(search_title)) {
                    topicTitleList.add(topicBean);
                    topicAdapter.notifyDataSetChanged();
                }
            }
        }
        // Returned products are merged by product id, e.g. current A,B and returned A,C leave
        // A,B,C; new items are gathered in tempList so proList is not changed while being
        // iterated.
        if (requestCode == Constants.ADD_PRODUCT_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<TopicProduct> list = (ArrayList<TopicProduct>) data.getSerializableExtra("productList");
                if(list != null && !list.isEmpty()){
                    if(proList.isEmpty()){
                        proList.addAll(list);
                    }else {
                        List<TopicProduct> tempList = new ArrayList<>();
                        for(TopicProduct topicProduct : list){
                            boolean isExit = false;
                            for(TopicProduct topicProduct1 : proList){
                                if(TextUtils.equals(topicProduct1.getProduct_id(), topicProduct.getProduct_id())) isExit = true;
                            }
                            if(!isExit) tempList.add(topicProduct);
                        }
                        proList.addAll(tempList);
                    }
                }
                proAdapter.notifyDataSetChanged();
            }
        }
        // Coming back from this request runs the GPS and permission check again.
        if (requestCode == Constants.LOCATION_REQUEST_CODE) {
            initLocation();
        }
    }

    /**
     * The preview is as wide as the screen and 197 dp high; a missing frame falls back to the
     * error drawable as background.
     */
    protected void setImageThumbnail(ImageView iv_layout, String path) {
        Resources r = getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        int with = dm.widthPixels;
        int height = dm.heightPixels;
        Bitmap bitmap = getVideoThumbnail(path, with,
                ConvertUtils.convertDIP2PX(this, 197),
                MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            iv_layout.setBackground(getResources().getDrawable(R.mipmap.icon_image_error));
        } else
            iv_layout.setImageBitmap(bitmap);
    }

    /**
     * createVideoThumbnail grabs a frame from the file and extractThumbnail crops and scales it to
     * width by height; a null frame gives a null result, which setImageThumbnail handles.
     */
    protected Bitmap getVideoThumbnail(String path, int width, int height, int kind) {
        Bitmap bitmap = null;
        bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        // OPTIONS_RECYCLE_INPUT recycles the first full-size frame once the scaled copy exists.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * Turns a capture Uri into a file path: non-content schemes use the Uri's path directly,
     * content URIs are looked up in the media store.
     */
    private String getVideoFilePath(Uri uri) {
        if (!"content".equals(uri.getScheme())) return uri.getPath();
        String path = null;
        try {
            // Only the DATA column of the first row is read; the cursor is closed whenever it was
            // returned.
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) path = cursor.getString(0);
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
        // A failed lookup or a missing row yields an empty string, never null, so callers can test
        // it with TextUtils.isEmpty.
        return path == null ? "" : path;
    }

    /**
     * Empties the media and topic lists in place, keeping the same list objects that the adapters
     * hold.
     */
    protected void clearList() {
        theme_txt = "";
        location_txt = "";
        if (imgList != null) imgList.clear();
        if (mImagePaths != null) mImagePaths.clear();
        if (topicTitleList != null) topicTitleList.clear();
        if (topicTitleList != null) topicTitleList.clear();
    }

    /**
     * Reached only after a successful publish, so RESULT_OK tells the caller a new post exists.
     */
    private void onCancel() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    DialogMessage cancelDialog;

    /**
     * The exit dialog is created once; "保留" has an empty handler, so it leaves the screen open
     * with the edits kept.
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
        } else
            cancelDialog.show();
    }

    /**
     * The location listener is removed before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        LocationUtils.getInstance(this).removeLocationUpdatesListener();
        super.onDestroy();
    }

    /**
     * Location is requested only when OtherUtils.initGPS returns true; then both coarse and fine
     * permissions must be granted before startLocal runs.
     */
    protected void initLocation() {
        boolean is_gps = OtherUtils.initGPS(this);
        if (is_gps) {
            RxPermissions rxPermissions = new RxPermissions(this);
            // A fresh RxPermissions is created here, separate from the one in mRxPermissions.
            rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                startLocal();
                            } else {
                                Toast.makeText(SendPostActivity.this, "请先去设置权限！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Fills the editable location field with the address of the current fix; the user can still
     * change the text before sending.
     */
    private void startLocal() {
        // 定位当前位置
        Location mylocation = LocationUtils.getInstance(this).showLocation();
        // A null fix and an empty address both end in the same "定位失败" toast, and the field keeps
        // whatever it held.
        if (mylocation != null) {
            String address = LocationUtils.getInstance(this).getAddress(mylocation);
            if (TextUtils.isEmpty(address)) {
                ToastUtil.showToastSHORT("定位失败");
            } else {
                et_location_content.setText(address);
            }
        } else {
            ToastUtil.showToastSHORT("定位失败");
        }
    }
}
