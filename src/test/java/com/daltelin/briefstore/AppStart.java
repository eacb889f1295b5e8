package com.daltelin.briefstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command (README): starts the backend stand-in, launches the manifest's launcher
 * activity, follows the screens that the app opens and prints the one it reaches. With
 * -Dlogin=PHONE:PASSWORD it types them on the login screen and presses the login button.
 * Run with: mvn -q test -Dtest=AppStart [-Dlogin=13800000000:123456]
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = follow(open(launcher));
        String login = System.getProperty("login", "");
        if (!login.isEmpty() && screen.findViewById(R.id.btn_login) != null) {
            String[] parts = login.split(":", 2);
            ((EditText) screen.findViewById(R.id.edt_account)).setText(parts[0]);
            ((EditText) screen.findViewById(R.id.edt_pwd)).setText(parts[1]);
            screen.findViewById(R.id.cb_record).performClick();
            screen.findViewById(R.id.btn_login).performClick();
            settle();
            screen = follow(screen);
        }
        System.out.println("== screen: " + screen.getClass().getName());
        System.out.print(texts(screen));
        System.out.println("==");
    }

    private static Activity open(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        return launch(Class.forName(component.getClassName()).asSubclass(Activity.class), intent);
    }

    /** Opens each screen that the app starts, waiting up to 15 s of app time for the next one. */
    private static Activity follow(Activity screen) throws Exception {
        for (int hop = 0; hop < 8; hop++) {
            Intent next = null;
            for (int second = 0; second < 15 && next == null; second++) {
                settle();
                next = nextStarted();
                if (next == null) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                }
            }
            if (next == null || next.getComponent() == null) {
                return screen;
            }
            screen = open(next);
        }
        return screen;
    }
}
