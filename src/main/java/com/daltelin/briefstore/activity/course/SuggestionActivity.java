/*
 * Collects a feedback message with optional images and an optional voice note, uploads the
 * attachments, then posts the feedback. Recording runs through RecorderUtil while a CountDownTimer
 * shows elapsed seconds and ends the take at the time limit. endSendVoice keeps a take only when
 * its length is from 1 to 60, storing its path in audio_path and loading it into the AudioPlayer.
 * The start, recording and playback layouts are switched so that one is visible at a time. On
 * submit, the audio and local images are uploaded on an io thread. The resulting FileBean list is
 * passed to the main thread, where addFeedback sends it with the text.
 */
package com.daltelin.briefstore.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltelin.briefstore.BuildConfig;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.FileBean;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.util.AudioPlayer;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.GlideLoader;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.OOSManager;
import com.daltelin.briefstore.util.RecorderUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.lcw.library.imagepicker.ImagePicker;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SuggestionActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView mTvSubmit;
    private RecyclerView mRecyclerView;
    private ImageView mIvAddPhoto;
    private Button mBtnRerecord;
    private Button mBtnDeleteRecord;
    private LinearLayout mLayoutSeeRecord;
    private ImageView mIvStartRecord;
    private LinearLayout mLayoutStartRecord;
    private ImageView mIvEndRecord;
    private LinearLayout mLayoutRecording;
    private CheckBox mCbPlay;
    private ProgressBar mProgressbarVoice;
    private TextView mTvPlayTime;
    private EditText mEdtSuggestion;
    private BaseViewAdapter<String> mAdapter;
    /**
     * Image paths shown in the strip, passed to the picker as its preselection and walked by the
     * upload loop. The picker result replaces this reference.
     */
    private ArrayList<String> mImagePaths;
    /**
     * Path of the accepted recording. Null or empty means no audio is uploaded. It is set in
     * endSendVoice's accepted branch and cleared by re-record and delete.
     */
    private String audio_path;
    private AudioPlayer mAudioPlayer;

    private ImageView iv_back;
    private TextView mTvTime;
    private RecorderUtil recorder = new RecorderUtil();
    /**
     * Length of the accepted take as returned by getTimeInterval, formatted as seconds for the
     * playback label.
     */
    private long palyRecordRime;
    /**
     * Recording limit in milliseconds: 15000 in debug builds, 60000 otherwise. It is also the
     * countdown's total, so the timer ends the take at this limit.
     */
    private long time = BuildConfig.DEBUG ? 15 * 1000 : 60 * 1000;
    /**
     * Ticks every 1000 ms, and elapsed time is the limit minus what remains. With a 60000 limit
     * and 52000 remaining, elapsed is 8 s and shows "00:08". With 47000 remaining, it is 13 s and
     * shows "00:13".
     */
    private CountDownTimer downTimer = new CountDownTimer(time, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (millisUntilFinished > 0 && null != mTvTime) {
                long elapsed = time - millisUntilFinished;
                // Seconds below 10 get a leading zero added by hand, since %s does not pad.
                if ((elapsed / 1000) < 10) {
                    mTvTime.setText(String.format("00:0%s", (elapsed / 1000)));
                } else {
                    mTvTime.setText(String.format("00:%s", (elapsed / 1000)));
                }
            }
        }

        @Override
        public void onFinish() {
            // Reaching the limit ends the take through the same path as the stop button.
            endSendVoice();
            showToast("录制时间超过1分钟, 已结束");
        }
    };

    /**
     * Created here so initAdapter and the picker have a list from the start.
     */
    public SuggestionActivity() {
        mImagePaths = new ArrayList<>();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_suggestion;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mEdtSuggestion = (EditText) findViewById(R.id.edt_suggestion);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false));
        mRecyclerView.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.HORIZONTAL,
                ConvertUtils.dp2px(15, getmActivity())));
        // Must follow the RecyclerView lookup, because initAdapter sets its adapter on
        // mRecyclerView.
        initAdapter();
        mIvAddPhoto = (ImageView) findViewById(R.id.iv_add_photo);

        mIvAddPhoto = (ImageView) findViewById(R.id.iv_add_photo);
        mEdtSuggestion = (EditText) findViewById(R.id.edt_suggestion);
        mBtnRerecord = (Button) findViewById(R.id.btn_rerecord);
        mBtnDeleteRecord = (Button) findViewById(R.id.btn_delete_record);

        mLayoutSeeRecord = (LinearLayout) findViewById(R.id.layout_see_record);
        mIvStartRecord = (ImageView) findViewById(R.id.iv_start_record);
        mLayoutStartRecord = (LinearLayout) findViewById(R.id.layout_start_record);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mIvEndRecord = (ImageView) findViewById(R.id.iv_end_record);
        mLayoutRecording = (LinearLayout) findViewById(R.id.layout_recording);
        mProgressbarVoice = (ProgressBar) findViewById(R.id.progressbar_voice);
        mTvPlayTime = (TextView) findViewById(R.id.tv_play_time);
        iv_back = findViewById(R.id.iv_back);

        // Needs the three layouts found above, and puts the screen in the ready-to-record state.
        initRecordView();

        mCbPlay = (CheckBox) findViewById(R.id.cb_play);
    }

    @Override
    public void initListener() {
        super.initListener();

        mIvAddPhoto.setOnClickListener(this);
        mEdtSuggestion.setOnClickListener(this);
        mBtnRerecord.setOnClickListener(this);
        mBtnDeleteRecord.setOnClickListener(this);
        mIvStartRecord.setOnClickListener(this);
        mIvEndRecord.setOnClickListener(this);
        mCbPlay.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mCbPlay.setOnCheckedChangeListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // When playback ends, the player is stopped and the play checkbox is unchecked, returning
        // both to idle. Unchecking also fires onCheckedChanged, which calls stop again.
        mAudioPlayer = new AudioPlayer();
        mAudioPlayer.setSkbProgress(mProgressbarVoice);
        mAudioPlayer.setAudioPlayListener(new AudioPlayer.AudioPlayListener() {
            @Override
            public void onCompletion() {
                mAudioPlayer.stop();
                mCbPlay.setChecked(false);
            }
        });
    }

    /**
     * Shows the start layout and hides the playback and recording layouts.
     */
    private void initRecordView() {
        mLayoutSeeRecord.setVisibility(View.GONE);
        mLayoutStartRecord.setVisibility(View.VISIBLE);
        mLayoutRecording.setVisibility(View.GONE);
    }

    private void initAdapter() {
        // Each row loads its path with Glide and reports taps on its delete icon as child clicks.
        mAdapter = new BaseViewAdapter<String>(R.layout.item_subimt_image) {

            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ImageView img = helper.getView(R.id.iv_cover);
                GlideUtil.displayImg(getmActivity(), item, img);
                helper.addOnClickListener(R.id.iv_delete);
            }
        };
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        // Removes the tapped image from the adapter's data at that position.
                        mAdapter.remove(position);

                        break;
                }
            }
        });
        mAdapter.setNewData(mImagePaths);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // The play checkbox and the text field are registered for clicks but have no case here.
        // Playback is driven by onCheckedChanged instead.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_submit:
                // Text is required, while images and audio are optional.
                String content = mEdtSuggestion.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("请填写反馈意见");
                } else {
                    upImage();
                }
                break;
            case R.id.iv_add_photo:
                addPicture();
                break;
            case R.id.btn_rerecord:
                // Clearing the path first means a retake that ends too short or too long leaves no
                // recording attached.
                audio_path = null;
                startSendVoice();
                break;
            case R.id.btn_delete_record:
                // Stops any playback, drops the take and returns to the start layout.
                audio_path = null;
                mAudioPlayer.stop();
                initRecordView();
                break;
            case R.id.iv_start_record:
                startSendVoice();
                break;
            case R.id.iv_end_record:
                endSendVoice();
                break;
        }
    }

    private void addPicture() {
        // Opens the picker for up to 9 images with the camera shown, no video, and mImagePaths
        // preselected. The selection comes back in onActivityResult under
        // IMAGE_CHOOSER_REQUEST_CODE.
        ImagePicker.getInstance().setTitle("选择图片").showCamera(true).showImage(true).showVideo(false)
                .setMaxCount(9).setSingleType(true).setImagePaths(mImagePaths).setImageLoader(new GlideLoader())
                .start(getmActivity(), Constants.IMAGE_CHOOSER_REQUEST_CODE);
    }


    /**
     * Starts the recorder and the countdown together. endSendVoice, reached from the stop button
     * or the timer's onFinish, stops both.
     */
    public void startSendVoice() {
        recorder.startRecording();
        downTimer.start();
        // Shown until the first tick replaces it with the 00:ss form.
        mTvTime.setText("0");
        mLayoutSeeRecord.setVisibility(View.GONE);
        mLayoutStartRecord.setVisibility(View.GONE);
        mLayoutRecording.setVisibility(View.VISIBLE);

    }

    /**
     * The timer is cancelled first so its onFinish cannot run this again. The take is judged by
     * getTimeInterval: below 1 it is dropped, above 60 it is dropped with a different toast, and
     * otherwise it becomes the playback take.
     */
    public void endSendVoice() {
        downTimer.cancel();
        recorder.stopRecording();
        if (recorder.getTimeInterval() < 1) {
            // 录音过短,不算
            initRecordView();
            showToast("录音过短，请重试");
        } else if (recorder.getTimeInterval() > 60) {
            mLayoutSeeRecord.setVisibility(View.GONE);
            mLayoutStartRecord.setVisibility(View.VISIBLE);
            mLayoutRecording.setVisibility(View.GONE);
            showToast("录音过长，请重试");
        } else {
            // The accepted take's file becomes both the upload attachment and the player's source.
            audio_path = recorder.getFilePath();

            mLayoutSeeRecord.setVisibility(View.VISIBLE);
            mLayoutStartRecord.setVisibility(View.GONE);
            mLayoutRecording.setVisibility(View.GONE);

            mAudioPlayer.setVideoUrl(audio_path);
            mCbPlay.setChecked(false);

            palyRecordRime = recorder.getTimeInterval();
            if (palyRecordRime < 10) {
                // A 7 s take shows "00:07", and a 42 s take shows "00:42".
                mTvPlayTime.setText(String.format("00:0%s", palyRecordRime));
            } else {
                mTvPlayTime.setText(String.format("00:%s", palyRecordRime));
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The play checkbox's checked state drives the player: checking plays and unchecking
        // stops.
        if (isChecked) {
            mAudioPlayer.play();
        } else {
            mAudioPlayer.stop();
        }
    }


    /**
     * 上传图片
     */
    private void upImage() {
        // The dialog stays up through the uploads. If an upload fails, a toast is shown, the
        // dialog is hidden, and the code returns without emitting, so addFeedback is not called
        // and the user can submit again.
        showLoadDialog("正在提交中...");
        Observable<List<FileBean>> observable = Observable.create(new ObservableOnSubscribe<List<FileBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FileBean>> emitter) throws Exception {
                List<FileBean> list = new ArrayList<>();
                // 带录音地址则上传
                if (!TextUtils.isEmpty(audio_path)) {
                    // The audio is uploaded first, under its own file name, with the "feedback"
                    // argument.
                    String audioPath = OOSManager.getInstance().upFileOfPath(getmActivity(), FileUtils.getFileName(audio_path), audio_path, "feedback");
                    if (TextUtils.isEmpty(audioPath)) {
                        // This runs on the io thread.
                        ToastUtil.showToastSHORTSync("录音文件上传失败，请稍后重试");
                        hideLoadDialog();
                        return;
                    }
                    // Audio files are tagged "2" and images "1" in the list sent with the
                    // feedback.
                    list.add(new FileBean("2", audioPath));
                }

                for (int i = 0; i < mImagePaths.size(); i++) {
                    String path = mImagePaths.get(i);
                    // 仅上传本地图片
                    if (path.contains("storage")) {
                        // The suffix keeps the extension, such as ".jpg". For a path with no dot,
                        // lastIndexOf returns -1, substring throws, and the error consumer reports
                        // the failure.
                        String fileSuffix = path.substring(path.lastIndexOf("."));
                        // 时间戳命名法避免文件名重复
                        String name = System.currentTimeMillis() + UUID.randomUUID().toString() + fileSuffix;
                        String imagePath = OOSManager.getInstance().upFileOfPath(getmActivity(), name, path, "feedback");
                        if (TextUtils.isEmpty(imagePath)) {
                            // Reports the image number counting from one, so the first image is 1.
                            ToastUtil.showToastSHORTSync(String.format("第%s张图片上传失败，请稍后重试", (i + 1)));
                            hideLoadDialog();
                            return;
                        }
                        list.add(new FileBean("1", imagePath));
                    }
                }

                hideLoadDialog();
                // Emits the list once. It is empty when there is no audio and no local image.
                emitter.onNext(list);
                emitter.onComplete();
            }
        });
        // Uploads run on an io thread, while results and errors are delivered on the main thread,
        // where addFeedback and the toasts can touch views.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<FileBean>>() {
            @Override
            public void accept(List<FileBean> files) throws Exception {
                addFeedback(files);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideLoadDialog();
                showToast("提交失败，请稍后重试");
            }
        });
    }

    private void addFeedback(List<FileBean> file_list) {
        // The text is read again from the field here, after the uploads finish.
        MineManager.getInstance().addFeedback(mEdtSuggestion.getText().toString(), file_list, new DialogCallback<BaseResponse<String>>(this) {
            @Override
            public void onSuccess(Response response) {
                showToast("意见反馈成功");
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer keeps onFinish from calling endSendVoice after the screen is gone.
        // The recorder is stopped only while the recording layout is showing, which marks a take
        // in progress.
        downTimer.cancel();
        mAudioPlayer.release();
        if (mLayoutRecording != null && mLayoutRecording.getVisibility() == View.VISIBLE) {
            recorder.stopRecording();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns the whole selection, which replaces the list, so reopening the picker
        // preselects the same images.
        if (requestCode == Constants.IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            mImagePaths = data.getStringArrayListExtra("selectItems");
            // The adapter is pointed at the new list, which the upload loop and the next picker
            // launch also read.
            mAdapter.setNewData(mImagePaths);
        }
    }
}
