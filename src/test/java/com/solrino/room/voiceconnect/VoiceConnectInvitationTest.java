/*
 * Plays the receiving side of a voice connection: 10002 sits in live room 20001 while user 10001
 * logs in, opens a room and sends an invite through the backend. The test checks the invitation
 * dialog's nickname and mode and accepts. It then waits for the find fragment's connection
 * container to show the caller. Finally it ends the connection and checks that the container, the
 * invite state and the caller's room polling all reflect the end.
 */
package com.solrino.room.voiceconnect;

import static com.solrino.room.RoomVoiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import android.app.Dialog;
import android.widget.TextView;

import com.solrino.live.StubBackend;
import com.solrino.room.GiftsTestSupport;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.creat.LiveStreamingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VoiceConnectInvitationTest extends RoomBackendTest {

    @Test
    public void aLiveAnchorSeesAnotherAnchorsCallAndAcceptsIt() throws Exception {
        // 北辰 is back in his live room 20001
        StubBackend.login(10002L);
        LiveStreamingActivity live = enterRoom(20001L);
        // 晚风 goes live on her phone and calls 北辰
        String other = post("stub/login?uid=10001", null, "");
        post("room/create/avchat", other, "title=" + java.net.URLEncoder.encode("晚风电台", "UTF-8"));
        post("room/pk/sponsor", other, "opponentUid=10002&interCommunicate=true");
        idle();

        // getLatestDialog returns the most recently shown dialog, so any other dialog opened after
        // the invite arrived would make the instanceof check fail.
        Dialog invitation = ShadowDialog.getLatestDialog();
        assertTrue(invitation instanceof VoiceConnectInvitationDialog);
        assertTrue(invitation.isShowing());
        assertEquals("晚风", ((TextView) invitation.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(live.getString(R.string.voice_connect_invite_mode),
                ((TextView) invitation.findViewById(R.id.tv_mode)).getText().toString());

        TextView accept = invitation.findViewById(R.id.tv_accept);
        assertEquals(live.getString(R.string.invitation_accept), accept.getText().toString());
        accept.performClick();
        idle();
        assertFalse(invitation.isShowing());
        // The raw JSON is searched as text, so the check depends on the exact key and quoting the
        // backend writes.
        assertTrue(StubBackend.get("stub/line/invites?uid=10002").contains("\"state\":\"connected\""));
        // his room now shows 晚风 as the anchor he is connected with
        android.view.View line = live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT)
                .getView().findViewById(R.id.ll_voice_connect_container);
        GiftsTestSupport.idleUntil(() -> GiftsTestSupport.findText(line, "晚风") != null);
        assertNotNull(GiftsTestSupport.findText(line, "晚风"));

        // he ends it through the connection's own dialog: his room, hers and the stand-in drop it
        String herRoom = StubBackend.get("stub/line/invites?uid=10002").replaceAll("(?s).*\"fromRoomId\":(\\d+).*", "$1");
        endConnection(live);
        GiftsTestSupport.idleUntil(() -> GiftsTestSupport.findText(line, "晚风") == null);
        assertNull(GiftsTestSupport.findText(line, "晚风"));
        assertFalse(StubBackend.get("stub/line/invites?uid=10002").contains("\"state\":\"connected\""));
        // The two fields must appear next to each other and in this order for contains to match.
        assertTrue(StubBackend.get("room/roll/polling?roomId=" + herRoom).contains("\"pattern\":4,\"state\":5"));
    }
}
