/*
 * Tests for the honour-point task screens: campaign check-in tables, task registration with text
 * and a photo, the store-incentive summary and staff ranking, export by email, and job and item
 * switches. The first test seeds the server so a campaign owns five tasks plus one from another
 * campaign. It then registers tasks under several logins and checks the completion percentage
 * after each one. The second test adds two score logs dated today for one staff member, then uses
 * a manager without the level-list permission to check ranking, breakdown, export validation and
 * persisted switches. photo writes a small JPEG that the picker result hands back as a chosen
 * image.
 */
package com.daltelin.briefstore.activity.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.MenuScreens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralTest extends MenuScreens {

    /** Register today's honour-point task with text and a photo, and see it done and shown. */
    @Test
    public void registerTaskWithPhoto() throws Exception {
        server.records("scoreItems").get(1).remove("operate_name"); // 案例分享, a task that takes neither text nor pictures
        // Copying the first item keeps all its fields. Only the ids and event_id change, and
        // event_id "3" puts the new task in a different campaign.
        Map<String, Object> other = new HashMap<>(server.records("scoreItems").get(0));
        other.putAll(Map.of("id", "10", "event_id", "3", "item_id", "10", "item_name", "周年庆打卡"));
        server.records("scoreItems").add(other); // a task of the store's other campaign, for the manager's job too
        ((List<Object>) server.records("scoreJobs").get(0).get("must_item_list")).add(Map.of("item_id", "10"));
        logIn("13800000004"); // 钱店长, over several stores: the campaign's 打卡 lists the stores first
        Activity marketing = fromMenu(launch(com.daltelin.briefstore.activity.MainActivity.class), "营销活动");
        row(marketing, R.id.recyclerView, 0);
        clickText(follow(), "打卡");
        Activity stores = follow();
        assertEquals(IntegralLevelActivity.class, stores.getClass());
        // A manager of several stores gets IntegralLevelActivity's store list instead of a staff
        // table.
        assertTrue(shown(stores).contains("示例门店\n东区门店\n西区门店"));
        assertFalse(shown(stores).contains("李导购"));
        Activity list = fromMenu("营销活动"); // 张店长 heads one store: 打卡 opens its table
        row(list, R.id.recyclerView, 0);
        Activity detail = follow();
        clickText(detail, "打卡");
        Activity table = follow();
        RecyclerView tasks = table.findViewById(R.id.recyclerView);
        assertTrue(shown(table).contains("晨会打卡"));
        assertEquals("the campaign's five tasks, not the other campaign's", 5, tasks.getAdapter().getItemCount());
        assertEquals("none of the store's 7 tasks (the manager's 5, the guide's 2) registered today", "0%", text(table, R.id.tv_percent));
        rowChild(tasks, 0, R.id.tv_clock_in);
        // The tap only starts an intent. The test launches the details screen from it by hand.
        Intent taskIntent = nextStarted();
        Activity task = launch(IntegralItemDetailsActivity.class, taskIntent);
        View confirm = task.findViewById(R.id.tv_confirm);
        type(task.getWindow().getDecorView(), R.id.et_describe, "到会6人");
        // Text alone leaves confirm disabled, because this task also needs a picture.
        assertFalse(confirm.isEnabled());
        rowChild((RecyclerView) task.findViewById(R.id.rv_img), 0, R.id.iv_cover);
        // The first image slot opens a chooser dialog, and tv_img in it starts the picker. The
        // result returns the chosen file paths under "selectItems".
        click(dialog().findViewById(R.id.tv_img));
        Intent picker = nextStarted();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo("meeting"));
        shadowOf(task).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", photos));
        assertTrue(confirm.isEnabled());
        click(confirm);
        // Submitting runs asynchronously, and the screen finishes only after the server accepts.
        await(task::isFinishing);
        assertEquals("登记成功", toast());
        List<Map<String, Object>> logs = server.records("scoreLogs");
        // The newest score log is the registration just made.
        Map<String, Object> done = logs.get(logs.size() - 1);
        assertEquals("the task's name, not the screen's title", "晨会打卡", done.get("item_name"));
        assertEquals("到会6人", done.get("content"));
        assertTrue(((List<?>) done.get("img_list")).toString().contains("score/"));

        resume(table);
        assertTrue(shown(table).contains("已完善"));
        // 1 registered of 7 is about 14.3%, which shows as "14%".
        assertEquals("1 of 7", "14%", text(table, R.id.tv_percent));
        rowChild(tasks, 0, R.id.tv_share);
        // Sharing stores a mini-program path that points at the registered log's id.
        assertEquals("pages/score/detail?id=" + done.get("id"), done.get("mnp_path"));
        row(tasks, 0);
        assertTrue(texts(follow()).contains("到会6人"));
        // Row 1 is the task whose operate_name was removed. Its details screen hides both the
        // picture list and the place field.
        rowChild(tasks, 1, R.id.tv_clock_in);
        IntegralItemDetailsActivity sharing = launch(IntegralItemDetailsActivity.class, nextStarted());
        assertFalse("an item that takes no pictures offers none", sharing.findViewById(R.id.rv_img).isShown());
        assertFalse("an item that takes no location offers no check-in place", sharing.findViewById(R.id.tv_service).isShown());

        // 门店激励 opens the stores with no campaign: the table heads with the store's running one.
        Activity shops = fromMenu("门店激励");
        row(shops, R.id.recyclerView, 0);
        Activity own = follow();
        assertEquals("示例门店", text(own, R.id.tv_shop));
        assertEquals("14%", text(own, R.id.tv_percent));
        // The store's own 门店激励 screen, as MineSlistAdapter opens it for a manager without the level list.
        Activity incentive = launch(IntegralStatisticsActivity.class, new Intent(list, IntegralStatisticsActivity.class).putExtra("level_id", "1"));
        assertTrue(texts(incentive).contains("今日已登记，获得10分"));
        click(incentive, R.id.btn_register);
        assertEquals("10", text(follow(), R.id.tv_gathering));

        // 李导购 registers today too: his own table offers 晨会打卡; a newly approved guide gets the store's guide tasks.
        server.records("users").get(2).put("status", "1");
        Activity guide = null;
        RecyclerView rows = null;
        // After the loop, guide and rows refer to the table opened by the last login.
        for (String phone : new String[]{"13800000001", "13800000002"}) {
            logIn(phone);
            Activity campaigns = fromMenu(launch(com.daltelin.briefstore.activity.MainActivity.class), "营销活动");
            row(campaigns, R.id.recyclerView, 0);
            clickText(follow(), "打卡");
            guide = follow();
            rows = guide.findViewById(R.id.recyclerView);
            assertEquals("示例门店", text(guide, R.id.tv_shop));
            assertTrue(rowTexts(rows, 0), rowTexts(rows, 0).startsWith("晨会打卡\n任务1"));
            assertTrue(rowTexts(rows, 1), rowTexts(rows, 1).startsWith("到店接待\n任务2"));
            assertTrue(rowTexts(rows, 0).contains("去打卡"));
        }
        // The approved guide adds 2 tasks, making 9 in all. 1 of 9 is about 11.1%, shown as "11%".
        assertEquals("the new guide's 2 tasks count too: 1 of 9", "11%", text(guide, R.id.tv_percent));
        rowChild(rows, 1, R.id.tv_clock_in);
        IntegralItemDetailsActivity visit = launch(IntegralItemDetailsActivity.class, nextStarted());
        // This task needs neither text nor pictures, so confirm goes through with nothing filled
        // in.
        click(visit, R.id.tv_confirm);
        await(visit::isFinishing);
        resume(guide);
        // 2 of 9 is about 22.2%, shown as "22%".
        assertEquals("his registration counts: 2 of 9", "22%", text(guide, R.id.tv_percent));
    }

    /**
     * The store-incentive screens, opened from the menu's 门店激励 (MineSlistAdapter.toShopManage) by
     * 东区门店's manager 赵店长, who lacks the level-list permission: the table ranks the store's staff by
     * score across job groups, the export checks the address, and a job's scoring can be switched off.
     */
    @Test
    public void reviewRankingExportAndJobSwitch() {
        // Two logs of 10 points each, dated today, give user 6 at store level 2 a total of 20
        // points. This ranks that user above the manager.
        for (String[] item : new String[][]{{"1", "晨会打卡"}, {"3", "到店接待"}}) {
            Map<String, Object> log = new HashMap<>(Map.of("user_id", "6", "level_id", "2", "event_id", "1", "item_id", item[0], "item_name", item[1]));
            log.putAll(Map.of("unit", "次", "num", "1", "score", "10", "date", java.time.LocalDate.now().toString()));
            server.records("scoreLogs").add(log);
        }
        logIn("13800000003");
        Activity incentive = fromMenu(launch(com.daltelin.briefstore.activity.MainActivity.class), "门店激励");
        assertEquals(IntegralStatisticsActivity.class, incentive.getClass());
        // The manager has not registered today, so the register button opens the details in edit
        // mode.
        assertTrue(texts(incentive).contains("今日未登记"));
        click(incentive, R.id.btn_register);
        assertTrue("not registered yet: the details open for registering", nextStarted().getBooleanExtra("isEdit", false));
        click(incentive, R.id.ll_table);
        Activity table = follow();
        RecyclerView ranked = table.findViewById(R.id.recyclerView);
        // Rows are ordered by score, highest first, across job groups.
        assertTrue(rowTexts(ranked, 0), rowTexts(ranked, 0).startsWith("周设计师\n设计师\n20分"));
        assertTrue(rowTexts(ranked, 1), rowTexts(ranked, 1).startsWith("赵店长\n店长\n0分"));
        assertEquals("东区门店's staff only", 2, ranked.getAdapter().getItemCount());
        row(ranked, 0);
        Activity person = follow();
        assertTrue(texts(person), texts(person).contains("周设计师\n设计师\n合计：20分"));
        RecyclerView byItem = person.findViewById(R.id.recyclerView);
        assertEquals(2, byItem.getAdapter().getItemCount());
        assertTrue(rowTexts(byItem, 0), rowTexts(byItem, 0).startsWith("晨会打卡\n10分"));
        click(table, R.id.iv_export);
        View form = dialog().getWindow().getDecorView();
        // An address without "@" is refused with a toast, and no mail record is written.
        type(form, R.id.et_email, "boss-at-example.com");
        click(form.findViewById(R.id.tv_send));
        assertEquals("请输入正确的邮箱地址", toast());
        assertTrue(server.records("mails").isEmpty());
        type(form, R.id.et_email, "boss@example.com");
        click(form.findViewById(R.id.tv_send));
        assertEquals("发送成功", toast());
        assertEquals("boss@example.com", server.records("mails").get(0).get("email"));

        click(incentive, R.id.ll_content);
        Activity jobs = follow();
        RecyclerView jobList = jobs.findViewById(R.id.recyclerView);
        // Switching the first job off stores status "2" on this store's job record only.
        rowChild(jobList, 0, R.id.sw_status);
        assertEquals("2", server.records("scoreJobs").get(2).get("status"));
        assertEquals("示例门店's 店长 scoring stays on", "1", server.records("scoreJobs").get(0).get("status"));
        assertTrue(shown(jobs).contains("已关闭店长积分统计功能"));
        rowChild(jobList, 1, R.id.tv_manager);
        Activity items = follow();
        assertEquals("设计师积分项管理", text(items, R.id.tv_bar_title));
        // This switches off the first item of the second job. It is checked again after the screen
        // is reopened.
        rowChild((RecyclerView) items.findViewById(R.id.recyclerView), 0, R.id.sw_status);
        items.onBackPressed();
        returnTo(jobs, items);
        rowChild(jobList, 1, R.id.tv_manager);
        View itemSwitch = ((RecyclerView) follow().findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.sw_status);
        assertFalse("switched off stays off", ((android.widget.Checkable) itemSwitch).isChecked());
        click(incentive, R.id.ll_content);
        RecyclerView reopened = follow().findViewById(R.id.recyclerView);
        // A job stored as off loses its 管理 entry. Switching it back on restores the entry and its
        // status line.
        assertEquals("a job stored off shows no 管理", "店长\n状态\n", rowTexts(reopened, 0));
        assertEquals("设计师\n状态\n管理\n已打开设计师积分统计功能\n", rowTexts(reopened, 1));
        rowChild(reopened, 0, R.id.sw_status);
        assertEquals("店长\n状态\n管理\n已打开店长积分统计功能\n", rowTexts(reopened, 0));

        // Staff without the manager's permission get the register screen.
        logIn("13800000005");
        Activity register = fromMenu(launch(com.daltelin.briefstore.activity.MainActivity.class), "门店激励");
        assertEquals(IntegralRegisterActivity.class, register.getClass());
        // 20 points is the sum of the two logs seeded for this user.
        assertTrue(shown(register).contains("今日已登记，获得20分"));
        click(register, R.id.btn_register);
        Activity details = follow();
        assertEquals("周设计师 has no order payments today", "0", text(details, R.id.tv_gathering));
        assertEquals("today's registrations", java.time.LocalDate.now().toString(), text(details, R.id.tv_time));
        // The second row is the seeded 到店接待 log at 10 points, once.
        assertTrue(rowTexts((RecyclerView) details.findViewById(R.id.recyclerView), 1).startsWith("到店接待\n+10分\n1次"));
    }

    /**
     * Writes a 40×30 green JPEG at quality 90 to the app cache as name plus ".jpg", replacing any
     * file of that name. It returns the path for use as a picked image.
     */
    static String photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }
}
