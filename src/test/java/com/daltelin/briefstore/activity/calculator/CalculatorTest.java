/*
 * Robolectric tests of the 计算器 screen that add products through the picker dialog and screens, set
 * spec, quantity and labour, and check the totals shown. They save the quotation through the name
 * dialog and then check the server's calculators records and the 计价记录 screen. The second test
 * saves while offline and expects the quotation to be held until an online save. It then edits and
 * deletes a record and prices a special product created with a picture and spec. The helpers reach
 * views by position and text in the calculator, picker and dialogs.
 */
package com.daltelin.briefstore.activity.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.ScreenDriver;
import com.daltelin.briefstore.activity.new_zone.Screens;
import com.daltelin.briefstore.activity.MainActivity;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.util.SPUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * A fixed phone-sized screen makes RecyclerView lay out its rows, which addProducts and the row
 * lookups need.
 */
@Config(qualifiers = "w411dp-h891dp")
public class CalculatorTest extends AppTest {

    private Activity calculator() {
        // The calculator is opened from the home screen after runSync, so the data it needs has
        // been loaded first.
        MainActivity main = home();
        ScreenDriver.runSync();
        return ScreenDriver.openFromMenu(main, "计算器");
    }

    /** Taps the add-product button under the list, then the kind of product in the dialog; returns the picker screen. */
    private Activity addProducts(Activity calculator, String kind) {
        RecyclerView list = calculator.findViewById(R.id.recyclerView);
        // The add button sits in the last laid-out child of the list, the footer.
        View footer = list.getChildAt(list.getChildCount() - 1);
        // The footer's click listener may sit on a nested view, so the search walks down through
        // first children until it finds one; if it reaches a non-group without a listener, the
        // cast throws.
        while (!footer.hasOnClickListeners()) {
            footer = ((ViewGroup) footer).getChildAt(0);
        }
        footer.performClick();
        // The dialog offers the product kinds; the chosen text picks the product list that the
        // picker screen opens with.
        clickText(ScreenDriver.dialog(), kind);
        return ScreenDriver.next();
    }

    /** Submits the spec picker that the screen shows with its first spec. */
    private void pickFirstSpec(Activity screen) {
        View title = find(screen.getWindow().getDecorView(), "选择规格");
        // The picker's confirm control is the last child of the bar that holds the 选择规格 title.
        ViewGroup bar = (ViewGroup) title.getParent();
        // Submitting without tapping a spec takes the spec that is selected first.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        settle();
    }

