/*
 * Follows each sharing path that starts from a new product's page, which is opened from the
 * release page: a customised single poster with a chosen share text, a Moments picture set saved
 * to disk, a sales-talk page, and a second product with its own sets. WeChat is not installed
 * under Robolectric, so every share ends in a toast. The test therefore checks what the app leaves
 * behind instead: the clipboard text, the files in the image folder and the server's shareLog
 * records. Screens that load in the background are awaited before the next tap.
 */
package com.daltelin.briefstore.activity.new_zone;

import static com.daltelin.briefstore.activity.new_zone.Screens.openZone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.PosterCustomActivity;
import com.daltelin.briefstore.app.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ShareMaterialTest extends AppTest {

    /**
     * Reads the first item of the primary clip; if nothing was ever copied, getPrimaryClip returns
     * null and this throws.
     */
    private static String clipboard() {
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clip.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void sharesTheNewProductMaterial() throws Exception {
        logIn(MANAGER_PHONE);
        NewZoneActivity zone = openZone();
        click(zone, R.id.iv_img_p1);
        NewProductInfoActivity info = follow(NewProductInfoActivity.class);

        // single poster: preview, pick a share text, send to WeChat (not installed here)
        click(info, R.id.ll_single);
        NewProductPosterListActivity posters = follow(NewProductPosterListActivity.class);
        clickText(posters, "定制");
        PosterCustomActivity custom = follow(PosterCustomActivity.class);
        ImageView preview = custom.findViewById(R.id.iv_cover);
        // The cover loads in the background, so the test waits, with a limit of 10000, until the
        // image view holds a drawable.
        await(() -> preview.getDrawable() != null, 10000);
        click(custom, R.id.tv_share);
        View pop = popup();
        assertEquals("分享文案1", ((TextView) pop.findViewById(R.id.tv_content)).getText().toString());
        // tv_change moves to the next share text, so the text copied below is 分享文案2 rather than
        // the 分享文案1 that was first shown.
        pop.findViewById(R.id.tv_change).performClick();
        pop.findViewById(R.id.tv_share_wechat).performClick();
        settle();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        // The share text is copied to the clipboard even though WeChat is missing.
        assertEquals("分享文案2", clipboard());
        List<Map<String, Object>> log = server.records("shareLog");
        // The newest shareLog record carries id 2, the share text picked after the change.
        assertEquals("2", log.get(log.size() - 1).get("id"));

        // a Moments set: the pictures are saved with the QR card, then the help page opens
        click(info, R.id.ll_monents);
        NewProductMultiImgActivity sets = follow(NewProductMultiImgActivity.class);
        clickText(sets, "分组1");
        NewProductShareActivity share = follow(NewProductShareActivity.class);
        assertTrue(texts(share).contains("示例门店·店长\n张店长"));
        click(share, R.id.tv_share);
        // The share button is enabled again once saving is done, so the file count is read only
        // after that.
        await(() -> share.findViewById(R.id.tv_share).isEnabled(), 10000);
        // After saving, the folder holds exactly one file.
        assertEquals(1, new File(Constants.IMAGE_PATH_D).list().length);
        NewZoneHelpImgActivity help = follow(NewZoneHelpImgActivity.class);
        click(help, R.id.tv_share);
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());

        // sales talk: nothing picked is refused, a pick is shared as a page
        click(info, R.id.rl_described);
        DescribedInfoActivity described = follow(DescribedInfoActivity.class);
        click(described, R.id.tv_share);
        DescribedShareActivity talk = follow(DescribedShareActivity.class);
        // Sharing before any talk is picked is refused with a toast.
        click(talk, R.id.tv_share);
        assertEquals("请选择话术", ShadowToast.getTextOfLatestToast());
        clickText(talk, "耐磨");
        // until the cover has loaded, a tap is asked to wait
        await(() -> {
            click(talk, R.id.tv_share);
            return "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast());
        }, 10000);
        // The newest shareLog record lists the picked talk's id in skill_txt_id_str.
        assertEquals("1", log.get(log.size() - 1).get("skill_txt_id_str"));

        // another product has its own Moments sets and share texts
        NewProductInfoActivity other = launch(NewProductInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewProductInfoActivity.class)
                .putExtra("new_release_id", "1").putExtra("new_release_name", "标题1").putExtra("new_product_id", "2"));
        click(other, R.id.ll_monents);
        NewProductMultiImgActivity otherSets = follow(NewProductMultiImgActivity.class);
        // The first product's set is absent from this list, so the sets are kept per product.
        assertFalse(texts(otherSets).contains("分组1"));
        clickText(otherSets, "厨卫套图");
        assertEquals("釉面防滑，厨卫首选", text(follow(NewProductShareActivity.class), R.id.tv_content));
    }
}
