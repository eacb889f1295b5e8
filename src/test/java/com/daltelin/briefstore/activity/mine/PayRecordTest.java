/*
 * Logs in as the manager and opens the transaction records from the menu. The paid-download view
 * shows first and does not list the case sale. The receipts tab then lists that sale as a settled
 * +9.9 income.
 */
package com.daltelin.briefstore.activity.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.daltelin.briefstore.activity.cases.CaseSteps;

import org.junit.Test;

public class PayRecordTest extends CaseSteps {

    @Test
    public void showsPurchasesAndReceiptsFromTheMenu() {
        logIn(MANAGER_PHONE);
        Activity records = openFromMenu("交易记录");
        String shown = texts(records);
        assertTrue(shown, shown.contains("付费下载管理") && !shown.contains("现代客厅"));

        // 李导购 bought the drawings of the manager's case
        tap(records, "收款记录");
        shown = texts(records);
        assertTrue(shown, shown.contains("现代客厅") && shown.contains("+9.9") && shown.contains("已结算"));
    }
}
