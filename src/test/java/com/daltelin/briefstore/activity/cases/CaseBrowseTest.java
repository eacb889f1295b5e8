/*
 * Robolectric tests drive the case lists through the CaseSteps helpers. Each one logs in as the
 * manager, opens a list from the main menu, works its filter popups, and follows the activities
 * those taps start. Assertions compare the screen text from texts() with the toasts and with the
 * rows the server stored, which are read through server.records(name). Every tap goes through
 * CaseSteps, so it waits out the click throttle before the next one.
 */
package com.daltelin.briefstore.activity.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.R;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class CaseBrowseTest extends CaseSteps {

    @Test
    public void browsesSyncedCasesFiltersThemAndOpensASpace() {
        logIn(MANAGER_PHONE);
        Activity list = openFromMenu("空间案例");
        String shown = texts(list);
        // The assertion message is the whole screen text, so a failure shows what the list held.
        assertTrue(shown, shown.contains("现代客厅") && shown.contains("北欧卧室") && shown.contains("专题1"));
        assertFalse(shown.contains("办公大厅") || shown.contains("草稿案例"));
        assertNull("重置 belongs to search mode", findText(list.getWindow().getDecorView(), "重置"));

        // Each step calls shownPopup() again rather than keeping the earlier view, so it always
        // acts on the popup showing now.
        tap(list, R.id.tv_screen);
        tap(shownPopup(), "风格");
        tap(shownPopup(), "北欧");
        tap(shownPopup().findViewById(R.id.determine));
        // The single match is reported in a toast, and only 北欧卧室 stays in the list.
        assertEquals("匹配1个结果", toast());
        assertTrue(texts(list).contains("北欧卧室"));
        assertFalse(texts(list).contains("现代客厅"));
        // The last searchLog row is the one this filter sent. Its attr_id_str is the chosen
        // attribute id followed by a comma, here "12,".
        List<Map<String, Object>> log = server.records("searchLog");
        assertEquals("12,", log.get(log.size() - 1).get("attr_id_str"));

        // Picking 客厅 and confirming with the popup's tv_space starts a space screen. follow()
        // returns it, and it lists only the matching case.
        tap(list, R.id.tv_space);
        tap(shownPopup(), "客厅");
        tap(shownPopup().findViewById(R.id.tv_space));
        Activity space = follow();
        assertTrue(texts(space).contains("现代客厅"));
        assertFalse(texts(space).contains("北欧卧室"));
        // Tapping the first row of the space screen's RecyclerView opens a screen showing 1/1.
        tap(((RecyclerView) space.findViewById(R.id.recyclerView)).getChildAt(0));
        assertTrue(texts(follow()).contains("1/1"));
    }

    @Test
    public void listKeepsToItsTypeApprovalAndKindAndAsksForASpace() {
        logIn(MANAGER_PHONE);
        // A case the server has not approved yet stays out of the list.
        server.records("cases").get(1).put("ischeck", "0");
        // 工装案例 shows 办公大厅 and leaves out the space case 现代客厅.
        Activity work = openFromMenu("工装案例");
        assertTrue(texts(work).contains("办公大厅"));
        assertFalse(texts(work).contains("现代客厅"));
        tap(work, R.id.ll_search);
        // The result is delivered as if the search screen had answered RESULT_OK with "m-01".
        // settle() then lets the list reload before 重置 is tapped.
        shadowOf(work).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("search", "m-01"));
        settle();
        tap(work, "重置");
        assertTrue("重置 leaves search mode", work.findViewById(R.id.ll_search).isShown());

        // When CaseActivity is launched directly, it still leaves out 北欧卧室. Picking CAD案例 in the
        // 类型 popup narrows the list to one match.
        Activity list = launch(CaseActivity.class);
        assertFalse(texts(list).contains("北欧卧室"));
        tap(list, "类型");
        tap(shownPopup(), "CAD案例");
        assertEquals("匹配1个结果", toast());
        assertTrue(texts(list).contains("现代客厅"));

        tap(list, R.id.tv_space);
        // Confirming with no space chosen only shows the 请选择空间 toast. nextStarted() returning null
        // proves that no screen was started.
        tap(shownPopup().findViewById(R.id.tv_space));
        assertEquals("请选择空间", toast());
        assertNull(nextStarted());
    }

    @Test
    public void cityAndSearchNarrowTheListAndASubjectIsShared() {
        logIn(MANAGER_PHONE);
        Activity list = openFromMenu("空间案例");
        tap(list, R.id.tv_city);
        // The 上海市 filter keeps 北欧卧室 and drops 现代客厅.
        tap(shownPopup(), "上海市");
        assertTrue(texts(list).contains("北欧卧室"));
        assertFalse(texts(list).contains("现代客厅"));

        // A search by product model number resets the other filters.
        tap(list, R.id.ll_search);
        // The search screen's intent is taken here so the result can be delivered against it.
        Intent search = nextStarted();
        shadowOf(list).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("search", "m-01"));
        settle();
        assertEquals("m-01", ((TextView) list.findViewById(R.id.tv_bar_search)).getText().toString());
        assertFalse("search mode hides the toolbar's search entry", list.findViewById(R.id.ll_search).isShown());
        // Both cases are listed again, even though the city filter had hidden 现代客厅.
        assertTrue(texts(list).contains("现代客厅") && texts(list).contains("北欧卧室"));
        List<Map<String, Object>> log = server.records("searchLog");
        assertEquals("m-01", log.get(log.size() - 1).get("searchtxt"));

        // The subject screen must not show 刷新数据. Sharing from it logs subject_id 1 in shareLog and
        // opens the 分享海报 popup.
        tap(list, "专题1");
        Activity subject = follow();
        assertFalse(texts(subject).contains("刷新数据"));
        tap(subject, R.id.iv_share);
        assertEquals("1", server.records("shareLog").get(0).get("subject_id"));
        assertTrue(findText(shownPopup(), "分享海报") != null);
    }
}
