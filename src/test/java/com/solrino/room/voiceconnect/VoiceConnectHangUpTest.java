package com.solrino.room.voiceconnect;

import static com.solrino.room.RoomVoiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.solrino.live.StubBackend;
import com.solrino.room.GiftsTestSupport;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.creat.LiveStreamingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 晚风 calls 北辰, who accepts and later ends the connection on his phone (own class: a fresh room state). */
@RunWith(RobolectricTestRunner.class)
public class VoiceConnectHangUpTest extends RoomBackendTest {

    @Test
    public void theAnchorHungUpOnIsToldWhoEndedTheConnection() throws Exception {
        LiveStreamingActivity live = goLive(10001L);
        inviteButtonOfBeichen(live).performClick();
        idle();
        String beichen = post("stub/login?uid=10002", null, "");
        String pkId = StubBackend.get("stub/line/invites?uid=10002").replaceAll("(?s).*\"pkId\":(\\d+).*", "$1");
        post("room/pk/operate", beichen, "pkId=" + pkId + "&flag=1");
        View line = live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT)
                .getView().findViewById(R.id.ll_voice_connect_container);
        GiftsTestSupport.idleUntil(() -> GiftsTestSupport.findText(line, "北辰") != null);

        // 北辰 ends it on his phone: her room drops it and she is told who did (message 646)
        post("room/pk/hangup", beichen, "pkId=" + pkId);
        GiftsTestSupport.idleUntil(() -> "北辰结束了连线".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("北辰结束了连线", ShadowToast.getTextOfLatestToast());
        GiftsTestSupport.idleUntil(() -> GiftsTestSupport.findText(line, "北辰") == null);
        assertNull(GiftsTestSupport.findText(line, "北辰"));
    }
}
