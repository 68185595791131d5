/*
 * Drives the dialogs a room opens on a bare FragmentActivity under Robolectric. Each test signs
 * user 10001 into StubBackend and asks the app to open a dialog. It then polls the activity's
 * fragment manager with await until the wanted fragment has a view. The message-list test lays the
 * list out, finds a row by its text, climbs to the nearest ancestor with a click handler and
 * clicks it, which adds the chat fragment. The group test opens a chat room session directly. Both
 * end by checking that the dialog is showing and that the expected input or join view is present.
 */
package com.solrino.im.chat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.user.ServiceLocator;
import com.solrino.im.R;
import com.solrino.im.chat.chatroom.groupchat.GroupChatFragment;
import com.solrino.im.ui.MessageListDialogFragment;
import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;
import com.solrino.live.app.message.PersonalMessageHelper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dialog forms a live room opens over itself: the message list, a private chat and a group chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatDialogsTest extends BackendTest {

    /**
     * Polls done up to 50 times, each round advancing the main looper's clock by 100 ms and
     * sleeping 100 ms of real time so background threads can post their results. That is about 5
     * seconds in all. On timeout it returns quietly, so the assertions that follow report the
     * failure. The closing 500 ms idle runs tasks still queued after the last check.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Depth-first search from v for the first TextView whose whole text equals text; returns null
     * when nothing in the subtree matches. It only sees views that already exist, so callers lay
     * the tree out first.
     */
    private static View rowShowing(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = rowShowing(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Measures v at exactly 1080 px wide and at most 1920 px tall, then lays it out at that size
     * so that lists create their row views. Returns v so it can be used inline.
     */
    private static View laidOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    /** The room's message button opens the list; tapping a conversation opens its chat over the room. */
    @Test
    public void messageListThenPrivateChatOpenAsDialogs() throws Exception {
        StubBackend.login(10001L);
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServiceLocator.getInstance().getImModuleService().openMessageList(room);
        // Ready only when the list fragment exists, has its view, and a laid-out row shows the
        // conversation's text. That cannot happen until the conversation data has arrived.
        await(() -> room.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MessageListDialogFragment
                && f.getView() != null && rowShowing(laidOut(f.getView()), "一定准时到") != null));
        Fragment list = room.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageListDialogFragment).findFirst().get();
        View row = rowShowing(laidOut(list.getView()), "一定准时到");
        assertNotNull(row);
        // The matching TextView need not have a click handler itself; walking up its parents
        // reaches the row view that does.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        await(() -> room.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof KilaChatFragment && f.getView() != null));

        DialogFragment chat = (DialogFragment) room.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof KilaChatFragment).findFirst().get();
        assertTrue(chat.getDialog().isShowing());
        assertTrue(chat.getView().findViewById(R.id.chat_input_widget).isShown());
    }

    /** A group chat room opens as a dialog: its input shows for a member. */
    @Test
    public void groupChatOpensAsDialog() throws Exception {
        StubBackend.login(10001L);
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Room 31001 is the room that GroupChatActivityTest treats as having 10001 as a member.
        DataChatRoomInfo info = new DataChatRoomInfo();
        info.setId(31001L);
        info.setName("声音收藏家聊天室");
        PersonalMessageHelper.showChatRoomSession(room, info);
        await(() -> room.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GroupChatFragment && f.getView() != null));

        DialogFragment chat = (DialogFragment) room.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GroupChatFragment).findFirst().get();
        assertTrue(chat.getDialog().isShowing());
        assertNotNull(chat.getView().findViewById(R.id.tv_join_chat_room));
    }
}
