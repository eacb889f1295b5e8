/*
 * Drives the visitor chat screens with MediaRecorder shadowed for the whole class through @Config.
 * The first test sends a quick phrase and a voice note, checks them in the chatMsgs records, then
 * rereads the chat history. The second test searches contacts by nickname and reports a user.
 * message() polls the server records for a sent message. hold() presses a view for a set time on
 * the main looper's clock. The shadow keeps the last output path in a static field, which the
 * first test reads.
 */
package com.daltelin.briefstore.activity.visitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.ScreenSteps;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.bean.VisitorMsg;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;

@Config(shadows = ChatTest.Microphone.class)
public class ChatTest extends ScreenSteps {

    /** The recorder writes a few bytes where it was told to, as a microphone would. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Static so the test can read it after the chat screen's own recorder has stopped; each
         * stop() overwrites it.
         */
        static String recorded;

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            recorded = getOutputPath();
            try (FileOutputStream out = new FileOutputStream(recorded)) {
                // Writes six bytes, so the output file exists and is not empty.
                out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
            } catch (IOException e) {
                // A write failure is rethrown unchecked, since stop() cannot declare IOException.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Advances the main looper's clock by millis and then settles, so delayed main-thread work due
     * within that time runs.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /**
     * Polls up to 50 times, 100 ms apart (about 5 seconds), for a chat record of the given type
     * sent from im_1. It returns null if none turns up, which the callers assert against.
     */
    private Map<String, Object> message(String type) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (Map<String, Object> found : server.records("chatMsgs")) {
                if (type.equals(found.get("type")) && "im_1".equals(found.get("from_im_id"))) {
                    return found;
                }
            }
            Thread.sleep(100);
            settle();
        }
        return null;
    }

    /**
     * DOWN and UP share the same down time, so they form one gesture, with the wait in between.
     */
    private static void hold(View button, int millis) {
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        wait(millis);
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    @Test
    public void repliesWithQuickPhraseAndVoice() throws Exception {
        Activity contacts = fromMenu("咨询消息");
        assertTrue(texts(contacts), shows(contacts, "2") && shows(contacts, "内容2") && shows(contacts, "你好"));
        tapRow(contacts.findViewById(R.id.recyclerView), 0, 0);
        ChatMassageActivity chat = follow();
        assertTrue(shows(chat, "内容1") && shows(chat, "内容2"));

        click(chat, R.id.iv_text);
        wait(300);
        clickText(chat, "话术1");
        // Picking a quick phrase logs it to skillLog at once, before anything is sent.
        assertEquals("话术1", record("skillLog", "skill_txt", "话术1").get("skill_txt"));
        clickText(chat, "发送");
        // Type "1" is the text message; the voice note below is read as type "2".
        Map<String, Object> text = message("1");
        assertNotNull(text);
        assertEquals("话术1", text.get("content"));
        assertEquals("im_c1", text.get("to_im_id"));
        // Sending also posts a notice carrying the same text.
        assertEquals("话术1", server.records("mpNotices").get(0).get("msg"));

        click(chat, R.id.btn_send_voice);
        wait(300);
        View record = chat.findViewById(R.id.btn_audio);
        hold(record, 300);
        // A 300 ms hold is refused as too short, while the 1500 ms hold is sent with a timesize of
        // "2".
        assertEquals("说话时间太短", toast());
        hold(record, 1500);
        Map<String, Object> voice = message("2");
        assertNotNull(voice);
        assertEquals("2", voice.get("timesize"));
        // The stored sound value is the uploaded path, which contains im_img/.
        assertTrue(String.valueOf(voice.get("sound")), String.valueOf(voice.get("sound")).contains("im_img/"));
        assertTrue(texts(chat), shows(chat, "2″"));
        // Voices go where the chat keeps and clears them, a local path that playing does not send to the image host.
        assertTrue(Microphone.recorded, Microphone.recorded.startsWith(Constants.SDCARD_AUDIO));

        chat.finish();
        tapRow(contacts.findViewById(R.id.recyclerView), 0, 0);
        Activity again = follow();
        assertTrue(texts(again), shows(again, "话术1") && shows(again, "2″"));
        List<VisitorMsg> history = ((BaseQuickAdapter<VisitorMsg, ?>) ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter()).getData();
        // The last message in the reopened chat's adapter holds the same sound path that the
        // server got.
        assertEquals(voice.get("sound"), history.get(history.size() - 1).getContent());
        Activity reread = launch(ChatActivity.class);
        // The conversation list shows the voice note as [语音] rather than as its length.
        assertTrue(texts(reread), shows(reread, "[语音]") && !shows(reread, "2"));
    }

    @Test
    public void searchesContactsByNicknameAndReportsAUser() {
        Activity contacts = fromMenu("咨询消息");
        clickText(contacts, "搜索标签");
        // The request intent is read before follow() so the search result can be handed back
        // later.
        Intent request = shadowOf(contacts).peekNextStartedActivityForResult().intent;
        Activity search = follow();
        EditText words = search.findViewById(R.id.et_search);
        words.setText("访客2");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search screen's result code and intent go back to the contacts screen, which then
        // lists only the matching visitor.
        answer(contacts, request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(shows(contacts, "访客2") && !shows(contacts, "访客1"));
        contacts.onBackPressed();
        settle();
        // Back on a filtered list clears the filter and brings back every contact, instead of
        // closing the screen.
        assertTrue(shows(contacts, "访客1") && !contacts.isFinishing());

        tapRow(contacts.findViewById(R.id.recyclerView), 1, 0);
        Activity chat = follow();
        clickText(chat, "举报");
        // Confirms the report dialog, which posts an informs record for the visitor's chat id.
        dialog().findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals("im_c2", record("informs", "to_im_id", "im_c2").get("to_im_id"));
        assertEquals("举报成功", toast());
    }
}
