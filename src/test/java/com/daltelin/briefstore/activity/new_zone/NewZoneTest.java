/*
 * Drives the new-release screens from login to their deepest pages, checking shown texts, dialogs,
 * toasts and the records the test server kept. The release page is reached in three ways: from the
 * main menu's 产品 and the banner, through ProductActivity's history list, or directly with
 * Screens.openZone. Each follow takes up the screen that the click before it started, so the
 * clicks must come in the order the screens open. The release page stays usable after a sub-page
 * has opened, and it is clicked again to reach the next section. The last test covers the clock-in
 * entry, which one account does not see and another reaches through a store pick.
 */
package com.daltelin.briefstore.activity.new_zone;

import static com.daltelin.briefstore.activity.new_zone.Screens.openZone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.ScreenDriver;
import com.daltelin.briefstore.activity.MainActivity;
import com.daltelin.briefstore.activity.product.ProductActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NewZoneTest extends AppTest {

    @Test
    public void browsesTheNewRelease() {
        logIn(MANAGER_PHONE);
        MainActivity main = launch(MainActivity.class);
        // A fresh install: the sync that MainActivity starts wipes the old settings, but not what MainActivity stored.
        ScreenDriver.runSync();
        clickText(main, "产品");
        ProductActivity products = follow(ProductActivity.class);
        // The banner row must be visible after the sync, or iv_zone below could not be clicked.
        assertEquals(View.VISIBLE, products.findViewById(R.id.ll_zone).getVisibility());
        click(products, R.id.iv_zone);
        NewZoneActivity zone = follow(NewZoneActivity.class);
        assertTrue(texts(zone).contains("产品1 Product 1"));
        assertTrue(texts(zone).contains("案例1\n北京市 attr_style1"));

        // The material entry opens a dialog showing the item's link; its send button then opens a
        // second dialog that asks for an email address.
        click(zone, R.id.tv_material);
        Dialog link = ShadowDialog.getLatestDialog();
        assertEquals("https://www.example.com/item/1", ((TextView) link.findViewById(R.id.tv_content)).getText().toString());
        link.findViewById(R.id.tv_send).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        // Sending with the email field still empty is refused with a toast.
        mail.findViewById(R.id.btn_send).performClick();
        assertEquals("请填写邮箱地址", ShadowToast.getTextOfLatestToast());
        ((EditText) mail.findViewById(R.id.edt_email)).setText("shop@example.com");
        mail.findViewById(R.id.btn_send).performClick();
        // settle lets the send request finish, so that the success toast and the server's mail
        // record both exist before they are checked.
        settle();
        assertEquals("下载成功\n链接已发至您提供的邮箱！", ShadowToast.getTextOfLatestToast());
        // Index 0 passing shows that the refused attempt put no record ahead of this one.
        assertEquals("shop@example.com", server.records("mails").get(0).get("email"));

        // The release page is clicked again after its product list was opened, so each section is
        // reached from the same page.
        click(zone, R.id.tv_product_more);
        NewProductActivity list = follow(NewProductActivity.class);
        assertTrue(texts(list).contains("产品2\n象牙白 750x1500"));
        clickText(list, "产品2");
        NewProductInfoActivity info = follow(NewProductInfoActivity.class);
        assertTrue(texts(info).contains("产品2 Product 2"));

        click(zone, R.id.tv_case_more);
        NewCaseActivity cases = follow(NewCaseActivity.class);
        clickText(cases, "案例1");
        NewCaseInfoActivity caseInfo = follow(NewCaseInfoActivity.class);
        assertTrue(texts(caseInfo).contains("内容1"));
    }

    @Test
    public void opensTheReleaseSubPages() {
        logIn(MANAGER_PHONE);
        ProductActivity products = launch(ProductActivity.class);
        click(products, R.id.tv_history);
        NewProductHistoryActivity history = follow(NewProductHistoryActivity.class);
        clickText(history, "标题1");
        NewZoneActivity zone = follow(NewZoneActivity.class);

        clickText(zone, "上样方案");
        SchemeActivity schemes = follow(SchemeActivity.class);
        assertTrue(texts(schemes).contains("标题2\n阅读量 20"));
        clickText(schemes, "标题1");
        follow(SchemeInfoActivity.class);

        click(zone, R.id.tv_OI);
        NewZoneCourseActivity courses = follow(NewZoneCourseActivity.class);
        clickText(courses, "标题1");
        follow(NewZoneCourseInfoActivity.class);

        click(zone, R.id.tv_described);
        DescribedActivity described = follow(DescribedActivity.class);
        clickText(described, "产品2");
        DescribedInfoActivity talk = follow(DescribedInfoActivity.class);
        assertTrue(texts(talk).contains("釉面防滑，适合厨卫"));
    }

    /** The clock-in entry is for holders of its permission; a shop with several stores picks one first. */
    @Test
    public void taskEntryFollowsPermissionAndStores() {
        logIn("13800000001");
        // With this account the clock-in row stays hidden, so it cannot be clicked.
        assertEquals(View.GONE, openZone().findViewById(R.id.ll_task).getVisibility());

        logIn("13800000004"); // 钱店长, over several stores, opens the release from the menu's 产品
        clickText(launch(MainActivity.class), "产品");
        click(follow(ProductActivity.class), R.id.iv_zone);
        NewZoneActivity zone = follow(NewZoneActivity.class);
        // For an account over several stores, the clock-in row opens the store list instead of the
        // tasks.
        click(zone, R.id.ll_task);
        ZoneLevelActivity stores = follow(ZoneLevelActivity.class);
        clickText(stores, "东区门店");
        // The clock-in screen is not followed here: its intent is read, so the extras that picking
        // the store added can be checked first.
        Intent clockIn = nextStarted();
        assertEquals(ClockInActivity.class.getName(), clockIn.getComponent().getClassName());
        // level_id is the picked store's id, and new_release_id is the release that the banner
        // opened.
        assertEquals("2", clockIn.getStringExtra("level_id"));
        assertEquals("1", clockIn.getStringExtra("new_release_id"));
        // that store has done neither task, and the second one is past its date
        ClockInActivity tasks = launch(ClockInActivity.class, clockIn);
        // texts(tasks) is the failure message, so a failed check prints the whole screen.
        assertTrue(texts(tasks), texts(tasks).contains("赵店长\n") && texts(tasks).contains("新品上样\n任务1\n打卡"));
        assertFalse(texts(tasks).contains("新品培训"));
        // With neither task done, the progress reads 0%.
        assertEquals("0%", text(tasks, R.id.tv_percent));
    }
}
