/*
 * Robolectric tests of the 营销活动 screens, driven from the menu through campaign lists, detail
 * screens, popups, dialogs and child screens. They cover sharing and mailing material, verifying
 * coupons from QR frames fed into the capture fragment, case follow-ups with their image sections,
 * and the campaign's data, PK, task and score screens. They also cover filing campaign orders from
 * the register table and the list's filters. The tests edit the server's records before or during
 * a run (user levels, coupons, orders, score logs, PK levels) and then check both the screens and
 * the records the actions write. Several tests log in as another user to see the views a guide or
 * the manager gets.
 */
package com.daltelin.briefstore.activity.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.MenuScreens;
import com.daltelin.briefstore.bean.ShareBean;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import java.util.Map;

public class CampaignTest extends MenuScreens {

    /** Browse campaigns, open one, share its poster and mail a material link. */
    @Test
    public void browseShareAndMailMaterial() {
        Activity list = fromMenu("营销活动");
        assertTrue(texts(list).contains("活动1"));
        // Tapping the first campaign row opens its detail screen.
        row(list, R.id.recyclerView, 0);
        Activity detail = follow();
        assertTrue(texts(detail).contains("活动1"));
        assertEquals("none of the store's 7 tasks registered today", "0%", text(detail, R.id.tv_percent));

        click(detail, R.id.tv_share);
        // The share popup's poster entry starts the poster screen.
        click(popup().findViewById(R.id.tv_share_poster));
        Activity poster = follow();
        assertTrue(texts(poster).contains("张店长"));
        // The manager's name must be inside rl_down, the part of the poster that is saved or
        // shared.
        assertTrue(texts(poster.findViewById(R.id.rl_down)).contains("张店长"));
        // Opening the poster registers one share log.
        assertEquals(1, server.records("shareLog").size());

        clickText(detail, "物料下载");
        Activity materials = follow();
        assertTrue(texts(materials).contains("标题1"));
        row(materials, R.id.recyclerView, 0);
        Activity down = follow();
        click(down, R.id.tv_send);
        Dialog send = dialog();
        send.findViewById(R.id.btn_send).performClick();
        // Sending with an empty address is refused before any mail record is written.
        assertEquals("请填写邮箱地址", toast());
        type(send.getWindow().getDecorView(), R.id.edt_email, "me@example.com");
        click(send.findViewById(R.id.btn_send));
        Map<String, Object> mail = server.records("mails").get(0);
        assertEquals("me@example.com", mail.get("mail"));
        // The mail record carries the material's id along with the address.
        assertEquals("1", mail.get("id"));
    }

