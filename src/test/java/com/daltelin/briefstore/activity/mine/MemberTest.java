/*
 * Covers staff management as a manager: a member leaves, and a pending registration is approved.
 * Status changes are read from the server's users records by index: index 1 is the leaving member
 * and index 2 is the applicant. Confirm dialogs are reached through `dialog()`, and the member
 * list reloads only when the info screen's result is fed back to it.
 */
package com.daltelin.briefstore.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.MenuScreens;

import org.junit.Test;

import java.time.Duration;
import java.util.List;
import java.util.Map;

public class MemberTest extends MenuScreens {

    /** A member leaves (after a cancelled try), and a pending registration is approved and can log in. */
    @Test
    public void leaveAndApproveRegistration() {
        // The applicant cannot log in before approval, so `logIn` returns null.
        assertNull(logIn("13800000002"));
        Activity members = fromMenu("员工管理");
        RecyclerView rows = members.findViewById(R.id.recycler_view);
        assertFalse(texts(members).contains("刷新数据"));
        // After one tap on row 0, the third row names 西区门店. After a second tap, row 1 is 李导购, with
        // no store text.
        row(rows, 0);
        assertTrue(rowTexts(rows, 2).contains("西区门店"));
        row(rows, 0);
        assertTrue(rowTexts(rows, 1), rowTexts(rows, 1).contains("李导购"));
        assertFalse(rowTexts(rows, 1), rowTexts(rows, 1).contains("门店"));
        row(rows, 1);
        Intent infoIntent = nextStarted();
        Activity info = launch(MemberInfoActivity.class, infoIntent);
        assertTrue(texts(info).contains("13800000001"));
        List<Map<String, Object>> users = server.records("users");
        clickText(info, "离职");
        click(dialog().findViewById(R.id.tv_cancel));
        // Cancelling the leave dialog keeps status "1"; confirming it sets "2".
        assertEquals("1", users.get(1).get("status"));
        click(info, R.id.tv_leave);
        click(dialog().findViewById(R.id.tv_ok));
        assertEquals("2", users.get(1).get("status"));
        // The info screen finishes only after a delay, so the looper is idled for 2 s first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(info.isFinishing());
        // The list refreshes only when the info result comes back as `RESULT_OK`. Afterwards the
        // same two taps show 张店长 as the only member.
        shadowOf(members).receiveResult(infoIntent, Activity.RESULT_OK, null);
        settle();
        row(rows, 0);
        row(rows, 0);
        assertTrue(rowTexts(rows, 0).contains("张店长"));
        assertEquals(1, rows.getAdapter().getItemCount());

        click(members, R.id.ll_verify);
        Activity verify = follow();
        assertTrue(shown(verify).contains("王新人的注册申请"));
        row(verify, R.id.recyclerView, 0);
        Activity detail = follow();
        assertNull("a pending registration shows no status badge", findText(detail.getWindow().getDecorView(), "待审核"));
        click(detail, R.id.tv_pass);
        click(dialog().findViewById(R.id.tv_ok));
        assertEquals("审核完成", toast());
        // Approval sets ischeck "1" on the applicant, who can then log in.
        assertEquals("1", users.get(2).get("ischeck"));
        assertNull("an approved registration offers no review", findText(launch(VerifyDtlActivity.class, detail.getIntent()).getWindow().getDecorView(), "通过"));
        assertNotNull(logIn("13800000002"));
    }
}
