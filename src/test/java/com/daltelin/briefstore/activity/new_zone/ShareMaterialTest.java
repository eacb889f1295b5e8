package com.daltelin.briefstore.activity.new_zone;

import static com.daltelin.briefstore.activity.new_zone.NewZoneTest.click;
import static com.daltelin.briefstore.activity.new_zone.NewZoneTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.PosterCustomActivity;
import com.daltelin.briefstore.bean.NewRelease;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

public class ShareMaterialTest extends AppTest {

    /** The release's page, opened as ProductActivity's banner opens it. */
    static NewZoneActivity openZone() {
        NewRelease release = new NewRelease();
        release.setNew_release_id(1);
        release.setTitle("标题1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewZoneActivity.class);
        intent.putExtra("newRelease", release);
        return launch(NewZoneActivity.class, intent);
    }

    /** A picture file on the device, as an uploaded image path that the app loads as it is. */
    static String picture(String name) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "storage");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", file);
        return "file://" + file.getAbsolutePath();
    }

    /** Runs the main looper until the condition holds (pictures load on Glide's threads). */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sharesTheNewProductMaterial() throws Exception {
        logIn(MANAGER_PHONE);
        NewZoneActivity zone = openZone();
        click(zone, R.id.iv_img_p1);
        NewProductInfoActivity info = follow(NewProductInfoActivity.class);

        click(info, R.id.rl_described);
        DescribedInfoActivity described = follow(DescribedInfoActivity.class);
        System.out.println("DESI " + texts(described));
        click(described, R.id.tv_share);
        DescribedShareActivity talk = follow(DescribedShareActivity.class);
        click(talk, R.id.tv_share);
        assertEquals("请选择话术", ShadowToast.getTextOfLatestToast());
        click(talk, "耐磨");
        click(talk, R.id.tv_share);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        System.out.println("LOG " + server.records("shareLog"));

        Map<String, Object> poster = server.records("newPosters").get(0);
        poster.put("img", picture("poster"));
        server.records("shares").get(0).put("mnp_qcode", picture("qr"));
        click(info, R.id.ll_single);
        NewProductPosterListActivity posters = follow(NewProductPosterListActivity.class);
        click(posters, "定制");
        PosterCustomActivity custom = follow(PosterCustomActivity.class);
        ImageView preview = custom.findViewById(R.id.iv_cover);
        until(() -> preview.getDrawable() != null);
        click(custom, R.id.tv_share);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView text = pop.findViewById(R.id.tv_content);
        System.out.println("POP " + text.getText());
        pop.findViewById(R.id.tv_change).performClick();
        pop.findViewById(R.id.tv_share_wechat).performClick();
        settle();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        System.out.println("LOG " + server.records("shareLog"));

        Map<String, Object> set = (Map<String, Object>) ((List<?>) ((Map<?, ?>) ((List<?>) server.records("multiImgs").get(0)
                .get("moreposter_list")).get(0)).get("moreposter_main_list")).get(0);
        ((Map<String, Object>) ((List<?>) set.get("moreposter_sub_list")).get(0)).put("img", picture("moments"));
        click(info, R.id.ll_monents);
        NewProductMultiImgActivity sets = follow(NewProductMultiImgActivity.class);
        System.out.println("SETS " + texts(sets));
        click(sets, "分组1");
        NewProductShareActivity share = follow(NewProductShareActivity.class);
        System.out.println("SHARE " + texts(share));
        click(share, R.id.tv_share);
        until(() -> share.findViewById(R.id.tv_share).isEnabled());
        NewZoneHelpImgActivity help = follow(NewZoneHelpImgActivity.class);
        System.out.println("HELP " + texts(help));
        click(help, R.id.tv_share);
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
    }
}