    /** Scan a customer's coupon, see it among the verification records; a spent one is refused. */
    @Test
    public void verifyCouponByScan() throws Exception {
        Activity list = fromMenu("营销活动");
        click(list, R.id.tv_qr);
        Activity scan = follow();
        // A QR frame goes straight into the capture fragment's preview callback, so no camera is
        // needed.
        camera(scan).onPreviewFrame(qr("100001"));
        settle();
        // The scan marks the coupon as verified in the server's record.
        assertEquals("1", coupon("100001").get("is_verite"));
        // Advances the main looper's clock by 1.6 s, so a close posted with a delay up to that
        // long has run before the scan screen is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(scan.isFinishing());
        Activity records = follow();
        assertTrue(texts(records).contains("13900000001"));
        // The records screen lists 13900000001 before 13900000002 at first.
        assertTrue(shown(records).indexOf("13900000001") < shown(records).indexOf("13900000002"));
        clickText(records, "核销记录从新到旧");
        // Picking the second sort option reverses that order.
        rowChild((RecyclerView) popup().findViewById(R.id.recycler_view), 1, R.id.llt_container);
        assertTrue(shown(records).indexOf("13900000002") < shown(records).indexOf("13900000001"));

        click(list, R.id.tv_qr);
        Activity again = follow();
        camera(again).onPreviewFrame(qr("100001"));
        settle();
        // A second scan of the same coupon is answered with a dialog, and the scan screen stays
        // open.
        assertTrue(dialog().isShowing());
        assertEquals("券码无效或已使用\n确定\n", texts(dialog().findViewById(R.id.tv_ok).getRootView()));
        assertFalse(again.isFinishing());

        // A guide of 东区门店 verifies a third coupon: he sees his store's records only, with no store filter.
        server.records("users").get(1).put("level_id", "2");
        // The third coupon copies 100002's fields and overrides its id, number, phone and verified
        // flag, so it starts unverified.
        Map<String, Object> third = new java.util.HashMap<>(coupon("100002"));
        third.putAll(Map.of("id", "3", "coupon_num", "100003", "tel", "13900000003", "is_verite", "0"));
        server.records("coupons").add(third);
        logIn("13800000001");
        Activity guideList = fromMenu(launch(com.daltelin.briefstore.activity.MainActivity.class), "营销活动");
        click(guideList, R.id.tv_qr);
        Activity guideScan = follow();
        camera(guideScan).onPreviewFrame(qr("100003"));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Activity guideRecords = follow();
        assertTrue(shown(guideRecords), shown(guideRecords).contains("13900000003") && !shown(guideRecords).contains("13900000001"));
        // A guide's records screen hides the store filter.
        assertEquals(View.GONE, guideRecords.findViewById(R.id.ll_type).getVisibility());

        // The manager heads 华东区 in this campaign: all three, and a store picked from the area's stores.
        logIn(MANAGER_PHONE);
        Activity detail = follow(fromMenu(launch(com.daltelin.briefstore.activity.MainActivity.class), "营销活动"), 0);
        clickText(detail, "核销记录");
        Activity all = follow();
        RecyclerView verified = all.findViewById(R.id.recyclerView);
        // The manager sees all three verified coupons.
        assertEquals(3, verified.getAdapter().getItemCount());
        click(all, R.id.ll_type);
        View shops = popup();
        assertTrue(texts(shops), texts(shops).contains("全部数据\n示例门店\n东区门店\n西区门店"));
        // Picking a store from the popup and confirming narrows the records from three to one.
        row((RecyclerView) shops.findViewById(R.id.rv_data), 3);
        click(shops.findViewById(R.id.tv_confirm));
        assertEquals(1, verified.getAdapter().getItemCount());
        assertTrue(shown(all), shown(all).contains("13900000003"));
    }

    /**
     * Taps the row at position in the list's recyclerView and returns the screen the tap starts.
     */
    private static Activity follow(Activity list, int position) {
        row(list, R.id.recyclerView, position);
        return follow();
    }

    /**
     * Linear search of the coupons by coupon_num. It returns the map from the records list itself,
     * so a read after a scan sees what the scan stored. An unknown number fails the test with that
     * number.
     */
    private Map<String, Object> coupon(String number) {
        for (Map<String, Object> c : server.records("coupons")) {
            if (number.equals(c.get("coupon_num"))) return c;
        }
        throw new AssertionError(number);
    }

    /**
     * The scan screen hosts the capture fragment in fl_my_container; the tests call it directly to
     * deliver frames.
     */
    private static CaptureFragment camera(Activity scan) {
        return (CaptureFragment) ((FragmentActivity) scan).getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
    }

