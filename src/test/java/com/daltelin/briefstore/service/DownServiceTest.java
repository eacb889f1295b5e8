/*
 * Tests the DownService sync that fills the offline catalogue in Realm and stores lists and
 * timestamps in SPUtils under DownTag names. The first test follows a start from MainActivity and
 * runs the service with that started intent. It checks the foreground notification and the counts
 * and settings a first sync leaves. It then runs the service again with AUTOMATE on, which
 * downloads images into the hidden folder. The second test calls sync twice: the first sync on an
 * old store clears other settings and posts progress events, and the later sync updates only
 * changed records and posts none.
 */
package com.daltelin.briefstore.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.activity.MainActivity;
import com.daltelin.briefstore.activity.template2.bean.TemplateBean;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.bean.data.CaseBean;
import com.daltelin.briefstore.bean.data.ProductBean;
import com.daltelin.briefstore.bean.data.ProductSpecBean;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.enums.LoginTag;
import com.daltelin.briefstore.events.DataEvent;
import com.daltelin.briefstore.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.realm.Realm;

public class DownServiceTest extends AppTest {

    /** Runs the service once to the end of its requests (images are left to the user: AUTOMATE "0"). */
    private static void sync(Intent intent) {
        SPUtils.getInstance().put(DownTag.AUTOMATE.name(), "0");
        // create() and then startCommand(0, 1) run one start with no flags and start id 1;
        // settle() lets the queued requests finish before destroy().
        ServiceController<DownService> service = Robolectric.buildService(DownService.class, intent).create().startCommand(0, 1);
        settle();
        service.destroy();
    }

    private static String sp(DownTag tag) {
        // The default is an empty string, so an unset tag and one cleared to empty both read as
        // "".
        return SPUtils.getInstance().getString(tag.name(), "");
    }

    @Test
    public void mainScreenStartsTheSyncThatFillsTheOfflineCatalogue() {
        logIn(MANAGER_PHONE);
        launch(MainActivity.class);
        // MainActivity starts the service itself, and that same start intent is reused to run it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownService.class.getName(), started.getComponent().getClassName());

        ServiceController<DownService> service = Robolectric.buildService(DownService.class, started).create().startCommand(0, 1);
        settle();
        Notification note = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("数据跟新", note.extras.getString(Notification.EXTRA_TITLE));
        // A fresh install caches images by itself (自动缓存 on).
        assertEquals("1", sp(DownTag.AUTOMATE));
        // Image caching finishes in the background, so the flags are awaited rather than read
        // right after settle().
        await(() -> "1".equals(sp(DownTag.CASE_IMG_IS)) && "1".equals(sp(DownTag.PRODUCT_IMG_IS)));
        service.destroy();

        Realm realm = AppApplication.getRealm();
        assertEquals(3, realm.where(ProductBean.class).count());
        assertEquals("the draft case stays on the server", 3, realm.where(CaseBean.class).count());
        assertEquals(2, realm.where(ProductSpecBean.class).count());
        assertEquals(1, realm.where(TemplateBean.class).count());
        assertTrue(sp(DownTag.PRODUCT_TYPE).contains("类型1"));
        assertTrue(sp(DownTag.PRODUCT_ATTR).contains("色系"));
        assertTrue(sp(DownTag.CASE_ATTR).contains("风格"));
        assertTrue(sp(DownTag.TEMPLATE_TYPE).contains("类型2"));
        assertTrue(sp(DownTag.SHARE_TXT).contains("分享文案1"));
        assertTrue(sp(DownTag.MINE_CARD).contains("示例门店"));
        assertTrue(sp(DownTag.CALCULATOR_PUBLIC).contains("M-02"));
        assertTrue(sp(DownTag.CALCULATOR_SPECIAL).contains("M-01"));
        assertEquals("1", sp(DownTag.PRODUCT_IS));
        assertEquals("1", sp(DownTag.CASE_IS));
        assertEquals("2024-05-01 10:00:00", sp(DownTag.TEMPLATE_UP_DATE));
        assertFalse(server.records("loginLog").isEmpty());

        // With automatic downloads on, the catalogue's pictures land in the hidden folder.
        SPUtils.getInstance().put(DownTag.AUTOMATE.name(), "1");
        // This run is built without an intent, and its image flags are awaited because the
        // downloads finish after startCommand returns.
        ServiceController<DownService> images = Robolectric.buildService(DownService.class).create().startCommand(0, 1);
        await(() -> "1".equals(sp(DownTag.TEMPLATE_IMG_IS)) && "1".equals(sp(DownTag.CASE_IMG_IS)) && "1".equals(sp(DownTag.PRODUCT_IMG_IS)));
        images.destroy();
        // The path of the second caseImgUpdates record, appended to SDCARD_HIDE_PATH, must now
        // name a real file.
        assertTrue(new java.io.File(Constants.SDCARD_HIDE_PATH + server.records("caseImgUpdates").get(1).get("path")).isFile());
    }

