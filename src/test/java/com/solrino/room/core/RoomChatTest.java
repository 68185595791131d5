/*
 * Drives a room's chat through Robolectric against the backend reached through StubBackend. A
 * logged-in viewer enters a room with enterRoom, types into the room fragment's comment box and
 * sends it with the keyboard's send action. The test then turns the main looper with idle() until
 * the server's message list for that room holds the text. The first test checks the chat adapter
 * by creating and binding each of its rows by hand and searching them with shows. The second test
 * passes the phone check dialog first, then chats and posts a paid question through the more sheet
 * and the room's question list.
 */
package com.solrino.room.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.utils.PrefsHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.view.AuthDialog;
import com.solrino.live.StubBackend;
import com.solrino.room.question.CreateNewQuestionActivity;
import com.solrino.room.question.QuestionListFragment;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.adapter.ChatAdapter;
import com.solrino.room.core.view.LiveRoomLevelThreeContainer;
import com.solrino.room.R;
import com.solrino.room.core.creat.LiveStreamingActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoomChatTest extends RoomBackendTest {

    /**
     * Walks the view tree depth-first and returns true at the first TextView whose text contains
     * the given string. EditText is excluded, so text still sitting in an input box never counts
     * as shown. A ViewGroup recurses into each child in order, and any other view returns false.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aViewersChatTextShowsInTheRoomAndTheServerHoldsIt() throws Exception {
        StubBackend.login(10001L);
        // the viewer has verified a phone (as AuthDialog records it), which room comments require
        PrefsHelper.putValue(RuntimeEnvironment.getApplication(), "is_authed10001", Boolean.TRUE);
        LiveStreamingActivity room = enterRoom(20001L);
        // The room's fragment is found by the activity's tag; the assertion fails here rather than
        // with a null view further down.
        RoomFragment fragment = (RoomFragment) room.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT);
        assertNotNull(fragment);
        EditText input = fragment.getView().findViewById(R.id.et_live_comment_new);
        input.setText("晚上好");
        // The text is sent through the editor action, as the keyboard's send key would send it,
        // not through a button click.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Gives up to 30 looper turns and stops as soon as the server's messages for room 20001
        // contain the text; the extra idle after lets the chat list take in the new message before
        // its rows are read.
        for (int i = 0; i < 30 && !StubBackend.get("stub/im/room/messages?room=20001").contains("晚上好"); i++) {
            idle();
        }
        idle();
        // the chat list's rows, bound as the list binds them
        ViewGroup list = fragment.getView().findViewById(R.id.level_three_container);
        ChatAdapter adapter = ((LiveRoomLevelThreeContainer) list).getChatListAdapter();
        boolean shown = false;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a fresh holder of its own view type and is bound directly, so
            // rows count whether or not the RecyclerView has laid them out; shown is ORed over all
            // rows, so one match is enough.
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(row, i);
            shown |= shows(row.itemView, "晚上好");
        }
        assertTrue(shown);
        String held = StubBackend.get("stub/im/room/messages?room=20001");
        // The stored message must carry both the text and sender 10001, the uid logged in above;
        // the body doubles as the failure message, so a failing run prints it.
        assertTrue(held, held.contains("晚上好") && held.contains("\"from\":10001"));
    }

    @Test
    public void aViewerPassesThePhoneCheckWithItsSmsCodeThenChatsAndAsksAPaidQuestion() throws Exception {
        StubBackend.login(10001L);
        LiveStreamingActivity room = enterRoom(20061L);
        RoomFragment fragment = (RoomFragment) room.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT);
        EditText input = fragment.getView().findViewById(R.id.et_live_comment_new);
        input.setText("先验证手机");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // No auth flag is stored for 10001 in this test, so this first send is expected to raise
        // the phone check dialog instead of posting.
        idle();
        // the phone check: a new number, the code the stand-in sent to it
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check instanceof AuthDialog);
        ((EditText) check.findViewById(R.id.cet_login_phone)).setText("13912345678");
        // Asking for an SMS code makes the server record a code for that number, and the code is
        // read back below.
        check.findViewById(R.id.tv_get_sms).performClick();
        idle();
        // The regex keeps only the digits after the "code" key in the server's reply, whether or
        // not they are quoted.
        String code = StubBackend.get("stub/sms?mobile=13912345678").replaceAll(".*\"code\":\"?([0-9]+).*", "$1");
        ((EditText) check.findViewById(R.id.sms_ed)).setText(code);
        check.findViewById(R.id.tv_logout).performClick();
        idle();
        // Submitting the number and the code must close the dialog and write the number onto user
        // 10001's record on the server.
        assertFalse(check.isShowing());
        assertTrue(StubBackend.get("stub/user?uid=10001").contains("13912345678"));

        // The same text is sent again now that the check has passed, and this time it has to reach
        // the room's messages.
        input.setText("晚上好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        for (int i = 0; i < 30 && !StubBackend.get("stub/im/room/messages?room=20061").contains("晚上好"); i++) {
            idle();
        }
        assertTrue(StubBackend.get("stub/im/room/messages?room=20061").contains("晚上好"));

        // the more sheet's ask opens the room's questions, whose ask opens the paid question page
        fragment.getView().findViewById(R.id.btn_live_show_more_viewer).performClick();
        idle();
        ((androidx.fragment.app.DialogFragment) room.getSupportFragmentManager().findFragmentByTag("bottom_bar"))
                .getDialog().findViewById(R.id.btn_live_ask).performClick();
        idle();
        // The sheet's ask button adds the question list fragment under its QUESTION_LIST tag.
        QuestionListFragment questions = (QuestionListFragment) room.getSupportFragmentManager().findFragmentByTag(QuestionListFragment.QUESTION_LIST);
        questions.getView().findViewById(R.id.ask_question).performClick();
        // Robolectric only records the started activity, so its intent is taken and built into a
        // real CreateNewQuestionActivity.
        Intent ask = shadowOf(room).getNextStartedActivity();
        CreateNewQuestionActivity page = Robolectric.buildActivity(CreateNewQuestionActivity.class, ask).setup().get();
        idle();
        ((EditText) page.findViewById(R.id.et_ask_anchor_input_content)).setText("今晚聊什么？");
        ((EditText) page.findViewById(R.id.et_ask_anchor_input_money)).setText("60");
        page.findViewById(R.id.btn_ask_anchor_immediatly).performClick();
        // Submitting opens a confirmation dialog, and its confirm button is clicked at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        idle();
        // The page finishing and the question appearing in the server's first-page query for room
        // 20061 together show that the paid question was posted.
        assertTrue(page.isFinishing());
        assertTrue(StubBackend.get("room/question/query?roomId=20061&queryType=1&pageNo=1&pageSize=20").contains("今晚聊什么？"));
        // Toasts naming the user/newbie/guide/complete and user/realname/register endpoints must
        // not have shown during the flow.
        assertFalse(ShadowToast.showedToast("接口未实现: user/newbie/guide/complete"));
        assertFalse(ShadowToast.showedToast("接口未实现: user/realname/register"));
    }
}
