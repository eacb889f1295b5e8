package com.daltelin.briefstore.activity.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.VrWebActivity;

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
        assertEquals("1", server.records("clicks").get(0).get("case_id"));

        tap(detail, R.id.btn_vr);
        Activity vr = follow();
        assertEquals(VrWebActivity.class, vr.getClass());
        assertTrue(texts(vr).contains("现代客厅"));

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
        tap(detail, R.id.tv_mark);
        assertEquals("请先开启进店记录", toast());

        tap(detail, R.id.tv_share);
        assertEquals("2", server.records("shareLog").get(0).get("case_id"));
        assertTrue(texts(detail), shownPopup() != null);
    }
}
