package com.solrino.room.grabmusic;

import static com.solrino.room.RoomVoiceTestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.live.StubBackend;
import com.solrino.room.AnchorLive;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.view.LiveRoomLevelMusicEncounter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 晚风 (eight favourite songs) goes live and runs a grab-song game. */
@RunWith(RobolectricTestRunner.class)
public class GrabMusicGameTest extends RoomBackendTest {

    @Test
    public void theAnchorsGameTakesAPlayerAndEnds() throws Exception {
        StubBackend.login(10001L);
        LiveStreamingActivity live = AnchorLive.goLive("抢唱之夜");
        long roomId = ((DataLiveRoomInfo) live.getIntent().getSerializableExtra("dataLiveRoomInfo")).getRoomId();
        AnchorLive.tapInMoreSheet(live, R.id.btn_grab_music_host);
        MusicListDialogFragment list = (MusicListDialogFragment) live.getSupportFragmentManager().findFragmentByTag(GrabMusicFragments.listTag);
        View dialog = list.getDialog().getWindow().getDecorView();
        assertEquals("我收藏的歌曲(8)", ((TextView) dialog.findViewById(R.id.tv_music_num)).getText().toString());
        dialog.findViewById(R.id.tv_start_game).performClick();
        idle();

        RoomFragment room = (RoomFragment) live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT);
        LiveRoomLevelMusicEncounter game = room.getMusicEncounterView();
        assertTrue(game.isGameShowing());
        long gameId = game.getDataMusicEncounter().gameId;

        // 小满 takes a seat on her phone; the anchor's game shows her within its 5 s poll
        String player = post("stub/login?uid=10003", null, "");
        post("gameGrabSeat/grabSeat", player, "roomId=" + roomId + "&gameId=" + gameId + "&gameTypeId=100");
        for (int i = 0; i < 6; i++) {
            idle();
        }
        assertEquals(1, game.getDataMusicEncounter().players.size());
        assertEquals("小满", game.getDataMusicEncounter().players.get(0).nickName);

        // the anchor closes the game: it ends and leaves the room's screen
        game.findViewById(R.id.iv_me_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
        idle();
        assertFalse(game.isGameShowing());
        assertTrue(StubBackend.get("gameGrabSeat/getGamePlayerInfos?gameId=" + gameId).contains("小满"));
    }
}
