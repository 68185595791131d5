/*
 * Checks that tapping voice connect in the more bar of room 20001, entered as 10002, shows the
 * wrong-room-type toast and never adds the voice-connect panel. The room's type comes from the
 * backend's data for that room; the test does not set it.
 */
package com.solrino.room.voiceconnect;

import static com.solrino.room.RoomVoiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponsePkSettings;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.live.StubBackend;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.creat.LiveStreamingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceConnectRoomTypeTest extends RoomBackendTest {

    /**
     * Returns the panel by its tag, or null when it was never added, which the second assertion
     * relies on.
     */
    private static Fragment voiceConnect(LiveStreamingActivity live) {
        return live.getSupportFragmentManager().findFragmentByTag(VoiceConnectFragment.FRAGMENT_TAG);
    }

    @Test
    public void aVideoRoomFromThePcCannotCallAnotherAnchor() throws Exception {
        // room 20001 is streamed from a PC (funcType 1)
        StubBackend.login(10002L);
        LiveStreamingActivity live = enterRoom(20001L);
        tapInMoreBar(live, R.id.ctrl_area_clear_btn_voice_connect);
        // Only the latest toast is compared, so a toast shown after this one would replace it in
        // the check.
        assertEquals(live.getString(R.string.toast_voice_connect_wrong_room_type_obs), ShadowToast.getTextOfLatestToast());
        assertNull(voiceConnect(live));
    }
}
