/*
 * Drives the visitor business-card screens through the shared ScreenSteps helpers. The card opens
 * from the online-visitors menu, and its text, WeChat id, first tag and background are edited and
 * saved. The edit screen's result is fed back so the card redraws, and each save is checked
 * against the record held for the cards table. The card is then rendered to a share screen whose
 * picture is saved. A second test reads the card with no network and checks that the style list
 * marks the stored pick and replaces it on tap.
 */
package com.daltelin.briefstore.activity.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.ScreenSteps;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.Map;

public class VisitorCardTest extends ScreenSteps {

    @Test
    public void editsCardAndSavesItsImage() throws Exception {
        Activity visitors = fromMenu("在线访客");
        clickText(visitors, "示例门店·店长");
        VisitorCardActivity card = follow();
        // With no location the card still opens, with this toast, showing the stored content and
        // the first tag.
        assertEquals("定位失败", toast());
        assertTrue(texts(card), shows(card, "内容1") && shows(card, "标签1：10") && shows(card, "获取定位"));

        clickText(card, "编辑");
        // The edit request is captured before follow() takes the started screen, so the same
        // request can be answered once the editor has saved.
        Intent editRequest = shadowOf(card).peekNextStartedActivityForResult().intent;
        VisitorCardEditActivity edit = follow();
        assertEquals("内容1", ((EditText) edit.findViewById(R.id.et_content)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_content)).setText("专注铺贴十年");
        ((EditText) edit.findViewById(R.id.et_wx)).setText("wx_zhang");
        RecyclerView tags = edit.findViewById(R.id.rv_tag);
        ((EditText) tags.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_value)).setText("15");
        // Picks the second background row, which the saved template_id confirms as 2.
        tapRow(edit.findViewById(R.id.rv_bg), 1, 0);
        clickText(edit, "保存");
        Map<String, Object> saved = record("cards", "user_id", "1");
        assertEquals("专注铺贴十年", saved.get("business_card_content"));
        assertEquals("wx_zhang", saved.get("weixin"));
        assertEquals("2", saved.get("template_id"));
        assertEquals("15", ((Map<?, ?>) ((List<?>) saved.get("tag_list")).get(0)).get("tag_value"));
        assertEquals("保存成功", toast());
        // Hands the editor's own result code back through the captured request; the card reloads
        // and the untouched second tag keeps its value of 20.
        answer(card, editRequest, shadowOf(edit).getResultCode(), null);
        assertTrue(texts(card), shows(card, "专注铺贴十年") && shows(card, "wx_zhang") && shows(card, "标签1：15")
                && shows(card, "标签2：20"));
        // Saving again without touching anything leaves template_id at 2, so the editor starts
        // from the stored background rather than a default.
        clickText(card, "编辑");
        clickText(follow(), "保存");
        assertEquals("2", record("cards", "user_id", "1").get("template_id"));

        clickText(card, "生成名片");
        Activity share = follow();
        assertTrue(shows(share, "wx_zhang"));
        // Storage permissions are granted up front so the save button goes straight to writing the
        // picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        clickText(share, "分享保存");
        // The saved-picture toast comes back from an io thread.
        await(() -> "图片已保存到相册".equals(toast()));
        assertEquals("图片已保存到相册", toast());
    }

    @Test
    public void cardShowsOfflineFromCacheAndOlderStylePickIsKept() {
        Activity visitors = fromMenu("在线访客");
        // The first, online visit to the card only opens and follows the screen, so the later
        // offline visit has something to show.
        click(visitors, R.id.ll_car);
        follow();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the second visit has to show the content and WeChat id from what
        // the earlier visit left.
        shadowOf(network).setActiveNetworkInfo(null);
        click(visitors, R.id.ll_car);
        Activity offline = follow();
        assertTrue(texts(offline), shows(offline, "内容1") && shows(offline, "weixin1"));

        // Wi-Fi is restored before the style screen so it runs online again.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        VisitorCardStyleActivity.newInstance(visitors, 7);
        Activity styles = follow();
        RecyclerView list = styles.findViewById(R.id.recyclerView);
        // Row 0 carries the check mark for the current choice and row 1 does not; tapping row 1
        // stores choose_id 2 and closes the screen with RESULT_OK.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_check).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_check).getVisibility());
        tapRow(list, 1, 0);
        assertEquals("2", record("cardStyleSets", "id", "1").get("choose_id"));
        assertEquals(Activity.RESULT_OK, shadowOf(styles).getResultCode());
    }
}
