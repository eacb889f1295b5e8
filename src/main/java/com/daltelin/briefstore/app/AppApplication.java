/*
 * Sets up process-wide services when the application starts and holds shared state that other code
 * reads through static members. onCreate stores the singleton, then runs the web helper and Utils
 * initialisers, configures the OkGo HTTP client, the Realm database and the QR scanner, and in
 * release builds registers Bugly crash reporting. It then adjusts the WebView data directory and
 * starts the IM helper. Realm instances handed out by getRealm are tracked so that closeRealm can
 * close them together. getPhoneInfo records device fields and a received-bytes baseline that
 * getNetSpeed later compares against.
 */
package com.daltelin.briefstore.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.danikula.videocache.HttpProxyCacheServer;
import com.daltelin.briefstore.BuildConfig;
import com.daltelin.briefstore.emchat.HXIMHelper;
import com.daltelin.briefstore.util.IntenetUtil;
import com.daltelin.briefstore.util.PhoneInfoUtil;
import com.daltelin.briefstore.util.ScreenUtils;
import com.daltelin.briefstore.util.Utils;
import com.daltelin.briefstore.util.X5InitUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.tencent.bugly.crashreport.CrashReport;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class AppApplication extends Application {
    /**
     * Set as the first step of onCreate. getInstance returns null before then, and the static
     * helpers here, such as getRealm and getPhoneInfo, depend on it.
     */
    private static AppApplication sInstance;
    /**
     * Every Realm opened through getRealm is appended here and stays until closeRealm runs.
     */
    private List<Realm> realmList = new ArrayList<>();

    public static RealmConfiguration realmConfig;
    /**
     * Baseline in KB and milliseconds, written by getPhoneInfo and measured against by
     * getNetSpeed.
     */
    private static long lastTotalRxBytes = 0;
    private static long lastTimeStamp = 0;

    private HttpProxyCacheServer proxy;

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }

    /**
     * Creates the video cache proxy on the first call and returns that same instance afterwards.
     */
    public HttpProxyCacheServer getProxy() {
        if (proxy == null) {
            proxy = newProxy();
        }
        return proxy;
    }

    /**
     * These stay empty until getPhoneInfo fills them.
     */
    public static String PHONE_DID = "";
    public static String PHONE_MODEL = "";
    public static String PHONE_OS = "";
    public static String PHONE_BA = "";
    public static String PHONE_HW = "";
    public static String PHONE_NW = "";

    public static AppApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // sInstance is assigned before these calls so that code run by the initialisers can
        // already call getInstance.
        X5InitUtils.get().init();
        Utils.init(this);
        initOkGo();
        initRealm();
        ZXingLibrary.initDisplayOpinion(this);
        // Crash reporting is registered only for release builds.
        if (!BuildConfig.DEBUG) {
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        }
        webViewSetPath();
        initIM();
    }

    /**
     * Request and response bodies are logged only in debug builds. Connect, read and write each
     * time out after 60 seconds, cookies persist through a database-backed store, nothing is
     * cached, and failed requests are retried up to three times.
     */
    private void initOkGo() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        loggingInterceptor.setPrintLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(this)));
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1)
                .setRetryCount(3);
    }

    /**
     * Not called from onCreate, so push starts only when other code calls it. Debug logging
     * follows the build type.
     */
    public void initJPush() {
        JPushInterface.setDebugMode(BuildConfig.DEBUG);
        JPushInterface.init(this);
    }

    private void initRealm() {
        Realm.init(this);
        // deleteRealmIfMigrationNeeded means that a schema change without a matching migration
        // wipes the local file instead of failing to open it.
        realmConfig = new RealmConfiguration.Builder()
                .name("data.realm")
                .deleteRealmIfMigrationNeeded()
                .schemaVersion(1)
                .build();
    }

    /**
     * Must run after onCreate, since it reads realmConfig and the instance. Each call opens and
     * records another instance, so callers can either close it themselves or rely on closeRealm.
     */
    public static Realm getRealm() {
        Realm realm = Realm.getInstance(realmConfig);
        AppApplication.getInstance().realmList.add(realm);
        return realm;
    }

    /**
     * Closes every recorded instance that is still open, skipping any that callers already closed,
     * then empties the list so it can be reused.
     */
    public void closeRealm() {
        if (realmList != null && !realmList.isEmpty()) {
            for (Realm realm : realmList) {
                if (realm != null && !realm.isClosed()) {
                    realm.close();
                }
            }
            realmList.clear();
        }

    }

    /**
     * From Android P onward, processes of one app cannot share a WebView data directory. Any
     * process other than the main one therefore gets its own suffix, and this must happen before
     * that process creates a WebView.
     */
    public void webViewSetPath() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            if (!getApplicationContext().getPackageName().equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * Finds the entry in the running-process list whose pid matches this process. Returns null for
     * a null context or when no entry matches.
     */
    public String getProcessName(Context cxt) {
        if (cxt == null) {
            return null;
        }

        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
            if (proInfo.pid == android.os.Process.myPid()) {
                return proInfo.processName;
            }
        }
        return null;
    }

    private void initIM() {
        HXIMHelper.getInstance().init(this);
    }

    /**
     * Takes the traffic baseline and timestamp that getNetSpeed compares against, so it must be
     * called before getNetSpeed.
     */
    public static void getPhoneInfo() {
        lastTotalRxBytes = getTotalRxBytes();
        lastTimeStamp = System.currentTimeMillis();
        PHONE_DID = PhoneInfoUtil.getMac(AppApplication.getInstance());
        PHONE_MODEL = android.os.Build.MODEL;
        PHONE_OS = PhoneInfoUtil.getOS();
        PHONE_BA = android.os.Build.BRAND;
        PHONE_HW = ScreenUtils.getScreenHw(AppApplication.getInstance());
        PHONE_NW = IntenetUtil.getNetworkString(AppApplication.getInstance());
    }

    private static long getTotalRxBytes() {
        // Returns 0 when per-uid traffic stats are unsupported; otherwise it returns the
        // device-wide received total in KB.
        return TrafficStats.getUidRxBytes(getInstance().getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB
    }


    public static String getNetSpeed() {

        long nowTotalRxBytes = getTotalRxBytes();
        long nowTimeStamp = System.currentTimeMillis();
        // Gives the KB received since the baseline, scaled to one second and truncated. For
        // example, 512 KB over 2000 ms gives 512 * 1000 / 2000 = 256. The baseline is not advanced
        // here, so each result averages over the whole time since getPhoneInfo.
        long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换


        return String.valueOf(speed) + " kb/s";
    }
}
