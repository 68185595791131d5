package com.solrino.room.voiceconnect;

import static com.solrino.room.RoomVoiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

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
public class VoiceConnectInvitationTest extends RoomBackendTest {

    /** 北辰 is back in his live room 20001; another anchor goes live on her phone and calls him. Returns the room. */
    private static LiveStreamingActivity callReachesTheAnchor(long caller, String title) throws Exception {
        StubBackend.login(10002L);
        RoomManager.enterLiveRoom(RuntimeEnvironment.getApplication(), "test", 20001L, 1L);
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LiveStreamingActivity live = Robolectric.buildActivity(LiveStreamingActivity.class, next).setup().get();
        for (int i = 0; i < 30 && !LiveSdkDelegate.getInstance().isInAvRoom(); i++) {
            idle();
        }
        String other = post("stub/login?uid=" + caller, null, "");
        post("room/create/avchat", other, "title=" + java.net.URLEncoder.encode(title, "UTF-8"));
        post("room/pk/sponsor", other, "opponentUid=10002&interCommunicate=true");
        idle();
        return live;
    }

    @Test
    public void aLiveAnchorSeesAnotherAnchorsCallAndAcceptsIt() throws Exception {
        LiveStreamingActivity live = callReachesTheAnchor(10001L, "晚风电台");

        Dialog invitation = ShadowDialog.getLatestDialog();
        assertTrue(invitation instanceof VoiceConnectInvitationDialog);
        assertTrue(invitation.isShowing());
        assertEquals("晚风", ((TextView) invitation.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(live.getString(R.string.voice_connect_invite_mode),
                ((TextView) invitation.findViewById(R.id.tv_mode)).getText().toString());

        invitation.findViewById(R.id.tv_accept).performClick();
        idle();
        assertFalse(invitation.isShowing());
        assertTrue(StubBackend.get("stub/line/invites?uid=10002").contains("\"state\":\"connected\""));
    }

    @Test
    public void refusingTheCallClosesItAndTheCallerIsRefused() throws Exception {
        callReachesTheAnchor(10003L, "小满电台");
        Dialog invitation = ShadowDialog.getLatestDialog();
        assertTrue(invitation instanceof VoiceConnectInvitationDialog);

        invitation.findViewById(R.id.tv_cancel).performClick();
        idle();
        assertFalse(invitation.isShowing());
        // the request is gone on the server
        assertFalse(StubBackend.get("stub/line/invites?uid=10002").contains("\"state\""));
    }
}
