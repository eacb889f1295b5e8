/*
 * The test opens the designer list from the menu, filters it by city, and opens a designer's
 * detail and honours dialog. It then files one of the designer's cases in the second favourite
 * folder. ScreenDriver opens screens and popups and returns each started activity.
 */
package com.daltelin.briefstore.activity.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.ScreenDriver;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class DesignerTest extends AppTest {

    @Test
    public void findsADesignerByCityAndFilesOneOfTheirCasesInAFolder() {
        Activity list = ScreenDriver.openFromMenu("设计师");
        // Unfiltered, the list shows designers with 10 and 20 cases.
        assertTrue(texts(list), texts(list).contains("10套案例\n示例门店 店长\n张三\n20套案例\n"));
        click(list, R.id.tv_city);
        // Choosing 北京市 drops the designer with 20 cases.
        clickText(ScreenDriver.pop(), "北京市");
        assertTrue(texts(list).contains("北京市\n"));
        assertFalse(texts(list).contains("20套案例"));

        clickText(list, "10套案例");
        Activity detail = ScreenDriver.next();
        assertTrue(texts(detail), texts(detail).contains("示例门店 店长\n内容1\n案例1\n"));
        click(detail, R.id.iv_glory);
        assertTrue(ScreenDriver.dialogTexts().contains("honor1"));

        click(detail, R.id.iv_fav);
        // iv_fav opens the folder screen. After 收藏夹2 and 收藏, the screen finishes, and the last
        // favs row holds folder 2, type "2" and 现代客厅.
        Activity folders = ScreenDriver.next();
        clickText(folders, "收藏夹2");
        clickText(folders, "收藏");
        assertTrue(folders.isFinishing());
        List<Map<String, Object>> favs = server.records("favs");
        Map<String, Object> fav = favs.get(favs.size() - 1);
        assertEquals("2", fav.get("folder_id"));
        assertEquals("2", fav.get("type"));
        assertEquals("现代客厅", fav.get("fav_name"));
    }
}
