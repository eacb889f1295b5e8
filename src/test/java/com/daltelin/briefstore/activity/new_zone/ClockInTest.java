/*
 * Tests the clock-in flow for store tasks opened from the new-zone screen. It covers listing
 * tasks, submitting a task with text and a photo, sharing a done task, and completing a task that
 * takes no pictures. A submission passes through the picker result and an upload before the
 * releaseTasks records change, so the test waits on toasts and on the screen finishing. The second
 * test appends expired and disabled task copies before login to check which tasks the list keeps.
 */
package com.daltelin.briefstore.activity.new_zone;

import static com.daltelin.briefstore.activity.new_zone.Screens.openZone;
import static com.daltelin.briefstore.activity.new_zone.Screens.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.R;
import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClockInTest extends AppTest {

    @Test
    public void clocksInATaskWithAPhoto() throws Exception {
        logIn(MANAGER_PHONE);
        NewZoneActivity zone = openZone();
        click(zone, R.id.ll_task);
        Intent clockInIntent = nextStarted();
        ClockInActivity clockIn = launch(ClockInActivity.class, clockInIntent);
        // An open task shows its type, its name and a clock-in button, in that order.
        assertTrue(texts(clockIn).contains("新品上样\n任务1\n打卡"));
        clickText(clockIn, "打卡");
        ClockInTaskActivity task = follow(ClockInTaskActivity.class);
        ((EditText) task.findViewById(R.id.et_content)).setText("上样区已布置完成");
        // Submitting text without a photo fails with a toast asking for the image again.
        clickText(task, "提交");
        await(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("图片添加失败，请重新上传", ShadowToast.getTextOfLatestToast());

        RecyclerView images = task.findViewById(R.id.rv_img);
        // The first cell of the image grid opens a chooser dialog, and tv_img in it starts
        // ImagePickerActivity.
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_cover).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_img).performClick();
        Intent pick = nextStarted();
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture("sample").substring("file://".length()));
        shadowOf(task).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, picked));
        click(task, R.id.tv_commit);
        await(task::isFinishing, 10000);
        assertEquals("登记成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> done = server.records("releaseTasks").get(0);
        assertEquals("上样区已布置完成", done.get("content"));
        // The first registered image's path must exist as a file under the app's oss/gani-file
        // directory.
        String uploaded = (String) ((Map<?, ?>) ((List<?>) done.get("reg_img_list")).get(0)).get("img_path");
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "oss/gani-file/" + uploaded).isFile());

        // Relaunching with the same intent shows the task as done, with share and detail instead
        // of clock-in. The percent reads 100% because both of the store's tasks are done.
        clockIn = launch(ClockInActivity.class, clockInIntent);
        assertTrue(texts(clockIn).contains("新品上样\n任务1\n分享\n详情"));
        assertEquals("both of the store's tasks done", "100%", text(clockIn, R.id.tv_percent));
        clickText(clockIn, "新品上样");
        ClockInInfoActivity info = follow(ClockInInfoActivity.class);
        assertTrue(texts(info).contains("上样区已布置完成"));
        click(info, R.id.tv_share);
        // Sharing without WeChat installed only toasts, yet a share log is still written for user
        // 1.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.records("shareLog").get(0).get("score_level_user_id"));

        // a task that takes no pictures offers none
        Map<String, Object> training = server.records("releaseTasks").get(1);
        // Blanking create_time and moving tip_date ahead puts 打卡 back on the second task, the one
        // that takes no pictures or location.
        training.put("create_time", "");
        training.put("tip_date", "2099-12-31");
        clickText(launch(ClockInActivity.class, clockInIntent), "打卡");
        ClockInTaskActivity noPictures = follow(ClockInTaskActivity.class);
        assertFalse(noPictures.findViewById(R.id.rv_img).isShown());
        assertFalse("a task that takes no location offers no check-in place", noPictures.findViewById(R.id.tv_service).isShown());
        ((EditText) noPictures.findViewById(R.id.et_content)).setText("培训已完成");
        assertTrue("text alone completes a task that takes no pictures", noPictures.findViewById(R.id.tv_commit).isEnabled());
        click(noPictures, R.id.tv_commit);
        await(noPictures::isFinishing, 10000);
        assertEquals("登记成功", ShadowToast.getTextOfLatestToast());
    }

    /** Disabled tasks, and expired tasks never clocked in, are left out; a clocked-in task stays after its date. */
    @Test
    public void listsOnlyOpenOrDoneTasks() {
        // Copies of the first task with new ids are appended before login, so the list loads them.
        // One copy is past its tip date and the other has enable set to 0.
        List<Map<String, Object>> tasks = server.records("releaseTasks");
        Map<String, Object> expired = new HashMap<>(tasks.get(0));
        expired.put("id", "3");
        expired.put("item_id", "3");
        expired.put("item_name", "过期任务");
        expired.put("tip_date", "2024-05-01");
        tasks.add(expired);
        Map<String, Object> disabled = new HashMap<>(tasks.get(0));
        disabled.put("id", "4");
        disabled.put("item_id", "4");
        disabled.put("item_name", "停用任务");
        disabled.put("enable", "0");
        tasks.add(disabled);
        logIn(MANAGER_PHONE);
        click(openZone(), R.id.ll_task);
        String shown = texts(follow(ClockInActivity.class));
        assertTrue(shown.contains("新品上样\n任务1\n打卡"));
        // Task 2 is already done and still listed, with share.
        assertTrue(shown.contains("新品培训\n任务2\n分享"));
        assertFalse(shown.contains("过期任务"));
        assertFalse(shown.contains("停用任务"));
    }
}
