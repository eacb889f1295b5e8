package com.daltelin.briefstore.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.daltelin.briefstore.activity.MainActivity;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.events.MessageEvent;
import com.daltelin.briefstore.util.SPUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Foreground service that records from the microphone into a new file each time the service is
 * created. Name and path are stored through SPUtils so other code can find the recording.
 */
public class RecordingService extends Service {
    private String TAG ="RecordingService";
    private String mFileName = null;
    private String mFilePath = null;

    private MediaRecorder mRecorder = null;

    private long mStartingTimeMillis = 0;
    private long mElapsedMillis = 0;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Recording starts in onCreate, so it begins once per service instance. Further
        // startService calls on a running service do not open a new file.
        startRecording();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // The notification is shown as the foreground notification.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, 0);
        //创建 Notification.Builder 对象
        Notification.Builder builder = new Notification.Builder(this.getApplication())
                .setContentTitle("录音服务")
                .setContentText("正在开启录音")
                .setContentIntent(pendingIntent);
        //android 8.0以上
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            // From Android 8.0 a notification must name a channel. Creating the channel again with
            // the same id only refreshes it.
            NotificationChannel notificationChannel = new NotificationChannel(
                    "CHANNEL_ONE_ID", "CHANNEL_ONE_NAME",
                    NotificationManager.IMPORTANCE_MIN);
            notificationChannel.enableLights(false);
            notificationChannel.setShowBadge(false);
            //设置是否应在锁定屏幕上显示此频道的通知
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId("CHANNEL_ONE_ID");
        }
        Notification notification = builder.build();
        // The notification id passed to startForeground must be non-zero.
        startForeground(1, notification);
        // If the system kills the service it may recreate it, which runs onCreate and starts a
        // fresh recording.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mRecorder != null) {
            stopRecording();
        }
        super.onDestroy();
    }

    public void startRecording() {

        //这里开启服务后自动开始录音，录音文件保存路径是以时间戳加UUID命名
        mFileName =  System.currentTimeMillis()+UUID.randomUUID().toString()+".mp3";
        mFilePath = Constants.SDCARD_RECORD+mFileName;
        File file = new File(Constants.SDCARD_RECORD);
        if (!file.exists()){
             file.mkdirs();
        }

        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: source before format, format before output file and
        // encoder, and everything before prepare().
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//录音资源
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);//输出格式为.mp4
        mRecorder.setOutputFile(mFilePath);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);//音频编码格式都为aac
        mRecorder.setAudioChannels(1);//1为单声道
        mRecorder.setAudioSamplingRate(44100);
        mRecorder.setAudioEncodingBitRate(192000);

        try {
            mRecorder.prepare();
            mRecorder.start();
            // The start time is taken only after start() succeeded, and stopRecording measures
            // elapsed time from it.
            mStartingTimeMillis = System.currentTimeMillis();
            //把录音文件地址储存到本地
            SPUtils.getInstance().put(DownTag.RECORD_NAME.name(),mFileName);
            SPUtils.getInstance().put(DownTag.RECORD_PATH.name(),mFilePath);
        } catch (IOException | RuntimeException e) {
            // start() throws an unchecked exception when the microphone is busy.
            e.printStackTrace();
            Log.e(TAG, "prepare() failed");
        }


    }
    public void stopRecording() {
        try {

            mRecorder.stop();
            mElapsedMillis = (System.currentTimeMillis() - mStartingTimeMillis);
            mRecorder.release();
            mRecorder = null;
            // The finished flag and the event are sent only when stop() and release() did not
            // throw.
            SPUtils.getInstance().put(DownTag.RECORD_OVER.name(), "1");
            EventBus.getDefault().post(new MessageEvent());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "prepare() failed");
        }
    }

}
