/*
 * Robolectric tests of a live room run against the stub backend. They cover the anchor's layout, a
 * viewer's entry with the audience count and list, a left swipe to the anchor's profile, an
 * unknown room id, and the watch history. Each test logs in a stub user and enters a room through
 * enterRoom or RoomManager.enterLiveRoom. With RoomManager, the recorded intent is built by hand.
 * Some steps change the backend over HTTP and then wait in bounded idle loops for the UI to
 * follow.
 */
package com.solrino.room.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.room.audience.list.AudienceFragment;

import java.net.HttpURLConnection;
import java.net.URL;

import com.solrino.live.StubBackend;
import com.solrino.person.history.HistoryActivity;
import com.solrino.room.GiftsTestSupport;
import com.solrino.room.R;
import com.solrino.room.RoomVoiceTestSupport;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.manager.RoomManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest extends RoomBackendTest {

    @Test
    public void theAnchorsRoomFillsTheScreenAndShowsNoPkButtonBeforeAPk() throws Exception {
        StubBackend.login(10002L);
        LiveStreamingActivity live = enterRoom(20001L);
        idle();
        // the room's pager takes the screen, and the room's views are laid out in it
        View pager = live.findViewById(R.id.vertical_view_pager);
        // A height above zero shows the pager was measured and laid out, not only inflated.
        assertTrue(pager.getHeight() > 0);
        View room = live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT).getView();
        assertTrue(room.findViewById(R.id.tv_living_anchor_nick_name).isShown());
        assertTrue(room.findViewById(R.id.tv_living_anchor_nick_name).getWidth() > 0);
        assertEquals(View.GONE, room.findViewById(R.id.btn_finish_pk).getVisibility());
        // the room's mic seats show: their level keeps the cards' height once the rest banner is gone
        assertTrue(room.findViewById(R.id.bv_mic_one).getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void enteringALiveRoomShowsItsAnchorAndAudience() throws Exception {
        StubBackend.login(10001L);
        // RoomManager checks the room and starts the activity. The intent is recorded on the
        // application shadow and built by hand below.
        RoomManager.enterLiveRoom(RuntimeEnvironment.getApplication(), "test", 20001L, 1L);
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LiveStreamingActivity.class.getName(), next.getComponent().getClassName());
        LiveStreamingActivity room = Robolectric.buildActivity(LiveStreamingActivity.class, next).setup().get();
        idle();
        RoomFragment fragment = (RoomFragment) room.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT);
        assertNotNull(fragment);
        View view = fragment.getView();
        assertEquals("北辰", ((TextView) view.findViewById(R.id.tv_living_anchor_nick_name)).getText().toString());
        assertEquals("深夜电台", ((TextView) view.findViewById(R.id.tv_land_title)).getText().toString());
        // the viewer is counted in the room's audience on the server
        assertTrue(StubBackend.get("room/queryById?roomId=20001").contains("\"watchNumber\":129"));

        // in the chat room, the IM server pushes the room's count, which the room shows
        for (int i = 0; i < 30 && !LiveSdkDelegate.getInstance().isInAvRoom(); i++) {
            // Up to 30 passes wait for the engine room. One more idle() then lets the pushed count
            // reach the view.
            idle();
        }
        idle();
        View rank = view.findViewById(R.id.view_live_room_guard_rank);
        TextView count = rank.findViewById(R.id.tv_count);
        assertNotNull(count);
        assertEquals("129", count.getText().toString());
        // a second member (another phone) joins the room's chat room: the count goes up
        HttpURLConnection join = (HttpURLConnection) new URL(StubBackend.start() + "stub/im/room/join?room=20001&uid=10003").openConnection();
        join.setRequestMethod("POST");
        // A non-200 reply fails here, before any wait on the count.
        assertEquals(200, join.getResponseCode());
        join.disconnect();
        // The new count is pushed, not polled, so idle() runs up to ten times until the text reads
        // "130".
        for (int i = 0; i < 10 && !"130".equals(count.getText().toString()); i++) {
            idle();
        }
        assertEquals("130", count.getText().toString());

        // a tap on the count opens the viewer list: both members in the room now
        ((View) count.getParent()).performClick();
        idle();
        AudienceFragment list = null;
        // The list sits two levels down, in a child manager of a child fragment of the room. The
        // last AudienceFragment found is kept.
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof AudienceFragment) {
                    list = (AudienceFragment) child;
                }
            }
        }
        assertNotNull(list);
        RecyclerView rows = list.getView().findViewById(R.id.swipe_target);
        StringBuilder shown = new StringBuilder();
        RecyclerView.Adapter adapter = rows.getAdapter();
        // Rows are created and bound through the adapter for every position, so rows that would be
        // off screen are checked too.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(rows, adapter.getItemViewType(i));
            adapter.onBindViewHolder(row, i);
            // Each row appends whichever name it shows. The joined string must hold both names,
            // and it is printed on failure.
            shown.append(RoomChatTest.shows(row.itemView, "晚风") ? "晚风" : "").append(RoomChatTest.shows(row.itemView, "小满") ? "小满" : "");
        }
        assertTrue(shown.toString(), shown.toString().contains("晚风") && shown.toString().contains("小满"));
    }

    @Test
    public void aViewersLeftSwipeOpensTheAnchorsProfile() throws Exception {
        StubBackend.login(10003L);
        LiveStreamingActivity live = enterRoom(20001L);
        // Intents started by entering the room are cleared, so the next one recorded is the one
        // the swipe starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        long t = SystemClock.uptimeMillis();
        float y = live.getWindow().getDecorView().getHeight() / 3f;
        live.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        live.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, y, 0));
        // All three events share the down time t. The finger moves from x 300 to 60 at a third of
        // the window height, a leftward swipe of 240 pixels.
        live.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 60, y, 0));
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        // The data URI is checked through String.valueOf, so a missing URI fails as the text
        // "null" rather than with an exception.
        assertTrue(String.valueOf(next.getData()), String.valueOf(next.getData()).contains("userinfo?uid="));
    }

    @Test
    public void aRoomTheServerDoesNotKnowShowsItsMessageAndOpensNothing() throws Exception {
        StubBackend.login(10001L);
        RoomManager.enterLiveRoom(RuntimeEnvironment.getApplication(), "test", 29999L, 1L);
        idle();
        // For room 29999 nothing is started; the toast below is the only result.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("房间不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRoomAViewerEnteredIsInTheWatchHistory() throws Exception {
        StubBackend.login(10003L);
        enterRoom(20001L);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        idle();
        RecyclerView list = RoomVoiceTestSupport.laidOut(history.findViewById(R.id.swipe_target));
        // The entered room's title must appear in some row of the history list.
        assertNotNull(GiftsTestSupport.findText(list, "深夜电台"));
    }
}