    public static class Progress {
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void onData(DataEvent event) {
            types.add(event.getType());
        }
    }

    @Test
    public void laterStartsFetchOnlyChangesAndOldStoresStartAfresh() {
        logIn(MANAGER_PHONE);
        // A stored VERSION_CODE of 81 makes the first sync treat this store as old, and the search
        // entry shows whether other settings survive.
        SPUtils.getInstance().put(DownTag.VERSION_CODE.name(), 81);
        SPUtils.getInstance().put(DownTag.PRODUCT_SEARCH.name(), "[\"old\"]");
        Progress progress = new Progress();
        EventBus.getDefault().register(progress);
        sync(null);
        assertEquals("an old store loses its other settings", "", sp(DownTag.PRODUCT_SEARCH));
        // The user token is exempt from that reset.
        assertFalse(SPUtils.getInstance().getString(LoginTag.USER_TOKEN.name(), "").isEmpty());
        assertTrue("first load reports progress", progress.types.contains(DataEvent.PRODUCT) && progress.types.contains(DataEvent.CASE));

        // The user marks product 1 as a favourite; the server renames product 2 and recounts case 1.
        Realm realm = AppApplication.getRealm();
        // The favourite flag exists only locally, so finding it still set after the next sync
        // shows product 1 was not replaced.
        ProductBean first = realm.where(ProductBean.class).equalTo("id", 1).findFirst();
        realm.beginTransaction();
        first.setIs_folder_fav("1");
        realm.commitTransaction();
        for (Map<String, Object> product : server.records("products")) {
            if ("2".equals(String.valueOf(product.get("product_id")))) {
                product.put("product_name", "产品2新版");
                // Product 2 gets a newer otime with its new name, and PRODUCT_UP_DATE is expected
                // to end at that exact value.
                product.put("otime", "2024-06-01 10:00:00");
            }
        }
        for (Map<String, Object> c : server.records("cases")) {
            // Only case 1's click_num changes on the server side.
            if ("1".equals(String.valueOf(c.get("id")))) c.put("click_num", 99);
        }
        // A new search entry and an emptied progress list let the second sync be judged on its
        // own.
        SPUtils.getInstance().put(DownTag.PRODUCT_SEARCH.name(), "[\"kept\"]");
        progress.types.clear();
        sync(null);
        // Unregistering keeps this subscriber from outliving the test on the default EventBus.
        EventBus.getDefault().unregister(progress);

        assertEquals("[\"kept\"]", sp(DownTag.PRODUCT_SEARCH));
        assertEquals("产品2新版", realm.where(ProductBean.class).equalTo("id", 2).findFirst().getProduct_name());
        assertEquals("an unchanged product is not fetched again", "1",
                realm.where(ProductBean.class).equalTo("id", 1).findFirst().getIs_folder_fav());
        assertEquals(99, realm.where(CaseBean.class).equalTo("id", 1).findFirst().realmGet$click_num());
        assertTrue("no progress after the first load", progress.types.isEmpty());
        assertEquals("2024-06-01 10:00:00", sp(DownTag.PRODUCT_UP_DATE));
    }
}
