package com.solrino.room.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;
import com.solrino.room.R;
import com.solrino.room.liveplayservice.LivePlayBackRoomService;
import com.solrino.room.manager.RoomManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ReplayTest extends BackendTest {

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    @Test
    public void enteringAnEndedRoomOpensItsReplay() throws Exception {
        StubBackend.login(10001L);
        // the play service as Android binds it, and the players it creates
        Intent service = new Intent(RuntimeEnvironment.getApplication(), LivePlayBackRoomService.class);
        LivePlayBackRoomService playService = Robolectric.buildService(LivePlayBackRoomService.class).get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                service.getComponent(), playService.onBind(service));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("stub-media/replay-20003.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        RoomManager.enterLiveRoom(RuntimeEnvironment.getApplication(), "test", 20003L, 1L);
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        PlayerActivity page = Robolectric.buildActivity(PlayerActivity.class, next).setup().get();
        idle();
        assertFalse(page.isFinishing());
        View view = page.getSupportFragmentManager().findFragmentByTag("player_fragment").getView();
        assertEquals("昨夜电台回放", ((TextView) view.findViewById(R.id.live_playback_title_content_landscape)).getText().toString());
        assertEquals("北辰", ((TextView) view.findViewById(R.id.tv_living_anchor_nick_name)).getText().toString());
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource("stub-media/replay-20003.mp4"), players.get(0).getDataSource());
        // the viewer is counted once on the server
        assertTrue(StubBackend.get("room/queryById?roomId=20003").contains("\"watchNumber\":301"));
    }
}
