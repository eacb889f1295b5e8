/*
 * Robolectric tests that drive the favourites screen through its folder work: sorting, creating,
 * searching, selecting, renaming, moving and deleting. Each step is checked twice, against the
 * text the screens render and against the folder and favourite records the test server keeps.
 * Screens are reached from the menu, and the follow-up screens are taken from the started-activity
 * queue. Each server-side change is given time to land with settle or await before the records are
 * read.
 */
package com.daltelin.briefstore.activity.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.ScreenDriver;
import com.daltelin.briefstore.activity.MainActivity;
import com.daltelin.briefstore.app.AppApplication;
import com.daltelin.briefstore.bean.data.CaseBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import io.realm.Realm;

public class FavoriteFoldersTest extends AppTest {

    /**
     * Joins every folder record's folder_name with a trailing space. A contains check can then
     * find a name, and a failing assertion prints every name.
     */
    private String folderNames() {
        StringBuilder out = new StringBuilder();
        for (Map<String, Object> folder : server.records("folders")) {
            out.append(folder.get("folder_name")).append(' ');
        }
        return out.toString();
    }

    /**
     * Builds "id@folder_id" pairs in server record order, separated by spaces and trimmed. For
     * example, favourite 2 in folder 1 and favourite 3 in folder 4 give "2@1 3@4". Callers compare
     * the whole string, so record order matters.
     */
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
        // Rendered rows end in "\n", so the trailing newline ties the match to the end of a row's
        // text.
        assertTrue(texts(fav), texts(fav).contains("收藏夹1\n"));
        click(fav, R.id.btn_rank);
        // Sorting by name puts 收藏夹2 ahead of 默认文件夹. The two time taps after it reverse each other.
        click(popup().findViewById(R.id.ll_name));
        assertTrue(texts(fav), texts(fav).indexOf("收藏夹2\n") < texts(fav).indexOf("默认文件夹\n"));
        click(popup().findViewById(R.id.ll_time)); // newest first
        assertTrue(texts(fav), texts(fav).indexOf("默认文件夹\n") < texts(fav).indexOf("收藏夹2\n"));
        click(popup().findViewById(R.id.ll_time)); // oldest first
        assertTrue(texts(fav), texts(fav).indexOf("收藏夹2\n") < texts(fav).indexOf("收藏夹1\n"));

