package com.daltelin.briefstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.daltelin.briefstore.activity.MainActivity;
import com.daltelin.briefstore.enums.DownTag;
import com.daltelin.briefstore.service.DownService;
import com.daltelin.briefstore.util.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Drives screens the way a user does, letting two frames of app time pass after each step so that lists lay out. */
public final class ScreenDriver {

    private ScreenDriver() {
    }

    /** Logs in, opens MainActivity and taps its menu entry; returns the screen that opens. */
    public static Activity openFromMenu(String entry) {
        return openFromMenu(AppTest.home(), entry);
    }

    /**
     * Runs the catalogue sync that MainActivity started (DownService), with automatic image downloads off
     * (the setting screen's switch), so that no image host is called.
     */
    public static void runSync() {
        SPUtils.getInstance().put(DownTag.AUTOMATE.name(), "0");
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service == null || !DownService.class.getName().equals(service.getComponent().getClassName())) {
            throw new AssertionError("the sync was not started: " + service);
        }
        Robolectric.buildService(DownService.class, service).create().startCommand(0, 1);
        settle();
    }

    /** Taps a menu entry of MainActivity; returns the screen that opens. */
    public static Activity openFromMenu(MainActivity main, String entry) {
        AppTest.tapMenu(main, entry);
        return next();
    }

    /** Opens the screen that the app asked to start last. */
    public static Activity next() {
        Activity activity = AppTest.follow();
        settle();
        return activity;
    }

    /** AppTest.settle(), then two frames of app time, so that lists lay out the rows that the replies brought. */
    public static void settle() {
        for (int frame = 0; frame < 2; frame++) {
            AppTest.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        AppTest.settle();
    }

    /** The texts of the latest dialog. */
    public static String dialogTexts() {
        return AppTest.texts(dialog());
    }

    public static View dialog() {
        return AppTest.dialog().getWindow().getDecorView();
    }

    /** The content of the latest pop-up window, laid out at screen size so that its lists bind their rows. */
    public static View pop() {
        View content = AppTest.popup();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        return content;
    }
}
