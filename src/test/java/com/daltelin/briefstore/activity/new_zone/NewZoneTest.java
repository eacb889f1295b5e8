package com.daltelin.briefstore.activity.new_zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.MainActivity;
import com.daltelin.briefstore.activity.product.ProductActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NewZoneTest extends AppTest {

    /** Launches the screen the app last asked to start, after checking it is the expected one. */
    static <T extends Activity> T follow(Class<T> screen) {
        Intent intent = nextStarted();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return launch(screen, intent);
    }

    /** Clicks the view showing this text, or its nearest clickable parent. */
    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    static View find(View view, String text) {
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

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    @Test
    public void browsesTheNewRelease() {
        logIn(MANAGER_PHONE);
        MainActivity main = launch(MainActivity.class);
        click(main, "产品");
        ProductActivity products = follow(ProductActivity.class);
        click(products, R.id.iv_zone);
        NewZoneActivity zone = follow(NewZoneActivity.class);
        assertTrue(texts(zone).contains("产品1 Product 1"));
        assertTrue(texts(zone).contains("案例1"));

        click(zone, R.id.tv_material);
        Dialog link = ShadowDialog.getLatestDialog();
        assertEquals("https://www.example.com/item/1", ((TextView) link.findViewById(R.id.tv_content)).getText().toString());
        link.findViewById(R.id.tv_send).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        mail.findViewById(R.id.btn_send).performClick();
        assertEquals("请填写邮箱地址", ShadowToast.getTextOfLatestToast());
        ((EditText) mail.findViewById(R.id.edt_email)).setText("shop@example.com");
        mail.findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals("下载成功\n链接已发至您提供的邮箱！", ShadowToast.getTextOfLatestToast());
        assertEquals("shop@example.com", server.records("mails").get(0).get("email"));

        click(zone, R.id.tv_product_more);
        NewProductActivity list = follow(NewProductActivity.class);
        System.out.println("LIST " + texts(list));
        click(list, "产品2");
        NewProductInfoActivity info = follow(NewProductInfoActivity.class);
        System.out.println("INFO " + texts(info));

        click(zone, R.id.tv_case_more);
        NewCaseActivity cases = follow(NewCaseActivity.class);
        System.out.println("CASES " + texts(cases));
        click(cases, "案例1");
        NewCaseInfoActivity caseInfo = follow(NewCaseInfoActivity.class);
        System.out.println("CASE " + texts(caseInfo));
    }

    @Test
    public void opensTheReleaseSubPages() {
        logIn(MANAGER_PHONE);
        launch(MainActivity.class);
        ProductActivity products = launch(ProductActivity.class);
        click(products, R.id.tv_history);
        NewProductHistoryActivity history = follow(NewProductHistoryActivity.class);
        System.out.println("HIST " + texts(history));
        click(history, "标题1");
        NewZoneActivity zone = follow(NewZoneActivity.class);

        click(zone, R.id.tv_scheme);
        SchemeActivity schemes = follow(SchemeActivity.class);
        System.out.println("SCH " + texts(schemes));
        click(schemes, "标题1");
        SchemeInfoActivity scheme = follow(SchemeInfoActivity.class);
        System.out.println("SCHI " + texts(scheme));

        click(zone, R.id.tv_OI);
        NewZoneCourseActivity courses = follow(NewZoneCourseActivity.class);
        System.out.println("CRS " + texts(courses));

        click(zone, R.id.tv_described);
        DescribedActivity described = follow(DescribedActivity.class);
        System.out.println("DES " + texts(described));
    }
}
