/*
 * Lets the user complete a scored task with text, up to nine images or one video, and a location,
 * then submits it as a one-element ItemIntegralRule list and returns RESULT_OK to the caller.
 * newInstance passes the level id, item name and ScoreItem. initData reads them and uses the
 * ScoreItem flags to show or hide the text, attachment and GPS sections. Picked images live in
 * mImagePaths and are mirrored into imgList for the grid, while a chosen video lives in videoPath
 * and replaces the grid while present. On commit, files are uploaded on an io thread first, and
 * only a non-empty upload result leads to setScoreUser; setPostEnabled is rerun after each change
 * to text, images or video to gate the commit button.
 */
package com.daltelin.briefstore.activity.new_zone;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.activity.utils.VideoDetailActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.GridItemDecoration;
import com.daltelin.briefstore.adapter.ImageEqualHAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ItemIntegralRule;
import com.daltelin.briefstore.bean.ScoreItem;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.IntegralManager;
import com.daltelin.briefstore.util.BitmapUtil;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.GlideLoader;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.LocationUtils;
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
 * @description 任务打卡
 */
public class ClockInTaskActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "ClockInTaskActivity";

    /**
     * Both values come from the launching Intent in initData and are sent unchanged in the
     * submitted rule.
     */
    private String level_id, item_name;
    /**
     * The task definition, whose flags decide which sections show and what the commit button
     * requires. initData and setPostEnabled dereference it with no null check, so the launcher has
     * to supply it.
     */
    private ScoreItem scoreItem;

    private LinearLayout ll_black;
    private TextView tv_bar_title;

    private LinearLayout ll_txt;
    private TextView tv_describe;
    private EditText et_content;

    private LinearLayout ll_accessory;
    private RecyclerView rv_img;
    private ImageView iv_video, iv_delete_video;
    private RelativeLayout rl_video;

    private LinearLayout ll_gps;
    private TextView tv_local, tv_service, tv_shop;
    private ImageView iv_local;

    private TextView tv_commit, tv_remark, tv_video_tag;

    /**
     * 定位
     */
    private String latitude_str, longitude_str, address, gps_type = "1";//打卡类型 1，在站点打卡；2，到店打卡
    /**
     * 用户添加的字段
     */
    private String content, img_list = "";
    /**
     * 视频封面
     */
    private String video_img;
    /**
     * A read-only horizontal strip of the task's sample images taken from scoreItem; tapping one
     * opens the full-screen viewer.
     */
    private RecyclerView recyclerView;
    private ImageEqualHAdapter browseAdapter;

    /**
     * 放宽 VM 策略，避免文件 Uri 暴露问题
     */
    private void initPhotoError() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }


    /**
     * Starts this screen for a result. The caller's onActivityResult sees RESULT_OK under the
     * given code only after a successful submission. scoreItem must be non-null because initData
     * reads it directly.
     */
    public static void newInstance(Activity activity,String level_id,String item_name,ScoreItem scoreItem ,int code) {
        Intent intent = new Intent(activity, ClockInTaskActivity.class);
        intent.putExtra("level_id", level_id);
        intent.putExtra("item_name", item_name);
        intent.putExtra("scoreItem", scoreItem);
        activity.startActivityForResult(intent, code);
    }


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_clock_in_task;
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Binds views and sets up both lists. The grid's adapter is a field initializer, so it
        // already exists here, but its data is attached later in initData.
        super.initView(savedInstanceState);
        initPhotoError();
        ll_black = findViewById(R.id.ll_black);
        tv_bar_title = findViewById(R.id.tv_bar_title);

        ll_txt = findViewById(R.id.ll_txt);
        tv_describe = findViewById(R.id.tv_describe);
        et_content = findViewById(R.id.et_content);

        ll_accessory = findViewById(R.id.ll_accessory);
        rv_img = findViewById(R.id.rv_img);
        iv_video = findViewById(R.id.iv_video);
        rl_video = findViewById(R.id.rl_video);
        iv_delete_video = findViewById(R.id.iv_delete_video);

        ll_gps = findViewById(R.id.ll_gps);
        tv_local = findViewById(R.id.tv_local);
        iv_local = findViewById(R.id.iv_local);
        tv_service = findViewById(R.id.tv_service);
        tv_shop = findViewById(R.id.tv_shop);

        tv_commit = findViewById(R.id.tv_commit);

        tv_remark = findViewById(R.id.tv_remark);

        tv_video_tag = findViewById(R.id.tv_video_tag);


        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.HORIZONTAL, ConvertUtils.dp2px(8.0F, ClockInTaskActivity.this)));
        browseAdapter = new ImageEqualHAdapter();
        recyclerView.setAdapter(browseAdapter);

        // A three-column grid of picked images followed by the trailing add tile.
        rv_img.setLayoutManager(new GridLayoutManager(this, 3));
        rv_img.addItemDecoration(new GridItemDecoration(ConvertUtils.convertDIP2PX(this, 11)));
        rv_img.setAdapter(imageAdapter);
    }


    @Override
    public void initListener() {
        super.initListener();
        // The back row uses the base class handler, and every other clickable view routes through
        // onClick below.
        ll_black.setOnClickListener(new BaseActivity.OnBackClickListener());// 返回

        iv_video.setOnClickListener(this);
        iv_delete_video.setOnClickListener(this);

        tv_commit.setOnClickListener(this);
        iv_local.setOnClickListener(this);
        tv_service.setOnClickListener(this);
        tv_shop.setOnClickListener(this);

        // The add tile is the only Integer item in imgList, so an Integer at the tapped position
        // means the user tapped the add tile.
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.iv_cover:
                        if (adapter.getItem(position) instanceof Integer) {
                            // With no images yet, the user may choose a video instead. Once an
                            // image is picked, only more images can be added, since an attached
                            // video hides the grid.
                            if (mImagePaths.isEmpty()){
                                addImgOrVideo();
                            }else{
                                addPicture();
                            }
                        } else {
                            // Only String items are passed to the viewer. Because the add tile
                            // always sits last, the tapped position still indexes the same image
                            // in this filtered list.
                            ArrayList<String> list = new ArrayList<>();
                            for (int i=0 ; i < imgList.size();i++){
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
                        // Removes the path and rebuilds imgList with the add tile re-appended, the
                        // same result as upList when fewer than nine paths remain. setPostEnabled
                        // then rechecks, because removing the last image can disable commit.
                        mImagePaths.remove(position);
                        imgList.clear();
                        imgList.addAll(mImagePaths);
                        imgList.add(R.mipmap.icon_add_image);
                        imageAdapter.notifyDataSetChanged();
                        setPostEnabled();
                        break;
                }
            }
        });
        browseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast relies on the strip's data being the ArrayList built in initData.
                ShowImageActivity.newIntent(getmActivity(), (ArrayList<String>) browseAdapter.getData(), position);
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps content in step with the box. setScoreUser sends this field rather than
                // reading the EditText, so it stays null if the user never types.
                content = editable.toString();
                setPostEnabled();
            }
        });

        // Lets the multi-line box scroll its own text inside a scrollable parent. The parent is
        // told not to intercept touches from press through move until release, and returning false
        // keeps the normal EditText handling.
        et_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //如果edittext的父容器可以拖动，在触摸edittext的时候要禁止可以拖动
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                //触屏移动--如果edittext能滚动在可滚动的情况下禁止可以拖动
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                //离开屏幕了则解除事件拦截
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // This runs after initView because it fills views created there. It sets up the grid, the
        // sample strip, the site selector and the section visibility, then evaluates the commit
        // button once.
        super.initData();
        item_name = getIntent().getStringExtra("item_name");
        level_id = getIntent().getStringExtra("level_id");
        scoreItem = (ScoreItem) getIntent().getSerializableExtra("scoreItem");

        tv_bar_title.setText("任务打卡");
        tv_describe.setText(item_name);
        if (!TextUtils.isEmpty(scoreItem.getTip())) {
            tv_remark.setText(scoreItem.getTip());
        }

        // The adapter holds imgList by reference, so later edits to imgList followed by
        // notifyDataSetChanged are what refresh the grid.
        imageAdapter.setNewData(imgList);
        // Appends the add tile while fewer than nine entries exist. On first entry the list is
        // empty, so the grid shows a single add tile.
        if (imgList.size() < 9) {
            imgList.add(R.mipmap.icon_add_image);
        }
        imageAdapter.notifyDataSetChanged();


        // Kept for the video-shooting permission request in addVideoDialog; location uses its own
        // instance in initLocation.
        mRxPermissions = new RxPermissions(this);

        // The strip is hidden when the task has no sample images. That same empty list is what
        // makes setPostEnabled demand an attachment.
        if (scoreItem.getImg_list().isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            List<String> list = new ArrayList<>();
            for (ScoreItem.Img img : scoreItem.getImg_list()) {
                list.add(img.getImg());
            }
            browseAdapter.setNewData(list);
        }

        // Shows the default gps_type "1" (on-site) as the selected option.
        tv_service.setSelected("1".equals(gps_type));
        tv_shop.setSelected(!"1".equals(gps_type));

        if ("1".equals(scoreItem.getIs_txt())) { // 	是否上传文字
            ll_txt.setVisibility(View.VISIBLE);
        } else {
            ll_txt.setVisibility(View.GONE);
        }
        if ("1".equals(scoreItem.getIs_accessory())) { //	是否提交证据
            ll_accessory.setVisibility(View.VISIBLE);
        } else {
            ll_accessory.setVisibility(View.GONE);
        }

        // Location is fetched right away only when the task requires GPS; iv_local lets the user
        // retry later.
        if ("1".equals(scoreItem.getIs_gps())) {
            ll_gps.setVisibility(View.VISIBLE);
            initLocation();//定位
        } else {
            ll_gps.setVisibility(View.GONE);
        }
        setPostEnabled();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_video:
                /**
                 * 跳转到视频预览界面
                 */
                VideoDetailActivity.newIntent(getmActivity(), videoPath);
                break;
            case R.id.iv_delete_video:
                // Brings back the image grid, which stays hidden while a video is attached, and
                // rechecks the commit button now that the video is gone.
                rv_img.setVisibility(View.VISIBLE);
                rl_video.setVisibility(View.GONE);
                videoPath = "";
                setPostEnabled();
                break;
            case R.id.tv_commit:
                // When attachments are required, an attached video takes priority over images.
                // Each upload path calls setScoreUser itself after a successful upload; otherwise
                // the form is sent straight away.
                if ("1".equals(scoreItem.getIs_accessory())) { //判断是否是要上传文件
                    if (TextUtils.isEmpty(videoPath)) {
                        upImage();
                    } else {
                        upVideo();
                    }
                } else {
                    setScoreUser();
                }
                break;
            case R.id.iv_local:
                initLocation();
                break;
            case R.id.tv_service:
                // Toggles between on-site ("1") and in-store ("2") check-in. Tapping the option
                // that is already selected changes nothing.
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
        }
    }

    /**
     * Text is required when the task asks for text. When the task has no sample images and asks
     * for attachments, at least one image or a video is also required.
     */
    private void setPostEnabled() {
        // Example: is_txt "1", an empty sample list and is_accessory "1", with text typed but no
        // image and no video, gives false, and picking one image makes it true. When the task has
        // sample images, attachments are not checked here at all.
        boolean textOk = !"1".equals(scoreItem.getIs_txt()) || !TextUtils.isEmpty(et_content.getText());
        if (scoreItem.getImg_list().isEmpty() && "1".equals(scoreItem.getIs_accessory())) {
            tv_commit.setEnabled(textOk
                    && (mImagePaths.size() > 0 || !TextUtils.isEmpty(videoPath)));
        } else {
            tv_commit.setEnabled(textOk);
        }
    }

    //图片添加 START
    private RxPermissions mRxPermissions;
    /**
     * The grid model holds each picked path as a String followed, while there are fewer than nine
     * entries, by the Integer drawable id used as the add tile.
     */
    public List<Object> imgList = new ArrayList<>();
    /**
     * Local paths of the picked images. They are passed to the picker as the preselection and
     * replaced wholesale by its result.
     */
    public ArrayList<String> mImagePaths = new ArrayList<>();
    /**
     * Renders both item kinds. The Integer is loaded directly as a drawable with the delete button
     * hidden, and a String path goes through ApiManager.createImgURL and shows a delete button.
     */
    private BaseViewAdapter<Object> imageAdapter = new BaseViewAdapter<Object>(R.layout.item_image2) {
        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            ImageView iv_delete = helper.getView(R.id.iv_delete);
            if (item instanceof Integer) {
                GlideUtil.displayImg(getmActivity(), item, GlideUtil.getImgRoundOptionsSmall(4),
                        (ImageView) helper.getView(R.id.iv_cover));
                iv_delete.setVisibility(View.GONE);
            } else {
                GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL((String) item, ApiManager.IMG_T),
                        GlideUtil.getImgRoundOptionsSmall(4),
                        (ImageView) helper.getView(R.id.iv_cover));
                iv_delete.setVisibility(View.VISIBLE);
            }

            helper.addOnClickListener(R.id.iv_cover);
            helper.addOnClickListener(R.id.iv_delete);
        }
    };

    private void upList() {
        imgList.clear();
        imgList.addAll(mImagePaths);
        // For example, nine paths give nine items with no add tile, and four paths give five
        // items.
        if (imgList.size() < 9) imgList.add(R.mipmap.icon_add_image);
        imageAdapter.notifyDataSetChanged();
    }

    private void addPicture() {
        // Opens the picker preloaded with the current selection and capped at nine images, photos
        // only. The result returns through onActivityResult under IMAGE_CHOOSER_REQUEST_CODE.
        hiddenKeyboard();
        ImagePicker.getInstance()
                .setTitle("选择图片")
                .showCamera(true)
                .showImage(true)
                .showVideo(false)
                .setMaxCount(9)
                .setSingleType(true)
                .setImagePaths(mImagePaths)
                .setImageLoader(new GlideLoader())
                .start(getmActivity(), Constants.IMAGE_CHOOSER_REQUEST_CODE);
    }

    private void upImage() {
        // Clears upVideoPath so an image submission carries no video URL. Compressing and
        // uploading then happen on an io thread.
        upVideoPath = "";
        showLoadDialog("正在添加图片...");
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // img_list is rebuilt from scratch on each attempt as a comma-separated list of
                // returned URLs. An image whose compression yields null or whose upload returns an
                // empty URL is skipped, so three images with one failed upload leave two URLs.
                img_list = "";
                for (int i = 0; i < mImagePaths.size(); i++) {
                    String img_path = mImagePaths.get(i);
                    String suffix = img_path.substring(img_path.lastIndexOf("."));
                    // The upload name is the time in milliseconds plus a random UUID, keeping the
                    // source extension, so repeated picks of the same file get distinct names.
                    String filename = System.currentTimeMillis()
                            + UUID.randomUUID().toString() + suffix;
                    byte[] imgs = BitmapUtil.compress2Byte(img_path, 500);
                    if (imgs != null) {
                        String sm_url = OOSManager.getInstance()
                                .upFileOfByte(getmActivity(), filename, imgs, "score");
                        if (!TextUtils.isEmpty(sm_url)) {
                            if (!TextUtils.isEmpty(img_list)) {
                                img_list += ",";
                            }
                            img_list += sm_url;
                        }
                    }
                }
                hideLoadDialog();
                emitter.onNext(img_list);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        // Submission goes ahead if at least one image uploaded. When none did,
                        // including when no images were picked, the user is asked to retry.
                        if (TextUtils.isEmpty(img_list)) {
                            ToastUtil.showToastSHORT("图片添加失败，请重新上传");
                        } else {
                            setScoreUser();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any exception thrown during compression or upload lands here, so the
                        // dialog is closed and nothing is submitted.
                        hideLoadDialog();
                        ToastUtil.showToastSHORT("图片添加失败，请重新上传");
                    }
                });
    }
    //图片添加 END


    //视频添加 START
    private CommonDialogBuilder addImgOrVideoDialog;
    private CommonDialogBuilder addVideoDialog;
    /**
     * Local path of the attached video, where empty means none. Picking images clears it, and both
     * the commit button and the submit branch test it.
     */
    private String videoPath = "";
    /**
     * Remote URL of the uploaded video that is sent with the form; upImage resets it to empty.
     */
    private String upVideoPath = "";
    /**
     * Target file for the camera capture. It is set before launching so the result handler can
     * check whether anything was written.
     */
    private String shootingPath = "";

    private void addImgOrVideo() {
        // The dialog and its two handlers are built on the first call; later calls just show the
        // same instance again.
        if (addImgOrVideoDialog == null) {
            addImgOrVideoDialog = new CommonDialogBuilder();
            addImgOrVideoDialog.createDialog(this, R.layout.dialog_add_img_video,
                    0, 0, Gravity.CENTER);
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
        } else {
            addImgOrVideoDialog.showDialog();
        }
    }

    private void addVideoDialog() {
        // Built once and reused like the chooser. Shooting needs storage, audio and camera
        // permission together; if any is denied, a toast appears and no capture starts.
        if (addVideoDialog == null) {
            addVideoDialog = new CommonDialogBuilder();
            addVideoDialog.createDialog(this, R.layout.dialog_add_video,
                    0, 0, Gravity.CENTER);
            addVideoDialog.setOnClick(R.id.tv_shooting, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addVideoDialog.cancle();
                    mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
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
        } else {
            addVideoDialog.showDialog();
        }
    }

    //拍短视频
    protected void requestShooting() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                File fileUri = new File(android.os.Environment
                            .getExternalStorageDirectory(),
                        System.currentTimeMillis() + UUID.randomUUID().toString() + ".mp4");
                Uri outputFileUri = Uri.fromFile(fileUri);
                shootingPath = fileUri.getAbsolutePath();
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
                startActivityForResult(intent,
                        Constants.SHOOTING_VIDEO_REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
        } else {
            showToast("当前sd卡不可用！");
        }
    }

    private void addVideo() {
        // Picks a single local video, with no camera and no images. The result comes back under
        // SHOW_LOCAL_VIDEO_REQUEST_CODE.
        ImagePicker.getInstance()
                .setTitle("选择视频")
                .showCamera(false)
                .showImage(false)
                .showVideo(true)
                .setMaxCount(1)
                .setSingleType(true)
                .setImageLoader(new GlideLoader())
                .start(getmActivity(), Constants.SHOW_LOCAL_VIDEO_REQUEST_CODE);
    }

    private void upVideo() {
        // Uploads the cover captured from the iv_video view first, then the video file, both on an
        // io thread. video_img keeps the cover URL, but only upVideoPath decides success.
        if (!TextUtils.isEmpty(videoPath)) {
            showLoadDialog("正在上传视频...");
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                    byte[] bytes = BitmapUtil.view2byte(iv_video);
                    String img_name = System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
                    video_img = OOSManager.getInstance()
                            .upFileOfByte(getmActivity(), img_name, bytes, "witness");

                    // The uploaded name keeps the local file's extension after a timestamp and
                    // UUID, matching the image naming.
                    String video_suffix = videoPath.substring(videoPath.lastIndexOf("."));
                    String filename = System.currentTimeMillis() + UUID.randomUUID().toString() + video_suffix;
                    upVideoPath = OOSManager.getInstance()
                            .upFileOfPath(getmActivity(), filename, videoPath, "witness");
                    hideLoadDialog();
                    emitter.onNext(upVideoPath);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String string) throws Exception {
                            // An empty upVideoPath after the upload counts as failure and blocks
                            // submission; the cover upload result is not checked.
                            if (TextUtils.isEmpty(upVideoPath)) {
                                ToastUtil.showToastSHORT("视频上传失败，请重新上传");
                            } else {
                                setScoreUser();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Four request codes are checked one after another, and each branch that touches the
        // attachments ends with setPostEnabled.
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "--->requestCode = " + requestCode + " --->resultCode = " + resultCode + " --->data = " + data);

        if (requestCode == Constants.IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A new image pick replaces the whole selection and clears any video, so images and a
            // video are not submitted together.
            mImagePaths = data.getStringArrayListExtra("selectItems");
            upList();
            videoPath = "";
            setPostEnabled();
        }

        if (requestCode == Constants.SHOOTING_VIDEO_REQUEST_CODE) {//拍短视频
            // The camera result counts only if the pre-chosen file exists with content; otherwise
            // the Uri in data is used instead. This branch runs for any resultCode, so a cancelled
            // capture that returns no data ends in the failure toast.
            File shotFile = TextUtils.isEmpty(shootingPath) ? null : new File(shootingPath);
            if (resultCode == Activity.RESULT_OK && shotFile != null && shotFile.length() > 0) {
                videoPath = shootingPath;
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

        if (requestCode == Constants.SHOW_LOCAL_VIDEO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Only the first selected entry is used, which matches the picker's maximum count of
            // one.
            ArrayList<String> videos = data.getStringArrayListExtra("selectItems");
            if (videos != null && !videos.isEmpty()) {
                videoPath = videos.get(0);
                Log.d(TAG, "---->选择本地视频 videoPath = " + videoPath);
                if (!TextUtils.isEmpty(videoPath)) {
                    ExtractVideoInfoUtil extractVideoInfoUtil = new ExtractVideoInfoUtil(videoPath);
                    // A video longer than 60 (the same number passed to the editor as NUM) goes to
                    // the trimming editor instead of being attached. videoPath is cleared after
                    // the path extra is set, so nothing stays attached until
                    // CUT_VIDEO_REQUEST_CODE returns a trimmed path.
                    if (extractVideoInfoUtil.getVideoLength() > 60L) {
                        Intent intent = new Intent(getmActivity(), EsayVideoEditActivity.class);
                        intent.putExtra("path", videoPath);
                        videoPath = "";
                        intent.putExtra("NUM", 60);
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

        if (requestCode == Constants.CUT_VIDEO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The editor returns the trimmed file under cut_video_path; a missing or empty
                // value is reported as a failure.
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

    private void setImageThumbnail(ImageView imageView, String videoPath) {
        // The preview is sized 177 by 100 dp. When no frame can be produced, the error icon is set
        // as the background instead.
        Bitmap bitmap = getVideoThumbnail(videoPath,
                ConvertUtils.convertDIP2PX(this, 177),
                ConvertUtils.convertDIP2PX(this, 100),
                MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            imageView.setBackground(getResources().getDrawable(R.mipmap.icon_image_error));
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    protected Bitmap getVideoThumbnail(String videoPath, int width, int height,
                                       int kind) {
        // Takes a mini-kind frame, then scales and centre-crops it to width by height;
        // OPTIONS_RECYCLE_INPUT frees the intermediate bitmap.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }
    //视频添加 END

    private void setScoreUser() {
        List<ItemIntegralRule> list = new ArrayList<>();
        // Builds the payload from the collected state: text, address, coordinates, gps_type, the
        // uploaded video URL and the comma-separated image URLs. Fields never filled stay null, or
        // empty for the two upload fields.
        list.add(new ItemIntegralRule(scoreItem.getItem_id(), item_name, content,
                address, latitude_str, longitude_str, gps_type, upVideoPath, img_list, level_id));
        // On success the caller receives RESULT_OK and the screen closes. Failure handling is left
        // to DialogCallback.
        IntegralManager.getInstance().setScoreUser(list, new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                super.onSuccess(response);
                showToast("登记成功");
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

    }

    private void startLocal() {
        // Coordinates are stored whenever a location is returned, even if no address resolves.
        // Only a non-empty address is shown, and both failure cases give the same toast.
        Location location = LocationUtils.getInstance(this).showLocation();//是否获取到gps
        if (location != null) {
            address = LocationUtils.getInstance(this).getAddress(location);//获得地址
            latitude_str = String.valueOf(location.getLatitude());
            longitude_str = String.valueOf(location.getLongitude());

            if (TextUtils.isEmpty(address)) {
                ToastUtil.showToastSHORT("定位失败");
            } else {
                tv_local.setText(address);
            }
        } else {
            ToastUtil.showToastSHORT("定位失败");
        }

    }

    /**
     * 初始化定位
     */
    protected void initLocation() {
        // Permission is requested only when OtherUtils.initGPS reports true. A denial shows a
        // toast and leaves any earlier location values in place.
        boolean isOpen = OtherUtils.initGPS(this);
        if (isOpen) {
            new RxPermissions(this).request("android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION")
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean aBoolean) throws Exception {
                            if (!aBoolean) {
                                Toast.makeText(getmActivity(), "请先去设置权限！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            startLocal();
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the location listener held by LocationUtils before the activity is torn down.
        LocationUtils.getInstance(this).removeLocationUpdatesListener();
        super.onDestroy();
    }
}
