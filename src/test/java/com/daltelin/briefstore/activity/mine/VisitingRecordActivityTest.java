/*
 * Tests recording a store visit from a customer's detail screen and reviewing visits in the
 * visit-record list, driving screens by their text through ScreenDriver. Starting a recording
 * creates a visit on the server. The test runs the RecordingService that the app started and
 * writes the audio file itself. A bar pinned to the content then lets the user complete customer
 * data, submit or cancel. The list test checks each record's actions and attaching a new customer
 * to a record kept without one.
 */
package com.daltelin.briefstore.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.commerce.CommerceDetailActivity;
import com.daltelin.briefstore.activity.product.ProductDetailActivity;
import com.daltelin.briefstore.activity.template.RecordInfoActivity;
import com.daltelin.briefstore.activity.utils.AudioActivity;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.service.RecordingService;
import com.daltelin.briefstore.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

public class VisitingRecordActivityTest extends ScreenDriver {

    /** The bar that RecordBaseActivity pins to the bottom of the content while recording. */
    private static View recordingBar(Activity activity) {
        // Takes the content frame's last child, so this relies on the bar being added after the
        // screen's own layout.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void recordsAStoreVisitForACustomerAndSubmitsIt() throws Exception {
        // Audio and storage permissions are granted up front, so the start tap goes on without a
        // permission prompt.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CommerceDetailActivity detail = customerDetail("客户1");
        com.daltelin.briefstore.ScreenDriver.runSync();
        click(detail, "进店记录");
        click(detail, "添加进店记录");
        // tv_add raises the headcount from one to two, which is the num the new visit carries. Its
        // status is 1 until submission sets it to 2.
        popup().findViewById(R.id.tv_add).performClick();
        click(popup(), "开始");
        List<Map<String, Object>> visits = server.records("visitRecords");
        // The newest visit is the one just started. The test keeps the server's own map, so later
        // asserts see the app's updates to it.
        Map<String, Object> visit = visits.get(visits.size() - 1);
        assertEquals("2", visit.get("num"));
        assertEquals("1", visit.get("status"));
        // The host plays the system: it runs the recording service that the app started.
        ServiceController<RecordingService> recorder =
                Robolectric.buildService(RecordingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Robolectric's MediaRecorder writes no file; the test plays the microphone.
        String audio = SPUtils.getInstance().getString(DownTag.RECORD_NAME.name());
        // Writes three bytes at the path the app stored under RECORD_PATH, so submission has an
        // audio file to send.
        try (FileOutputStream out = new FileOutputStream(SPUtils.getInstance().getString(DownTag.RECORD_PATH.name()))) {
            out.write(new byte[]{1, 2, 3});
        }

        // the product's page is marked and left, as the user goes back to the customer
        ActivityController<ProductDetailActivity> product = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(app, ProductDetailActivity.class).putExtra("product_id", 2)).setup();
        // Marking the product while recording is what later makes it appear under the record's 产品
        // tab.
        settle();
        click(product.get(), R.id.tv_mark);
        // Tearing the product page down returns to the customer detail, where the bar is tapped.
        product.pause().stop().destroy();
        recordingBar(detail).performClick();
        click(popup(), "完善客户资料");
        EditCustomerRecordActivity complete = open(EditCustomerRecordActivity.class);
        assertShows(complete, "老客户");
        assertFalse("a text field offers no option", complete.findViewById(R.id.tv_option_value).isShown());
        // An empty headcount is refused with a toast. Saving 3 then links customer 1 and sets num
        // to 3 on the visit.
        type(complete, R.id.edt_num, "");
        click(complete, "保存");
        assertToast("请填写人数");
        type(complete, R.id.edt_num, "3");
        click(complete, "保存");
        assertEquals("1", visit.get("customer_id"));
        assertEquals("3", visit.get("num"));

        Thread.sleep(1000); // the pop ignores a tap within a second of the one before
        recordingBar(detail).performClick();
        click(popup(), "结束并提交");
        // Submitting stops the service, and the test destroys its controller the way the system
        // would. It then waits for status 2 and checks that the audio key is record_bgm/ plus the
        // saved name.
        Intent stop = shadowOf(app).getNextStoppedService();
        assertEquals(RecordingService.class.getName(), stop.getComponent().getClassName());
        recorder.destroy();
        await(() -> "2".equals(visit.get("status")), 10000);
        assertToast("进店记录提交成功");
        assertEquals("record_bgm/" + audio, visit.get("bgm"));
        VisitingRecordActivity records = fromMenu("进店记录", VisitingRecordActivity.class);
        ((androidx.recyclerview.widget.RecyclerView) records.findViewById(R.id.recyclerView_month)).scrollToPosition(3);
        // Scrolling the month list to its fourth entry and idling 20 ms lets that month's rows
        // bind before they are read.
        wait(20);
        assertShows(records, "客户1  男\n接待人： 店长   张店长\n联系方式：13900000001\n到店人数：3\n逗留时长：0min");
        // The third 记录 button belongs to this visit, and its pages list the marked product.
        click(records, "记录", 2);
        BrowseRecordActivity pages = open(BrowseRecordActivity.class);
        click(pages, "产品");
        assertShows(pages, "产品2");
    }

