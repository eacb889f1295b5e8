/*
 * Tests the site open-day reimbursements that open from the sales-order list. One test files a new
 * one with a picked photo, filters the list by date and checks the range picker's year wheels. The
 * other edits, shares and approves an existing one through the review screen that a push opens.
 * pickPhoto answers the image picker's intent itself with a real file path. turn moves a picker
 * wheel with synthetic touch events and then runs the main looper so the wheel can settle and
 * report. Both tests reach the list through workOrders.
 */
package com.daltelin.briefstore.activity.order.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.campaign.MarketingActivity;
import com.daltelin.briefstore.activity.campaign.MarketingDetailActivity;
import com.daltelin.briefstore.activity.mine.ScreenDriver;
import com.daltelin.briefstore.activity.order.deliver.DeliverOrderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkOrderActivityTest extends ScreenDriver {

    /**
     * From the menu through the campaign and its sales orders; the list's 工地报销 entry opens the
     * reimbursements.
     */
    private WorkOrderActivity workOrders() {
        MarketingActivity market = fromMenu("营销活动", MarketingActivity.class);
        click(market, "活动1");
        click(open(MarketingDetailActivity.class), R.id.iv_order);
        click(open(DeliverOrderActivity.class), "工地报销");
        return open(WorkOrderActivity.class);
    }

    /** The user picks a photo in the image picker that the screen opened. */
    private static void pickPhoto(Activity screen) throws Exception {
        // Takes the picker intent that tapping the photo slot started, so the result below answers
        // that very request.
        Intent picker = nextStarted();
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "site.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 40x30 PNG, so the screen has an actual image to read.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The picked paths go back under "selectItems", as a list of strings.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));
    }

    @Test
    public void submitsASiteReimbursement() throws Exception {
        // This is set before the screen opens, so both the list and the new filing see the user's
        // store as 东区门店.
        server.records("users").get(0).put("level_id", "2"); // the signed-in user's store is 东区门店
        WorkOrderActivity orders = workOrders();
        assertShows(orders, "示例门店 | 提交的工地开放日报销\n活动时间：2024.05.01\n活动地点：北京北京市东城区");
        click(orders, "新增报销");
        WorkOrderAddActivity add = open(WorkOrderAddActivity.class);
        click(add, "确定");
        assertToast("请选择活动时间");
        click(add, R.id.tv_date);
        click(add, "确定", 1);
        click(add, R.id.tv_city);
        click(add, "确定", 1);
        type(add, R.id.et_address, "示例路8号");
        type(add, R.id.et_fin_num, "3");
        type(add, R.id.et_fin_price, "2400");
        type(add, R.id.et_value, "开放日");
        RecyclerView photos = add.findViewById(R.id.rv_img);
        photos.getChildAt(0).findViewById(R.id.iv_cover).performClick(); // the add-photo slot
        pickPhoto(add);
        // The photo row grows to two items, the picked photo and the add slot, once the photo is
        // taken in.
        await(() -> photos.getAdapter().getItemCount() == 2, 10000);
        click(add, "确定");
        List<Map<String, Object>> all = server.records("workOrders");
        Map<String, Object> order = all.get(all.size() - 1);
        assertEquals("2400", order.get("fin_price"));
        // The attachment is stored under an order/ path, which shows that the photo was uploaded
        // before the filing was saved.
        assertTrue(String.valueOf(order.get("accessory_list")).contains("path=order/"));
        wait(1500);
        returnTo(orders, add);
        assertShows(orders, "东区门店 | 提交的工地开放日报销");
        // The fill time shown in the list is the add_time that the server gave the record.
        assertShows(orders, "活动地点：北京北京市东城区\n填报时间：" + order.get("add_time") + "\n审核中");
        click(orders, R.id.tv_time);
        click(popup(), "确定"); // the range from today to today
        assertShows(orders, "东区门店 | 提交的工地开放日报销");
        // The older filing from 2024 is outside a range of today only, so it no longer shows.
        assertEquals("filed in 2024", 0, findAll(orders.getWindow().getDecorView(), "示例门店 | 提交的工地开放日报销", new ArrayList<>()).size());

        // A start a year back still leaves this year to the end.
        click(orders, R.id.tv_time);
        View pop = popup();
        // Turns wheel 0 of the start date back by one row.
        turn(pop, 0, -1);
        // Switches the picker to the end date, so the next turn moves the end's own wheel.
        click(pop.findViewById(R.id.ll_end_time));
        turn(pop, 0, -1);
        // The end's first four characters, its year, read one year before now after its own
        // one-row turn back.
        assertEquals(String.valueOf(java.time.Year.now().getValue() - 1), ((TextView) pop.findViewById(R.id.tv_end_time)).getText().subSequence(0, 4));
    }

    /** Drags a wheel of the open date picker by some rows (below 0: back), as a finger does, and lets it report. */
    private static void turn(View pop, int wheel, int rows) throws InterruptedException {
        View view = ((ViewGroup) pop.findViewById(R.id.timePicker)).getChildAt(wheel);
        view.measure(0, 0);
        float to = 1000 - rows * view.getMeasuredHeight() / 5f; // the wheel shows five rows
        long t = android.os.SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 1000, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, to, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, to, 0));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            wait(50);
        }
    }

    @Test
    public void editsSharesAndApprovesASiteReimbursement() {
        WorkOrderActivity orders = workOrders();
        // Index 1 opens the second item's details, which is the record with id "2" read below.
        click(orders, "详情", 1);
        WorkOrderInfoActivity info = open(WorkOrderInfoActivity.class);
        click(info, "编辑");
        WorkOrderEditActivity edit = open(WorkOrderEditActivity.class);
        type(edit, R.id.et_fin_price, "3600");
        click(edit, "确定");
        Map<String, Object> order = byField(server.records("workOrders"), "id", "2");
        assertEquals("3600", order.get("fin_price"));
        wait(1500);
        returnTo(info, edit);
        // The typed 3600 is shown formatted as 3,600.
        assertShows(info, "3,600");
        click(info, "分享");
        click(popup(), "分享朋友圈");
        assertToast("您还没有安装微信");

        openPush("573ef1ea-2ba4-4a97-89e6-d9e032fa7c10", "");
        WorkOrderCheckActivity checks = open(WorkOrderCheckActivity.class);
        assertEquals("取消 belongs to search mode", 0, findAll(checks.getWindow().getDecorView(), "取消", new ArrayList<>()).size());
        // The failure message explains the check: the pending filing sits under the first tab, so
        // no 审核中 label is shown here.
        assertEquals("pending, so not under 已审核", 0, findAll(checks.getWindow().getDecorView(), "审核中", new ArrayList<>()).size());
        // This list joins store and title with a full-width bar, unlike the sales list's plain
        // one.
        click(checks, "示例门店｜提交的工地开放日报销"); // the first tab, 待审核
        WorkOrderCheckInfoActivity check = open(WorkOrderCheckInfoActivity.class);
        click(check, "通过");
        clickInDialog("确定");
        // Approval sets is_count to "1" on the same record fetched before the review.
        assertEquals("1", order.get("is_count"));
        assertToast("提交成功");
        openPush("573ef1ea-2ba4-4a97-89e6-d9e032fa7c10", "");
        click(open(WorkOrderCheckActivity.class), "审核通过");
        // An approved filing's review page no longer offers 通过.
        assertEquals("an approved order offers no review", null, findText(open(WorkOrderCheckInfoActivity.class).getWindow().getDecorView(), "通过"));
    }
}
