/*
 * Drives the template matching flow, opened from the 搭配方案 menu entry after a sync. The first test
 * picks a product, prices it by area and saves the match under a title. It then lists, shares and
 * compares the saved records. The second test searches the template's products by model number,
 * checks the mark, title and delete rules, and empties the saved list. templates() runs home(),
 * the sync and the menu open in that order. Saved matches live as one string under the
 * TEMPLATE_COLLOCATE_RECORD preference key.
 */
package com.daltelin.briefstore.activity.template2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.ScreenDriver;
import com.daltelin.briefstore.activity.MainActivity;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.util.SPUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** A phone-sized screen: the template screen binds its products only when the attribute rows are laid out. */
@Config(qualifiers = "w411dp-h891dp")
public class TemplateMatchTest extends AppTest {

    /** Logs in, runs the catalogue sync and opens the template screen from the menu. */
    private Activity templates() {
        MainActivity main = home();
        // The sync runs before the menu opens, so the template screen can find the catalogue's
        // products.
        ScreenDriver.runSync();
        return ScreenDriver.openFromMenu(main, "搭配方案");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pricesAMatchSavesItAndSharesItFromTheRecords() {
        // A second product of the template's attribute, at its own price: 20/㎡, sold in 4 ㎡ pieces at 15.
        Map<String, Object> layer = ((List<Map<String, Object>>) server.records("templates").get(0).get("template_layer_list")).get(0);
        // Walks down to the product list of the first layer's first attribute, which the template
        // screen shows as that attribute's choices.
        List<Map<String, Object>> products = (List<Map<String, Object>>) ((List<Map<String, Object>>) layer.get("template_attr_list")).get(0).get("template_product_list");
        // Builds the second product as a copy of the first, so every field not overwritten on the
        // next line, such as the attribute link, stays the same.
        Map<String, Object> second = new java.util.HashMap<>(products.get(0));
        second.putAll(Map.of("id", 2, "product_id", "2", "product_name", "产品2", "model_number", "M-02", "template_product_price_list",
                List.of(Map.of("spec", "800x800", "price", "20", "product_id", "2", "single_area", "4", "single_price", "15"))));
        products.add(second);
        Activity templates = templates();
        assertTrue(texts(templates), texts(templates).contains("类型1\n"));
        assertTrue(texts(templates).contains("模板1\n"));
        clickText(templates, "查看模板");
        Activity info = ScreenDriver.next();
        assertTrue(texts(info), texts(info).contains("模板1\n"));
        assertTrue(texts(info), texts(info).contains("属性1\n产品1\nM-01\n"));

        clickText(info, "产品2");
        click(info, R.id.btn_arrow);
        // The area field lives in the view returned by ScreenDriver.pop() after btn_arrow opens
        // it, not in the activity's own layout.
        EditText area = ScreenDriver.pop().findViewById(R.id.et_area);
        area.setText("25");
        // Pricing 25 ㎡ of 产品2 in 4 ㎡ pieces at 15 each: 25 / 4 rounded up is 7 pieces, and 7 × 15
        // gives 105.00.
        assertEquals("105.00", ((android.widget.TextView) info.findViewById(R.id.tv_price_total)).getText().toString());

        clickText(ScreenDriver.pop(), "保存");
        Dialog save = ShadowDialog.getLatestDialog();
        EditText name = save.findViewById(R.id.et_name);
        name.setText("");
        save.findViewById(R.id.tv_confirm).performClick();
        // An empty title is refused with a message in a dialog, and the same save dialog then
        // accepts the real title.
        assertTrue(ScreenDriver.dialogTexts().contains("标题不能为空"));
        name.setText("客厅搭配");
        save.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertTrue(texts(ScreenDriver.pop()).contains("保存成功"));
        // The saved title appears in the string stored under the TEMPLATE_COLLOCATE_RECORD key.
        assertTrue(SPUtils.getInstance().getString(DownTag.TEMPLATE_COLLOCATE_RECORD.name()).contains("客厅搭配"));

        click(info, R.id.btn_smi);
        Activity records = ScreenDriver.next();
        assertTrue(texts(records), texts(records).contains("客厅搭配\n"));
        clickText(records, "分享");
        List<Map<String, Object>> shares = server.records("shareLog");
        // The share record is posted in the background, so the test polls for up to 10 seconds
        // before reading it.
        await(() -> !shares.isEmpty(), 10000);
        assertEquals("1", shares.get(0).get("template_id"));
        assertTrue(texts(ScreenDriver.pop()).contains("[ 样板间分享 ]\n客厅搭配\n"));

        click(records, R.id.btn_tendency);
        Activity contrast = ScreenDriver.next();
        // The contrast screen lists the saved match together with its chosen product 2.
        assertTrue(texts(contrast), texts(contrast).contains("搭配对比\n客厅搭配\n名称1\n产品2\n"));
        click(contrast, R.id.btn_full_look);
        Activity image = ScreenDriver.next();
        // The full-look button opens an image screen whose path extra points to a .jpg file.
        assertTrue(image.getIntent().getStringExtra("path").endsWith(".jpg"));
    }

    @Test
    public void searchFindsByModelAnUnknownOneOffersCasesAndRecordsNeedAnOpenVisitATitleAndAChoice() {
        Activity templates = templates();
        click(templates, R.id.tv_goto);
        Activity info = ScreenDriver.next();
        click(info, R.id.btn_search);
        EditText search = info.findViewById(R.id.et_search);
        // Search matches model numbers regardless of case: m-01 finds M-01.
        search.setText("m-01");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(texts(info), texts(info).contains("属性1\n产品1\nM-01\n"));
        search.setText("XYZ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An unknown model shows the empty view. Its cases link passes the search text on as the
        // search extra.
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_empty).getVisibility());
        clickText(info, "查看案例");
        assertEquals("XYZ", nextStarted().getStringExtra("search"));
        click(info, R.id.btn_cancel);

        click(info, R.id.btn_titlebar_mark);
        // Marking also needs a store visit; the toast may arrive after background work, so the
        // test polls for it.
        await(() -> "请先开启进店记录".equals(ShadowToast.getTextOfLatestToast()), 10000);

        click(info, R.id.btn_save);
        // Saves with the dialog's preset title, which gives the record that the next steps edit
        // and delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        settle();
        click(info, R.id.btn_smi);
        Activity records = ScreenDriver.next();
        click(records, R.id.btn_edit);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_name)).setText("");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Editing refuses an empty title in the same way as saving does.
        assertTrue(ScreenDriver.dialogTexts().contains("标题不能为空"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();

        click(records, R.id.btn_batch_delete);
        click(records, R.id.tv_delete_num);
        // Batch delete with nothing checked only shows a toast. Checking one row makes the button
        // read (1), and confirming stores "[]" and removes the row.
        assertEquals("请选择要删除的记录", ShadowToast.getTextOfLatestToast());
        click(records, R.id.iv_check);
        assertEquals("删除搭配（1）", ((android.widget.TextView) records.findViewById(R.id.tv_delete_num)).getText().toString());
        click(records, R.id.tv_delete_num);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals("[]", SPUtils.getInstance().getString(DownTag.TEMPLATE_COLLOCATE_RECORD.name()));
        assertFalse(texts(records).contains("模板1"));
    }
}
