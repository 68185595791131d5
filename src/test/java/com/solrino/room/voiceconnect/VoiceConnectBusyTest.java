/*
 * Checks that inviting an anchor who meanwhile received an invite from someone else ends with the
 * server's message and no waiting screen. User 10001 goes live first, a second user's invite then
 * reaches the backend, and only after that is the invite button clicked.
 */
package com.solrino.room.voiceconnect;

import static com.solrino.room.RoomVoiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;


import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.creat.LiveStreamingActivity;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceConnectBusyTest extends RoomBackendTest {

    @Test
    public void callingAnAnchorWhoIsTakenMeanwhileShowsTheServersAnswer() throws Exception {
        LiveStreamingActivity live = goLive(10001L);
        TextView invite = inviteButtonOfBeichen(live);
        assertEquals(live.getString(R.string.invite_voice_connect), invite.getText().toString());

        // meanwhile 小满 goes live on her phone and calls 北辰 first
        String other = post("stub/login?uid=10003", null, "");
        // The title is URL-encoded as UTF-8 because it goes into a form body, where raw Chinese
        // characters are not a valid value.
        post("room/create/avchat", other, "title=" + URLEncoder.encode("小满电台", "UTF-8"));
        post("room/pk/sponsor", other, "opponentUid=10002&interCommunicate=true");

        invite.performClick();
        idle();
        assertEquals("对方正在连线中", ShadowToast.getTextOfLatestToast());
        assertNull(live.getSupportFragmentManager().findFragmentByTag(WaitVoiceConnectFragment.FRAGMENT_TAG));
    }
}
