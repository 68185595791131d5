/*
 * Checks that the receiving anchor can refuse an invite: 10002 enters live room 20001, user 10003
 * opens a room and invites him, and the test taps the dialog's refuse button. Afterwards the
 * dialog is closed, a PK settings fragment with a created view is present, and the backend no
 * longer lists an invite from 10003.
 */
package com.solrino.room.voiceconnect;

import static com.solrino.room.RoomVoiceTestSupport.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.solrino.live.StubBackend;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.creat.LiveStreamingActivity;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VoiceConnectRefuseTest extends RoomBackendTest {

    @Test
    public void aLiveAnchorRefusesAnotherAnchorsCall() throws Exception {
        // 北辰 is back in his live room 20001
        StubBackend.login(10002L);
        LiveStreamingActivity live = enterRoom(20001L);
        // 小满 goes live on her phone and calls 北辰
        String other = post("stub/login?uid=10003", null, "");
        post("room/create/avchat", other, "title=" + URLEncoder.encode("小满电台", "UTF-8"));
        post("room/pk/sponsor", other, "opponentUid=10002&interCommunicate=true");
        idle();

        Dialog invitation = ShadowDialog.getLatestDialog();
        assertTrue(invitation instanceof VoiceConnectInvitationDialog);
        assertTrue(StubBackend.get("stub/line/invites?uid=10002").contains("\"fromUid\":10003"));
        TextView refuse = invitation.findViewById(R.id.tv_cancel);
        // Only the prefix is compared, so text after it on the button does not affect the check.
        assertTrue(refuse.getText().toString().startsWith("拒绝"));
        refuse.performClick();
        idle();
        assertFalse(invitation.isShowing());
        // a first refusal opens the PK settings
        assertNotNull(live.getSupportFragmentManager().findFragmentByTag("PkSettingsFragment").getView());
        assertFalse(StubBackend.get("stub/line/invites?uid=10002").contains("\"fromUid\":10003"));
    }
}
