/*
 * Exercises the online-visitors screen as a manager: the live counts, the shop and staff filter
 * popup and the time range. It also covers starring a visitor, adding a follow-up, and the
 * visitor's info and browsing trail with its sort and type filters. The full visitor list is then
 * checked with its own sort and star filter. The second test blanks a visitor's phone and
 * mini-program id to check that adding and chatting are refused with toasts and open nothing. It
 * also checks that the filter is hidden after logging in with another phone. Popups are reached
 * through ScreenDriver.pop() and popup(), and stored rows through record().
 */
package com.daltelin.briefstore.activity.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.ScreenSteps;

import org.junit.Test;

import java.util.Map;

public class VisitorTest extends ScreenSteps {

    @Test
    public void watchesVisitorsStarsOneAndReadsItsTrail() {
        // Stamping visitor 1's last_time with the current moment, in the yyyy-MM-dd HH:mm:ss form,
        // puts it among the visitors counted as browsing now.
        record("visitors", "id", "1").put("last_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        Activity visitors = fromMenu("在线访客");
        String shown = texts(visitors);
        assertTrue(shown, shown.contains("当前有2人正在浏览") && shows(visitors, "本周+1") && shown.contains("张店长"));
        assertEquals("2", text(visitors, R.id.tv_visitor_num));
        click(visitors, R.id.tv_filter);
        // The first pick of the shop opens its level in the filter popup before the breadcrumb
        // case below is tried.
        clickText(com.daltelin.briefstore.ScreenDriver.pop(), "示例门店");
        // Back to the first breadcrumb entry, then a shop with no one under it: the breadcrumb
        // empties and hides, with no footer left that would look up its last entry.
        clickText(com.daltelin.briefstore.ScreenDriver.pop(), "示例门店");
        clickText(com.daltelin.briefstore.ScreenDriver.pop(), "西区门店");
        assertEquals(View.GONE, popup().findViewById(R.id.rv_level).getVisibility());
        // Choosing the shop again and then the guide narrows the counts to one visitor and 20
        // visits.
        clickText(com.daltelin.briefstore.ScreenDriver.pop(), "示例门店");
        clickText(com.daltelin.briefstore.ScreenDriver.pop(), "李导购");
        clickText(popup(), "确定");
        assertEquals("1", text(visitors, R.id.tv_visitor_num));
        assertEquals("20", text(visitors, R.id.tv_visit_num));
        click(visitors, R.id.tv_time_select);
        clickText(com.daltelin.briefstore.ScreenDriver.pop(), "最近一周");
        assertEquals("0", text(visitors, R.id.tv_visitor_num));

        // Row 0 is visitor 1, whose details screen opens.
        tapRow(visitors.findViewById(R.id.recyclerView), 0, 0);
        VisitorDetailsActivity details = follow();
        assertTrue(texts(details).contains("访客1"));
        // The star toggle writes is_star 1 to the visitor record, and the page then labels the
        // visitor as starred.
        click(details, R.id.iv_star);
        assertEquals("1", record("visitors", "id", "1").get("is_star"));
        assertTrue(shows(details, "星标访客"));

        click(details, R.id.tv_add_follow);
        Activity add = follow();
        // Three answers are picked before confirming; returnTo hands the add screen's result back
        // so the details screen lists the new follow-up.
        clickText(add, "已联系");
        clickText(add, "未进店");
        clickText(add, "未成单");
        clickText(add, "确定");
        returnTo(details, add);
        assertTrue(texts(details), shows(details, "是否联系客户：已联系"));

        clickText(details, "访客信息");
        Activity info = follow();
        assertTrue(texts(info), texts(info).contains("13900000001") && texts(info).contains("job1"));
        clickText(details, "全部浏览");
        Activity trail = follow();
        assertTrue(texts(trail), texts(trail).contains("浏览20次"));
        // Switching the trail from newest first to most views first puts the 20-view entry above
        // the 10-view one.
        clickText(trail, "浏览时间从新到旧");
        clickText(com.daltelin.briefstore.ScreenDriver.pop(), "浏览次数从多到少");
        assertTrue(texts(trail), texts(trail).indexOf("浏览20次") < texts(trail).indexOf("浏览10次"));
        // Choosing tv_case in the type popup and confirming with tv_ok leaves 名称1 and drops 名称2.
        click(trail, R.id.ll_type);
        click(popup().findViewById(R.id.tv_case));
        click(popup().findViewById(R.id.tv_ok));
        assertTrue(texts(trail), texts(trail).contains("名称1") && !texts(trail).contains("名称2"));

        clickText(visitors, "全部访客");
        Activity all = follow();
        assertTrue(texts(all), texts(all).contains("访客2") && shows(all, "星标访客"));
        // Oldest-first order puts visitor 2 ahead of visitor 1, and the star filter then keeps
        // only visitor 1, starred earlier in this test.
        clickText(all, "浏览时间从新到旧");
        clickText(com.daltelin.briefstore.ScreenDriver.pop(), "浏览时间从旧到新");
        assertTrue(texts(all), texts(all).indexOf("访客2") < texts(all).indexOf("访客1"));
        clickText(all, "筛选");
        clickText(com.daltelin.briefstore.ScreenDriver.pop(), "星标访客");
        assertTrue(texts(all), texts(all).contains("访客1") && !texts(all).contains("访客2"));
    }

    @Test
    public void unauthorisedVisitorCannotBeAddedOrChattedAndOnlyManagersFilter() {
        Map<String, Object> visitor = record("visitors", "id", "1");
        // Empty tel and im_id are what make the details screen refuse both actions with the toasts
        // checked below.
        visitor.put("tel", "");
        visitor.put("im_id", "");
        Activity visitors = fromMenu("在线访客");
        // At the default login the filter is shown.
        assertEquals(View.VISIBLE, visitors.findViewById(R.id.tv_filter).getVisibility());
        tapRow(visitors.findViewById(R.id.recyclerView), 0, 0);
        VisitorDetailsActivity details = follow();
        assertEquals(View.GONE, details.findViewById(R.id.btn_call).getVisibility());
        // A positive width shows both buttons were laid out, unlike the hidden call button, so
        // their clicks reach the handlers that answer with a toast.
        assertTrue(details.findViewById(R.id.iv_add_customer).getWidth() > 0 && details.findViewById(R.id.btn_chat).getWidth() > 0);
        click(details, R.id.iv_add_customer);
        assertEquals("访客未授权手机号", toast());
        click(details, R.id.btn_chat);
        assertEquals("用户未授权小程序", toast());
        // Neither refusal starts another screen.
        assertNull(nextStarted());

        // Logging in with a different phone and launching the screen directly gives a session
        // where the filter is gone.
        logIn("13800000001");
        Activity guide = launch(VisitorActivity.class);
        assertEquals(View.GONE, guide.findViewById(R.id.tv_filter).getVisibility());
    }
}
