package com.daltelin.briefstore.activity.utils;

import static com.daltelin.briefstore.activity.new_zone.Screens.click;
import static com.daltelin.briefstore.activity.new_zone.Screens.follow;
import static com.daltelin.briefstore.activity.new_zone.Screens.latestPop;
import static com.daltelin.briefstore.activity.new_zone.Screens.picture;
import static com.daltelin.briefstore.activity.new_zone.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.activity.new_zone.NewCaseInfoActivity;
import com.daltelin.briefstore.service.DownService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

public class PosterTest extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void makesACasePosterAndShares() throws Exception {
        Map<String, Object> spaceImg = (Map<String, Object>) ((List<?>) ((Map<?, ?>) ((List<?>) server.records("cases").get(0)
                .get("space_img_group")).get(0)).get("space_img_list")).get(0);
        spaceImg.put("img_path", picture("case"));
        server.records("posterTemplates").get(0).put("poster_template_bg", picture("template"));
        logIn(MANAGER_PHONE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.readPermissions);
        // The offline catalogue that MainActivity's sync service keeps.
        Robolectric.buildService(DownService.class).create().startCommand(0, 1);
        settle();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCaseInfoActivity.class)
                .putExtra("new_product_case_id", "1");
        NewCaseInfoActivity caseInfo = launch(NewCaseInfoActivity.class, intent);
        click(caseInfo, R.id.iv_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_text1).performClick();
        settle();
        latestPop().findViewById(R.id.tv_share_poster).performClick();
        PosterListActivity posters = follow(PosterListActivity.class);
        assertTrue(texts(posters).contains("案例1"));
        RecyclerView templates = posters.findViewById(R.id.recyclerView);
        templates.findViewHolderForAdapterPosition(0).itemView.performClick();
        PosterActivity poster = follow(PosterActivity.class);
        click(poster, R.id.btn_editor);
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.et_content)).setText("好家居，慢慢住");
        editor.findViewById(R.id.btn_confirm).performClick();
        assertEquals("好家居，慢慢住", ((TextView) poster.findViewById(R.id.tv_content)).getText().toString());
        ImageView preview = poster.findViewById(R.id.iv_show);
        until(() -> preview.getDrawable() != null);
        click(poster, R.id.btn_confirm);
        List<Map<String, Object>> log = server.records("shareLog");
        assertEquals("1", log.get(log.size() - 1).get("case_id"));
        View pop = latestPop();
        assertEquals("好家居，慢慢住", ((TextView) pop.findViewById(R.id.tv_content)).getText().toString());
        pop.findViewById(R.id.tv_share_save).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new File(Constants.SDCARD_ROOT_PATH + "image/").list().length);
        click(poster, R.id.btn_confirm);
        latestPop().findViewById(R.id.tv_share_wechat).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }
}
