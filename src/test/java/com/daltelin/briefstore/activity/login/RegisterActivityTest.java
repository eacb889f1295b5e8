/*
 * Drives registration end to end with Robolectric, reading what the app sent from the `server`
 * records kept by `AppTest`. The first test follows the happy path: SMS code, job picker, the
 * two-level store list, the privacy dialog, the pending-approval screen. The second test checks
 * that input is refused in order, and it finds a store through search instead. The static helpers
 * `clickItem` and `submitPicker` turn a list tap and a picker confirm into single calls, and each
 * ends by calling `settle()`.
 */
package com.daltelin.briefstore.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class RegisterActivityTest extends AppTest {

    /**
     * The register screen is launched from the intent that the login screen's register link
     * started, so the test also checks where that link leads.
     */
    @Test
    public void registersWithSmsCodeJobAndStoreThenAwaitsApproval() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity screen = launch(RegisterActivity.class, nextStarted());
        type(screen, R.id.edt_phone_num, "13800000009");
        screen.findViewById(R.id.tv_get_code).performClick();
        settle();
        // A code request turns the button into a 60-second countdown and records one SMS of type
        // "1". The code typed next is read back from that record, so the test needs no fixed code.
        assertEquals("60s重新发送", text(screen, R.id.tv_get_code));
        List<Map<String, Object>> sms = server.records("sms");
        assertEquals("1", sms.get(0).get("type"));
        type(screen, R.id.edt_code, (String) sms.get(0).get("code"));
        type(screen, R.id.edt_pwd, "abc123");
        type(screen, R.id.edt_user_name, "王新");

        screen.findViewById(R.id.edt_job).performClick();
        settle();
        // The job picker's wheel is found anywhere in the decor view. Its display value at index 2
        // is 设计师, and `setValue(2)` selects it before the confirm.
        NumberPicker wheel = find(screen.getWindow().getDecorView(), NumberPicker.class);
        assertEquals("设计师", wheel.getDisplayedValues()[2]);
        wheel.setValue(2);
        submitPicker(wheel);
        assertEquals("设计师", text(screen, R.id.edt_job));

        screen.findViewById(R.id.edt_shop).performClick();
        // The store list opens at the region level, which holds no stores. Tapping position 0
        // drills into 华东区, where position 2 is 西区门店. Picking a store finishes the list and writes
        // the name back into the register form.
        LevelListActivity levels = launch(LevelListActivity.class, nextStarted());
        assertTrue(texts(levels).contains("华东区"));
        assertFalse(texts(levels).contains("西区门店"));
        clickItem(levels, 0);
        assertEquals("华东区", text(levels, R.id.tv_bar_title));
        assertTrue(texts(levels).contains("东区门店"));
        clickItem(levels, 2);
        assertTrue(levels.isFinishing());
        assertEquals("西区门店", text(screen, R.id.edt_shop));
        // the name is checked as it is typed, also when it comes last
        type(screen, R.id.edt_user_name, "");
        assertFalse(screen.findViewById(R.id.btn_register).isEnabled());
        type(screen, R.id.edt_user_name, "王新");
        assertTrue(screen.findViewById(R.id.btn_register).isEnabled());

        // Without the agreement box ticked the privacy dialog asks first.
        screen.findViewById(R.id.btn_register).performClick();
        // Agreeing in the privacy dialog submits the registration at once, with no second press of
        // the register button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        settle();
        assertEquals("注册成功，请等待审核", ShadowToast.getTextOfLatestToast());
        Map<String, Object> user = user("13800000009");
        // The new account is stored pending, with status "0", and with the chosen job title. Its
        // level_id is 3, the value that the pick of 西区门店 produced.
        assertEquals("0", user.get("status"));
        assertEquals("设计师", user.get("jobtitle"));
        assertEquals("3", String.valueOf(user.get("level_id")));
        Intent audit = nextStarted();
        assertEquals(AuditActivity.class.getName(), audit.getComponent().getClassName());
        AuditActivity waiting = launch(AuditActivity.class, audit);
        assertTrue(texts(waiting).contains("请等待审核"));
        // Pressing OK on the waiting screen also finishes the register screen underneath it.
        waiting.findViewById(R.id.btn_ok).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusesBadInputAndAWrongCodeAndFindsAStoreBySearch() {
        RegisterActivity screen = launch(RegisterActivity.class);
        screen.findViewById(R.id.tv_get_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.records("sms").isEmpty());

        screen.findViewById(R.id.edt_shop).performClick();
        LevelListActivity levels = launch(LevelListActivity.class, nextStarted());
        clickItem(levels, 0);
        // Back inside a drilled-in level returns to the top level, titled 所属门店, instead of
        // finishing the list.
        levels.onBackPressed();
        assertFalse(levels.isFinishing());
        assertEquals("所属门店", text(levels, R.id.tv_bar_title));
        levels.findViewById(R.id.ll_search).performClick();
        LevelSearchActivity search = launch(LevelSearchActivity.class, nextStarted());
        // The search for 西区 narrows the results to one row. Choosing it finishes both the search
        // screen and the level list behind it.
        type(search, R.id.et_search, "西区");
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        clickItem(search, 0);
        assertTrue(search.isFinishing());
        assertTrue(levels.isFinishing());
        assertEquals("西区门店", text(screen, R.id.edt_shop));

        type(screen, R.id.edt_phone_num, "13800000009");
        type(screen, R.id.edt_code, "000000");
        type(screen, R.id.edt_user_name, "王新");
        screen.findViewById(R.id.edt_job).performClick();
        settle();
        submitPicker(find(screen.getWindow().getDecorView(), NumberPicker.class));
        // The agreement box is ticked here, so the register press goes straight to validation and
        // skips the privacy dialog.
        screen.findViewById(R.id.cb_record).performClick();
        // "abc12" has only five characters, so it fails the rule of at least six letters or
        // digits. The toast appears before any request, so no `settle()` is needed.
        type(screen, R.id.edt_pwd, "abc12");
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals("密码格式不正确，请输入至少6位英文字母或数字", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edt_pwd, "abc123");
        screen.findViewById(R.id.btn_register).performClick();
        // "000000" was never issued, so the server refuses the code: no user is created and no
        // screen is started.
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(user("13800000009"));
        assertNull(nextStarted());
    }

    /**
     * Scans the users records in order and returns the first one whose tel matches, or null when
     * none does.
     */
    private Map<String, Object> user(String tel) {
        for (Map<String, Object> u : server.records("users")) {
            if (tel.equals(u.get("tel"))) return u;
        }
        return null;
    }

    /**
     * A `RecyclerView` has no view holders under Robolectric until it is measured and laid out, so
     * it is forced to an exact 1080x1920 layout first. Only positions that fit in that area get a
     * holder; any other position makes `findViewHolderForAdapterPosition` return null.
     */
    public static void clickItem(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** Presses the submit text of the picker that holds the wheel (title bar: cancel, title, submit). */
    public static void submitPicker(NumberPicker wheel) {
        // Depends on the picker's view tree: the wheel sits two levels below the sheet, and the
        // title bar is the sheet's first child. If that tree changes, the casts or child lookups
        // here fail.
        ViewGroup sheet = (ViewGroup) wheel.getParent().getParent();
        ((ViewGroup) sheet.getChildAt(0)).getChildAt(2).performClick();
        // `settle()` runs here so that callers can read the chosen value straight after the call.
        settle();
    }
}
