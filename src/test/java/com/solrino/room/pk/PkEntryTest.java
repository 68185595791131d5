package com.solrino.room.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.live.StubBackend;
import com.solrino.room.AnchorLive;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.RoomVoiceTestSupport;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.pkresult.PkResultDialogFragment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PkEntryTest extends RoomBackendTest {

    @Test
    public void twoAnchorsWhoAskForAPkAreMatchedAndItsResultOpens() throws Exception {
        StubBackend.login(10002L);
        LiveStreamingActivity live = AnchorLive.goLive("今晚PK");
        AnchorLive.tapInMoreSheet(live, R.id.btn_live_pk);
        DialogFragment settings = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("PkSettingsFragment");
        assertNotNull(settings);
        assertNotNull(settings.getView());

        // 北辰 asks for a random PK from the settings; 晚风 asks on her phone and the two are paired
        settings.getView().findViewById(R.id.one_page_next).performClick();
        idle();
        String other = RoomVoiceTestSupport.post("stub/login?uid=10001", null, "");
        HttpURLConnection c = (HttpURLConnection) new URL(StubBackend.start() + "room/pk/match/apply?flag=1").openConnection();
        c.setRequestProperty("x-auth-token", other);
        try (InputStream in = c.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"code\":200"));
        }
        idle();
        View room = ((RoomFragment) live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT)).getView();
        View result = room.findViewById(R.id.look_over_result);
        assertNotNull("no PK shown", result);
        View bar = room.findViewById(R.id.pk_value_progress);
        assertTrue(bar.isShown());
        // the room's screen gives the PK its room: both anchors, the score bar and the PK's clock
        assertTrue(room.findViewById(R.id.fl_pk_container).getHeight() > 0 && bar.getHeight() > 0);
        assertEquals("晚风", ((TextView) room.findViewById(R.id.pk_right_user_view).findViewById(R.id.tv_user_name)).getText().toString());
        TextView clock = room.findViewById(R.id.entire_count_down_tv);
        // the clock's first tick comes from the PK's timer thread, just after the card is drawn
        for (int i = 0; i < 5 && clock.getText().length() == 0; i++) {
            idle();
        }
        assertTrue(clock.getText().toString().endsWith("秒"));
        assertEquals(View.GONE, result.getVisibility());

        // a viewer's phone gives 北辰 two roses (10 gold each): the score bar shows them before the PK ends
        long roomId = ((DataLiveRoomInfo) live.getIntent().getSerializableExtra("dataLiveRoomInfo")).getRoomId();
        String viewer = RoomVoiceTestSupport.post("stub/login?uid=10003", null, "");
        RoomVoiceTestSupport.post("order/gift/create", viewer, "goodsId=2&quantity=2&roomId=" + roomId + "&receiveId=10002");
        idle();
        assertEquals("20", ((TextView) bar.findViewById(R.id.tv_host_pk_num)).getText().toString());
        assertEquals("0", ((TextView) bar.findViewById(R.id.tv_guest_pk_num)).getText().toString());

        // the PK's minute passes: it ends and its result opens
        for (int i = 0; i < 70 && result.getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        assertEquals(View.VISIBLE, result.getVisibility());
        // the room's PK heartbeat reached the PK on its path while it ran
        assertTrue(StubBackend.get("stub/pk?pkId=1").contains("\"sponsorAck\""));
        result.performClick();
        idle();
        PkResultDialogFragment dialog = (PkResultDialogFragment) live.getSupportFragmentManager().findFragmentByTag("PkContributionDialog");
        View list = RoomVoiceTestSupport.laidOut((RecyclerView) ((ViewGroup) dialog.getChildFragmentManager().getFragments().get(0).getView()).getChildAt(1));
        assertEquals("青铜III", ((TextView) list.findViewById(R.id.tv_pk_result_level)).getText().toString());
        assertTrue(((TextView) list.findViewById(R.id.tv_pk_result_score)).getText().toString().endsWith("+20"));
        // each season figure under its word, on the sheet's own background
        assertNotNull(com.solrino.room.GiftsTestSupport.findText(list, "赛季排名"));
        assertNotNull(com.solrino.room.GiftsTestSupport.findText(list, "连胜次数"));
        assertNotNull(dialog.getView().getBackground());

        // 北辰 closes the result and matches again: the PK is hung up and leaves the room
        dialog.dismiss();
        idle();
        assertTrue(result.isShown());
        room.findViewById(R.id.continue_match_tv).performClick();
        idle();
        assertFalse(result.isShown());
        assertNotNull(live.getSupportFragmentManager().findFragmentByTag("PkMatchFragment"));
    }
}
