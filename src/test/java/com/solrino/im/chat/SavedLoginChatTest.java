/*
 * Checks that a saved login carries into a new process. StubBackend.login stores user 10001, and
 * MainActivity's start refreshes the saved user. Only after that does the test open a private chat
 * with 10002, wait for the IM client's login and send a text. It passes when StubBackend's stored
 * conversation contains the text and the local message's status is 0.
 */
package com.solrino.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.im.R;
import com.solrino.im.chat2.IMChatManager;
import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;
import com.solrino.live.main.MainActivity;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.user.login.account.LoginInfoManager;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A fresh process (its own JVM): the IM client starts from the login saved by an earlier run. */
@RunWith(RobolectricTestRunner.class)
public class SavedLoginChatTest extends BackendTest {

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The main page refreshes the saved user (user/queryUserInfo); a letter then still goes out over IM. */
    @Test
    public void afterARestartALetterIsSentAndDelivered() throws Exception {
        StubBackend.login(10001L);
        DataLogin saved = LoginInfoManager.getInstance().getLoginData();
        // setup drives MainActivity through create, start and resume, which sets off the refresh.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Compares by reference: the wait ends as soon as the login manager holds a different
        // DataLogin object, meaning the refresh replaced the saved one. It does not check that any
        // field changed.
        await(() -> LoginInfoManager.getInstance().getLoginData() != saved);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        KilaChatListActivity.startWithMode(from, 0L, 10002L, "peer", true);
        KilaChatListActivity chat = Robolectric.buildActivity(KilaChatListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        await(() -> IMChatManager.imLoggedIn);
        ((EditText) chat.findViewById(R.id.et_input)).setText("重启后还能聊");
        chat.findViewById(R.id.tv_send).performClick();
        await(() -> StubBackend.get("stub/im/messages?a=10001&b=10002").contains("重启后还能聊"));

        assertTrue(StubBackend.get("stub/im/messages?a=10001&b=10002").contains("重启后还能聊"));
        DataChatMsgContent sent = chat.getChatListAdapter().getMessages().get(chat.getChatListAdapter().getMessages().size() - 1);
        assertEquals(0, sent.getSendStatus());
    }
}
