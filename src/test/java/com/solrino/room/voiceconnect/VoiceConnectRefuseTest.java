package com.solrino.room.voiceconnect;

import static com.solrino.room.RoomVoiceTestSupport.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.solrino.live.StubBackend;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.manager.RoomManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VoiceConnectRefuseTest extends RoomBackendTest {

    @Test
    public void refusingAnotherAnchorsCallClosesItAndTheCallIsGone() throws Exception {
        // 北辰 is back in his live room 20001; 小满 goes live on her phone and calls him
        StubBackend.login(10002L);
        RoomManager.enterLiveRoom(RuntimeEnvironment.getApplication(), "test", 20001L, 1L);
        idle();
        Robolectric.buildActivity(LiveStreamingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        for (int i = 0; i < 30 && !LiveSdkDelegate.getInstance().isInAvRoom(); i++) {
            idle();
        }
        String other = post("stub/login?uid=10003", null, "");
        post("room/create/avchat", other, "title=" + java.net.URLEncoder.encode("小满电台", "UTF-8"));
        post("room/pk/sponsor", other, "opponentUid=10002&interCommunicate=true");
        idle();
        Dialog invitation = ShadowDialog.getLatestDialog();
        assertTrue(invitation instanceof VoiceConnectInvitationDialog);

        invitation.findViewById(R.id.tv_cancel).performClick();
        idle();
        assertFalse(invitation.isShowing());
        // the call is gone on the server
        assertFalse(StubBackend.get("stub/line/invites?uid=10002").contains("\"state\""));
    }
}
