package com.daltelin.briefstore.activity.new_zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.bean.NewRelease;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Helpers of the new-release and poster tests: follow the screens the app starts, click what the user sees. */
public final class Screens {

    private Screens() {
    }

    /** Launches the screen the app last asked to start, after checking it is the expected one. */
    public static <T extends Activity> T follow(Class<T> screen) {
        Intent intent = AppTest.nextStarted();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return AppTest.launch(screen, intent);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppTest.settle();
    }

    /** Clicks the view showing this text, or its nearest clickable parent. */
    public static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    public static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppTest.settle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The popup window the screen opened last. */
    public static View latestPop() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Runs the main looper until the condition holds (pictures load on Glide's threads, saves on rx io). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppTest.settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A picture file on the device, as a path that createImgURL hands on as it is (the image host can't be reached). */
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