    /**
     * Renders text as a 200 by 200 QR code: each set cell of the matrix becomes a black pixel and
     * each clear one a white pixel, in an ARGB_8888 bitmap.
     */
    private static Bitmap qr(String text) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /** Create a case follow-up, add its effect images, save it, see it listed, then delete it. */
    @Test
    public void caseFollowUpAddEditDelete() throws Exception {
        Activity list = fromMenu("营销活动");
        row(list, R.id.recyclerView, 0);
        Activity detail = follow();
        click(detail, R.id.iv_case);
        Activity cases = follow();
        assertTrue(texts(cases).contains("滨江花园客厅"));

        click(cases, R.id.tv_add);
        Intent addIntent = nextStarted();
        // The add screen is launched by hand from the intent the cases screen started, and that
        // intent later carries the result back to the cases screen.
        Activity add = launch(AddMarketCaseActivity.class, addIntent);
        type(add.getWindow().getDecorView(), R.id.et_content, "阳光里全案");
        // Confirm stays disabled while no type is picked, even with a title typed.
        assertFalse(add.findViewById(R.id.tv_confirm).isEnabled());
        click(add, R.id.tv_type);
        pick(add, 0);
        click(add, R.id.tv_confirm);
        // The new case is the second caseFollows record, after the fixture's own case.
        Map<String, Object> created = server.records("caseFollows").get(1);
        assertEquals("阳光里全案", created.get("title"));
        assertEquals("2", created.get("type"));
        assertTrue(add.isFinishing());

        Activity edit = follow();
        assertTrue(texts(edit).contains("未添加"));
        assertFalse("a 效果图 case has no 毛坯图 section", edit.findViewById(R.id.tv_workblank_add).isShown());
        click(edit, R.id.ll_effect);
        Intent infoIntent = nextStarted();
        Activity info = launch(AddMarketCaseInfoActivity.class, infoIntent);
        click(info, R.id.tv_title);
        pick(info, 1);
        RecyclerView grid = info.findViewById(R.id.recyclerView);
        row(grid, 0);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_cover).performClick();
        Intent picker = nextStarted();
        ArrayList<String> photos = new ArrayList<>();
        // Four generated JPEGs, p0 to p3, are returned as the picker's selection.
        for (int i = 0; i < 4; i++) {
            photos.add(photo("p" + i));
        }
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", photos));
        View confirm = info.findViewById(R.id.tv_confirm);
        // Confirm becomes enabled only after the picked photos have been taken in, so the test
        // waits for it.
        await(confirm::isEnabled);
        click(confirm);
        Map<String, Object> section = server.records("caseFollowInfos").get(1);
        // The section is linked to the new case by its id and holds all four images.
        assertEquals(created.get("id"), section.get("follow_id"));
        assertEquals("效果图", section.get("sub_title"));
        assertEquals(4, ((List<?>) section.get("img_list")).size());

        // Returning OK from the info screen makes the edit screen reload and mark the section 已添加.
        shadowOf(edit).receiveResult(infoIntent, Activity.RESULT_OK, null);
        settle();
        assertTrue(texts(edit).contains("已添加"));
        click(edit, R.id.ll_workblank);
        assertFalse("a one-type section has no sub-title to pick", launch(AddMarketCaseInfoActivity.class, nextStarted()).findViewById(R.id.tv_title).isShown());
        edit.onBackPressed();
        click(dialog().findViewById(R.id.tv_ok));
        assertTrue("退出 closes a new case that has its images", edit.isFinishing());
        // Leaving through the back dialog keeps the new case: there are still two.
        assertEquals(2, server.records("caseFollows").size());
        click(edit, R.id.tv_confirm);
        assertTrue(edit.isFinishing());
        // The cases list reloads on the OK result and shows the new case.
        shadowOf(cases).receiveResult(addIntent, Activity.RESULT_OK, null);
        settle();
        assertTrue(texts(cases).contains("阳光里全案"));

