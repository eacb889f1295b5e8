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
import java.util.List;
import java.util.Map;

public class IntegralTest extends MenuScreens {

    /** Job 42: register today's honour-point task with text and a photo, and see it done and shown. */
    @Test
    public void registerTaskWithPhoto() throws Exception {
        server.records("users").get(0).put("is_more_level", "1");
        server.records("scoreUserItems").get(1).remove("operate_name"); // 案例分享, a task that takes neither text nor pictures
        Activity list = fromMenu("营销活动");
        row(list, R.id.recyclerView, 0);
        Activity detail = follow();
        click(detail, R.id.tv_clock_in);
        Activity stores = follow();
        assertTrue(shown(stores).contains("示例门店\n东区门店\n西区门店"));
        assertFalse(shown(stores).contains("李导购"));
        row(stores, R.id.recyclerView, 0);
        Activity table = follow();
        RecyclerView tasks = table.findViewById(R.id.recyclerView);
        assertTrue(shown(table).contains("晨会打卡"));
        rowChild(tasks, 0, R.id.tv_clock_in);
        Intent taskIntent = nextStarted();
        Activity task = launch(IntegralItemDetailsActivity.class, taskIntent);
        View confirm = task.findViewById(R.id.tv_confirm);
        type(task.getWindow().getDecorView(), R.id.et_describe, "到会6人");
        assertFalse(confirm.isEnabled());
        rowChild((RecyclerView) task.findViewById(R.id.rv_img), 0, R.id.iv_cover);
        click(dialog().findViewById(R.id.tv_img));
        Intent picker = nextStarted();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo("meeting"));
        shadowOf(task).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", photos));
        assertTrue(confirm.isEnabled());
        click(confirm);
        await(task::isFinishing);
        assertEquals("登记成功", toast());
        Map<String, Object> done = server.records("scoreUserItems").get(0);
        assertEquals("1", done.get("is_log_today"));
        assertEquals("到会6人", done.get("content"));
        assertTrue(((List<?>) done.get("img_list")).toString().contains("score/"));

        resume(table);
        assertTrue(shown(table).contains("已完善"));
        rowChild(tasks, 0, R.id.tv_share);
        assertEquals("pages/score/detail?id=11", done.get("mnp_path"));
        row(tasks, 0);
        assertTrue(texts(follow()).contains("到会6人"));
        rowChild(tasks, 1, R.id.tv_clock_in);
        IntegralItemDetailsActivity sharing = launch(IntegralItemDetailsActivity.class, nextStarted());
        assertFalse("an item that takes no pictures offers none", sharing.findViewById(R.id.rv_img).isShown());
        assertFalse("an item that takes no location offers no check-in place", sharing.findViewById(R.id.tv_service).isShown());
    }

    /**
     * The store-incentive screens, opened from the menu's 门店激励 (MineSlistAdapter.toShopManage) by a
     * store manager without the level-list permission: the table ranks staff by score across job
     * groups, the export checks the address, and a job's scoring can be switched off.
     */
    @Test
    public void reviewRankingExportAndJobSwitch() {
        ((List<?>) server.records("users").get(0).get("permission_list")).removeIf(p -> p.toString().contains("1ac0d4f5"));
        Activity incentive = fromMenu("门店激励");
        assertEquals(IntegralStatisticsActivity.class, incentive.getClass());
        assertTrue(texts(incentive).contains("今日未登记"));
        click(incentive, R.id.ll_table);
        Activity table = follow();
        RecyclerView ranked = table.findViewById(R.id.recyclerView);
        assertTrue(rowTexts(ranked, 0).startsWith("李导购"));
        assertTrue(rowTexts(ranked, 1).startsWith("张店长"));
        assertTrue(rowTexts(ranked, 2).startsWith("王新人"));
        click(table, R.id.iv_export);
        View form = dialog().getWindow().getDecorView();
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
        rowChild((RecyclerView) jobs.findViewById(R.id.recyclerView), 1, R.id.sw_status);
        assertEquals("2", server.records("scoreJobs").get(1).get("status"));
        assertTrue(shown(jobs).contains("已关闭导购积分统计功能"));

        // Staff without the manager's permission get the register screen.
        logIn("13800000001");
        Activity register = fromMenu(launch(com.daltelin.briefstore.activity.MainActivity.class), "门店激励");
        assertEquals(IntegralRegisterActivity.class, register.getClass());
        assertTrue(shown(register).contains("今日未登记\n进行积分登记"));
    }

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
