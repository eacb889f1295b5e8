package com.daltelin.briefstore.activity.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.ScreenDriver;
import com.daltelin.briefstore.activity.MainActivity;

import org.junit.Test;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.annotation.Config;

/**
 * The older panorama version (activity/template), which nothing in the app starts: its template page is a web page
 * of the brand's site, which the test stands in for by answering the page's getProductId() call.
 */
@Config(qualifiers = "w411dp-h891dp")
public class PanoTemplateTest extends AppTest {

    /** Answers the script call that the screen made to the page with {@code ids}, as the page does. */
    @SuppressWarnings("unchecked")
    private static void pageAnswers(Activity info, String ids) {
        WebView page = (WebView) ((android.view.ViewGroup) info.findViewById(R.id.webView)).getChildAt(0);
        assertEquals("javascript:getProductId()", shadowOf(page).getLastEvaluatedJavascript());
        ((ValueCallback<String>) shadowOf(page).getLastEvaluatedJavascriptCallback()).onReceiveValue(ids);
        settle();
    }

    @Test
    public void listsThePanoramaTemplatesAndPricesThePageSelection() {
        MainActivity main = home();
        TemplateActivity.newIntent(main);
        Activity list = ScreenDriver.next();
        assertTrue(texts(list), texts(list).contains("类型1\n"));
        // The template row is bound while the type list lays out; under Robolectric that second list's layout waits
        // for the next layout request.
        list.findViewById(R.id.rv_image).requestLayout();
        ScreenDriver.settle();
        assertTrue(texts(list).contains("模板1\n"));
        click(list, R.id.tv_goto);
        Activity info = ScreenDriver.next();
        assertTrue("重置 belongs to the open valuation", !texts(info).contains("重置"));
        WebView page = (WebView) ((android.view.ViewGroup) info.findViewById(R.id.webView)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("index.html?id=1&"));

        click(info, R.id.btn_arrow);
        pageAnswers(info, "\"1,2\"");
        assertTrue(texts(info), texts(info).contains("名称1\n产品1\n0.00\n10\n600x600\n名称2\n产品2\n"));
        ((EditText) info.findViewById(R.id.et_area)).setText("25");
        // 25 m² of 10 m² tiles at 10 each.
        assertEquals("30.00", ((TextView) info.findViewById(R.id.tv_price_total)).getText().toString());
        click(info, R.id.btn_arrow);
        pageAnswers(info, "\"2\""); // the scene now holds only the second product
        click(info, R.id.btn_arrow); // the new list came with the panel toggled shut: open it again
        pageAnswers(info, "\"2\"");
        assertTrue(texts(info), texts(info).contains("名称2\n产品2\n") && !texts(info).contains("产品1\n"));

        server.records("templatePanos").add(java.util.Map.of("id", "2", "type_name", "类型2",
                "template_list", java.util.List.of(java.util.Map.of("id", "2", "template_name", "模板2", "back_preview", "img/sample2.jpg"))));
        TemplateActivity.newIntent(main, "2");
        Activity second = ScreenDriver.next();
        ((RecyclerView) second.findViewById(R.id.rv_type)).scrollToPosition(2); // its row lies past the first type's
        ScreenDriver.settle();
        second.findViewById(R.id.rv_image).requestLayout();
        ScreenDriver.settle();
        assertTrue("the type that the screen was opened with: " + texts(second), texts(second).contains("模板2\n") && !texts(second).contains("模板1\n"));
    }
}
