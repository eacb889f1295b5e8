/*
 * Covers the testimony feed end to end: liking, commenting, reporting and deleting posts and
 * comments. It also publishes a post with a new topic, a picked image and a product. The
 * handpicked, topic, search, favourites, share-poster, author and my-posts screens are checked as
 * well. Most actions are checked twice, in the record the server now holds and in the text the
 * feed shows, with settle() run after dialog clicks so the request and redraw finish. Two private
 * helpers feed input: enter types a query and sends an Enter key press, and photo writes a small
 * PNG whose path is handed back as the picked image.
 */
package com.daltelin.briefstore.activity.witness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.ScreenSteps;
import com.daltelin.briefstore.activity.mine.CaseDraftsActivity;
import com.daltelin.briefstore.service.DownService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WitnessTest extends ScreenSteps {

    @Test
    public void feedLikesCommentsAndDeletesOwnPost() {
        // Without case_follow_info, post 2, shown in row 1, has no case name to display.
        record("witness", "id", "2").remove("case_follow_info");
        Activity feed = fromMenu("微见证");
        assertTrue(feed instanceof WitnessActivity);
        assertTrue(texts(feed), shows(feed, "内容1") && shows(feed, "内容2"));
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        assertFalse(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_case_name).isShown());

        // Tapping the thumb on row 0 likes post 1, stored as is_giveup 1, and the feed shows the
        // new count.
        tapRow(list, 0, R.id.ll_thumb);
        assertEquals("1", record("witness", "id", "1").get("is_giveup"));
        assertTrue(shows(feed, "11"));

        tapRow(list, 0, R.id.ll_comments);
        // dialog() gives the latest dialog, here the comment box; the comment is stored against
        // post 1 and shown as author name and text.
        Dialog send = dialog();
        ((EditText) send.findViewById(R.id.et_send)).setText("很实用");
        send.findViewById(R.id.tv_send).performClick();
        settle();
        assertEquals("1", record("witnessComments", "comment", "很实用").get("witness_id"));
        assertTrue(texts(feed), shows(feed, "张店长：很实用"));

        // Row 1 is the user's own post, so its menu offers delete, which removes both the record
        // and the row.
        tapRow(list, 1, R.id.iv_menu);
        dialog().findViewById(R.id.tv_delete).performClick();
        settle();
        assertNull(record("witness", "id", "2"));
        assertFalse(shows(feed, "内容2"));
    }

    @Test
    public void publishesPostWithNewTopicImageAndProduct() throws Exception {
        Activity feed = fromMenu("微见证");
        Robolectric.buildService(DownService.class).create();
        settle();
        clickText(feed, "发布");
        // Each request is captured from the shadow before follow(), so its result can later be
        // answered into the screen that asked.
        Intent sendRequest = shadowOf(feed).peekNextStartedActivityForResult().intent;
        SendPostActivity post = follow();
        // Sending with no text is refused before anything else is filled in.
        clickText(post, "发送");
        assertEquals("未填写文案", toast());
        ((EditText) post.findViewById(R.id.et_theme)).setText("新店开业");

        clickText(post, "添加话题");
        Intent topicRequest = shadowOf(post).peekNextStartedActivityForResult().intent;
        SearchTopicActivity topics = follow();
        ((EditText) topics.findViewById(R.id.et_search)).setText("开业");
        settle();
        // Tapping #开业 opens a dialog whose create button adds the topic as record 3; the topic
        // screen's result intent carries it back to the post.
        clickText(topics, "#开业");
        clickText(dialog().findViewById(android.R.id.content), "创建");
        assertEquals("3", record("topics", "title", "开业").get("id"));
        answer(post, topicRequest, Activity.RESULT_OK, shadowOf(topics).getResultIntent());

        // The cover slot of image row 0 opens a choice dialog; tv_img starts the picker, whose
        // answer returns the photo's path in the selectItems list.
        tapRow(post.findViewById(R.id.recycler_view_img), 0, R.id.iv_cover);
        dialog().findViewById(R.id.tv_img).performClick();
        Intent pick = nextStarted();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo().getPath());
        answer(post, pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));

        clickText(post, "添加产品");
        Intent productRequest = shadowOf(post).peekNextStartedActivityForResult().intent;
        WitnessProductActivity products = follow();
        // Selecting product 2 changes the add button's label to count one chosen item.
        clickText(products, "产品2");
        clickText(products, "添加（1）");
        answer(post, productRequest, Activity.RESULT_OK, shadowOf(products).getResultIntent());

        clickText(post, "发送");
        // The send completes asynchronously, so the record is polled up to 50 times at 100 ms
        // intervals, about five seconds, with settle() between tries to run posted work.
        for (int i = 0; i < 50 && record("witness", "content", "新店开业") == null; i++) {
            Thread.sleep(100);
            settle();
        }
        Map<String, Object> sent = record("witness", "content", "新店开业");
        assertNotNull(sent);
        assertEquals("开业", ((Map<?, ?>) ((List<?>) sent.get("topic_list")).get(0)).get("title"));
        // The stored image entry is a path under witness/, not the local cache file path that was
        // picked.
        assertTrue(String.valueOf(sent.get("img_list")), ((List<?>) sent.get("img_list")).get(0).toString().startsWith("witness/"));
        assertEquals("产品2", ((Map<?, ?>) ((List<?>) sent.get("product_list")).get(0)).get("product_name"));
        assertEquals("发布成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());

        // Answering the original publish request refreshes the feed, which then lists the new
        // post.
        answer(feed, sendRequest, Activity.RESULT_OK, null);
        assertTrue(texts(feed).contains("新店开业"));
        clickText(feed, "我的帖子");
        Activity mine = follow();
        assertTrue(texts(mine), texts(mine).contains("新店开业") && texts(mine).contains("产品2"));
    }

    /** Types the text into a search field and presses Enter, as a keyboard does. */
    private static void enter(EditText field, String text) {
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // settle() lets the search that the key triggers finish before the caller reads the
        // screen.
        settle();
    }

    /**
     * Writes a 40 by 30 ARGB PNG into the app cache directory, replacing any earlier file of that
     * name, and returns the file.
     */
    private static File photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void menuReportsOthersPostsAndRefusesEmptyText() {
        Activity feed = fromMenu("微见证");
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        tapRow(list, 0, R.id.iv_menu);
        // Row 0 is another user's post, so its menu hides delete and offers report.
        assertEquals(View.GONE, dialog().findViewById(R.id.tv_delete).getVisibility());
        dialog().findViewById(R.id.tv_report).performClick();
        // The report box is first sent empty and refused; the menu is then opened again for a real
        // report, stored in the reports table under post 1.
        dialog().findViewById(R.id.tv_send).performClick();
        assertEquals("举报理由不能为空", toast());
        tapRow(list, 0, R.id.iv_menu);
        dialog().findViewById(R.id.tv_report).performClick();
        Dialog report = dialog();
        ((EditText) report.findViewById(R.id.et_send)).setText("虚假宣传");
        report.findViewById(R.id.tv_send).performClick();
        settle();
        assertEquals("虚假宣传", record("reports", "witness_id", "1").get("report"));
        assertEquals("举报成功，运营人员会进行审核", toast());

        tapRow(list, 1, R.id.ll_comments);
        // An empty comment is refused the same way before the real one is sent.
        dialog().findViewById(R.id.tv_send).performClick();
        assertEquals("评论不能为空", toast());
        tapRow(list, 1, R.id.ll_comments);
        ((EditText) dialog().findViewById(R.id.et_send)).setText("谢谢");
        dialog().findViewById(R.id.tv_send).performClick();
        settle();
        // only one's own comment offers deleting
        Dialog last = dialog();
        // Tapping another user's comment opens no dialog, so the latest dialog is still the same
        // object.
        clickText(feed, "张三：评论1");
        assertEquals(last, dialog());
        clickText(feed, "张店长：谢谢");
        // One's own comment gets a dialog with delete and no report, and deleting removes both the
        // record and the text.
        assertEquals(View.GONE, dialog().findViewById(R.id.tv_report).getVisibility());
        dialog().findViewById(R.id.tv_delete).performClick();
        settle();
        assertNull(record("witnessComments", "comment", "谢谢"));
        assertFalse(texts(feed).contains("谢谢"));
    }

    @Test
    public void handpickTopicAndSearchNarrowTheFeedAndOfflineShowsTheLastList() {
        Activity feed = fromMenu("微见证");
        clickText(feed, "精选内容");
        Activity handpicked = follow();
        // The handpicked screen keeps only post 1, and the topic screen for 标题2 keeps only post 2
        // and has no 取消 button.
        assertTrue(shows(handpicked, "内容1") && !shows(handpicked, "内容2"));
        clickText(feed, "标题2");
        Activity topic = follow();
        assertTrue(shows(topic, "#标题2") && shows(topic, "内容2") && !shows(topic, "内容1") && !shows(topic, "取消"));

        click(feed, R.id.ll_search);
        Intent search = shadowOf(feed).peekNextStartedActivityForResult().intent;
        Activity words = follow();
        // enter submits the query on the search screen, whose result intent is answered back into
        // the feed.
        enter(words.findViewById(R.id.et_search), "内容2");
        answer(feed, search, Activity.RESULT_OK, shadowOf(words).getResultIntent());
        // Search results replace the feed list and hide the publish button; pressing back clears
        // the search and brings both back.
        assertTrue(texts(feed.findViewById(R.id.recyclerView)).contains("内容2") && !shows(feed, "内容1") && !shows(feed, "发布"));
        feed.onBackPressed();
        settle();
        assertTrue(shows(feed, "内容1") && shows(feed, "发布"));

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network a new feed still shows the last list, while a like is refused
        // with a toast and leaves is_giveup at 0.
        shadowOf(network).setActiveNetworkInfo(null);
        Activity offline = launch(WitnessActivity.class);
        assertTrue(shows(offline, "内容1") && shows(offline, "内容2"));
        tapRow(offline.findViewById(R.id.recyclerView), 0, R.id.ll_thumb);
        assertEquals("网络连接不可用，请检查网络", toast());
        assertEquals("0", record("witness", "id", "1").get("is_giveup"));
    }

    @Test
    public void favouritesSharesAsPosterAndListsAnAuthorsPosts() {
        Activity feed = fromMenu("微见证");
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        // Favouriting post 2 stores is_fav 1 and starts a folder screen that gets the post id as
        // fav_id.
        tapRow(list, 1, R.id.ll_fav);
        assertEquals("1", record("witness", "id", "2").get("is_fav"));
        Intent folders = nextStarted();
        assertEquals("2", folders.getStringExtra("fav_id"));
        // MyFavActivity.newIntent(feed) starts the favourites screen, which follow() then picks
        // up.
        MyFavActivity.newIntent(feed);
        Activity favourites = follow();
        assertTrue(texts(favourites), shows(favourites, "内容2"));

        // Sharing row 0 logs the share first, then shows a popup window whose poster option opens
        // a poster of post 1.
        tapRow(list, 0, R.id.ll_share);
        assertEquals("1", record("shareLog", "witness_id", "1").get("witness_id"));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.tv_share_poster).performClick();
        Activity poster = follow();
        assertTrue(texts(poster), shows(poster, "内容1"));

        // The author's avatar opens a page for that author that lists only their posts.
        tapRow(list, 0, R.id.iv_head_img);
        Activity author = follow();
        assertTrue(texts(author), shows(author, "张三") && shows(author, "内容1") && !shows(author, "内容2"));
    }

    @Test
    public void myPostsOfferDeletingOnlyUnderTheMyPostsTitle() {
        Activity publishing = fromMenu("发布管理");
        clickText(publishing, "案例管理");
        // Case management is checked only by the class of the screen it starts, without following
        // it.
        assertEquals(CaseDraftsActivity.class.getName(), nextStarted().getComponent().getClassName());
        clickText(publishing, "微见证管理");
        Activity managed = follow();
        // The managed list shows only the user's post 2, yet its menu hides delete; the same post
        // under the 我的帖子 title offers it.
        assertTrue(shows(managed, "微见证发布管理") && shows(managed, "内容2") && !shows(managed, "内容1"));
        tapRow(managed.findViewById(R.id.recyclerView), 0, R.id.iv_menu);
        assertEquals(View.GONE, dialog().findViewById(R.id.tv_delete).getVisibility());

        MyPostActivity.newIntent(publishing, "我的帖子");
        Activity mine = follow();
        // The search icon brings up edt_search, and enter narrows the list to post 2.
        click(mine, R.id.iv_search);
        enter(mine.findViewById(R.id.edt_search), "内容2");
        assertTrue(texts(mine), texts(mine.findViewById(R.id.recyclerView)).contains("内容2"));
        tapRow(mine.findViewById(R.id.recyclerView), 0, R.id.iv_menu);
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.tv_delete).getVisibility());
    }
}
