/*
 * Robolectric tests that start at the 品牌资讯 menu entry and follow an article through the list,
 * content and share screens. They assert on the texts shown, view visibility, toasts and the
 * records the server holds. The first test opens an image article and turns it into a poster. The
 * second cuts and restores the active network to check that the list refuses to open a web article
 * offline and loads it in the page view once online. The second test also checks that the shared
 * back arrow closes both the list and the 案例草稿 screen through a real touch.
 */
package com.daltelin.briefstore.activity.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.ScreenDriver;
import com.daltelin.briefstore.activity.template2.TemplatePosterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BrandContentTest extends AppTest {

    @Test
    public void readsAnImageArticleAndSharesItAsAPoster() {
        Activity list = ScreenDriver.openFromMenu("品牌资讯");
        // The texts must include the list header and both articles in order, with the first
        // article's timestamp.
        assertTrue(texts(list), texts(list).contains("内容列表\n标题1\n2024-05-01 10:00:00\n标题2\n"));
        clickText(list, "标题1");
        Activity content = ScreenDriver.next();
        RecyclerView images = content.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, images.getVisibility());
        // An image article fills the image list; a single image gives one adapter item.
        assertEquals(1, images.getAdapter().getItemCount());

        click(content, R.id.iv_share);
        // Tapping share registers a share log whose cms_id is the opened article's id.
        assertEquals("1", server.records("shareLog").get(0).get("cms_id"));
        // pop() is the share popup; its 分享海报 entry starts the poster template screen.
        clickText(ScreenDriver.pop(), "分享海报");
        Activity poster = ScreenDriver.next();
        assertEquals(TemplatePosterActivity.class, poster.getClass());
        // The poster's ll_down area carries the category tag, the article title and the fixed
        // slogan.
        assertTrue(texts(poster), texts(poster.findViewById(R.id.ll_down)).contains("[ 品牌·类型1 ]\n标题1\n感受明岚美好生活\n"));
    }

    @Test
    public void opensAWebArticleInThePageViewButNoArticleWithoutANetwork() {
        Activity list = ScreenDriver.openFromMenu("品牌资讯");
        clickText(list, "添加");
        assertNull("the drafts' 添加 does nothing here", nextStarted());
        ConnectivityManager net = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current NetworkInfo is kept so it can be restored after the offline check.
        NetworkInfo online = net.getActiveNetworkInfo();
        // A null active network makes the tap show the not_net toast instead of starting the
        // content screen.
        shadowOf(net).setActiveNetworkInfo(null);
        clickText(list, "标题2");
        assertEquals(list.getString(R.string.not_net), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        shadowOf(net).setActiveNetworkInfo(online);
        clickText(list, "标题2");
        Activity content = ScreenDriver.next();
        // A web article shows a loading toast and reveals fl_web rather than the image list.
        assertEquals("内容加载中，请稍后", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, content.findViewById(R.id.fl_web).getVisibility());
        // endsWith tolerates any prefix the screen adds before the article's address.
        assertTrue(shadowOf((WebView) content.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("https://www.example.com/item/2"));

        // The layout's one back arrow leaves both screens that share it.
        tapArrow(list);
        assertTrue(list.isFinishing());
        Activity drafts = ScreenDriver.openFromMenu("案例草稿");
        tapArrow(drafts);
        assertTrue(drafts.isFinishing());
    }

    /** A finger's tap on the middle of the back arrow that the screen shows (the image in ll_black). */
    private static void tapArrow(Activity screen) {
        // The arrow is the first child of ll_black.
        View arrow = ((ViewGroup) screen.findViewById(R.id.ll_black)).getChildAt(0);
        // A touch is delivered by position, so the arrow must be shown and laid out with a size,
        // or the events would hit nothing.
        assertTrue(arrow.isShown() && arrow.getWidth() > 0 && arrow.getHeight() > 0);
        int[] at = new int[2];
        arrow.getLocationInWindow(at);
        // Centre in window coordinates: an arrow at (10, 20) that is 48 by 48 is tapped at (34,
        // 44).
        float x = at[0] + arrow.getWidth() / 2f, y = at[1] + arrow.getHeight() / 2f;
        View window = screen.getWindow().getDecorView();
        // The down and up events go through the decor view, so they reach the arrow by hit
        // testing, as a finger's would, rather than by calling performClick.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so it reads as a tap and not
        // as a drag.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }
}
