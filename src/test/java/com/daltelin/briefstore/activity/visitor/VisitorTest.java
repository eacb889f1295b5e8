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
        Activity visitors = fromMenu("在线访客");
        String shown = texts(visitors);
        assertTrue(shown, shown.contains("当前有2人正在浏览") && shown.contains("本周+10") && shown.contains("张店长"));

        tapRow(visitors.findViewById(R.id.recyclerView), 0, 0);
        VisitorDetailsActivity details = follow();
        assertTrue(texts(details).contains("访客1"));
        click(details, R.id.iv_star);
        assertEquals("1", record("visitors", "id", "1").get("is_star"));
        assertTrue(shows(details, "星标访客"));

        clickText(details, "访客信息");
        Activity info = follow();
        assertTrue(texts(info), texts(info).contains("13900000001") && texts(info).contains("job1"));
        clickText(details, "全部浏览");
        Activity trail = follow();
        assertTrue(texts(trail), texts(trail).contains("浏览20次"));

        clickText(visitors, "全部访客");
        Activity all = follow();
        assertTrue(texts(all), texts(all).contains("访客2") && shows(all, "星标访客"));
    }

    @Test
    public void unauthorisedVisitorCannotBeAddedOrChattedAndOnlyManagersFilter() {
        Map<String, Object> visitor = record("visitors", "id", "1");
        visitor.put("tel", "");
        visitor.put("im_id", "");
        Activity visitors = fromMenu("在线访客");
        assertEquals(View.VISIBLE, visitors.findViewById(R.id.tv_filter).getVisibility());
        tapRow(visitors.findViewById(R.id.recyclerView), 0, 0);
        VisitorDetailsActivity details = follow();
        assertEquals(View.GONE, details.findViewById(R.id.btn_call).getVisibility());
        click(details, R.id.iv_add_customer);
        assertEquals("访客未授权手机号", toast());
        click(details, R.id.btn_chat);
        assertEquals("用户未授权小程序", toast());
        assertNull(nextStarted());

        logIn("13800000001");
        Activity guide = launch(VisitorActivity.class);
        assertEquals(View.GONE, guide.findViewById(R.id.tv_filter).getVisibility());
    }
}
