package com.solrino.room.mic;

import static com.solrino.room.RoomVoiceTestSupport.laidOut;
import static com.solrino.room.RoomVoiceTestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.live.StubBackend;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.manager.RoomManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The anchor of voice room 20061 sees a viewer's paid mic request in the list, connects it, then closes requests. */
@RunWith(RobolectricTestRunner.class)
public class MicRequestHostTest extends RoomBackendTest {

    @Test
    public void theAnchorSeesThePaidRequestAndConnectsIt() throws Exception {
        // 晚风 asks for the mic at 50 gold on her phone and pays
        String viewer = post("stub/login?uid=10001", null, "");
        post("room/communicate/apply", viewer, "roomId=20061&goldPrice=50");
        post("order/create/hongdou", viewer, "orderType=16&communicateId=1&payChannel=4");

        StubBackend.login(10002L);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RoomManager.enterLiveRoom(RuntimeEnvironment.getApplication(), "test", 20061L, 1L);
        idle();
        LiveStreamingActivity live = Robolectric.buildActivity(LiveStreamingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 30 && !LiveSdkDelegate.getInstance().isInAvRoom(); i++) {
            idle();
        }
        RoomFragment room = (RoomFragment) live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT);
        room.getView().findViewById(R.id.btn_connect_mic_host).performClick();
        idle();
        MicRequestListFragment list = (MicRequestListFragment) live.getSupportFragmentManager().findFragmentByTag("request_mic_list");
        assertNotNull(list);
        idle();

        RecyclerView rows = laidOut((RecyclerView) list.getView().findViewById(R.id.swipe_target));
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals("晚风", ((TextView) row.findViewById(R.id.tv_name_request_mic)).getText().toString());
        row.findViewById(R.id.tv_connect_mic_or_hangup_host).performClick();
        idle();
        // the row waits for the viewer to come on the mic
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.spin_kit).getVisibility());

        // the anchor then closes the room's mic requests with the list's switch
        list.getView().findViewById(R.id.iv_switch_mic).performClick();
        idle();
        assertTrue(StubBackend.get("room/communicate/floor/get?roomId=20061").contains("\"status\":0"));
    }
}