    @Test
    public void reviewsVisitRecordsAndAttachesACustomerToOne() {
        // fromMenu logs in as the manager itself, so this test needs no logIn.
        VisitingRecordActivity records = fromMenu("进店记录", VisitingRecordActivity.class);
        // The first record is the seeded visit with ten people and full actions, and no refresh
        // prompt is shown.
        assertShows(records, "2024-05-01 10:00:00进店记录\n客户1  男\n接待人： 店长   张三\n联系方式：13900000001\n到店人数：10");
        assertFalse(texts(records).contains("刷新数据"));
        click(records, "记录");
        assertShows(open(BrowseRecordActivity.class), "案例1");
        click(records, "播放");
        assertShows(open(AudioActivity.class), "2024-05-01 10:00:00进店记录");
        click(records, "详情");
        assertShows(open(RecordInfoActivity.class), "模板1");

        // The third record was kept without a customer and without audio.
        click(records, "播放", 2);
        // The third record has no audio, so play only toasts. Its 添加 action opens the customer
        // form.
        assertToast("没有音频文件");
        click(records, "添加");
        EditCustomerRecordActivity complete = open(EditCustomerRecordActivity.class);
        // the number is checked when the field loses focus: an old customer's first, then a new one
        complete.findViewById(R.id.edt_customer_tel).requestFocus();
        type(complete, R.id.edt_customer_tel, "13900000001");
        complete.findViewById(R.id.edt_customer_name).requestFocus();
        settle();
        assertShows(complete, "老客户");
        complete.findViewById(R.id.edt_customer_tel).requestFocus();
        type(complete, R.id.edt_customer_tel, "13922223333");
        complete.findViewById(R.id.edt_customer_name).requestFocus();
        settle();
        assertShows(complete, "新客户");
        type(complete, R.id.edt_customer_name, "钱客户");
        type(complete, R.id.edt_num, "2");
        type(complete, R.id.ev_text_value, "看过样板间");
        click(complete, "保存");
        // Saving creates the new customer and leaves customer 1's phone unchanged, even though
        // that number matched first. It links record 3 to the new id and also copies the form
        // items onto the visit.
        Map<String, Object> customer = byField(server.records("customers"), "customer_tel", "13922223333");
        assertEquals("钱客户", customer.get("customer_name"));
        assertEquals("an old customer first matched keeps its number", "13900000001", byField(server.records("customers"), "id", "1").get("customer_tel"));
        assertEquals(customer.get("id"), byField(server.records("visitRecords"), "id", "3").get("customer_id"));
        assertTrue("the form is kept on the visit too", String.valueOf(byField(server.records("visitRecords"), "id", "3").get("customer_item_group")).contains("看过样板间"));

        // Picking index 2 on the store picker selects a store with no visits, so no reception
        // lines remain.
        clickText(records, "门店");
        find(records.getWindow().getDecorView(), android.widget.NumberPicker.class).setValue(2); // 东区门店, which kept no visit
        click(records, "确定");
        assertFalse(texts(records).contains("接待人："));
    }

    @Test
    public void aVisitNeedsOneCustomerAndCancellingDropsItsRecord() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CommerceDetailActivity detail = customerDetail("客户2");
        click(detail, "进店记录");
        click(detail, "添加进店记录");
        // Lowering the headcount below one is refused with a toast.
        popup().findViewById(R.id.tv_sub).performClick();
        assertToast("至少需要一个客户");
        click(popup(), "开始");
        // The count is taken after the start, so cancelling must remove exactly the record that
        // the start created.
        int visits = server.records("visitRecords").size();
        ServiceController<RecordingService> recorder =
                Robolectric.buildService(RecordingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        recordingBar(detail).performClick();
        click(popup(), "取消记录");
        // Cancelling stops the service, and the controller is destroyed to complete that stop
        // before the toast is checked.
        shadowOf(app).getNextStoppedService();
        recorder.destroy();
        settle();
        assertToast("进店记录取消成功");
        assertEquals(visits - 1, server.records("visitRecords").size());
        // The bar is hidden again, and the detail offers adding a visit once more.
        assertEquals(View.GONE, recordingBar(detail).getVisibility());
        assertShows(detail, "添加进店记录");
    }
}
