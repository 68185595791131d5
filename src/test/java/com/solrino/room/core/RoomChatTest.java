package com.solrino.room.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.utils.PrefsHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.live.StubBackend;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.adapter.ChatAdapter;
import com.solrino.room.core.view.LiveRoomLevelThreeContainer;
import com.solrino.room.R;
import com.solrino.room.core.creat.LiveStreamingActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoomChatTest extends RoomBackendTest {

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
        RoomFragment fragment = (RoomFragment) room.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT);
        assertNotNull(fragment);
        EditText input = fragment.getView().findViewById(R.id.et_live_comment_new);
        input.setText("晚上好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        for (int i = 0; i < 30 && !StubBackend.get("stub/im/room/messages?room=20001").contains("晚上好"); i++) {
            idle();
        }
        idle();
        // the chat list's rows, bound as the list binds them
        ViewGroup list = fragment.getView().findViewById(R.id.level_three_container);
        ChatAdapter adapter = ((LiveRoomLevelThreeContainer) list).getChatListAdapter();
        boolean shown = false;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(row, i);
            shown |= shows(row.itemView, "晚上好");
        }
        assertTrue(shown);
        String held = StubBackend.get("stub/im/room/messages?room=20001");
        assertTrue(held, held.contains("晚上好") && held.contains("\"from\":10001"));
    }
}