        // A name already in use is refused with a message in the still-open dialog, so the same
        // EditText is filled again below.
        click(fav, R.id.btn_new);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_name);
        name.setText("收藏夹2");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(ScreenDriver.dialogTexts().contains("名称已被占用，请重新输入"));
        name.setText("客厅");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Creating the folder reaches the server asynchronously. The records can only be read
        // after settle.
        settle();
        assertTrue(folderNames(), folderNames().contains("客厅"));
        assertTrue(texts(fav).contains("客厅\n"));

        clickText(fav, "收藏夹1");
        assertTrue(texts(fav), texts(fav).contains("案例1\n产品1\n"));
        // In selection mode a tap selects instead of opening. The header counts the selection and
        // the delete label carries the count as "（1）".
        clickText(fav, "选择");
        clickText(fav, "案例1");
        assertTrue(texts(fav).startsWith("已选中1个文件"));
        clickText(fav, "删除（1）");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals("删除操作成功", ShadowToast.getTextOfLatestToast());
        // Only favourite 1, the deleted case, is gone. The other favourites keep their folders.
        assertEquals("2@1 3@4", favIds());
        assertFalse(texts(fav).contains("案例1"));
    }

    /**
     * Looks a folder up by its string id in the server records. It returns null when no record
     * matches, so a caller's get would then throw.
     */
    private Map<String, Object> folder(String id) {
        for (Map<String, Object> folder : server.records("folders")) {
            if (id.equals(folder.get("id"))) {
                return folder;
            }
        }
        return null;
    }

    @Test
    public void searchFiltersSelectAllSkipsTheDefaultFolderABlankNameGetsAFreeOneAndAMovedFolderLeavesTheRoot() {
        Activity fav = ScreenDriver.openFromMenu("我的收藏");
        click(fav, R.id.tv_search);
        // The search screen filters as the text changes. Its result count comes as a toast, so
        // await polls for it.
        Activity search = ScreenDriver.next();
        ((EditText) search.findViewById(R.id.et_search)).setText("收藏");
        await(() -> "匹配2个结果".equals(ShadowToast.getTextOfLatestToast()));
        clickText(search, "收藏夹2");
        // Choosing a result narrows the favourites screen to that folder. A back press clears the
        // filter again.
        returnTo(fav, search);
        assertTrue(texts(fav), texts(fav).contains("收藏夹2\n") && !texts(fav).contains("收藏夹1"));
        fav.onBackPressed();
        settle();
        assertTrue(texts(fav).contains("收藏夹1\n"));

        clickText(fav, "选择");
        // Select all picks 2 items, not every folder, because the default folder is left out. The
        // button then flips to 全不选.
        clickText(fav, "全选");
        assertTrue(texts(fav), texts(fav).startsWith("已选中2个文件\n全不选\n"));
        clickText(fav, "全不选");

        clickText(fav, "收藏夹2");
        clickText(fav, "重命名");
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_name)).setText(" ");
        rename.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals("命名操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("未命名文件夹1", folder("2").get("folder_name"));

        clickText(fav, "未命名文件夹1");
        clickText(fav, "移动（1）");
        // Moving opens a destination picker. Confirming there sets the moved folder's p_folder_id
        // to the chosen folder's id, "1".
        Activity move = ScreenDriver.next();
        clickText(move, "收藏夹1");
        clickText(move, "移动1个文件到此");
        assertEquals("移动操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", folder("2").get("p_folder_id"));
        returnTo(fav, move);
        assertFalse(texts(fav), texts(fav).contains("未命名文件夹1"));
        // Leaving selection mode makes the next tap open 收藏夹1 instead of selecting it. The folder
        // lists its subfolder before its case and product.
        click(fav, R.id.btn_select);
        clickText(fav, "收藏夹1");
        assertTrue(texts(fav), texts(fav).contains("未命名文件夹1\n案例1\n产品1\n"));
    }

    @Test
    public void theViewerDeletesTheShownFavouriteAndTheSelectScreenClearsTheCaseMarkOfADeletedOne() {
        MainActivity main = home();
        // runSync fills Realm from the server so the case record exists before its flag is set.
        ScreenDriver.runSync();
        Realm realm = AppApplication.getRealm();
        // Case 1 is marked as a folder favourite. Deleting its favourite later must reset the flag
        // to "0".
        realm.executeTransaction(r -> r.where(CaseBean.class).equalTo("id", 1).findFirst().setIs_folder_fav("1"));
        Activity fav = ScreenDriver.openFromMenu(main, "我的收藏");
        clickText(fav, "收藏夹1");
        clickText(fav, "产品1");
        Activity viewer = ScreenDriver.next();
        // The viewer shows the product as item 2 of 2 in the folder.
        assertTrue(texts(viewer), texts(viewer).contains("2/2\n查看完整产品\n产品1\n"));
        click(viewer, R.id.btn_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        settle();
        // Deleting from the viewer closes it and removes favourite 2 only.
        assertTrue(viewer.isFinishing());
        assertEquals("1@1 3@4", favIds());
        returnTo(fav, viewer);
        assertFalse(texts(fav).contains("产品1"));

        // The select screen for folder "1" deletes the remaining case. Its list then refreshes and
        // reports 0 matches.
        CPSelectActivity.newInstance(fav, "1");
        Activity select = ScreenDriver.next();
        clickText(select, "案例1");
        clickText(select, "删除（1）");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        settle();
        assertTrue(ShadowToast.showedToast("删除操作成功"));
        await(() -> "匹配0个结果".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3@4", favIds());
        assertEquals("0", realm.where(CaseBean.class).equalTo("id", 1).findFirst().getIs_folder_fav());
        realm.close();

        // The witness screen for folder "4" shows its entries but hides the folder-name label.
        WitnessSelectActivity.newInstance(fav, "4");
        Activity witness = ScreenDriver.next();
        assertTrue(texts(witness), texts(witness).contains("张三\n"));
        assertTrue(texts(witness).contains("内容1\n"));
        assertFalse(witness.findViewById(R.id.tv_folder_name).isShown());
    }
}
