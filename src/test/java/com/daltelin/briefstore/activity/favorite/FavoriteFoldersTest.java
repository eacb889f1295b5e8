package com.daltelin.briefstore.activity.favorite;

import static com.daltelin.briefstore.ScreenDriver.click;
import static com.daltelin.briefstore.ScreenDriver.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.ScreenDriver;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class FavoriteFoldersTest extends AppTest {

    private String folderNames() {
        StringBuilder out = new StringBuilder();
        for (Map<String, Object> folder : server.records("folders")) {
            out.append(folder.get("folder_name")).append(' ');
        }
        return out.toString();
    }

    private String favIds() {
        StringBuilder out = new StringBuilder();
        for (Map<String, Object> fav : server.records("favs")) {
            out.append(fav.get("id")).append('@').append(fav.get("folder_id")).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void createsFolderThenDeletesAFavouriteInIt() {
        Activity fav = ScreenDriver.openFromMenu("我的收藏");
        assertTrue(texts(fav), texts(fav).contains("收藏夹1\n"));

        click(fav, R.id.btn_new);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_name);
        name.setText("收藏夹2");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(ScreenDriver.dialogTexts().contains("名称已被占用，请重新输入"));
        name.setText("客厅");
        dialog.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertTrue(folderNames(), folderNames().contains("客厅"));
        assertTrue(texts(fav).contains("客厅\n"));

        clickText(fav, "收藏夹1");
        assertTrue(texts(fav), texts(fav).contains("案例1\n产品1\n"));
        clickText(fav, "选择");
        clickText(fav, "案例1");
        assertTrue(texts(fav).startsWith("已选中1个文件"));
        clickText(fav, "删除（1）");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals("删除操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2@1 3@4", favIds());
        assertFalse(texts(fav).contains("案例1"));
    }
}