        row(cases, R.id.recyclerView, 1);
        Activity shown = follow();
        assertTrue(texts(shown).contains("效果图"));
        click(shown, R.id.tv_share);
        // Sharing stores the case's mini-program path, built from its id.
        assertEquals("pages/case_follow/detail?id=" + created.get("id"), created.get("mnp_path"));
        click(shown, R.id.tv_delete);
        click(dialog().findViewById(R.id.tv_ok));
        // Deleting takes the case count back to one and closes the case screen.
        assertEquals(1, server.records("caseFollows").size());
        assertTrue(shown.isFinishing());
    }

    /**
     * Writes a 40 by 30 solid blue JPEG at quality 90 into the app's cache directory and returns
     * its path, for use as a picked photo.
     */
    private static String photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** A campaign order shows in the campaign's data, down a level, in a daily report, its PK and its city tier. */
    @Test
    public void followPerformance() {
        // The extra order copies order 2 and changes its id, level, amount and date, so it adds
        // 90,000 to the campaign's takings.
        Map<String, Object> order = new java.util.HashMap<>(server.records("orders").get(2));
        order.put("id", "9");
        order.put("level_id", "3");
        order.put("gathering", "90000");
        order.put("createdate", "2024-05-16");
        server.records("orders").add(order);
        String today = java.time.LocalDate.now().toString();
        server.records("scoreLogs").subList(0, 2).forEach(log -> log.put("date", today)); // 李导购's 晨会打卡 and 到店接待
        Activity list = fromMenu("营销活动");
        row(list, R.id.recyclerView, 0);
        Activity detail = follow();
        for (int entry : new int[]{R.id.iv_data, R.id.iv_order, R.id.iv_case, R.id.iv_pk, R.id.iv_task})
            assertTrue("the campaign's entries show", detail.findViewById(entry).getWidth() > 0);
        click(detail, R.id.iv_data);
        Activity data = follow();
        assertTrue(texts(data).contains("全国"));
        RecyclerView rows = data.findViewById(R.id.recyclerView);
        assertTrue(rowTexts(rows, 0).contains("140,030"));
        // Collected plus remaining equals the target: 140,030 + 859,970 = 1,000,000, which matches
        // the 14.003% below.
        assertTrue(rowTexts(rows, 0).contains("859,970"));
        android.widget.ProgressBar bar = rows.getChildAt(0).findViewById(R.id.progress_bar);
        assertEquals("14.003% of the target fills 14 of the bar", 14, bar.getProgress());
        rowChild(rows, 0, R.id.ll_task_score);
        // The first row's task score screen reads 20.
        assertEquals("20", text(follow(), R.id.tv_score));
        rowChild(rows, 0, R.id.ll_situation);
        // Drilling into the first row's situation replaces 全国 with its regions.
        assertTrue(shown(data).contains("华东大区"));
        assertFalse(shown(data).contains("全国"));
        rowChild(rows, 0, R.id.ll_warfare);
        // The war-report dialog's 晨报 choice opens the morning report editor.
        clickText(dialog().findViewById(R.id.tv_text1).getRootView(), "晨报");
        Activity report = follow();
        assertEquals("发布晨报", text(report, R.id.tv_bar_title));
        click(report, R.id.tv_copy);
        ClipboardManager clipboard = (ClipboardManager) report.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text holds the region's figures: 600,000 target − 140,030 collected = 459,970
        // still to go.
        assertTrue(clipboard.getText().toString().contains("【晨报】华东大区今日作战目标：活动目标600000元，已收现140030元，还差459970元"));
        List<Map<String, Object>> logs = server.records("scoreLogs");
        assertEquals("the copy registers the manager's report task", "战报发送", logs.get(logs.size() - 1).get("item_name"));
        rowChild(rows, 1, R.id.ll_warfare);
        click(dialog().findViewById(R.id.tv_text2));
        // The second row's 晚报 reports that region's cumulative takings, which are zero.
        assertTrue(texts(follow()).contains("【晚报】华南大区今日作战达成：累计收现0元"));
        rowChild(rows, 1, R.id.ll_task_score);
        assertEquals("0", text(follow(), R.id.tv_score));

        click(detail, R.id.iv_pk);
        Activity pk = follow();
        assertTrue(texts(pk).contains("第三轮PK"));
        assertTrue(shown(pk).contains("华东大区\n9\n15.0%"));
        rowChild((RecyclerView) pk.findViewById(R.id.recyclerView), 0, R.id.tv_gathering_fin);
        Activity pkInfo = follow();
        // The PK detail lists each sales area with its takings and rate.
        assertTrue(shown(pkInfo), shown(pkInfo).contains("杭州销区\n45.0\n45.0%\n苏州销区\n0.0\n0.0%"));
        rowChild((RecyclerView) pk.findViewById(R.id.recyclerView), 1, R.id.tv_gathering_fin);
        Activity secondRound = follow();
        assertTrue(shown(secondRound), shown(secondRound).contains("第二轮PK") && shown(secondRound).contains("杭州销区\n0.0\n0.0%"));
        clickText(pk, "销区");
        // Switching to the 销区 tab lists sales areas by round.
        assertTrue(shown(pk).contains("苏州销区\n第三轮PK"));
        click(pk, R.id.tv_level_name);
        pick(pk, 2);
        // Picking the third level from the level picker shows that region's sales areas.
        assertTrue(shown(pk), shown(pk).contains("广州销区\n第三轮PK") && shown(pk).contains("深圳销区"));

        click(detail, R.id.iv_task);
        Activity tasks = follow();
        // 3 of 11 tasks is 27.3%, shown as 27%.
        assertEquals("李导购's 2 and the report task of the 11 tasks in 华东大区's stores (示例门店's 7, 东区门店's 4) registered today", "27%", text(tasks, R.id.tv_percent));
        assertTrue(shown(tasks), shown(tasks).contains("苏州销区\n27%\n杭州销区\n0%"));
        row(tasks, R.id.recyclerView, 0);
        // Two taps on the first row go down two levels, to the task items of the city's staff.
        row(tasks, R.id.recyclerView, 0);
        RecyclerView items = tasks.findViewById(R.id.recyclerView);
        assertEquals("the tasks that 苏州市's staff hold", 6, items.getAdapter().getItemCount());
        assertTrue(rowTexts(items, 0), rowTexts(items, 0).startsWith("晨会打卡\n1"));

        Map<String, Object> log = new java.util.HashMap<>(server.records("scoreLogs").get(3));
        log.putAll(Map.of("id", "5", "event_id", "3", "score", "50"));
        // Points logged under event 3 must not count in campaign 1's ranking.
        server.records("scoreLogs").add(log); // the manager's points in another campaign
        // Starts the score ranking from the data screen with the argument 1, and follow() picks up
        // the screen that is started.
        MarketScoreRankActivity.newInstance(data, "1");
        Activity scores = follow();
        assertEquals("李导购", text(scores, R.id.tv_realname_1));
        assertEquals("30", text(scores, R.id.tv_num_1));
        assertEquals("his case share's 20 and his report task's 5", "25", text(scores, R.id.tv_num_m));
        assertEquals("the manager's 25 points rank second", "2", text(scores, R.id.tv_rank_m));

        MarketDataRankActivity.newInstance(data, "1");
        Activity rank = follow();
        assertTrue(shown(rank).contains("苏州市\n50,030"));
        assertFalse(shown(rank).contains("杭州市"));
        click(rank, R.id.tv_city);
        pick(rank, 1);
        // Picking the second city from the city picker replaces 苏州市's row with 杭州市's, which
        // includes the 90,000 order added above.
        assertTrue(shown(rank).contains("杭州市\n90,000"));
        assertFalse(shown(rank).contains("苏州市"));

        // With no sales-area PK levels left, the PK screen hides its level picker on the second
        // tab.
        server.records("pkLevels").removeIf(level -> "1".equals(level.get("is_sales_area")));
        click(detail, R.id.iv_pk);
        Activity noSales = follow();
        click(noSales, R.id.tv_text2);
        assertFalse(noSales.findViewById(R.id.tv_level_name).isShown());
    }

    /** A campaign order filed from the register table lands in the campaign whose dates hold it; its war report saves. */
    @Test
    public void campaignOrderFromRegisterTable() {
        Activity detail = follow(fromMenu("营销活动"), 0);
        clickText(detail, "打卡");
        Activity table = follow();
        // The third task row's clock-in control opens the campaign order list.
        rowChild((RecyclerView) table.findViewById(R.id.recyclerView), 2, R.id.tv_clock_in);
        Activity orders = follow();
        click(orders, R.id.tv_add);
        Activity add = follow();
        click(add, R.id.tv_data);
        pick(add, 2024 - 1900, 4, 14);
        // The chosen order date is shown in the form.
        assertTrue(shown(add).contains("2024-05-15"));
        // The campaign's extra fields appear as rows, the first being 楼盘名称.
        assertTrue(rowTexts((RecyclerView) add.findViewById(R.id.rv_item), 0).contains("楼盘名称"));
        type(add, R.id.et_customer_name, "周客户");
        type(add, R.id.et_customer_tel, "13900000005");
        type(add, R.id.et_customer_adds, "示例路5号");
        type(add, R.id.et_total_amount, "12000");
        type(add, R.id.et_gathering, "6000");
        type(add, R.id.et_value, "阳光花园");
        click(add, R.id.rl_product);
        Activity specs = follow();
        clickText(specs, "产品2");
        // The confirm label counts the picked products, here one.
        clickText(specs, "添加（1）");
        returnTo(add, specs);
        click(add, R.id.tv_send);
        List<Map<String, Object>> all = server.records("orders");
        assertEquals("2024-05-15 is in 门店周年庆 (05-10..20)", "3", all.get(all.size() - 1).get("event_id"));

        returnTo(orders, add);
        RecyclerView rows = orders.findViewById(R.id.recyclerView);
        // The new order's row shows the campaign it was filed under and its amount.
        assertTrue(rowTexts(rows, 2), rowTexts(rows, 2).contains("门店周年庆\n12,000元"));
        int registered = server.records("scoreLogs").size();
        for (int row : new int[]{0, 2}) { // 活动1's 10元 and 门店周年庆's 12,000元
            rowChild(rows, row, R.id.tv_share);
            Activity poster = follow();
            // The poster image loads asynchronously, so saving waits for its drawable.
            await(() -> ((android.widget.ImageView) poster.findViewById(R.id.iv_share)).getDrawable() != null);
            click(poster, R.id.tv_share_save);
            await(() -> "图片已保存到相册".equals(toast()));
        }
        // Of the two saves, only 活动1's registers a score log.
        assertEquals("门店周年庆 has no poster task", registered + 1, server.records("scoreLogs").size());
        // Opens row 0's poster three more times, so that the task's count reaches its cap.
        for (int i = 0; i < 3; i++) {
            rowChild(rows, 0, R.id.tv_share);
            follow();
        }
        // Resuming the register table makes it reload the task's count.
        resume(table);
        String task = rowTexts((RecyclerView) table.findViewById(R.id.recyclerView), 2);
        assertTrue("the task stops at its 3 times, done", task.contains("个人打卡次数：3") && !task.contains("去打卡"));
    }

    /** The list's status and type filters, a store campaign's own detail screen, and a closed feature's notice. */
    @Test
    public void listFiltersAndDetailGates() {
        Activity list = fromMenu("营销活动");
        // Status option 2 leaves 活动2 and drops 活动1.
        choose(list, R.id.tv_status, 2);
        assertTrue(shown(list).contains("活动2"));
        assertFalse(shown(list).contains("活动1"));
        // The status filter is reset before the type filter is tried.
        choose(list, R.id.tv_status, 0);
        choose(list, R.id.tv_type, 2);
        assertFalse(shown(list).contains("活动1"));
        row(list, R.id.recyclerView, 0);
        Activity store = follow();
        // A store campaign opens its own detail screen class.
        assertEquals(MarketingDetailShopActivity.class, store.getClass());
        assertTrue(texts(store).contains("门店周年庆"));
        click(store, R.id.tv_share);
        click(popup().findViewById(R.id.tv_share_poster));
        ShareBean shared = (ShareBean) follow().getIntent().getSerializableExtra("ShareBean");
        // The poster's QR image path is taken from the campaign's id, 3.
        assertEquals("img/qrcode/event/3.jpg", shared.getMnp_qcode());
        click(store, R.id.iv_data);
        Activity storeData = follow();
        assertTrue(shown(storeData).contains("总部\n0\n0.0%"));
        rowChild((RecyclerView) storeData.findViewById(R.id.recyclerView), 0, R.id.ll_situation);
        // Two taps on the first row's situation go down from 总部 two levels, to the sales areas.
        rowChild((RecyclerView) storeData.findViewById(R.id.recyclerView), 0, R.id.ll_situation);
        assertTrue(shown(storeData), shown(storeData).contains("苏州销区\n0\n0.0%") && shown(storeData).contains("杭州销区"));

        choose(list, R.id.tv_type, 0);
        row(list, R.id.recyclerView, 1);
        Activity ended = follow();
        assertTrue(texts(ended).contains("已结束"));
        // The ended campaign holds none of the store's tasks, so its rate is 0%.
        assertEquals("no tasks of the store in it", "0%", text(ended, R.id.tv_percent));
        click(ended, R.id.iv_task);
        Activity endedTasks = follow();
        assertEquals("本阶段任务打卡有效期：2024-03-01至2024-03-31", text(endedTasks, R.id.tv_text));
        assertTrue(shown(endedTasks), shown(endedTasks).contains("华东大区") && shown(endedTasks).contains("苏州销区"));
        click(ended, R.id.iv_pk);
        assertEquals("本活动未开启PK", toast());
        // With PK off, the tap only shows the toast and starts no screen.
        assertEquals(null, nextStarted());
    }

    /**
     * Opens the filter's popup and taps the option row at position through its llt_container.
     */
    private static void choose(Activity screen, int filter, int position) {
        click(screen, filter);
        rowChild((RecyclerView) popup().findViewById(R.id.recycler_view), position, R.id.llt_container);
    }
}
