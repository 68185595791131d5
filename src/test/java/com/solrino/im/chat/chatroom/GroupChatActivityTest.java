package com.solrino.im.chat.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.im.R;
import com.solrino.im.chat.chatroom.groupchat.GroupChatActivity;
import com.solrino.im.chat2.IMChatManager;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.live.user.login.account.LoginInfoManager;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GroupChatActivityTest {

    @BeforeClass
    public static void backend() {
        StubBackend.start();
    }

    @After
    public void logout() {
        LoginInfoManager.getInstance().clearLogin();
    }

    /** Idles the main looper while the app's requests and the IM client's threads talk to the stand-in. */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Opens the chatroom link as the program does: the room's detail is fetched, then the group chat opens. */
    private static GroupChatActivity open(long roomId) throws Exception {
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://chatroom?id=" + roomId))).setup().get();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(schema).getNextStartedActivity()) != null);
        assertEquals(GroupChatActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(GroupChatActivity.class, next[0]).setup().get();
    }

    private static DataChatMsgContent lastMessage(GroupChatActivity chat) {
        return chat.getChatListAdapter().getMessages().get(chat.getChatListAdapter().getMessages().size() - 1);
    }

    @Test
    public void memberSendsToTheRoom() throws Exception {
        StubBackend.login(10001L);
        // after a login the app starts its IM client (LoginPresenter.onLoginSuccess)
        IMChatManager.getInstance().initIM(RuntimeEnvironment.getApplication());
        IMChatManager.getInstance().loginIM(true);
        await(() -> IMChatManager.imLoggedIn);
        // what the configuration loaded at start stores for an account with a bound phone
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "is_authed10001", true);
        GroupChatActivity chat = open(31001L);
        assertEquals("声音收藏家聊天室(1)", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());

        ((EditText) chat.findViewById(R.id.et_input)).setText("大家好");
        chat.findViewById(R.id.tv_send).performClick();
        await(() -> StubBackend.get("stub/im/room/messages?room=31001").contains("大家好"));
        assertTrue(StubBackend.get("stub/im/room/messages?room=31001").contains("\"from\":10001"));
        // the bubble is in the list, sent
        await(() -> lastMessage(chat).getSendStatus() == 0);
        assertEquals("大家好", lastMessage(chat).getTxtContentResp().getContent());
        assertEquals(0, lastMessage(chat).getSendStatus());
    }
}
