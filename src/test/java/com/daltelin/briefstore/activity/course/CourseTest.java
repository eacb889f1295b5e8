/*
 * Robolectric tests on ScreenSteps cover the course screens. Some reach them from a campaign's
 * register table; one launches the list for a campaign directly. They tap rows, follow each
 * started activity, and find stored rows with record(table, field, value). Likes, shares, feedback
 * and mailed links are each checked on screen and in the server's records.
 */
package com.daltelin.briefstore.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.MainActivity;
import com.daltelin.briefstore.activity.ScreenSteps;
import com.daltelin.briefstore.activity.campaign.MarketCourseActivity;

import org.junit.Test;

import java.util.Map;

public class CourseTest extends ScreenSteps {

    /** CourseListActivity as the campaign register table's course task (课程学习) opens it. */
    private static CourseListActivity courseList() {
        // The path is 营销活动, then the first campaign row, then 打卡, then tv_clock_in on the fourth
        // row of the register table. The method returns the course list that this last tap starts.
        Activity campaigns = fromMenu("营销活动");
        tapRow(campaigns.findViewById(R.id.recyclerView), 0, 0);
        clickText(follow(), "打卡");
        Activity table = follow();
        tapRow(table.findViewById(R.id.recyclerView), 3, R.id.tv_clock_in);
        return follow();
    }

    @Test
    public void likesCourseAndSendsFeedback() throws Exception {
        CourseListActivity list = courseList();
        String shown = texts(list);
        // At first only 标题1 and 标题2 are listed.
        assertTrue(shown, shown.contains("标题1") && shown.contains("标题2") && !shown.contains("标题3"));

        tapRow(list.findViewById(R.id.rv_content), 0, 0);
        // The intent is peeked before follow(), so the content screen's result can later be passed
        // back to the list with answer().
        Intent open = shadowOf(list).peekNextStartedActivityForResult().intent;
        CourseContentActivity content = follow();
        assertTrue(texts(content).contains("标题1"));
        // One like sets is_help to "1" and like_count to 11.
        click(content, R.id.ll_thumb);
        Map<String, Object> course = record("courses", "id", "1");
        assertEquals("1", course.get("is_help"));
        assertEquals("11", String.valueOf(course.get("like_count")));
        assertTrue(content.findViewById(R.id.ll_thumb).isSelected());
        assertEquals("watching registers the manager's course task", "课程学习", record("scoreLogs", "course_id", "1").get("item_name"));
        // Passing the content screen's result code and intent back to the list makes the list show
        // the new count 11.
        answer(list, open, shadowOf(content).getResultCode(), shadowOf(content).getResultIntent());
        assertTrue(texts(list), texts(list).contains("11"));
        // sharing the second course raises that course's own count
        tapRow(list.findViewById(R.id.rv_content), 1, R.id.tv_share_count);
        assertTrue(texts(list), shows(list, "21"));
        assertEquals("21", String.valueOf(record("courses", "id", "2").get("share_count")));

        clickText(list, "意见反馈");
        SuggestionActivity feedback = follow();
        // Submitting empty text only shows the 请填写反馈意见 toast.
        clickText(feedback, "提交");
        assertEquals("请填写反馈意见", toast());
        ((EditText) feedback.findViewById(R.id.edt_suggestion)).setText("希望多些铺贴视频");
        clickText(feedback, "提交");
        // The feedback row appears only after real time passes. The loop polls up to 50 times, 100
        // ms apart (five seconds at most), settling the looper each time.
        for (int i = 0; i < 50 && server.records("feedback").isEmpty(); i++) {
            Thread.sleep(100);
            settle();
        }
        assertEquals("希望多些铺贴视频", server.records("feedback").get(0).get("content"));
        assertEquals("意见反馈成功", toast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void panCourseOpensDownloadScreenThatMailsItsLink() {
        CourseListActivity list = courseList();
        // Under 类型2, the first group opens a subgroup with 标题3 and 标题4. Its second row opens the
        // download screen with that course's link.
        clickText(list, "类型2");
        tapRow(list.findViewById(R.id.rv_group), 0, 0);
        Activity subgroup = follow();
        assertTrue(shows(subgroup, "标题3") && shows(subgroup, "标题4"));
        tapRow(subgroup.findViewById(R.id.rv_content), 1, 0);
        CourseDownloadActivity download = follow();
        assertTrue(texts(download).contains("https://pan.example.com/s/4"));

        click(download, R.id.tv_send);
        Dialog mail = dialog();
        EditText email = mail.findViewById(R.id.edt_email);
        mail.findViewById(R.id.btn_send).performClick();
        assertEquals("请填写邮箱地址", toast());
        email.setText("me@example");
        mail.findViewById(R.id.btn_send).performClick();
        assertEquals("请填写正确邮箱地址", toast());
        email.setText("me@example.com");
        mail.findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals("https://pan.example.com/s/4", record("mails", "email", "me@example.com").get("content"));
        assertEquals("下载成功\n链接已发至您提供的邮箱！", toast());

        // a dislike after a like takes the like back
        click(download, R.id.ll_thumb);
        // The like raises like_count to 41. The dislike then sets is_help to "2", brings the count
        // back to 40 and selects ll_unthumb.
        assertEquals("41", String.valueOf(record("courses", "id", "4").get("like_count")));
        click(download, R.id.ll_unthumb);
        assertEquals("2", record("courses", "id", "4").get("is_help"));
        assertEquals("40", String.valueOf(record("courses", "id", "4").get("like_count")));
        assertTrue(download.findViewById(R.id.ll_unthumb).isSelected());
    }

    @Test
    public void campaignCourseListShowsTheEventsCourses() {
        logIn(MANAGER_PHONE);
        Activity host = launch(MainActivity.class);
        // Takes every intent that MainActivity has started, so follow() below returns the course
        // list and not an earlier start.
        while (nextStarted() != null) {
            // DownService
        }
        // Opening the second course row from this list logs a scoreLogs row for course 2 with
        // event_id "1".
        MarketCourseActivity.newInstance(host, "1", "1");
        Activity courses = follow();
        String shown = texts(courses);
        assertTrue(shown, shown.contains("标题3") && !shown.contains("标题4"));
        tapRow(courses.findViewById(R.id.recyclerView), 1, 0);
        CourseContentActivity content = follow();
        assertTrue(texts(content).contains("标题2"));
        assertEquals("1", record("scoreLogs", "course_id", "2").get("event_id"));
    }
}
