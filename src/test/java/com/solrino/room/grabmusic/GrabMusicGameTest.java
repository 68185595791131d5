package com.solrino.room.grabmusic;

import static com.solrino.room.RoomVoiceTestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.live.StubBackend;
import com.solrino.room.AnchorLive;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.view.LiveRoomLevelMusicEncounter;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 晚风 (eight favourite songs) goes live and runs a grab-song game to its result. */
@RunWith(RobolectricTestRunner.class)
public class GrabMusicGameTest extends RoomBackendTest {

    @Test
    public void theAnchorsGameIsPlayedToItsResult() throws Exception {
        StubBackend.login(10001L);
        LiveStreamingActivity live = AnchorLive.goLive("抢唱之夜");
        long roomId = ((DataLiveRoomInfo) live.getIntent().getSerializableExtra("dataLiveRoomInfo")).getRoomId();
        AnchorLive.tapInMoreSheet(live, R.id.btn_grab_music_host);
        MusicListDialogFragment list = (MusicListDialogFragment) live.getSupportFragmentManager().findFragmentByTag(GrabMusicFragments.listTag);
        View dialog = list.getDialog().getWindow().getDecorView();
        assertEquals("我收藏的歌曲(8)", ((TextView) dialog.findViewById(R.id.tv_music_num)).getText().toString());
        // the first time the rules stand over the list, on their own background, until she has read them
        View rules = dialog.findViewById(R.id.dialog_grab_music_rules);
        assertTrue(rules.isShown() && rules.getBackground() != null);
        dialog.findViewById(R.id.tv_rules_ok).performClick();
        assertFalse(rules.isShown());
        dialog.findViewById(R.id.tv_start_game).performClick();
        idle();

        RoomFragment room = (RoomFragment) live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT);
        LiveRoomLevelMusicEncounter game = room.getMusicEncounterView();
        assertTrue(game.isGameShowing());
        long gameId = game.getDataMusicEncounter().gameId;

        // 小满 and 北辰 take seats on their phones and talk on the engine room's mics with the seats' keys;
        // the anchor's game shows them within its 5 s poll
        for (long uid : new long[]{10003L, 10002L}) {
            String token = post("stub/login?uid=" + uid, null, "");
            String key = JsonParser.parseString(postForBody("gameGrabSeat/grabSeat", token, "roomId=" + roomId + "&gameId=" + gameId
                    + "&gameTypeId=100")).getAsJsonObject().getAsJsonObject("b").get("applyKey").getAsString();
            post("stub/engine/talk", null, "room=" + roomId + "&uid=" + uid + "&key=" + key);
            post("stub/im/room/join?room=" + roomId + "&uid=" + uid, null, "");
        }
        for (int i = 0; i < 6; i++) {
            idle();
        }
        assertEquals("小满", game.getDataMusicEncounter().players.get(0).nickName);
        // the seats stand side by side below the room's header, each with its player's name
        View seat0 = game.findViewById(R.id.bv_player_0), seat1 = game.findViewById(R.id.bv_player_1);
        assertTrue(shown(seat0.findViewById(R.id.tv_name)) && "小满".contentEquals(((TextView) seat0.findViewById(R.id.tv_name)).getText()));
        assertTrue(shown(seat1.findViewById(R.id.tv_name)) && "北辰".contentEquals(((TextView) seat1.findViewById(R.id.tv_name)).getText()));
        int[] a = new int[2], b = new int[2], header = new int[2];
        seat0.getLocationOnScreen(a);
        seat1.getLocationOnScreen(b);
        View anchorName = live.findViewById(R.id.tv_living_anchor_nick_name);
        anchorName.getLocationOnScreen(header);
        assertTrue(b[0] > a[0] && a[1] > header[1] + anchorName.getHeight());
        assertTrue(shown(game.findViewById(R.id.btn_start)) && game.findViewById(R.id.btn_start).isClickable());

        // the anchor starts; in each of the eight rounds a player grabs the song and ends singing, and the anchor
        // grades it: 小满's a success, 北辰's (rounds 2 and 4) a fail, which puts him out
        game.findViewById(R.id.btn_start).performClick();
        for (int round = 1; round <= 8; round++) {
            long singer = round == 2 || round == 4 ? 10002L : 10003L;
            idle();
            idle();
            sendAs(singer, roomId, 906, gameId, round);
            idle();
            assertEquals(singer, game.getDataMusicEncounter().currentSingerUID);
            sendAs(singer, roomId, 908, gameId, round);
            idle();
            View grade = game.findViewById(singer == 10003L ? R.id.btn_grade_success : R.id.btn_grade_fail);
            assertTrue(shown(grade));
            grade.performClick();
            idle();
        }
        idle();

        // after the eighth the game ends and shows its result: 小满 first, six grabs all sung well
        GrabMusicResultFragment result = (GrabMusicResultFragment) live.getSupportFragmentManager().findFragmentByTag(GrabMusicFragments.resultTag);
        assertFalse(game.isGameShowing());
        View first = ((ViewGroup) result.getView().findViewById(R.id.ll_player_rank_container)).getChildAt(0);
        assertEquals("小满", ((TextView) first.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("6", ((TextView) first.findViewById(R.id.tv_grab_times)).getText().toString());
        assertEquals("100%", ((TextView) first.findViewById(R.id.tv_grab_success_rate)).getText().toString());
    }

    /** A player's phone sends the anchor a grab-song message of a round (906 grab, 908 end of singing). */
    private static void sendAs(long uid, long roomId, int type, long gameId, int round) throws Exception {
        String name = uid == 10003L ? "小满" : "北辰";
        String message = "{\"t\":" + type + ",\"u\":" + uid + ",\"n\":\"" + name + "\",\"f\":\"" + roomId + "\",\"c\":{\"gameId\":"
                + gameId + ",\"progress\":" + round + ",\"timeStamp\":" + System.currentTimeMillis() + ",\"players\":[{\"uid\":" + uid
                + ",\"nickName\":\"" + name + "\"}]}}";
        post("stub/im/room/send", null, "room=" + roomId + "&from=" + uid + "&to=10001&content=" + URLEncoder.encode(message, "UTF-8"));
    }

    private static String postForBody(String path, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubBackend.start() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("x-auth-token", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** What a user sees: shown, with size. */
    private static boolean shown(View v) {
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0;
    }
}
