/*
 * Base activity for screens that take part in an in-store visit recording: it shows a live
 * elapsed-time bar and carries a recording from start to submit or cancel. showpop asks for
 * permissions and opens the start pop, the chosen number goes to customerRecordStart, and on
 * server success startRecord stores the start time and starts the one-second ticker. Tapping the
 * bar opens the submit pop, whose actions set isSubmit and end the voice capture. A later
 * MessageEvent then either uploads the audio and ends the record, or quits it, and both paths end
 * in reStart. All recording state is shared through the RecordManager singleton, and view state is
 * broadcast as RecordEvent.
 */
package com.daltelin.briefstore.base;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.mine.BrowseRecordActivity;
import com.daltelin.briefstore.activity.mine.EditCustomerRecordActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.PostRecordItem;
import com.daltelin.briefstore.bean.RecordStart;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.events.MessageEvent;
import com.daltelin.briefstore.events.RecordEvent;
import com.daltelin.briefstore.manager.MineManager;
import com.daltelin.briefstore.manager.RecordManager;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.OOSManager;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.util.ScreenUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.pop.RecordStartPop;
import com.daltelin.briefstore.widget.pop.RecordSubmitPop;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class RecordBaseActivity extends BaseActivity {

    /**
     * Start pop, created lazily on the first permitted showpop call and reused afterwards.
     */
    private RecordStartPop mAddCustomerPop;
    /**
     * Bottom bar holding the elapsed time; inflated at most once per activity and then only shown
     * or hidden.
     */
    protected View recordingLayout;
    private TextView tv_time;
    /**
     * Submit pop, created once in showSubmitPop; the ticker also writes the elapsed time into it.
     */
    private RecordSubmitPop mMineSubmitPop;
    private long startTime;
    private long endTime;
    /**
     * Chosen by the submit pop's "end and submit" (true) or "cancel" (false); onImageEvent reads
     * it to decide between upload-and-end and quit.
     */
    private boolean isSubmit = false;
    /**
     * Ticker: each message computes now minus the stored record time and shows it in the bar and
     * the submit pop. For example, 65000 ms elapsed is formatted by millis2FitTimeSpan. It then
     * clears the queue and posts itself again after 1000 ms, so at most one tick is ever pending.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            startTime = RecordManager.getInstance().getRecordTime();
            endTime = System.currentTimeMillis();
            // Math.abs keeps the span non-negative even if the stored time is later than the
            // current clock.
            long time = Math.abs(endTime - startTime);
            String timeString = ConvertUtils.millis2FitTimeSpan(time);
            if (tv_time != null) {
                tv_time.setText(timeString);
            }
            if (mMineSubmitPop != null && mMineSubmitPop.getTvTime() != null) {
                mMineSubmitPop.getTvTime().setText(timeString);
            }
            // Removing pending messages first stops repeated sendEmptyMessage calls from starting
            // parallel tick chains.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Restores the bar and ticker when returning to a screen while a recording is still
        // running.
        initRecord();
        // EventBus throws if the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ticker runs only while this activity is in the foreground; onResume restarts it
        // through initRecord.
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            // Events are received only between onResume and onPause, so a MessageEvent posted
            // while paused is not handled by this activity.
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 是否展示录音view
     *
     * @return
     */
    protected boolean showRecordingLayout() {
        // Subclasses return true to get the bottom recording bar; otherwise it stays hidden while
        // the ticker still runs.
        return false;
    }

    /**
     * 获取是否录制中的显示录制页面
     */
    public void initRecord() {
        // A record time of 0 means no recording is in progress.
        long recordTime = RecordManager.getInstance().getRecordTime();
        if (recordTime != 0) {
            if (showRecordingLayout()) {
                addRecordingLayout();
            } else {
                if (recordingLayout != null) {
                    recordingLayout.setVisibility(View.GONE);
                }
            }
            handler.sendEmptyMessage(0);
        } else {
            if (recordingLayout != null) {
                recordingLayout.setVisibility(View.GONE);
            }
        }
        // Reads the record time again and broadcasts whether a recording is active.
        onRecordViewStatus(RecordManager.getInstance().getRecordTime() != 0);
    }

    private void addRecordingLayout() {
        if (recordingLayout == null) {
            // The bar is added to the window's content frame, so it overlays whatever layout the
            // subclass set.
            ViewGroup contentView = getWindow().getDecorView().findViewById(android.R.id.content);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            // MATCH_PARENT width, WRAP_CONTENT height and BOTTOM gravity pin the bar to the bottom
            // edge across the full width.
            lp.gravity = Gravity.BOTTOM;
            recordingLayout = LayoutInflater.from(this).inflate(R.layout.layout_recording, null);
            recordingLayout.bringToFront();
            tv_time = recordingLayout.findViewById(R.id.tv_time);
            recordingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the bar is how the user reaches the submit, browse and cancel
                    // actions.
                    showSubmitPop();
                }
            });
            contentView.addView(recordingLayout, lp);
        } else {
            recordingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开始录音 展示进店记录录制pop
     */
    public void showpop() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits true only when all three permissions are granted; if any one is
        // refused, only the toast is shown.
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            showToast("请您先允许录音和文件存储权限！");
                        } else {
                            if (mAddCustomerPop == null) {
                                mAddCustomerPop = new RecordStartPop(getmActivity()) {
                                    @Override
                                    public void onNumber(int number) {
                                        super.onNumber(number);
                                        // The number picked in the pop starts the server-side
                                        // record.
                                        customerRecordStart(number);
                                    }
                                };
                            }
                            // The pop sits 8% of the screen height above the bottom and is 93% of
                            // the screen wide; for 1080x2340 that gives w=1004 and y=187.
                            int y = (int) (ScreenUtils.getScreenHeight(getmActivity()) * 0.08f);
                            int w = (int) (ScreenUtils.getScreenWidth(getmActivity()) * 0.93f);
                            mAddCustomerPop.setWidth(w);
                            mAddCustomerPop.showAtLocation(getmActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0,
                                    y);
                        }
                    }
                });
    }

    /**
     * 网络请求进店记录开始
     */
    protected void customerRecordStart(int number) {
        // The number is sent as a string, and local recording starts only when the response
        // carries a RecordStart.
        MineManager.getInstance().customerRecordStart(number + "", new DialogCallback<BaseResponse<RecordStart>>(getmActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<RecordStart>> response) {
                RecordStart data = response.body().data;
                if (data != null) {
                    //连续录音前清空
                    RecordManager.getInstance().clear();
                    RecordManager.getInstance().startSendVoice();
                    RecordManager.getInstance().setRecord_id(data.getRecord_id());
                    startRecord(number);
                }
            }
        });
    }

    /**
     * 显示提交pop
     */

    protected void showSubmitPop() {
        if (mMineSubmitPop == null) {
            mMineSubmitPop = new RecordSubmitPop(this) {
                @Override
                public void onClickType(int type) {
                    // A true result from antiUtil.check() drops the click without acting.
                    if (antiUtil.check()) {
                        return;
                    }
                    switch (type) {
                        case 1:
                            //完善客户
                            finishCustomer();
                            break;
                        case 2:
                            //查看浏览
                            BrowseRecordActivity.newIntent(getmActivity(), RecordManager.getInstance().getRecord_id());
                            break;
                        case 3:
                            // Submitting needs a chosen customer; without one the user is sent to
                            // fill in the customer data instead, and recording continues.
                            if (RecordManager.getInstance().getCustomerBean() == null) {
                                finishCustomer();
                                return;
                            }
                            isSubmit = true;
                            //结束录制
                            RecordManager.getInstance().endSendVoice();
                            break;
                        case 4:
                            isSubmit = false;
                            //结束录制
                            RecordManager.getInstance().endSendVoice();
                            mMineSubmitPop.dismiss();
                            break;
                    }
                }
            };
            // The four labels map in order to types 1 to 4 handled above.
            mMineSubmitPop.setData("", "完善客户资料", "查看浏览记录", "结束并提交", "取消记录");
        }
        mMineSubmitPop.showCenter(getWindow().getDecorView());
        // Fills in the time right away, so the pop does not show a stale value until the next
        // tick.
        if (mMineSubmitPop != null && mMineSubmitPop.getTvTime() != null) {
            startTime = RecordManager.getInstance().getRecordTime();
            endTime = System.currentTimeMillis();
            long time = Math.abs(endTime - startTime);
            mMineSubmitPop.getTvTime().setText(ConvertUtils.millis2FitTimeSpan(time));
        }

    }


    public void startRecord(int num) {
        boolean networkConnected = SystemUtil.isNetworkConnected(this);
        // When offline, nothing is stored and the ticker is not started.
        if (!networkConnected) {
            ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
            return;
        }
        // This timestamp is the non-zero marker that initRecord and the ticker both read.
        RecordManager.getInstance().setRecordTime(System.currentTimeMillis());
        RecordManager.getInstance().setNum(num);
        handler.sendEmptyMessage(0);
        onRecordViewStatus(true);
        if (showRecordingLayout()) {
            addRecordingLayout();
        } else {
            if (recordingLayout != null) {
                recordingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 进店记录取消
     */
    private void customerRecordQuit() {
        boolean networkConnected = SystemUtil.isNetworkConnected(this);
        if (!networkConnected) {
            ToastUtil.showToastSHORT(getResources().getString(R.string.not_net));
            return;
        }
        String record_id = RecordManager.getInstance().getRecord_id();
        // The record id stored by customerRecordStart tells the server which record to cancel.
        MineManager.getInstance().customerRecordQuit(record_id, new DialogCallback<BaseResponse>(this) {

            @Override
            public void onSuccess(Response response) {
                showToast("进店记录取消成功");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Resetting in onFinish rather than onSuccess clears local state whether the quit
                // request succeeds or fails.
                reStart();
            }
        });
    }

    /**
     * 结束进店
     */
    private void customerRecordEnd(String audio_path) {
        RecordManager recordManager = RecordManager.getInstance();
        String record_id = recordManager.getRecord_id();
        String customer_id = recordManager.getCustomerBean().getId();
        String is_new_customer = recordManager.getIs_new_customer();
        String record_remark = recordManager.getRecord_remark();
        List<PostRecordItem> itemList = recordManager.getValueList();
        // If the customer or customer-record data is incomplete, no request is sent and the user
        // goes to the edit screen.
        if (recordManager.getCustomerBean() == null || recordManager.getCustomerRecordBean() == null) {
            finishCustomer();
            return;
        }
        // audio_path is the uploaded file path returned by upAudio, and itemList holds the
        // collected PostRecordItem entries.
        MineManager.getInstance().customerRecordEnd(record_id, customer_id, is_new_customer, record_remark,
                audio_path, itemList, new DialogCallback<BaseResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        showToast("进店记录提交成功");
                        // Local state is reset only after a successful submit, so a failed submit
                        // keeps the recording data for another try.
                        reStart();
                    }
                });

    }

    /**
     * 上传录音
     */

    private void upAudio() {
        // The file name and local path were saved in SPUtils under the DownTag keys and are read
        // back here.
        String name = SPUtils.getInstance().getString(DownTag.RECORD_NAME.name());
        String path = SPUtils.getInstance().getString(DownTag.RECORD_PATH.name());
        File file = new File(path);
        if (!file.exists()) {
            ToastUtil.showToastSHORTSync("录音失败，请重新开始");
            return;
        }
        // The blocking upload runs on the io scheduler, and the result is handled on the main
        // thread, where the views and the next request live.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String filePath = OOSManager.getInstance().upFileOfPath(getmActivity(), name, path, "record_bgm");
                emitter.onNext(filePath);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // An empty returned path is treated as a failed upload, and the record is
                        // not ended.
                        if (TextUtils.isEmpty(s)) {
                            //上传失败
                            showToast("录音上传失败，请重新开始");
                        } else {
                            customerRecordEnd(s);
                        }
                    }
                });


    }


    /**
     * 重新开始
     */
    private void reStart() {
        if (mMineSubmitPop != null) {
            mMineSubmitPop.dismiss();
        }
        // Stops the ticker; recordingLayout is hidden and RecordManager cleared so that initRecord
        // on the next resume does not bring the bar back.
        handler.removeCallbacksAndMessages(null);
        if (recordingLayout != null) {
            recordingLayout.setVisibility(View.GONE);
        }
        RecordManager.getInstance().clear();
        onRecordViewStatus(false);
    }

    /**
     * 完善客户资料
     */
    private void finishCustomer() {
        Intent intent = new Intent(this, EditCustomerRecordActivity.class);
        // Extras are read by EditCustomerRecordActivity under these keys, including "record_d".
        intent.putExtra("record_d", RecordManager.getInstance().getRecord_id());
        intent.putExtra("customer", RecordManager.getInstance().getCustomerBean());
        intent.putExtra("customer_record", RecordManager.getInstance().getCustomerRecordBean());
        startActivity(intent);
    }

    /**
     * Delivered on the main thread; the event's contents are ignored and only isSubmit picks the
     * path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageEvent(MessageEvent event) {
        if (isSubmit) {
            upAudio();
        } else {
            customerRecordQuit();
        }

    }

    /**
     * 点击录制返回是否要展示录制
     */
    public void onRecordViewStatus(boolean b){
        // Broadcasts recording on/off so other subscribers can show or hide their own recording
        // UI.
        EventBus.getDefault().post(new RecordEvent(b));
    }
}
