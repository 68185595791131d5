/*
 * Runs the group chat screens against StubBackend. signIn logs a user in and starts the IM client.
 * open launches the chatroom link through HandleSchemaActivity, waits for it to start
 * GroupChatActivity, and builds that screen from the recorded intent. Tests then act on the UI and
 * check the server's stored room messages, room members or group members. Whether a member may
 * send depends on the per-user is_authed preference, which is set before the room opens.
 */
package com.solrino.im.chat.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.AuthDialog;
import com.solrino.im.R;
import com.solrino.base.ContainerActivity;
import com.solrino.im.chat.chatroom.groupchat.GroupChatActivity;
import com.solrino.im.chat.chatroom.groupchat.GroupChatRoomInfoActivity;
import com.solrino.im.chat2.IMChatManager;
import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * 10001 is a member of room 31001 and owns room 31002; 10003 starts outside 31001 and its group
 * 30001.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatActivityTest extends BackendTest {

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
        // Stores the policy agreement flag before the link activity is built, so it is already set
        // when the link is handled.
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "user_has_agree_policy", true);
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://chatroom?id=" + roomId))).setup().get();
        // A one-element array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // Polls because the room's detail is fetched before the next activity is started.
        await(() -> (next[0] = shadowOf(schema).getNextStartedActivity()) != null);
        assertEquals(GroupChatActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(GroupChatActivity.class, next[0]).setup().get();
    }

    private static DataChatMsgContent lastMessage(GroupChatActivity chat) {
        return chat.getChatListAdapter().getMessages().get(chat.getChatListAdapter().getMessages().size() - 1);
    }

    /** Signs uid in and starts the IM client as the app does after a login (LoginPresenter.onLoginSuccess). */
    private static void signIn(long uid) throws Exception {
        StubBackend.login(uid);
        // The client is initialised on the application before it logs in; the test then waits on
        // the static flag the client sets.
        IMChatManager.getInstance().initIM(RuntimeEnvironment.getApplication());
        IMChatManager.getInstance().loginIM(true);
        await(() -> IMChatManager.imLoggedIn);
    }

    @Test
    public void memberSendsToTheRoom() throws Exception {
        signIn(10001L);
        // what the configuration loaded at start stores for an account with a bound phone
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "is_authed10001", true);
        GroupChatActivity chat = open(31001L);
        // The title is the room name followed by a count in brackets, here 1.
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

    /** The owner opens the room's info: it lists the members; the owner removes one of them. */
    @Test
    public void ownerSeesTheMembersAndRemovesOne() throws Exception {
        signIn(10001L);
        GroupChatActivity chat = open(31002L);
        chat.findViewById(R.id.rl_right_title_chat_list).findViewById(R.id.iv_more).performClick();
        Intent toInfo = shadowOf(chat).getNextStartedActivity();
        // The more button can record other starts first, so recorded intents are skipped until the
        // room-info one.
        while (!GroupChatRoomInfoActivity.class.getName().equals(toInfo.getComponent().getClassName())) {
            toInfo = shadowOf(chat).getNextStartedActivity();
        }
        GroupChatRoomInfoActivity info = Robolectric.buildActivity(GroupChatRoomInfoActivity.class, toInfo).setup().get();
        RecyclerView members = info.findViewById(R.id.rv_chat_room_members);
        // three members and the owner's entry for removing members
        await(() -> members.getAdapter().getItemCount() == 4);
        assertEquals(4, members.getAdapter().getItemCount());
        // measure(0, 0) passes an UNSPECIFIED spec on both axes, so the list may measure all its
        // rows; layout then gives a holder for each position.
        members.measure(0, 0);
        members.layout(0, 0, 1080, 1920);
        assertEquals("小满", ((TextView) members.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.tv_member_nick_name)).getText().toString());

        // Position 3 is the owner's entry for removing members.
        members.findViewHolderForAdapterPosition(3).itemView.performClick();
        ShadowActivity.IntentForResult toDelete = shadowOf(info).getNextStartedActivityForResult();
        ContainerActivity delete = Robolectric.buildActivity(ContainerActivity.class, toDelete.intent).setup().get();
        RecyclerView list = delete.findViewById(R.id.swipe_target);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View picked = null;
        // Scans the laid-out rows for the nickname and keeps that row's delete checkbox.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_nickname);
            if (name != null && "小满".equals(name.getText().toString())) {
                picked = list.getChildAt(i).findViewById(R.id.tv_check_to_delete);
            }
        }
        picked.performClick();
        // The title's right button submits the selection, and the confirmation dialog's button
        // then sends the removal.
        delete.findViewById(com.solrino.base.R.id.tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.solrino.base.R.id.base_dialog_confirm).performClick();
        // The room drops from three members to 10001 and 10002.
        await(() -> StubBackend.get("stub/chatroom?id=31002").contains("\"members\":[10001,10002]"));

        assertTrue(StubBackend.get("stub/chatroom?id=31002").contains("\"members\":[10001,10002]"));
    }

    /** Sending in a group chat needs a verified account: an unverified one is asked to verify and nothing goes out. */
    @Test
    public void unverifiedAccountIsAskedToVerify() throws Exception {
        signIn(10001L);
        // Sets the verification flag under this user's key to false before the room opens.
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "is_authed10001", false);
        GroupChatActivity chat = open(31001L);
        ((EditText) chat.findViewById(R.id.et_input)).setText("没验证也想说");
        chat.findViewById(R.id.tv_send).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AuthDialog);

        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthDialog);
        // Checked once the dialog has appeared: the server must not hold the text.
        assertFalse(StubBackend.get("stub/im/room/messages?room=31001").contains("没验证也想说"));
    }

    /** An onlooker outside the group is offered to join; joining the group and the room shows the input. */
    @Test
    public void onlookerJoinsTheGroupThenTheRoom() throws Exception {
        signIn(10003L);
        GroupChatActivity chat = open(31001L);
        View join = chat.findViewById(R.id.tv_join_chat_room);
        // 10003 is not a member, so the join button appears once the room's state has loaded, and
        // the input stays hidden.
        await(() -> join.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, chat.findViewById(R.id.view_chat_list_input).getVisibility());

        join.performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        // Confirming the offer joins the group and then the room; the join button hides once that
        // is done.
        offer.findViewById(com.solrino.base.R.id.base_dialog_confirm).performClick();
        await(() -> join.getVisibility() == View.GONE);

        assertEquals(View.VISIBLE, chat.findViewById(R.id.view_chat_list_input).getVisibility());
        // Both the room's members and group 30001's members now include 10003.
        assertTrue(StubBackend.get("stub/chatroom?id=31001").contains("\"members\":[10001,10003]"));
        assertTrue(StubBackend.get("stub/group?groupId=30001").contains("10003"));
    }
}
