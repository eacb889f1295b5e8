package com.daltelin.briefstore.activity.new_zone;

import android.content.Intent;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.bean.NewRelease;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Helpers of the new-release and poster tests: a picture on the device, and the new release's page. */
public final class Screens {

    private Screens() {
    }

    /** A picture file on the device, as a path that createImgURL hands on as it is. */
    public static String picture(String name) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "storage");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", file);
        return "file://" + file.getAbsolutePath();
    }

    /** The release's page, opened as ProductActivity's banner opens it. */
    public static NewZoneActivity openZone() {
        NewRelease release = new NewRelease();
        release.setNew_release_id(1);
        release.setTitle("标题1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewZoneActivity.class);
        intent.putExtra("newRelease", release);
        return AppTest.launch(NewZoneActivity.class, intent);
    }
}
