/*
 * Creates and edits case drafts through the screens that `CaseSteps` drives, and checks the case
 * records the server stores. RxJava io work is moved onto the trampoline scheduler before each
 * test and reset after it, so uploads finish inside the click that starts them. `photo()` writes a
 * real JPEG, and the test hands it back as the image picker's result. The new-case test then
 * reopens its own draft and saves it unchanged.
 */
package com.daltelin.briefstore.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.cases.CaseSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

public class CaseDraftsTest extends CaseSteps {

    @Before
    public void uploadOnTheMainThread() {
        // With io work on the trampoline, an upload completes inside the tap, so the server
        // records can be read right after it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        // Resets every RxJava hook so later tests get the default schedulers again.
        RxJavaPlugins.reset();
    }

    /** A photo in the phone's storage, as the image picker hands it back. */
    private static String photo() throws IOException {
        // Writes a 40x30 bitmap as JPEG at quality 90 to files/storage/room.jpg. Each call reuses
        // and overwrites that one path.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "storage");
        dir.mkdirs();
        File file = new File(dir, "room.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    @Test
    public void savesANewCaseAsDraft() throws IOException {
        logIn(MANAGER_PHONE);
        Activity drafts = openFromMenu("案例草稿");
        assertTrue(texts(drafts).contains("草稿案例"));
        assertFalse(texts(drafts).contains("查看"));
        tap(drafts, R.id.iv_rank);
        Activity add = follow();
        // Saving a draft checks the case name first, then that every attribute group has at least
        // one choice.
        tap(add, R.id.tv_drafts);
        assertEquals("请输入案例名称", toast());

        type(add, R.id.tv_cases_name, "新客厅");
        tap(add, R.id.tv_drafts);
        assertEquals("案例属性每项至少选择一个", toast());
        tap(add, "现代");
        tap(add, "客厅");
        tap(add, "添加");
        Intent picker = nextStarted();
        // Stands in for the image picker's answer: a "selectItems" string list with the photo
        // path, delivered as `RESULT_OK` to the intent the 添加 tap started.
        Intent picked = new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(Collections.singletonList(photo())));
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, picked);
        tap(add, "添加数量");
        Activity products = follow();
        tap(products, "产品1");
        tap(products, R.id.tv_add);
        returnTo(add, products);
        tap(add, R.id.tv_city);
        Activity cities = follow();
        tap(cities, "上海市");
        returnTo(add, cities);
        tap(add, R.id.tv_drafts);

        // The draft flag is "1", and 上海市 is stored as city code 310100. The attribute ids of 现代
        // and 客厅 are joined with a trailing comma, giving "11,21,". The photo was uploaded under
        // case/.
        assertEquals("已保存到草稿箱", toast());
        List<Map<String, Object>> cases = server.records("cases");
        Map<String, Object> saved = cases.get(cases.size() - 1);
        assertEquals("新客厅", saved.get("case_name"));
        assertEquals("1", saved.get("is_draft"));
        assertEquals("310100", saved.get("city_code"));
        assertEquals("11,21,", saved.get("attr_ids"));
        assertTrue(String.valueOf(saved.get("preview")).startsWith("case/"));
        returnTo(drafts, add);
        assertTrue(texts(drafts).contains("新客厅"));

        // the new draft opens for editing with what was saved, and saves again as it is
        tap(drafts, "新客厅");
        Activity edit = follow();
        String shown = texts(edit);
        assertTrue(shown, shown.contains("新客厅") && shown.contains("上海市") && shown.contains("M-01"));
        tap(edit, R.id.tv_drafts);
        assertEquals("已保存到草稿箱", toast());
        // `saved` is the server's own record map, so the second save shows here directly: the ids
        // are unchanged, and the first image keeps product_list "1".
        assertEquals("11,21,", saved.get("attr_ids"));
        assertEquals("1", ((Map<?, ?>) ((List<?>) saved.get("img_attr")).get(0)).get("product_list"));
    }

    @Test
    public void editsADraft() {
        logIn(MANAGER_PHONE);
        Activity drafts = openFromMenu("案例草稿");
        // The first row of preview_view is the seeded draft, which is the cases record at index 2.
        tap(((RecyclerView) drafts.findViewById(R.id.preview_view)).getChildAt(0));
        Activity edit = follow();
        String shown = texts(edit);
        assertTrue(shown, shown.contains("草稿案例") && shown.contains("北京市") && shown.contains("M-01"));

        type(edit, R.id.tv_cases_name, "草稿改名");
        tap(edit, "北欧");
        tap(edit, R.id.tv_drafts);
        assertEquals("已保存到草稿箱", toast());
        Map<String, Object> draft = server.records("cases").get(2);
        assertEquals("草稿改名", draft.get("case_name"));
        // After renaming and tapping 北欧, the stored attribute ids read "12,21,".
        assertEquals("12,21,", draft.get("attr_ids"));
        returnTo(drafts, edit);
        assertTrue(texts(drafts).contains("草稿改名"));
    }
}
