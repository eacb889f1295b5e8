/*
 * Runs once per service start and syncs the app's catalogue from the server into local storage.
 * Cases, products and templates go into Realm, and lookup lists such as categories, attributes,
 * calculator products, share text and the business card go into SPUtils preferences as JSON.
 * onCreate restores paging cursors from preferences, fires every request, and may start the three
 * image-download loops. Those loops run on a thread pool, save a per-item cursor, and post
 * progress through EventBus. The loops stop on ControlImageDownEvent, on network loss or when
 * onDestroy sets isStop, and a one-thread scheduler pings the login log every minute.
 */
package com.daltelin.briefstore.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.MainActivity;
import com.daltelin.briefstore.activity.template2.bean.TemplateBean;
import com.daltelin.briefstore.activity.template2.bean.TemplateList;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.BusinessCard;
import com.daltelin.briefstore.bean.CalculatorProduct;
import com.daltelin.briefstore.bean.CaseClickDownNum;
import com.daltelin.briefstore.bean.CaseTypeBean;
import com.daltelin.briefstore.bean.ImageUpdate;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.ProductTypeAttr;
import com.daltelin.briefstore.bean.ProductTypeBean;
import com.daltelin.briefstore.bean.ShareTxt;
import com.daltelin.briefstore.bean.TemplateTypeBean;
import com.daltelin.briefstore.bean.data.CaseBean;
import com.daltelin.briefstore.bean.data.ProductBean;
import com.daltelin.briefstore.bean.data.ProductSpecBean;
import com.daltelin.briefstore.bean.data.ProductSpecModeBean;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.enums.LoginTag;
import com.daltelin.briefstore.events.ControlImageDownEvent;
import com.daltelin.briefstore.events.DataEvent;
import com.daltelin.briefstore.events.ImageEvent;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.BusinessCardManager;
import com.daltelin.briefstore.manager.CalculatorManager;
import com.daltelin.briefstore.manager.CaseManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.ProductManager;
import com.daltelin.briefstore.manager.PublicManager;
import com.daltelin.briefstore.manager.TemplateManger;
import com.daltelin.briefstore.util.ConvertGson;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.HttpDownloader;
import com.daltelin.briefstore.util.LocationUtils;
import com.daltelin.briefstore.util.SPUtils;
import com.daltelin.briefstore.util.SystemUtil;
import com.daltelin.briefstore.util.Utils;
import com.lzy.okgo.model.Response;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownService extends Service {
    private String TAG = "DownService";
    /**
     * Ten worker threads for the image loops; each call to an image-update method queues at most
     * one Runnable, which downloads its whole list in order.
     */
    private ExecutorService executorService;

    /**
     * One thread, used only by up_login_log's repeating task; shut down in onDestroy.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Page size sent with case and product update requests, also used to turn page numbers into
     * item counts for DataEvent progress.
     */
    private int limit = 50;
    /**
     * Set only in onDestroy; image loops and their launch checks read it to stop queuing and to
     * leave before the next item.
     */
    private boolean isStop = false;
    /**
     * Read after cleanCache, which preserves it; "1" makes onCreate start all three image loops,
     * any other value leaves them stopped until a ControlImageDownEvent starts them.
     */
    private String is_automate;

    //案例
    private int case_page = 1;
    /**
     * Cursor sent to the server. It is loaded from preferences only when Realm already holds
     * cases, so an empty table syncs from "". It is not changed while paging, because each later
     * page reuses it with a higher page number.
     */
    private String case_up_date = "";
    /**
     * Flag sent with the update request; the callback saves "2" while more pages remain and "1"
     * after the last page, and onCreate restores the saved value when cases exist.
     */
    private String case_type = "1";
    /**
     * Progress DataEvents are posted only while this is not "1"; it stays null on a first sync
     * because the else branch in onCreate writes "2" to preferences but not to this field.
     */
    private String case_is;
    /**
     * Image cursor and type are re-read from preferences each time getCaseImgUpdate starts, so a
     * restarted loop resumes from the last saved item.
     */
    private String case_img_up_date = "";
    private String case_img_type = "";
    private String case_img_is;
    //产品
    private int product_page = 1;
    private String product_up_date = "";
    private String product_img_up_date = "";
    private String product_type = "1";
    private String product_is;
    private String product_img_type = "";
    private String product_img_is;
    private String product_web3D = "";

    private String template_up_date = "";
    private String template_img_up_date = "";
    private String template_img_type = "";
    private String template_img_is;

    /**
     * Stored preference value read before cleanCache runs; only cleanCache compares it.
     */
    private int versionCode = 0;
    /**
     * True makes the matching image loop leave before its next item. It is set by a stop event, by
     * network loss in the loop, or in onCreate when automation is off, and a start event acts only
     * while it is true.
     */
    private boolean case_img_stop = false;
    private boolean product_img_stop = false;
    private boolean template_img_stop = false;
    /**
     * Each image-update call increments its counter and captures the new value; a running loop
     * that sees a different value exits, so a restart replaces an older loop instead of running
     * beside it. volatile because the main thread increments while pool threads read.
     */
    private volatile int case_img_gen = 0;
    private volatile int product_img_gen = 0;
    private volatile int template_img_gen = 0;

    /**
     * Shared with all main-thread callbacks and closed in onDestroy, which is why callbacks check
     * isClosed before writing.
     */
    private Realm realm;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before any request is fired because image callbacks submit to it and
        // up_login_log schedules on the second one.
        executorService = Executors.newFixedThreadPool(10);
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        // Must be read before cleanCache, which overwrites VERSION_CODE with 125.
        versionCode = SPUtils.getInstance().getInt(DownTag.VERSION_CODE.name(), 0);
        cleanCache();
        is_automate = SPUtils.getInstance().getString(DownTag.AUTOMATE.name(), "1");
        // The callbacks below use this instance directly, so it must be set before the first
        // request returns.
        realm = AppApplication.getRealm();
        // The check avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //查询看看是不是数据库有数据，根据情况进行更新和下载图片
        long sizeC = realm.where(CaseBean.class).count();
        long sizeP = realm.where(ProductBean.class).count();
        // A missing template table keeps template_up_date at "", so getTemplateUpdate asks for
        // everything.
        if (realm.where(TemplateBean.class).count() > 0) {
            template_up_date = SPUtils.getInstance().getString(DownTag.TEMPLATE_UP_DATE.name(), "");
        }
        if (sizeC > 0) {
            case_type = SPUtils.getInstance().getString(DownTag.CASE_UP_TYPE.name(), "1");
            case_up_date = SPUtils.getInstance().getString(DownTag.CASE_UP_DATE.name(), "");
            case_is = SPUtils.getInstance().getString(DownTag.CASE_IS.name(), "");
        } else {
            // Only the preference is written here; the case_is field stays null, so getCaseUpdate
            // posts progress for this first full sync.
            SPUtils.getInstance().put(DownTag.CASE_IS.name(), "2");
        }
        if (sizeP > 0) {
            product_type = SPUtils.getInstance().getString(DownTag.PRODUCT_UP_TYPE.name(), "1");
            product_up_date = SPUtils.getInstance().getString(DownTag.PRODUCT_UP_DATE.name(), "");
            product_is = SPUtils.getInstance().getString(DownTag.PRODUCT_IS.name(), "");
        } else {
            SPUtils.getInstance().put(DownTag.PRODUCT_IS.name(), "2");
        }
        // All requests are fired back to back and complete asynchronously on the main thread in no
        // fixed order; none depends on another's result.
        getShareTXT();
        getSpecialProductList();
        getPublicProductList();
        getProductAttr();
        getProductType();
        getCaseType();
        getCaseAttr();

        getProductSpec();

        getTemplateType();
        getTemplateUpdate();
        getBusinessCardInfo();
        getProductUpdate();
        getCaseUpdate();

        // With automation off the stop flags start true, which is the state onControlImageEvent
        // needs before a start event will launch a loop.
        if ("1".equals(is_automate)) {
            getProductImgUpdate();
            getCaseImgUpdate();
            getTemplateImgUpdate();
        } else {
            case_img_stop = true;
            product_img_stop = true;
            template_img_stop = true;
        }
        // Started last; its first ping runs immediately on the scheduler thread.
        up_login_log();
    }

    private void cleanCache() {
        // A store older than 82 loses every preference except the login keys, AUTOMATE and MainActivity's MENU_ITEM and NEW_ZONE, and all
        // downloaded images are deleted so they are fetched again. The kept values are read before
        // clear() because clear() drops them.
        if (versionCode < 82) {
            String LOGIN_INFO = SPUtils.getInstance().getString(LoginTag.LOGIN_INFO.name(), "");
            String USER_TOKEN = SPUtils.getInstance().getString(LoginTag.USER_TOKEN.name(), "");
            String USER_ID = SPUtils.getInstance().getString(LoginTag.USER_ID.name(), "");
            String LOGIN_ACCOUNT = SPUtils.getInstance().getString(LoginTag.LOGIN_ACCOUNT.name(), "");
            String QR_USER_TEL = SPUtils.getInstance().getString(LoginTag.QR_USER_TEL.name(), "");
            String QR_USER_PASSWORD = SPUtils.getInstance().getString(LoginTag.QR_USER_PASSWORD.name(), "");
            String is_automate = SPUtils.getInstance().getString(DownTag.AUTOMATE.name(), "1");
            String MENU_ITEM = SPUtils.getInstance().getString(DownTag.MENU_ITEM.name(), "");
            String NEW_ZONE = SPUtils.getInstance().getString(DownTag.NEW_ZONE.name(), "");
            SPUtils.getInstance().clear();
            SPUtils.getInstance().put(LoginTag.LOGIN_INFO.name(), LOGIN_INFO);
            SPUtils.getInstance().put(LoginTag.USER_TOKEN.name(), USER_TOKEN);
            SPUtils.getInstance().put(LoginTag.USER_ID.name(), USER_ID);
            SPUtils.getInstance().put(LoginTag.LOGIN_ACCOUNT.name(), LOGIN_ACCOUNT);
            SPUtils.getInstance().put(LoginTag.QR_USER_TEL.name(), QR_USER_TEL);
            SPUtils.getInstance().put(LoginTag.QR_USER_PASSWORD.name(), QR_USER_PASSWORD);
            SPUtils.getInstance().put(DownTag.AUTOMATE.name(), is_automate);
            SPUtils.getInstance().put(DownTag.MENU_ITEM.name(), MENU_ITEM);
            SPUtils.getInstance().put(DownTag.NEW_ZONE.name(), NEW_ZONE);
            //删除文件夹下所有图片以便重新下载最新的
            FileUtils.deleteFilesInDir(Constants.SDCARD_ROOT_PATH);
            FileUtils.deleteFilesInDir(Constants.SDCARD_HIDE_PATH);
        }
        // Written unconditionally, so the next onCreate reads 125, skips the wipe, and only a
        // store below 82 is ever cleared.
        SPUtils.getInstance().put(DownTag.VERSION_CODE.name(), 125);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //将服务设为前台服务
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Tapping the foreground notification opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);
        Notification.Builder builder = new Notification.Builder(this.getApplication())
                .setContentTitle("数据跟新")
                .setContentIntent(pendingIntent);
        // 8.0 及以上需要通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "CHANNEL_ONE_ID";
            String NOTIFICATION_CHANNEL_NAME = "CHANNEL_ONE_NAME";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.enableLights(false);
            notificationChannel.setShowBadge(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }
        Notification notification = builder.build();
        // Makes the service foreground with notification id 1; every call to onStartCommand
        // reposts it with the same id.
        startForeground(1, notification);
        // START_STICKY lets the system recreate the service after it is killed, which reruns
        // onCreate and the whole sync with cursors restored from preferences.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Set first so pool threads leave their loops before the next download; the image in
        // progress still finishes.
        isStop = true;
        // Callbacks that arrive after this see isClosed and skip their writes.
        realm.close();
        // shutdown stops new tasks but lets queued and running ones continue; the running image
        // loops end through isStop.
        executorService.shutdown();
        scheduledExecutorService.shutdown();
        // Compacts the Realm file after this service's instance is closed.
        Realm.compactRealm(AppApplication.realmConfig);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }


    /**
     * Delivered on the main thread, so flag changes and generation increments here happen on the
     * same thread as the callbacks that read them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onControlImageEvent(ControlImageDownEvent event) {
        if (event == null) {
            return;
        }
        int type_code = event.getType();
        boolean isStart = event.isStart();
        // 1 产品，2 案例，3 样板间
        switch (type_code) {
            case 1:
                if (isStart) {
                    // A start acts only when that kind is stopped, and the new loop makes any
                    // older loop over the same list exit at its next check.
                    if (product_img_stop) {
                        product_img_stop = false;
                        getProductImgUpdate();
                    }
                } else {
                    product_img_stop = true;
                }
                break;
            case 2:
                if (isStart) {
                    if (case_img_stop) {
                        case_img_stop = false;
                        getCaseImgUpdate();
                    }
                } else {
                    // Only the flag changes; the loop notices it before its next item.
                    case_img_stop = true;
                }
                break;
            case 3:
                if (isStart) {
                    if (template_img_stop) {
                        template_img_stop = false;
                        getTemplateImgUpdate();
                    }
                } else {
                    template_img_stop = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Saves the id of each category whose name contains 家装 as CASE_TYPE_ID and 工装 as
     * CASE_TYPE_WORK_ID; if several match, the last one wins, and a name containing both counts
     * only as the first.
     */
    private void getCaseType() {
        CaseManager.getInstance().getCaseType(new JsonCallback<BaseResponse<ListBean<CaseTypeBean>>>() {

            @Override
            public void onSuccess(Response<BaseResponse<ListBean<CaseTypeBean>>> response) {
                List<CaseTypeBean> list = response.body().data.getList();
                Log.d(TAG, "获取案例分类:" + (list == null ? 0 : list.size()));
                if (list != null && !list.isEmpty()) {
                    for (CaseTypeBean bean : list) {
                        if (bean.getType_name().contains("家装")) {
                            SPUtils.getInstance().put(DownTag.CASE_TYPE_ID.name(), bean.getId());
                        } else if (bean.getType_name().contains("工装")) {
                            SPUtils.getInstance().put(DownTag.CASE_TYPE_WORK_ID.name(), bean.getId());
                        }
                    }
                }
            }
        });
    }

    /**
     * Stored as JSON only when the list is non-empty, so an empty response keeps the previously
     * saved attributes.
     */
    private void getCaseAttr() {
        CaseManager.getInstance().getCaseAttr(new JsonCallback<BaseResponse<ListBean<ProductTypeAttr>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ProductTypeAttr>>> response) {
                List<ProductTypeAttr> list = response.body().data.getList();
                Log.d(TAG, "获取案例属性:" + (list == null ? 0 : list.size()));
                if (list != null && !list.isEmpty()) {
                    SPUtils.getInstance().put(DownTag.CASE_ATTR.name(), ConvertGson.toJson(list));
                }
            }
        });
    }

    /**
     * Fetches one page of case changes and calls itself for the next page until the server's page
     * count is reached; case_page is shared state, so overlapping calls would advance the same
     * counter.
     */
    private void getCaseUpdate() {
        CaseManager.getInstance().getCaseUpdate(case_page, limit, case_up_date, case_type, new JsonCallback<BaseResponse<ListBean<CaseBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<CaseBean>>> response) {
                ListBean<CaseBean> data = response.body().data;
                List<CaseBean> list = data.getList();
                int pages = data.getPages();
                Log.d(TAG, "获取案例更新==总页数：" + data.getPages() + "，当前页：" + case_page + ",更新数：" + (list == null ? 0 : list.size()));

                // Guards against a response arriving after onDestroy closed the instance.
                if (realm.isClosed()) {
                    return;
                }
                if (list != null && !list.isEmpty()) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // insertOrUpdate upserts by primary key, so a case sent again replaces
                            // the stored copy instead of duplicating it.
                            realm.insertOrUpdate(list);
                        }
                    });
                    // Saves the otime of the last item of this page as the cursor for the next
                    // service start; the running sync keeps using case_up_date.
                    SPUtils.getInstance().put(DownTag.CASE_UP_DATE.name(), list.get(list.size() - 1).getOtime());
                    if (!"1".equals(case_is)) {
                        // Progress in items: page 2 of 5 with limit 50 posts 100 done out of 250.
                        EventBus.getDefault().post(new DataEvent(DataEvent.CASE, case_page * limit, limit * pages));
                    }
                    // Example: with 3 pages, pages 1 and 2 set type "2" and request again, and
                    // page 3 sets type "1", marks CASE_IS done and refreshes the counts.
                    if (case_page < data.getPages()) {
                        case_page += 1;
                        SPUtils.getInstance().put(DownTag.CASE_UP_TYPE.name(), "2");
                        getCaseUpdate();
                    } else {
                        SPUtils.getInstance().put(DownTag.CASE_UP_TYPE.name(), "1");
                        SPUtils.getInstance().put(DownTag.CASE_IS.name(), "1");
                        //校正现有案例数字
                        getCaseClickDownNum();
                    }
                } else {
                    // An empty page means nothing changed; when cases already exist the sync is
                    // still marked done and the counts are refreshed, while an empty table stays
                    // unmarked.
                    if (realm.where(CaseBean.class).count() > 0) {
                        SPUtils.getInstance().put(DownTag.CASE_IS.name(), "1");
                        //校正现有案例数字
                        getCaseClickDownNum();
                    }
                }
            }
        });
    }

    /**
     * Overwrites click_num and down_num on stored cases with the server's numbers in one
     * transaction; it runs only after a case sync completes or finds nothing new.
     */
    private void getCaseClickDownNum() {
        CaseManager.getInstance().getCaseClickDownNum(new JsonCallback<BaseResponse<ListBean<CaseClickDownNum>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<CaseClickDownNum>>> response) {
                List<CaseClickDownNum> list = response.body().data.getList();
                if (list != null && !list.isEmpty() && !realm.isClosed()) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            for (CaseClickDownNum down : list) {
                                if (realm.isClosed()) {
                                    return;
                                }
                                // Integer.valueOf throws on a non-numeric id, and
                                // executeTransaction then cancels the transaction and rethrows, so
                                // none of the updates are kept.
                                RealmResults<CaseBean> list1 = realm
                                        .where(CaseBean.class)
                                        .equalTo("id", Integer.valueOf(down.getId()))
                                        .findAll();
                                // setValue on RealmResults writes every matching row; an id with
                                // no stored case yields empty results and changes nothing.
                                list1.setValue("click_num", down.getClick_num());
                                list1.setValue("down_num", down.getDown_num());
                            }
                        }
                    });
                }
            }
        });
    }

    private void getCaseImgUpdate() {
        // Captured before the request so that a later call, even one made before this response
        // arrives, invalidates this run.
        final int gen = ++case_img_gen;
        case_img_up_date = SPUtils.getInstance().getString(DownTag.CASE_IMG_UP_DATE.name(), "");
        case_img_type = SPUtils.getInstance().getString(DownTag.CASE_IMG_TYPE.name(), "");
        CaseManager.getInstance().getCaseImgUpdate(case_img_up_date, case_img_type, new JsonCallback<BaseResponse<ListBean<ImageUpdate>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ImageUpdate>>> response) {
                List<ImageUpdate> listBean = response.body().data.getList();
                Log.d(TAG, "获取案例图片更新:" + (listBean == null ? 0 : listBean.size()));
                // When the list is empty or a stop is already in force, nothing is queued and the
                // flags stay as they are.
                if (listBean != null && !listBean.isEmpty() && !isStop && !case_img_stop) {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            String type;
                            for (int i = 0; i < listBean.size(); i++) {
                                if (gen != case_img_gen) {
                                    return;
                                }
                                // Loss of network stops this kind until a start event clears the
                                // flag and fetches a fresh list.
                                if (!SystemUtil.isNetworkConnected(Utils.getContext())) {
                                    case_img_stop = true;
                                    return;
                                }
                                if (isStop || case_img_stop) {
                                    return;
                                }
                                // Item type "1" selects IMG_T for the URL and any other value
                                // IMG_F.
                                if ("1".equals(listBean.get(i).getType())) {
                                    type = ApiManager.IMG_T;
                                } else {
                                    type = ApiManager.IMG_F;
                                }
                                String url = ApiManager.createImgURL(listBean.get(i).getPath(), type);
                                // Only paths that resolve inside SDCARD_HIDE_PATH are downloaded;
                                // any other path yields -1 and is logged as a failure like a
                                // failed download.
                                int result = isInHidePath(listBean.get(i).getPath())
                                        ? HttpDownloader.downfile(url,
                                        Constants.SDCARD_HIDE_PATH + listBean.get(i).getPath())
                                        : -1;
                                if (result < 0) {
                                    Log.e(TAG, "案例图片下失败===" + url);
                                }
                                // The cursor advances after every item whether or not its download
                                // succeeded, so a failed image is not requested again by this
                                // cursor.
                                SPUtils.getInstance().put(DownTag.CASE_IMG_TYPE.name(), "2");
                                SPUtils.getInstance().put(DownTag.CASE_IMG_UP_DATE.name(), listBean.get(i).getOtime());
                                if (!"1".equals(case_img_is)) {
                                    // Reports items handled so far, e.g. the third of 40 posts 3
                                    // of 40.
                                    EventBus.getDefault().post(new ImageEvent(ImageEvent.IMAGE_CASE, i + 1, listBean.size()));
                                }
                            }
                            // Reached only when the loop runs to the end; any early return leaves
                            // type "2" so the next run continues from the saved cursor.
                            SPUtils.getInstance().put(DownTag.CASE_IMG_TYPE.name(), "1");
                            SPUtils.getInstance().put(DownTag.CASE_IMG_IS.name(), "1");
                        }
                    });
                }
            }
        });
    }


    private void getProductAttr() {
        ProductManager.getInstance().getProductAttr(new JsonCallback<BaseResponse<ListBean<ProductTypeAttr>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ProductTypeAttr>>> response) {
                List<ProductTypeAttr> list = response.body().data.getList();
                Log.d(TAG, "获取产品属性:" + (list == null ? 0 : list.size()));
                if (list != null && !list.isEmpty()) {
                    SPUtils.getInstance().put(DownTag.PRODUCT_ATTR.name(), ConvertGson.toJson(list));
                }
            }
        });
    }

    private void getProductType() {
        ProductManager.getInstance().getProductType(new JsonCallback<BaseResponse<ListBean<ProductTypeBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ProductTypeBean>>> response) {
                BaseResponse<ListBean<ProductTypeBean>> beanBaseRespone = response.body();
                List<ProductTypeBean> list = beanBaseRespone.data.getList();
                Log.d(TAG, "获取产品分类:" + (list == null ? 0 : list.size()));
                if (list != null && !list.isEmpty()) {
                    SPUtils.getInstance().put(DownTag.PRODUCT_TYPE.name(), ConvertGson.toJson(list));
                }
            }
        });
    }

    /**
     * Replaces the whole spec set: both spec tables are cleared and refilled in one transaction,
     * so readers see either the old or the new set.
     */
    private void getProductSpec() {
        ProductManager.getInstance().getProductSpec(new JsonCallback<BaseResponse<ListBean<ProductSpecBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ProductSpecBean>>> response) {
                BaseResponse<ListBean<ProductSpecBean>> baseResponse = response.body();
                List<ProductSpecBean> list = baseResponse.data.getList();
                Log.d(TAG, "获取产品规格:" + (list == null ? 0 : list.size()));
                if (realm.isClosed()) {
                    return;
                }
                // An empty response skips the transaction and keeps the stored specs.
                if (list != null && !list.isEmpty()) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.delete(ProductSpecBean.class);
                            realm.delete(ProductSpecModeBean.class);
                            realm.insertOrUpdate(list);
                        }
                    });
                }
            }
        });
    }


    /**
     * Same paging pattern as getCaseUpdate with product fields and keys, but the last page
     * triggers no count refresh.
     */
    private void getProductUpdate() {
        ProductManager.getInstance().getProductUpdate(product_page, limit, product_up_date,
                product_type, new JsonCallback<BaseResponse<ListBean<ProductBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ListBean<ProductBean>>> response) {
                        ListBean<ProductBean> data = response.body().data;
                        List<ProductBean> list = data.getList();
                        int pages = data.getPages();
                        Log.d(TAG, "获取产品更新==总页数：" + pages + "，当前页：" + product_page + ",更新数：" + (list == null ? 0 : list.size()));
                        if (realm.isClosed()) {
                            return;
                        }
                        if (list != null && !list.isEmpty()) {
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realm.insertOrUpdate(list);
                                }
                            });
                            SPUtils.getInstance().put(DownTag.PRODUCT_UP_DATE.name(), list.get(list.size() - 1).getOtime());
                            if (!"1".equals(product_is)) {
                                EventBus.getDefault().post(new DataEvent(DataEvent.PRODUCT, product_page * limit, limit * pages));
                            }
                            // Example: pages = 4 and product_page = 4 ends paging, writes type "1"
                            // and marks PRODUCT_IS done.
                            if (product_page < data.getPages()) {
                                product_page += 1;
                                SPUtils.getInstance().put(DownTag.PRODUCT_UP_TYPE.name(), "2");
                                getProductUpdate();
                            } else {
                                SPUtils.getInstance().put(DownTag.PRODUCT_UP_TYPE.name(), "1");
                                SPUtils.getInstance().put(DownTag.PRODUCT_IS.name(), "1");
                            }
                        } else {
                            // With nothing new and products already stored, the sync is marked
                            // done; an empty table leaves PRODUCT_IS at "2".
                            if (realm.where(ProductBean.class).count() > 0) {
                                SPUtils.getInstance().put(DownTag.PRODUCT_IS.name(), "1");
                            }
                        }
                    }
                });
    }

    /**
     * Product image loop with the same generation, cursor and progress rules as the case loop.
     */
    private void getProductImgUpdate() {
        final int gen = ++product_img_gen;
        product_img_up_date = SPUtils.getInstance().getString(DownTag.PRODUCT_IMG_UP_DATE.name(), "");
        product_img_type = SPUtils.getInstance().getString(DownTag.PRODUCT_IMG_TYPE.name(), "");
        ProductManager.getInstance().getProductImgUpdate(product_img_up_date, product_img_type, new JsonCallback<BaseResponse<ListBean<ImageUpdate>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ImageUpdate>>> response) {
                List<ImageUpdate> listBean = response.body().data.getList();
                Log.d(TAG, "获取产品图片更新:" + (listBean == null ? 0 : listBean.size()));
                if (listBean != null && !listBean.isEmpty() && !isStop && !product_img_stop) {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            String type;
                            for (int i = 0; i < listBean.size(); i++) {
                                if (gen != product_img_gen) {
                                    return;
                                }
                                if (!SystemUtil.isNetworkConnected(getApplicationContext())) {
                                    product_img_stop = true;
                                    return;
                                }
                                // Unlike the case loop, this path also sets product_img_stop when
                                // the service is stopping, so the flag is true afterwards.
                                if (isStop || product_img_stop) {
                                    product_img_stop = true;
                                    return;
                                }
                                if ("1".equals(listBean.get(i).getType())) {
                                    type = ApiManager.IMG_T;
                                } else {
                                    type = ApiManager.IMG_F;
                                }
                                String url = ApiManager.createImgURL(listBean.get(i).getPath(), type);
                                int result = isInHidePath(listBean.get(i).getPath())
                                        ? HttpDownloader.downfile(url,
                                        Constants.SDCARD_HIDE_PATH + listBean.get(i).getPath())
                                        : -1;
                                if (result < 0) {
                                    Log.e(TAG, "产品图片下载失败===" + url);
                                }
                                SPUtils.getInstance().put(DownTag.PRODUCT_IMG_TYPE.name(), "2");
                                SPUtils.getInstance().put(DownTag.PRODUCT_IMG_UP_DATE.name(), listBean.get(i).getOtime());
                                if (!"1".equals(product_img_is)) {
                                    EventBus.getDefault().post(new ImageEvent(ImageEvent.IMAGE_PRODUCT, i + 1, listBean.size()));
                                }
                            }
                            // Both flags are written only after every item has been processed.
                            SPUtils.getInstance().put(DownTag.PRODUCT_IMG_IS.name(), "1");
                            SPUtils.getInstance().put(DownTag.PRODUCT_IMG_TYPE.name(), "1");
                        }
                    });
                }
            }
        });
    }

    private void getSpecialProductList() {
        CalculatorManager.getInstance().getSpecialProductList(new JsonCallback<BaseResponse<ListBean<CalculatorProduct>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<CalculatorProduct>>> response) {
                List<CalculatorProduct> list = response.body().data.getList();
                // Stored without an emptiness check, so each response replaces the previous value,
                // including an empty one.
                SPUtils.getInstance().put(DownTag.CALCULATOR_SPECIAL.name(), ConvertGson.toJson(list));
            }
        });
    }

    private void getPublicProductList() {
        CalculatorManager.getInstance().getPublicProductList(new JsonCallback<BaseResponse<ListBean<CalculatorProduct>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<CalculatorProduct>>> response) {
                List<CalculatorProduct> list = response.body().data.getList();
                SPUtils.getInstance().put(DownTag.CALCULATOR_PUBLIC.name(), ConvertGson.toJson(list));
            }
        });
    }


    private void up_login_log() {
        // Runs at once and then every minute until the scheduler is shut down; the response is
        // ignored, and if a run throws, the scheduled executor suppresses all later runs.
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().up_login_log("", new JsonCallback<BaseResponse>() {

                    @Override
                    public void onSuccess(Response<BaseResponse> response) {

                    }
                });
            }
        }, 0, 1, TimeUnit.MINUTES);
    }


    private void getShareTXT() {
        PublicManager.getInstance().getShareTXT(new JsonCallback<BaseResponse<ListBean<ShareTxt>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ShareTxt>>> response) {
                List<ShareTxt> list = response.body().data.getList();
                // Like the calculator lists, written without an emptiness check.
                SPUtils.getInstance().put(DownTag.SHARE_TXT.name(), ConvertGson.toJson(list));
            }
        });
    }


    /**
     * Template image loop with the same generation and stop rules as the others, but a single
     * failed download stops the whole kind and leaves the cursor on the last saved item, so that
     * image is retried on the next start.
     */
    private void getTemplateImgUpdate() {
        final int gen = ++template_img_gen;
        template_img_up_date = SPUtils.getInstance().getString(DownTag.TEMPLATE_IMG_UP_DATE.name(), "");
        template_img_type = SPUtils.getInstance().getString(DownTag.TEMPLATE_IMG_TYPE.name(), "");
        TemplateManger.getInstance().getTemplateImgUpdate(template_img_up_date, template_img_type, new JsonCallback<BaseResponse<ListBean<ImageUpdate>>>() {

            @Override
            public void onSuccess(Response<BaseResponse<ListBean<ImageUpdate>>> response) {
                List<ImageUpdate> listBean = response.body().data.getList();
                Log.d(TAG, "获取样板间图片更新:" + (listBean == null ? 0 : listBean.size()));
                if (listBean != null && !listBean.isEmpty() && !isStop && !template_img_stop) {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < listBean.size(); i++) {
                                if (gen != template_img_gen) {
                                    return;
                                }
                                if (!SystemUtil.isNetworkConnected(getApplicationContext())) {
                                    template_img_stop = true;
                                    Log.e(TAG, getResources().getString(R.string.not_net));
                                    return;
                                }
                                if (isStop || template_img_stop) {
                                    return;
                                }
                                // Template images use the one-argument URL form with no type
                                // choice.
                                String url = ApiManager.createImgURL(listBean.get(i).getPath());
                                int result = isInHidePath(listBean.get(i).getPath())
                                        ? HttpDownloader.downfile(url,
                                        Constants.SDCARD_HIDE_PATH + listBean.get(i).getPath())
                                        : -1;
                                if (result < 0) {
                                    // Setting the flag means only a start event can resume this
                                    // kind, and that fetches the list again from the saved cursor.
                                    template_img_stop = true;
                                    Log.e(TAG, "获取样板间图片下载失败===" + url);
                                    return;
                                } else {
                                    SPUtils.getInstance().put(DownTag.TEMPLATE_IMG_TYPE.name(), "2");
                                    // IS is "0" while a run is in progress, then "1" once the list
                                    // is finished.
                                    SPUtils.getInstance().put(DownTag.TEMPLATE_IMG_IS.name(), "0");
                                    // Templates use updatetime as the image cursor instead of
                                    // otime.
                                    SPUtils.getInstance().put(DownTag.TEMPLATE_IMG_UP_DATE.name(), listBean.get(i).getUpdatetime());
                                    if (!"1".equals(template_img_is)) {
                                        EventBus.getDefault().post(new ImageEvent(ImageEvent.IMAGE_TEMPLATE, i + 1, listBean.size()));
                                    }
                                }
                            }
                            if (listBean.size() > 0) {
                                SPUtils.getInstance().put(DownTag.TEMPLATE_IMG_TYPE.name(), "1");
                                SPUtils.getInstance().put(DownTag.TEMPLATE_IMG_IS.name(), "1");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Resolves the target with getCanonicalPath, which removes "." and ".." segments and symlinks,
     * and accepts it only if it lies under the resolved hide directory. Example: "a/b.jpg"
     * resolves inside and passes, while "../x.jpg" resolves outside and fails. The concatenation
     * mirrors the download target, so the exact file downfile would write is checked. A null path
     * or an IOException returns false.
     */
    private boolean isInHidePath(String path) {
        if (path == null) {
            return false;
        }
        try {
            String base = new File(Constants.SDCARD_HIDE_PATH).getCanonicalPath();
            String target = new File(Constants.SDCARD_HIDE_PATH + path).getCanonicalPath();
            // The trailing separator stops a sibling such as "hide2" from matching base "hide".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * One request with no paging and a fixed "1" flag; template_up_date is set only in onCreate.
     */
    private void getTemplateUpdate() {
        TemplateManger.getInstance().getTemplateUpdate(template_up_date, "1", new JsonCallback<BaseResponse<TemplateList>>() {
            @Override
            public void onSuccess(Response<BaseResponse<TemplateList>> response) {
                BaseResponse<TemplateList> data = response.body();
                List<TemplateBean> list = data.data.getTemplate_list();
                Log.d(TAG, "样板间跟新==总数：" + (list == null ? 0 : list.size()));
                if (list != null && !list.isEmpty()) {
                    if (realm.isClosed()) {
                        return;
                    }
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.insertOrUpdate(list);
                        }
                    });
                    // The last item's updatetime becomes the cursor for the next service start.
                    SPUtils.getInstance().put(DownTag.TEMPLATE_UP_DATE.name(), list.get(list.size() - 1).getUpdatetime());
                }
            }
        });
    }

    private void getTemplateType() {
        TemplateManger.getInstance().getTemplateType(new JsonCallback<BaseResponse<ListBean<TemplateTypeBean>>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<TemplateTypeBean>>> response) {
                List<TemplateTypeBean> list = response.body().data.getList();
                Log.d(TAG, "获取样板间风格:" + (list == null ? 0 : list.size()));
                // Saved only when the list is non-empty, keeping the previous styles otherwise.
                if (list != null && !list.isEmpty()) {
                    SPUtils.getInstance().put(DownTag.TEMPLATE_TYPE.name(), ConvertGson.toJson(list));
                }
            }
        });
    }

    private void getBusinessCardInfo() {

        // Without a location fix both coordinates are sent as empty strings.
        String lat = "";
        String lng = "";
        Location location = LocationUtils.getInstance(this).showLocation();
        if (location != null) {
            lat = String.valueOf(location.getLatitude());
            lng = String.valueOf(location.getLongitude());
        }

        BusinessCardManager.getInstance().getBusinessCardInfoV2(lat, lng, new JsonCallback<BaseResponse<BusinessCard>>() {
            @Override
            public void onSuccess(Response<BaseResponse<BusinessCard>> response) {
                BusinessCard businessCard = response.body().data;
                // The whole card object is stored as JSON under MINE_CARD, replacing any earlier
                // card.
                SPUtils.getInstance().put(DownTag.MINE_CARD.name(), ConvertGson.toJson(businessCard));
            }
        });

    }
}
