/*
 * Checks that on a replay room, tapping the anchor's rank on the player opens AnchorRankDialog,
 * and that the dialog works. The test signs in, binds the replay service by hand and enters the
 * room through RoomManager. It then builds the PlayerActivity the app starts and taps the rank
 * view in its player fragment. Next it checks the dialog's first anchor name, its scaled tab
 * title, its sheet color and its rules link. It follows that link through HandleSchemaActivity to
 * the web page and reads the text served there. Each step waits with settle so StubBackend replies
 * reach the main looper.
 */
package com.solrino.room.anchorrank;

import static com.solrino.room.GiftsTestSupport.settle;
import static com.solrino.room.GiftsTestSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.solrino.live.BackendTest;
import com.solrino.live.StubBackend;
import com.solrino.room.R;
import com.solrino.room.liveplayservice.LivePlayBackRoomService;
import com.solrino.room.manager.RoomManager;
import com.solrino.room.playback.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The anchor's rank in a room's replay opens the ranking dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class AnchorRankDialogTest extends BackendTest {

    @Test
    public void tappingTheAnchorsRankOpensTheRankDialogWithTheAnchors() throws Exception {
        StubBackend.login(10001L);
        // Robolectric builds the service and registers its binder for this intent, so a later
        // bindService with it gets playService's binder. This is done before the room is entered,
        // so any bind made while the replay opens finds it.
        Intent service = new Intent(RuntimeEnvironment.getApplication(), LivePlayBackRoomService.class);
        LivePlayBackRoomService playService = Robolectric.buildService(LivePlayBackRoomService.class).get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                service.getComponent(), playService.onBind(service));
        RoomManager.enterLiveRoom(RuntimeEnvironment.getApplication(), "test", 20003L, 1L);
        settle();
        // Built from whatever the app started last. If nothing was started, getNextStartedActivity
        // gives null and the build fails.
        PlayerActivity page = Robolectric.buildActivity(PlayerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        settle();
        Fragment player = page.getSupportFragmentManager().findFragmentByTag("player_fragment");
        player.getView().findViewById(R.id.host_rank_view_play_room_level_3).performClick();
        settle();

        // Scans the player's child fragments. If several dialogs are there the last one wins; if
        // there are none, null is left for the assert below.
        AnchorRankDialog dialog = null;
        for (Fragment f : player.getChildFragmentManager().getFragments()) {
            if (f instanceof AnchorRankDialog) {
                dialog = (AnchorRankDialog) f;
            }
        }
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("北辰", textsOf(dialog.getDialog().getWindow().getDecorView(), R.id.tv_home_anchor_name).get(0));
        // the selected tab's title, grown, stays whole within its tab (主播榜, not 播榜); the rules link says what it is
        View title = (View) com.solrino.live.OnScreen.withText(dialog.getDialog().getWindow().getDecorView(), "主播榜").getParent();
        // Width times scale is the room the grown title takes; e.g. 100 px at scale 1.2 needs a
        // tab at least 120 px wide.
        assertTrue(title.getWidth() * title.getScaleX() <= ((View) title.getParent()).getWidth());
        com.solrino.live.OnScreen.seen(com.solrino.live.OnScreen.withText(dialog.getDialog().getWindow().getDecorView(), "榜单规则"));
        // the anchors' white names sit on the dialog's dark sheet
        assertEquals(0xFF1A1A1A, ((android.graphics.drawable.ColorDrawable) dialog.getView()
                .findViewById(R.id.live_anchor_rank_dialog_root_container).getBackground()).getColor());
        // 榜单规则 opens the app's web page on the rules the stand-in serves
        com.solrino.live.OnScreen.tap(com.solrino.live.OnScreen.withText(dialog.getDialog().getWindow().getDecorView(), "榜单规则"));
        // Two hops: the dialog's link starts HandleSchemaActivity from the player page, and that
        // activity starts the web page. Each is built from the previous one's next started intent.
        android.app.Activity link = Robolectric.buildActivity(com.solrino.live.schema.HandleSchemaActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        android.app.Activity web = Robolectric.buildActivity(com.solrino.live.webview.YxWebviewActivity.class,
                shadowOf(link).getNextStartedActivity()).setup().get();
        settle();
        android.webkit.WebView rules = web.findViewById(R.id.uxin_webview);
        // The WebView does not load pages under Robolectric, so the test fetches the last URL it
        // was given and checks the served text directly.
        try (java.io.InputStream in = new java.net.URL(shadowOf(rules).getLastLoadedUrl()).openStream()) {
            assertTrue(rules.isShown() && new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("主播榜按主播在榜单时段内收到的礼物金币从高到低排名"));
        }
    }
}
