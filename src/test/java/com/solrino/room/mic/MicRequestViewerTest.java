package com.solrino.room.mic;

import static com.solrino.room.GiftsTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solrino.live.StubBackend;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.manager.RoomManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A viewer of voice room 20061 asks the anchor for the mic from the room's mic button. */
@RunWith(RobolectricTestRunner.class)
public class MicRequestViewerTest extends RoomBackendTest {

    @Test
    public void viewerAsksForTheMicAndPaysThroughThePayPage() throws Exception {
        StubBackend.login(10001L);
        RoomManager.enterLiveRoom(RuntimeEnvironment.getApplication(), "test", 20061L, 1L);
        idle();
        LiveStreamingActivity live = Robolectric.buildActivity(LiveStreamingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        idle();
        RoomFragment room = (RoomFragment) live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT);
        room.getView().findViewById(R.id.live_bottom_ctrl_bar_viewer).findViewById(R.id.btn_connect_mic_viewers).performClick();
        idle();
        MicRequestListFragment list = (MicRequestListFragment) live.getSupportFragmentManager().findFragmentByTag("request_mic_list");
        assertNotNull(list);
        idle();

        // the room asks at least 30 gold: the pay page opens
        list.getView().findViewById(R.id.tv_request_mic_action_viewer).performClick();
        idle();
        Intent pay = shadowOf(live).getNextStartedActivity();
        assertNotNull(pay);
        assertEquals(RequestMicPayActivity.class.getName(), pay.getComponent().getClassName());
        RequestMicPayActivity page = Robolectric.buildActivity(RequestMicPayActivity.class, pay).setup().get();
        idle();
        page.findViewById(R.id.btn_request_mic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        idleUntil(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // the paid request waits in the room's queue
        String queue = StubBackend.get("room/communicate/query?roomId=20061&type=1&pageNo=1&pageSize=20");
        assertTrue(queue, queue.contains("\"nickname\":\"晚风\""));
    }
}
