/*
 * Covers two sharing paths that put files on the device. The first test turns a case into a poster
 * with edited text, logs the share, saves the poster to the album and offers it to WeChat. The
 * second downloads a new product's video from a loopback HTTP server, then opens the platform's
 * page. The first test runs the DownService sync itself after granting read permissions. The
 * second points the video record at its own server and stops that server in a finally block.
 */
package com.daltelin.briefstore.activity.utils;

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
import com.daltelin.briefstore.activity.new_zone.NewProductInfoActivity;
import com.daltelin.briefstore.service.DownService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;

public class PosterTest extends AppTest {

    @Test
    public void makesACasePosterAndShares() throws Exception {
        logIn(MANAGER_PHONE);
        // Grants the permissions listed in Constants.readPermissions to the application before the
        // flow starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.readPermissions);
        // The offline catalogue that MainActivity's sync service keeps.
        Robolectric.buildService(DownService.class).create().startCommand(0, 1);
        // settle() lets the sync's pending work finish before the case screen reads the catalogue.
        settle();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCaseInfoActivity.class)
                .putExtra("new_product_case_id", "1");
        NewCaseInfoActivity caseInfo = launch(NewCaseInfoActivity.class, intent);
        click(caseInfo, R.id.iv_share);
        // The share dialog's first option leads to the popup that holds the poster choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_text1).performClick();
        settle();
        popup().findViewById(R.id.tv_share_poster).performClick();
        PosterListActivity posters = follow(PosterListActivity.class);
        assertTrue(texts(posters).contains("现代客厅") && texts(posters).contains("点这里"));
        RecyclerView templates = posters.findViewById(R.id.recyclerView);
        // Clicks the first template row by adapter position, through its view holder.
        templates.findViewHolderForAdapterPosition(0).itemView.performClick();
        PosterActivity poster = follow(PosterActivity.class);
        click(poster, R.id.btn_editor);
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.et_content)).setText("好家居，慢慢住");
        editor.findViewById(R.id.btn_confirm).performClick();
        // The edited text is shown on the poster as soon as the editor is confirmed.
        assertEquals("好家居，慢慢住", ((TextView) poster.findViewById(R.id.tv_content)).getText().toString());
        ImageView preview = poster.findViewById(R.id.iv_show);
        // Polls up to 10 seconds until the preview drawable is set, before confirming.
        await(() -> preview.getDrawable() != null, 10000);
        click(poster, R.id.btn_confirm);
        List<Map<String, Object>> log = server.records("shareLog");
        // The last shareLog record is read, since earlier steps in this test may also log shares.
        assertEquals("1", log.get(log.size() - 1).get("case_id"));
        View pop = popup();
        assertEquals("好家居，慢慢住", ((TextView) pop.findViewById(R.id.tv_content)).getText().toString());
        pop.findViewById(R.id.tv_share_save).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        // Saving writes exactly one file into the image folder under SDCARD_ROOT_PATH.
        assertEquals(1, new File(Constants.SDCARD_ROOT_PATH + "image/").list().length);
        click(poster, R.id.btn_confirm);
        popup().findViewById(R.id.tv_share_wechat).performClick();
        // The WeChat option only shows a toast when WeChat is not installed, as here.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    /** A product video is downloaded to the device, then the platform's app (or its site) opens. */
    @Test
    @SuppressWarnings("unchecked")
    public void downloadsAVideoThenOpensThePlatform() throws Exception {
        // The video host is a local server too: the app's file host can't be reached here.
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The server answers every path with 50 000 zero bytes and a matching content length, then
        // closes the exchange.
        byte[] video = new byte[50000];
        files.createContext("/", ex -> {
            ex.sendResponseHeaders(200, video.length);
            ex.getResponseBody().write(video);
            ex.close();
        });
        files.start();
        try {
            // The server was bound to port 0, so the system picked a free port, which is read back
            // here to build the clip URL.
            String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/clip.mp4";
            Map<String, Object> clip = (Map<String, Object>) ((List<?>) server.records("newProducts").get(0).get("video_list")).get(0);
            // Points the first video of the first new product at the local server.
            clip.put("video_path", url);
            logIn(MANAGER_PHONE);
            NewProductInfoActivity info = launch(NewProductInfoActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), NewProductInfoActivity.class)
                            .putExtra("new_release_id", "1").putExtra("new_release_name", "标题1").putExtra("new_product_id", "1"));
            click(info, R.id.tv_share_video);
            View pop = popup();
            assertEquals("分享文案1", ((TextView) pop.findViewById(R.id.tv_content)).getText().toString());
            clickText(pop, "类型1");
            View share = popup();
            View open = share.findViewById(R.id.btn_open);
            // Waits up to 10 seconds for btn_open to appear, which happens once the download is
            // done; the file length is then checked against the bytes sent.
            await(() -> open.getVisibility() == View.VISIBLE, 10000);
            assertEquals(video.length, new File(Constants.SDCARD_VIDEO, "clip.mp4").length());
            List<Map<String, Object>> log = server.records("shareLog");
            // Choosing the platform logs a share of type "1".
            assertEquals("1", log.get(log.size() - 1).get("type"));
            open.performClick();
            Intent site = nextStarted();
            assertEquals(Intent.ACTION_VIEW, site.getAction());
            // Opening starts an ACTION_VIEW intent for the product's page on the platform's site.
            assertEquals("https://www.example.com/item/1", site.getDataString());
        } finally {
            // Stopping with no delay runs even when an assertion fails, so the port is freed.
            files.stop(0);
        }
    }
}
