package com.solrino.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.im.R;
import com.solrino.im.chat2.IMChatManager;
import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KilaChatListActivityTest extends BackendTest {

    /** Idles the main looper while the IM client's threads talk to the stand-in. */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Signs 10001 in, opens the private chat with peer as the app does and sends text. */
    private static KilaChatListActivity openChatAndSend(long peer, String text) throws Exception {
        StubBackend.login(10001L);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        KilaChatListActivity.startWithMode(from, 0L, peer, "peer", true);
        Intent intent = shadowOf(from).getNextStartedActivity();
        KilaChatListActivity chat = Robolectric.buildActivity(KilaChatListActivity.class, intent).setup().get();
        await(() -> IMChatManager.imLoggedIn);
        assertTrue("IM login", IMChatManager.imLoggedIn);

        ((EditText) chat.findViewById(R.id.et_input)).setText(text);
        chat.findViewById(R.id.tv_send).performClick();
        return chat;
    }

    private static DataChatMsgContent lastMessage(KilaChatListActivity chat) {
        return chat.getChatListAdapter().getMessages().get(chat.getChatListAdapter().getMessages().size() - 1);
    }

    /** Lays the message list out on a phone-sized screen and returns the row text view showing text. */
    private static TextView rowShowing(KilaChatListActivity chat, String text) {
        RecyclerView list = chat.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView message = list.getChildAt(i).findViewById(R.id.tv_message);
            if (message != null && message.isShown() && text.equals(message.getText().toString())) {
                return message;
            }
        }
        return null;
    }

    @Test
    public void textToAnotherUserIsSentAndHeldByTheServer() throws Exception {
        KilaChatListActivity chat = openChatAndSend(10002L, "你好，10002");
        await(() -> StubBackend.get("stub/im/messages?a=10001&b=10002").contains("你好，10002"));

        assertTrue(StubBackend.get("stub/im/messages?a=10001&b=10002").contains("\"from\":10001"));
        DataChatMsgContent sent = lastMessage(chat);
        assertEquals("你好，10002", sent.getTxtContentResp().getContent());
        assertEquals(0, sent.getSendStatus());
        assertTrue("a row shows the sent text", rowShowing(chat, "你好，10002") != null);
    }

    /** The server refuses a message to a user it does not know: the bubble turns to its retry state. */
    @Test
    public void textToAnUnknownUserIsMarkedFailed() throws Exception {
        KilaChatListActivity chat = openChatAndSend(99999L, "有人吗");
        await(() -> lastMessage(chat).getSendStatus() == -1);

        assertEquals("有人吗", lastMessage(chat).getTxtContentResp().getContent());
        assertEquals(-1, lastMessage(chat).getSendStatus());
        assertTrue(StubBackend.get("stub/im/messages?a=10001&b=99999").contains("\"b\":[]"));
    }
}
