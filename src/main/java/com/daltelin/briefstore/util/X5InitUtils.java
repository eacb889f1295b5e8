/*
 * Initialises the X5 web engine through a single eagerly created instance. init applies the
 * settings map, registers a download and install listener, then calls initX5. onViewInitFinished
 * stores the load result in mInit and in SharedPreferences under TBS_INIT_KEY. When the core did
 * not load and no download is running, initFinish resets the SDK and starts a download, and
 * finishing an install reruns init after one second. Once a successful load is stored, initFinish
 * returns at once.
 */
package com.daltelin.briefstore.util;

import android.util.Log;

import com.daltelin.briefstore.app.AppApplication;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 处理tencent X5 内核浏览器的初始化
 */
public class X5InitUtils {
    private final String TAG = "QbSdk";
    private boolean mInit = false;
    private static X5InitUtils instance = new X5InitUtils();

    private X5InitUtils() {
    }

    public static X5InitUtils get() {
        return instance;
    }

    public boolean isInit() {
        return mInit;
    }

    public void init() {
        resetSdk();


        // 预初始化X5内核
        //1、tbs内核下载完成回调
        //2、安装tbs内核回调
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                // Any download result other than 100 calls initFinish, but only while AppMgr
                // reports a stack size above zero.
                if (i != 100) {
                    if (AppMgr.getInstance().stackSize() > 0) {
                        initFinish();
                    }
                }
                Log.e(TAG, "onDownloadFinish -->下载X5内核完成：" + i);
            }

            @Override
            public void onInstallFinish(int i) {
                Log.d(TAG, "onInstallFinish -->安装X5内核进度：" + i);
                // 安装结束后延迟1秒重新初始化
                Observable.timer(1000 * 1, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                        init();
                    }
                });

            }

            @Override
            public void onDownloadProgress(int i) {
                Log.d(TAG, "onDownloadProgress -->下载X5内核进度：" + i);
            }
        });
        initX5();

    }

    private void initX5() {
        QbSdk.initX5Environment(AppApplication.getInstance(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Log.e(TAG, "X5加载内核完成");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                mInit = b;
                Log.e(TAG, "X5加载内核是否成功:" + b);
                // A failed load starts the download path only when no download is already in
                // progress, which avoids starting a second download.
                if (!mInit) {
                    //X5内核未下载
                    if (!TbsDownloader.isDownloading()) {
                        Log.e(TAG, "initFinish");
                        initFinish();
                    }
                }
                // initFinish reads this flag: a stored true makes later calls return early, while
                // a stored false lets them reset and download.
                SPUtils.getInstance().put(TBS_INIT_KEY, mInit);
            }
        });
    }

    /**
     * 在调用初始化接口前按Map形式对内核做相关配置
     */
    private void resetSdk() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        //设置SDK非WiFi环境下的内核下载策略
        QbSdk.setDownloadWithoutWifi(true);
    }

    private final String TBS_INIT_KEY = "tbs_init_key";

    public void initFinish() {
        boolean init = SPUtils.getInstance().getBoolean(TBS_INIT_KEY, false);
        if (init) return;
        // Checks again here because initFinish is also reached from onDownloadFinish, where
        // neither condition was tested.
        if (!mInit && !TbsDownloader.isDownloading()) {

            // The reset is followed by resetSdk so the settings map and the non-WiFi download
            // policy are applied again before the download starts.
            QbSdk.reset(AppApplication.getInstance());
            resetSdk();
            TbsDownloader.startDownload(AppApplication.getInstance(), true);
        }

    }
}
