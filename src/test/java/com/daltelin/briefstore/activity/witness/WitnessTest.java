package com.daltelin.briefstore.activity.witness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.briefstore.service.DownService;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.ScreenSteps;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public class WitnessTest extends ScreenSteps {

    @Test
    public void feedLikesCommentsAndDeletesOwnPost() {
        Activity feed = fromMenu("微见证");
        assertTrue(feed instanceof WitnessActivity);
        String shown = texts(feed);
        assertTrue(shown, shown.contains("内容1") && shown.contains("内容2"));
        RecyclerView list = feed.findViewById(R.id.recyclerView);

        tapRow(list, 0, R.id.ll_thumb);
        assertEquals("1", record("witness", "id", "1").get("is_giveup"));
        assertTrue(texts(feed).contains("11"));

        tapRow(list, 0, R.id.ll_comments);
        Dialog send = dialog();
        ((EditText) send.findViewById(R.id.et_send)).setText("很实用");
        send.findViewById(R.id.tv_send).performClick();
        settle();
        assertEquals("1", record("witnessComments", "comment", "很实用").get("witness_id"));
        assertTrue(texts(feed), texts(feed).contains("张店长：很实用"));

        tapRow(list, 1, R.id.iv_menu);
        dialog().findViewById(R.id.tv_delete).performClick();
        settle();
        assertNull(record("witness", "id", "2"));
        assertFalse(texts(feed).contains("内容2"));
    }

    @Test
    public void publishesPostWithNewTopicImageAndProduct() throws Exception {
        Activity feed = fromMenu("微见证");
        Robolectric.buildService(DownService.class).create();
        settle();
        tap(feed, "发布");
        Intent sendRequest = shadowOf(feed).peekNextStartedActivityForResult().intent;
        SendPostActivity post = follow();
        tap(post, "发送");
        assertEquals("未填写文案", toast());
        ((EditText) post.findViewById(R.id.et_theme)).setText("新店开业");

        tap(post, "添加话题");
        Intent topicRequest = shadowOf(post).peekNextStartedActivityForResult().intent;
        SearchTopicActivity topics = follow();
        ((EditText) topics.findViewById(R.id.et_search)).setText("开业");
        settle();
        tap(topics, "#开业");
        tap(dialog().findViewById(android.R.id.content), "创建");
        assertEquals("3", record("topics", "title", "开业").get("id"));
        answer(post, topicRequest, Activity.RESULT_OK, shadowOf(topics).getResultIntent());

        tapRow(post.findViewById(R.id.recycler_view_img), 0, R.id.iv_cover);
        dialog().findViewById(R.id.tv_img).performClick();
        Intent pick = nextStarted();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo().getPath());
        answer(post, pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));

        tap(post, "添加产品");
        Intent productRequest = shadowOf(post).peekNextStartedActivityForResult().intent;
        WitnessProductActivity products = follow();
        tap(products, "产品2");
        tap(products, "添加（1）");
        answer(post, productRequest, Activity.RESULT_OK, shadowOf(products).getResultIntent());

        tap(post, "发送");
        for (int i = 0; i < 50 && record("witness", "content", "新店开业") == null; i++) {
            Thread.sleep(100);
            settle();
        }
        Map<String, Object> sent = record("witness", "content", "新店开业");
        assertNotNull(sent);
        assertEquals("开业", ((Map<?, ?>) ((List<?>) sent.get("topic_list")).get(0)).get("title"));
        assertTrue(String.valueOf(sent.get("img_list")), ((List<?>) sent.get("img_list")).get(0).toString().startsWith("witness/"));
        assertEquals("产品2", ((Map<?, ?>) ((List<?>) sent.get("product_list")).get(0)).get("product_name"));
        assertEquals("发布成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());

        answer(feed, sendRequest, Activity.RESULT_OK, null);
        assertTrue(texts(feed).contains("新店开业"));
        tap(feed, "我的帖子");
        Activity mine = follow();
        assertTrue(texts(mine), texts(mine).contains("新店开业") && texts(mine).contains("产品2"));
    }

    private static File photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
