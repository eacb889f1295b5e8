/*
 * Tests cover three ways of getting a case's CAD files from its detail screen: the paid Alipay
 * order, the free files mailed to an address, and a case priced at zero. The Before hook maps
 * RxJava's io scheduler to trampoline, so io work runs at once on the calling thread. One test
 * swaps in a TestScheduler instead, so it decides when the payment answer arrives. The After hook
 * clears PayTask.testPaid and resets RxJavaPlugins, so each test starts from the defaults.
 */
package com.daltelin.briefstore.activity.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.daltelin.briefstore.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

public class CaseCadTest extends CaseSteps {

    @Before
    public void payOnTheMainThread() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void unpaid() {
        PayTask.testPaid = false;
        RxJavaPlugins.reset();
    }

    /**
     * Logs in as the manager, opens 空间案例, taps the named case and returns the detail activity that
     * the tap started.
     */
    private Activity caseDetail(String name) {
        logIn(MANAGER_PHONE);
        tap(openFromMenu("空间案例"), name);
        return follow();
    }

    /** Taps the CAD button and agrees to the download terms. */
    private static void askForCad(Activity detail) {
        tap(detail, R.id.btn_cad);
        // dialogWith picks the last showing dialog that holds btn_ok. Tapping that button leads on
        // to the price dialog or the mail dialog.
        tap(dialogWith(R.id.btn_ok).findViewById(R.id.btn_ok));
    }

    private static void pay() {
        // Taps btn_close in the dialog that shows tv_price. The toasts that follow show that this
        // tap starts the payment.
        tap(dialogWith(R.id.tv_price).findViewById(R.id.btn_close));
    }

    @Test
    public void buyingCadStaysUnpaidWhileAlipayAnswersUnpaid() {
        Activity detail = caseDetail("现代客厅");
        askForCad(detail);
        Dialog payDialog = dialogWith(R.id.tv_price);
        assertEquals("¥ 9.9", ((TextView) payDialog.findViewById(R.id.tv_price)).getText().toString());
        pay();
        // PayTask.testPaid is false and io runs on trampoline, so the payment answer has already
        // come back inside pay().
        assertEquals("支付失败", toast());
        List<Map<String, Object>> orders = server.records("cadOrders");
        // The server starts with one sample order, so pay() created exactly one order: case_id 1,
        // with type still "1".
        assertEquals("one order besides the sample", 2, orders.size());
        assertEquals("1", orders.get(1).get("case_id"));
        assertEquals("1", orders.get(1).get("type"));
        // After the failed payment, no mail dialog opens and no mail row is written.
        assertNull(dialogWith(R.id.btn_send));
        assertTrue(server.records("mails").isEmpty());

        tap(detail, R.id.btn_look_cad);
        Activity drawings = follow();
        // One drawing of img_type "2", plus the list's footer.
        assertEquals(2, ((RecyclerView) drawings.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void onlyAnOrderThatTheServerConfirmsUnlocksTheCad() {
        // The TestScheduler holds io work back until triggerActions(). This lets the test change
        // the order on the server before the payment answer is checked.
        TestScheduler alipay = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> alipay);
        PayTask.testPaid = true;
        Activity detail = caseDetail("现代客厅");
        askForCad(detail);
        pay();
        // The Alipay app reports success, but the server has no notice of the payment.
        alipay.triggerActions();
        // settle() lets the main thread handle the payment answer.
        settle();
        assertEquals("支付失败", toast());

        askForCad(detail);
        pay();
        // The second attempt's order sits at index 2, after the sample and the failed order.
        // Setting its type to "2" before the answer runs is the only change between the failure
        // and the success.
        Map<String, Object> order = server.records("cadOrders").get(2);
        order.put("type", "2");
        alipay.triggerActions();
        settle();
        assertEquals("支付成功", toast());
        // The case has CAD drawings and a Kujiale design, so the user picks one.
        tap(dialogWith(R.id.tv_text2).findViewById(R.id.tv_text2));
        assertEquals("1", server.records("kujialeCopies").get(0).get("case_id"));
        assertTrue(texts(dialogWith(R.id.tv_ok).getWindow().getDecorView()).contains("方案已复制到您的酷家乐账号"));

        // the paid order, and not the unpaid one, is among the purchases
        String bought = texts(openFromMenu("交易记录"));
        // indexOf equals lastIndexOf only when 现代客厅 appears exactly once, so the unpaid order must
        // not be listed.
        assertTrue(bought, bought.contains("-9.9") && bought.indexOf("现代客厅") >= 0 && bought.indexOf("现代客厅") == bought.lastIndexOf("现代客厅"));
    }

    @Test
    public void freeCadIsMailedOnlyToAnAddressWithAt() {
        // 北欧卧室 gets no price dialog and goes straight to the mail dialog.
        Activity detail = caseDetail("北欧卧室");
        askForCad(detail);
        assertNull(dialogWith(R.id.tv_price));
        Dialog mail = dialogWith(R.id.btn_send);
        ((EditText) mail.findViewById(R.id.edt_email)).setText("me.example.com");
        tap(mail.findViewById(R.id.btn_send));
        assertEquals("请输入正确的邮箱地址", toast());
        assertTrue(server.records("mails").isEmpty());

        ((EditText) mail.findViewById(R.id.edt_email)).setText("me@example.com");
        tap(mail.findViewById(R.id.btn_send));
        assertEquals("下载成功\n附件已发至您提供的邮箱！", toast());
        assertEquals("2", server.records("mails").get(0).get("case_id"));
        assertEquals("me@example.com", server.records("mails").get(0).get("mail"));
    }

    @Test
    public void aCaseWithNoPriceIsNotSold() {
        Activity detail = caseDetail("现代客厅");
        // The price is set to "0" after the detail has opened but before btn_cad is tapped. The
        // price dialog still stays away, so the price is looked up when CAD is requested.
        server.records("cadStatus").get(0).put("price", "0");
        askForCad(detail);
        assertNull(dialogWith(R.id.tv_price));
        // Choosing tv_text1 leads to the mail dialog. The order count stays at the sample's 1.
        tap(dialogWith(R.id.tv_text1).findViewById(R.id.tv_text1));
        assertNotNull(dialogWith(R.id.btn_send));
        assertEquals(1, server.records("cadOrders").size());
    }
}
