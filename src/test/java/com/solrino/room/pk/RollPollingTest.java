/*
 * Checks that a matched PK makes the anchor's room show server state that no message told it
 * about: a paid mic request and the PK score bar. First, a viewer applies for the mic and pays.
 * The test confirms that the mic button then shows no visible count of 1. Next, the anchor asks
 * for a random PK from the settings sheet and the same viewer applies too. Once the two are
 * matched, the count and the PK progress bar must both appear.
 */
package com.solrino.room.pk;

import static com.solrino.room.RoomVoiceTestSupport.post;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.live.StubBackend;
import com.solrino.room.AnchorLive;
import com.solrino.room.GiftsTestSupport;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.core.creat.LiveStreamingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After a PK starts (message 630) the anchor's room polls room/roll/polling and shows what it answers. */
@RunWith(RobolectricTestRunner.class)
public class RollPollingTest extends RoomBackendTest {

    @Test
    public void aPkStartMakesTheRoomPollItsPkAndCounts() throws Exception {
        StubBackend.login(10002L);
        LiveStreamingActivity live = AnchorLive.goLive("今晚PK");
        long roomId = ((DataLiveRoomInfo) live.getIntent().getSerializableExtra("dataLiveRoomInfo")).getRoomId();
        View room = ((RoomFragment) live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT)).getView();
        // 晚风 asks for the mic and pays on her phone: nothing tells the room yet
        String viewer = post("stub/login?uid=10001", null, "");
        // The order on the next line uses communicateId=1, so it relies on this apply being the
        // first mic request the backend holds.
        post("room/communicate/apply", viewer, "roomId=" + roomId + "&goldPrice=50");
        post("order/create/hongdou", viewer, "orderType=16&communicateId=1&payChannel=4");
        View micButton = room.findViewById(R.id.btn_connect_mic_host);
        // Passes when the count text is missing or hidden; findText is called twice so the
        // visibility check is only made on a view that exists.
        assertFalse(GiftsTestSupport.findText(micButton, "1") != null && GiftsTestSupport.findText(micButton, "1").isShown());

        // 北辰 and 晚风 are matched for a PK: its start makes the room poll
        AnchorLive.tapInMoreSheet(live, R.id.btn_live_pk);
        ((DialogFragment) live.getSupportFragmentManager().findFragmentByTag("PkSettingsFragment")).getView()
                .findViewById(R.id.one_page_next).performClick();
        idle();
        // The viewer's own token sends the same match apply that the anchor's settings tap sent,
        // which gives the backend two applicants to pair.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(StubBackend.start() + "room/pk/match/apply?flag=1").openConnection();
        c.setRequestProperty("x-auth-token", viewer);
        // Reading the whole body makes sure the request has finished before the room is idled.
        c.getInputStream().readAllBytes();
        // The count appears only after asynchronous work, so the test idles until it is both
        // present and shown instead of idling a fixed number of times.
        GiftsTestSupport.idleUntil(() -> GiftsTestSupport.findText(micButton, "1") != null && GiftsTestSupport.findText(micButton, "1").isShown());
        // the waiting request it counts, and the PK
        assertNotNull(GiftsTestSupport.findText(micButton, "1"));
        assertTrue(GiftsTestSupport.findText(micButton, "1").isShown());
        assertTrue(room.findViewById(R.id.pk_value_progress).isShown());
    }
}