    /**
     * Depth-first search for a TextView whose text equals the given one. Children are tried from
     * last to first, so the match found is the one drawn topmost. Returns null when nothing
     * matches, and pickFirstSpec then fails on the null parent.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Saves with the given quotation name through the name dialog, then settles so the save's
     * result toast and records are in place.
     */
    private void save(Activity calculator, String name) {
        click(calculator, R.id.btn_save);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_name)).setText(name);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        settle();
    }

    @Test
    public void pricesAProductAndSavesTheQuotationToTheRecords() {
        Activity calculator = calculator();
        click(calculator, R.id.btn_save);
        // Saving an empty calculator is refused with a toast.
        assertEquals("请添加产品", ShadowToast.getTextOfLatestToast());

        Activity select = addProducts(calculator, "全国产品");
        assertTrue(texts(select), texts(select).contains("全国产品\n"));
        assertTrue(texts(select).contains("产品1\nM-01\n"));
        // Checks the first product row, which the calculator later shows as 产品1 M-01.
        select.findViewById(R.id.iv_check).performClick();
        // a search that hides the checked product still adds it
        click(select, R.id.ll_search);
        // The search screen's result is fed back with a term that matches nothing, so the checked
        // row leaves the visible list.
        shadowOf(select).receiveResult(nextStarted(), Activity.RESULT_OK, new android.content.Intent().putExtra("search", "无此产品"));
        click(select, R.id.tv_add_public);
        returnTo(calculator, select);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(calculator), texts(calculator).contains("产品1\nM-01\n"));

        // with no spec, an area typed after except is on is priced at 30 a unit
        click(calculator, R.id.tv_except);
        ((EditText) calculator.findViewById(R.id.et_num)).setText("25");
        assertEquals("750.00", text(calculator, R.id.tv_total_price));
        // Except is switched off again, so the spec price applies from here on.
        click(calculator, R.id.tv_except);
        click(calculator, R.id.btn_save);
        // With a product but no spec, saving is refused.
        assertEquals("请选择产品规格", ShadowToast.getTextOfLatestToast());
        click(calculator, R.id.tv_spec);
        pickFirstSpec(calculator);
        ((EditText) calculator.findViewById(R.id.et_cost)).setText("100");
        // 25 m² of 10 m² tiles at 10 each: 3 tiles, 30, plus 100 of labour.
        assertEquals("130.00", ((TextView) calculator.findViewById(R.id.tv_sum)).getText().toString());

        click(calculator, R.id.btn_save);
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.et_name);
        name.setText("客厅报价");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals("保存计价成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> saved = server.records("calculators");
        Map<String, Object> record = saved.get(saved.size() - 1);
        assertEquals("客厅报价", record.get("calculator_name"));
        // The server keeps the total as 130.0, while the screen shows two decimals.
        assertEquals("130.0", record.get("total_price"));

        click(calculator, R.id.tv_record);
        Activity records = ScreenDriver.next();
        assertTrue(texts(records), texts(records).startsWith("计价记录\n客厅报价\n"));
    }

    @Test
    public void aQuotationSavedOfflineWaitsForTheNextSaveAndARecordCanBeEditedAndDeleted() throws Exception {
        Activity calculator = calculator();
        Activity select = addProducts(calculator, "门店特供产品");
        assertTrue(texts(select), texts(select).contains("门店特供产品\n"));
        click(select, R.id.tv_create);
        Activity special = ScreenDriver.next();
        click(special, R.id.tv_confirm);
        // The special-product form checks the name first and then the picture, so each missing
        // field has its own toast.
        assertEquals("请填写产品名称", ShadowToast.getTextOfLatestToast());
        ((EditText) special.findViewById(R.id.et_product_name)).setText("定制砖");
        click(special, R.id.tv_confirm);
        assertEquals("请选择产品图片", ShadowToast.getTextOfLatestToast());

        // Checks the first row of the picker, which later shows as 产品1.
        select.findViewById(R.id.iv_check).performClick();
        click(select, R.id.tv_add_special);
        returnTo(calculator, select);
        ((EditText) calculator.findViewById(R.id.et_num)).setText("10");
        click(calculator, R.id.tv_spec);
        pickFirstSpec(calculator);

        ConnectivityManager net = (ConnectivityManager) calculator.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        // The save made offline still reports success to the user.
        save(calculator, "离线报价");
        assertEquals("保存计价成功", ShadowToast.getTextOfLatestToast());
        // The server still holds only the one record it had, so the offline quotation has not been
        // sent.
        assertEquals(1, server.records("calculators").size());
        click(calculator, R.id.tv_record);
        // The records screen needs the network and refuses offline.
        assertEquals(calculator.getString(R.string.not_net), ShadowToast.getTextOfLatestToast());

        shadowOf(net).setActiveNetworkInfo(online);
        save(calculator, "门店报价");
        // The first online save sends the held offline quotation as well as the new one: 1 earlier
        // record + 2 = 3.
        assertEquals(3, server.records("calculators").size());
        // The held quotation's key in SPUtils is emptied once it is sent.
        assertEquals("", SPUtils.getInstance().getString(DownTag.CALCULATOR_ADD_RECORD.name()));
        // After a save the calculator is cleared of its products.
        assertFalse(texts(calculator).contains("产品1"));

        click(calculator, R.id.tv_record);
        Activity records = ScreenDriver.next();
        // The record lists its name, total 10.00元, manual price 0.00元 and its product row with
        // spec 600x600.
        assertTrue(texts(records), texts(records).startsWith("计价记录\n门店报价\n10.00元\n0.00元\n产品1\nM-01\n600x600\n"));
        click(records, R.id.btn_edit);
        Activity edit = ScreenDriver.next();
        assertTrue(texts(edit), texts(edit).contains("产品1\nM-01\n"));
        ((EditText) edit.findViewById(R.id.et_cost)).setText("50");
        // Saving from the edit screen updates the record and shows 保存成功 rather than 保存计价成功.
        save(edit, "门店报价");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The edited record is the third one, and its manual_price now holds the typed labour.
        assertEquals("50", server.records("calculators").get(2).get("manual_price"));
        returnTo(records, edit);
        // The total grows by the manual price: 10.00 + 50.00 = 60.00.
        assertTrue(texts(records), texts(records).startsWith("计价记录\n门店报价\n60.00元\n50.00元\n"));

        click(records, R.id.btn_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting removes the record from the server: 3 → 2.
        assertEquals(2, server.records("calculators").size());
        assertFalse(texts(records).contains("门店报价"));

        // a special product added with its picture and spec is priced by the price it was given
        select = addProducts(calculator, "门店特供产品");
        click(select, R.id.tv_create);
        special = ScreenDriver.next();
        type(special, R.id.et_product_name, "定制砖");
        click(special, R.id.iv_cover);
        shadowOf(special).receiveResult(nextStarted(), Activity.RESULT_OK, new android.content.Intent().putStringArrayListExtra("selectItems",
                new java.util.ArrayList<>(java.util.Collections.singletonList(Screens.picture("tile").substring("file://".length())))));
        type(special, R.id.et_mode_name, "DZ-01");
        type(special, R.id.et_spec, "600*600");
        type(special, R.id.et_single_area, "0.36");
        type(special, R.id.et_price, "88.5");
        type(special, R.id.et_single_price, "31.68");
        click(special, R.id.tv_confirm);
        Activity added = special;
        // The form closes itself once the product is saved, so the test waits for that before
        // going back.
        await(added::isFinishing);
        returnTo(select, added);
        // The created product is the row at adapter position 1 in the picker, and its own spec
        // control opens the spec picker.
        click(((RecyclerView) select.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_spec));
        pickFirstSpec(select);
        View row = ((RecyclerView) select.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView;
        ((EditText) row.findViewById(R.id.et_num)).setText("3");
        assertEquals("3 at 88.5 each", "265.5", ((TextView) row.findViewById(R.id.tv_total_price)).getText().toString());
        row.findViewById(R.id.iv_check).performClick();
        click(select, R.id.tv_add_special);
        returnTo(calculator, select);
        click(calculator, R.id.tv_spec);
        pickFirstSpec(calculator);
        // The calculator shows the special product's name and the unit price it was given.
        assertTrue(texts(calculator), texts(calculator).contains("定制砖\n") && texts(calculator).contains("88.5元/㎡"));
    }
}
