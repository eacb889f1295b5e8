/*
 * Tests open a case detail from the 空间案例 list. They cover its text, click log, banner video, VR
 * view, favourites, similar cases, marking and sharing. Each step taps through CaseSteps, then
 * follows the started activity or reads a toast, dialog, popup or server record.
 */
package com.daltelin.briefstore.activity.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.VrWebActivity;
import com.daltelin.briefstore.manager.ApiManager;

import org.junit.Test;

public class CaseDetailTest extends CaseSteps {

    @Test
    public void opensACaseWithItsDesignerVrAndSimilarCases() {
        logIn(MANAGER_PHONE);
        Activity list = openFromMenu("空间案例");
        tap(list, "现代客厅");
        Activity detail = follow();
        String shown = texts(detail);
        assertTrue(shown, shown.contains("北京市") && shown.contains("内容1") && shown.contains("现代"));
        assertTrue(shown, shown.contains("张三") && shown.contains("示例门店 店长"));
        // Opening the detail logs a click with case_id 1 on the server.
        assertEquals("1", server.records("clicks").get(0).get("case_id"));

        // A tap on the banner's first page plays the case's video from the server.
        View banner = detail.findViewById(R.id.viewPager);
        // A down and an up at (5, 5) make a tap on the banner's first page. follow() returns the
        // video screen, whose VideoView path is IMG_HOST plus the server's file path.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        Activity video = follow();
        assertEquals(ApiManager.IMG_HOST + "img/sample1.jpg", shadowOf((VideoView) video.findViewById(R.id.video_view)).getVideoPath());

        tap(detail, R.id.btn_vr);
        Activity vr = follow();
        assertEquals(VrWebActivity.class, vr.getClass());
        assertTrue(texts(vr).contains("现代客厅"));

        ((androidx.viewpager.widget.ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(1);
        tap(detail, R.id.tv_fav);
        tap(dialogWith(R.id.tv_single).getWindow().getDecorView(), "当前图片");
        assertEquals("3", nextStarted().getStringExtra("fav_type"));
        // tv_case opens a screen that must not show 刷新数据.
        tap(detail, R.id.tv_case);
        assertFalse(texts(follow()).contains("刷新数据"));

        // Tapping 北欧卧室 in rv_case opens it. That list leaves out both the current case 现代客厅 and
        // 办公大厅.
        tap(detail.findViewById(R.id.rv_case), "北欧卧室");
        assertTrue(texts(follow()).contains("北欧卧室"));
        String similar = texts(detail.findViewById(R.id.rv_case));
        assertFalse(similar, similar.contains("现代客厅") || similar.contains("办公大厅"));
    }

    @Test
    public void markNeedsAStoreVisitAndShareOffersTheCase() {
        logIn(MANAGER_PHONE);
        Activity list = openFromMenu("空间案例");
        tap(list, "北欧卧室");
        Activity detail = follow();
        // With no store visit started, tv_mark only shows the 请先开启进店记录 toast.
        tap(detail, R.id.tv_mark);
        assertEquals("请先开启进店记录", toast());

        // Sharing logs case_id 2 in shareLog and shows a popup. If the popup is missing, the
        // failure message prints the detail text.
        tap(detail, R.id.tv_share);
        assertEquals("2", server.records("shareLog").get(0).get("case_id"));
        assertTrue(texts(detail), shownPopup() != null);
    }
}
