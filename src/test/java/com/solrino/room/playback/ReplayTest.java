/*
 * Runs the replay of ended room 20003 end to end. Entering the room opens its end page, and that
 * page's 看回放 button opens the replay in PlayerActivity. Robolectric's ShadowMediaPlayer records
 * each player the app creates. The helpers replayOfRoom20003 and openReplayPage bind the play
 * service, log the viewer in and open the page. Every opened page goes into the static opened
 * list, and the @After method destroys it. The cases then drive pause and play, closing, the watch
 * history, the lock screen shown on screen-off, the landscape layout, and the chat, gifts and
 * markers that the replay shows at their times into the live.
 */
package com.solrino.room.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.live.OnScreen;
import com.solrino.live.StubBackend;
import com.solrino.live.main.MainActivity;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.person.history.HistoryActivity;
import com.solrino.room.GiftsTestSupport;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.RoomVoiceTestSupport;
import com.solrino.room.end.LiveEndFragment;
import com.solrino.room.liveplayservice.LivePlayBackRoomService;
import com.solrino.room.lock.BackgroundPlayTest;
import com.solrino.room.lock.PlayBackLockScreenActivity;
import com.solrino.room.manager.RoomManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ReplayTest extends RoomBackendTest {

    /** The replay pages a case opened; destroyed after it, so their gift timers stop before the next case. */
    private static final List<ActivityController<PlayerActivity>> opened = new ArrayList<>();

    /**
     * Runs after every case, passed or failed, so a failed assertion cannot leave a replay page
     * and its timers running into the next case.
     */
    @After
    public void closeReplays() {
        for (ActivityController<PlayerActivity> page : opened) {
            // Pages that are already destroyed are skipped, so each controller is driven through
            // destroy at most once.
            if (!page.get().isDestroyed()) {
                page.destroy();
            }
        }
        // The list is static, so it is emptied here to keep only the pages of the case that is
        // running.
        opened.clear();
    }

    /** The replay page opened by the next started activity; its end page's 看回放 goes on to the replay. */
    private static PlayerActivity openReplay() throws Exception {
        return openReplayPage().get();
    }

    private static ActivityController<PlayerActivity> openReplayPage() throws Exception {
        // Takes the next activity start that Robolectric recorded (each call uses one up).
        // Robolectric does not launch it, so the page is built from that very intent below.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume, so the page and its fragments exist before idle
        // lets queued work run.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, next).setup();
        // Registered before any assertion, so closeReplays still destroys the page when a check
        // below fails.
        opened.add(controller);
        PlayerActivity page = controller.get();
        idle();
        // The page opens on its end fragment first; the replay itself is reached only through that
        // fragment's button.
        LiveEndFragment end = (LiveEndFragment) page.getSupportFragmentManager().findFragmentByTag("LiveEndFragment");
        TextView replay = end.getView().findViewById(R.id.see_play_back_btn);
        assertEquals("看回放", replay.getText().toString());
        // 直播时长: the live ran an hour and a half, from its start to its end in the store
        TextView length = end.getView().findViewById(R.id.tv_live_total_time);
        // Example: a live that ended 90 minutes after it started is shown as hours, minutes and
        // seconds, 01:30:00. OnScreen.seen is applied to the label before its text is read.
        assertEquals("01:30:00", ((TextView) com.solrino.live.OnScreen.seen(length)).getText().toString());
        // The tap moves from the end page to the replay; idle lets that switch and the player's
        // start run before the controller is returned.
        replay.performClick();
        idle();
        return controller;
    }

    /**
     * The play service as Android runs and binds it (its own process: the app's is set up again
     * after it); 小满 enters ended room 20003, whose end page opens. Returns the players it creates.
     */
    private static List<ShadowMediaPlayer> replayOfRoom20003() throws Exception {
        // The intent names LivePlayBackRoomService directly, so it has a component that can be
        // registered as the bound component below.
        Intent service = new Intent(RuntimeEnvironment.getApplication(), LivePlayBackRoomService.class);
        // Robolectric does not run a bound service by itself. The service is created by hand and
        // its onBind binder is registered for this intent, so the app's bindService call reaches
        // this instance.
        LivePlayBackRoomService playService = Robolectric.buildService(LivePlayBackRoomService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                service.getComponent(), playService.onBind(service));
        RuntimeEnvironment.getApplication().onCreate();
        StubBackend.login(10003L);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every ShadowMediaPlayer created from here on is appended in order. players.get(0) is
        // therefore the first replay's player, and the last entry is the newest one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Gives this source a duration of 60000 ms (one minute) and a preparation delay of 0, so
        // the player the replay creates can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("stub-media/replay-20003.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Entering ended room 20003 is what starts the end page whose intent openReplayPage then
        // picks up.
        RoomManager.enterLiveRoom(RuntimeEnvironment.getApplication(), "test", 20003L, 1L);
        idle();
        return players;
    }

    @Test
    public void anEndedRoomsReplayPlaysPausesClosesAndPlaysAgainFromTheWatchHistory() throws Exception {
        List<ShadowMediaPlayer> players = replayOfRoom20003();
        PlayerActivity page = openReplay();
        View view = page.getSupportFragmentManager().findFragmentByTag("player_fragment").getView();
        assertEquals("昨夜电台回放", ((TextView) view.findViewById(R.id.live_playback_title_content_landscape)).getText().toString());
        assertEquals("北辰", ((TextView) view.findViewById(R.id.tv_living_anchor_nick_name)).getText().toString());
        // Exactly one player exists at this point, and its source must be the file registered in
        // replayOfRoom20003.
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource("stub-media/replay-20003.mp4"), players.get(0).getDataSource());
        // the viewer is counted once on the server
        assertTrue(StubBackend.get("room/queryById?roomId=20003").contains("\"watchNumber\":301"));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        TextView progress = view.findViewById(R.id.live_playback_seekbar_nowseek);
        // The pattern matches 00:00, 00:00:00 or empty text, so the check fails if the position
        // label was never filled or never moved past zero. The label's text is used as the failure
        // message.
        assertFalse(progress.getText().toString(), progress.getText().toString().matches("(00:)?00:00|"));
        // pause, resume
        view.findViewById(R.id.live_playback_play_pause).performClick();
        idle();
        // After the first tap the player may be paused or stopped, so the test only requires that
        // it is no longer STARTED. The second tap must bring it back to STARTED.
        assertNotEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        view.findViewById(R.id.live_playback_play_pause).performClick();
        idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // close: the player stops
        view.findViewById(R.id.layout_live_playback_close).performClick();
        // The close button asks first. Its base_dialog_cancel button is the choice that ends the
        // replay, so the page must finish and the player must leave STARTED.
        Dialog close = ShadowDialog.getLatestDialog();
        close.findViewById(R.id.base_dialog_cancel).performClick();
        idle();
        assertTrue(page.isFinishing());
        assertNotEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // the watch history lists the replay; a tap plays it again
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kilatalker://watchrecord"));
        // The watch history is reached through the app's link handler. HandleSchemaActivity gets a
        // VIEW intent for the watchrecord link and starts HistoryActivity, which is built from the
        // intent it recorded.
        HandleSchemaActivity schema = Robolectric.buildActivity(HandleSchemaActivity.class, link).setup().get();
        idle();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, shadowOf(schema).getNextStartedActivity()).setup().get();
        idle();
        // laidOut gives the RecyclerView a layout, so its rows exist as children that can be
        // counted.
        RecyclerView list = RoomVoiceTestSupport.laidOut(history.findViewById(R.id.swipe_target));
        // the only row of this viewer's history
        assertEquals(1, list.getChildCount());
        assertNotNull(GiftsTestSupport.findText(list, "昨夜电台回放"));
        // Tapping the row starts the replay again, and openReplay passes through the end page a
        // second time. This time it is the newest player, not the first one, that must be playing.
        list.getChildAt(0).performClick();
        idle();
        View again = openReplay().getSupportFragmentManager().findFragmentByTag("player_fragment").getView();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
        // the live's chat comes with the replay at its time into the live
        assertNotNull(GiftsTestSupport.findText(RoomVoiceTestSupport.laidOut(again.findViewById(R.id.live_chat_view)), "昨晚的歌真好听"));
        // Fails if the app showed a toast naming message/readMsg as not implemented while the
        // replay ran.
        assertFalse(ShadowToast.showedToast("接口未实现: message/readMsg"));
    }

    @Test
    public void screenOffDuringAReplayShowsItsLockScreenWhosePauseAndPlayReachTheReplay() throws Exception {
        List<ShadowMediaPlayer> players = replayOfRoom20003();
        PlayBackLockScreenActivity screen = lockScreenOfTheReplay();
        assertEquals("昨夜电台回放", ((TextView) screen.findViewById(R.id.tv_activity_lock_screen_at_back_title)).getText().toString());
        assertEquals("北辰", ((TextView) screen.findViewById(R.id.tv_activity_lock_screen_at_back_nickName)).getText().toString());
        // The lock screen's button must reach the replay's own player: the first tap takes it out
        // of STARTED and the second puts it back.
        screen.findViewById(R.id.iv_lock_screen_play_pause).performClick();
        idle();
        assertNotEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        screen.findViewById(R.id.iv_lock_screen_play_pause).performClick();
        idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    /** Opens the replay and turns the screen off: the replay's lock screen comes up. */
    private PlayBackLockScreenActivity lockScreenOfTheReplay() throws Exception {
        openReplay();
        // Robolectric delivers this broadcast to the receivers the app registered. The lock screen
        // that the screen-off handling starts is then found among the started activities by its
        // class.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent lock = BackgroundPlayTest.nextStarted(RuntimeEnvironment.getApplication(), PlayBackLockScreenActivity.class);
        PlayBackLockScreenActivity screen = Robolectric.buildActivity(PlayBackLockScreenActivity.class, lock).setup().get();
        idle();
        return screen;
    }

    /** Paused on the lock screen, the replay plays again from where the bar is let go; the next tap pauses it. */
    @Test
    public void aReplayDraggedOnItsLockScreenPausesOnTheNextTap() throws Exception {
        List<ShadowMediaPlayer> players = replayOfRoom20003();
        PlayBackLockScreenActivity screen = lockScreenOfTheReplay();
        // The first tap pauses the replay, so the drag below starts from a paused player.
        OnScreen.tap(screen.findViewById(R.id.iv_lock_screen_play_pause));
        idle();
        View bar = OnScreen.seen(screen.findViewById(R.id.lock_screen_seekbar));
        // The drag stays on the bar's vertical middle. It goes down at a quarter of the width and
        // up at half the width, 50 ms later. Letting go must seek and start playing again.
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, bar.getWidth() / 4f, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        OnScreen.tap(screen.findViewById(R.id.iv_lock_screen_play_pause));
        idle();
        assertNotEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void aReplayClosedAfterTheScreenWentOffLeavesNoMiniPlayerOnTheHomePage() throws Exception {
        replayOfRoom20003();
        PlayerActivity page = openReplay();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent lock = BackgroundPlayTest.nextStarted(RuntimeEnvironment.getApplication(), PlayBackLockScreenActivity.class);
        // The lock screen is left with back before the replay is closed, so the close happens
        // after the screen-off path has already run.
        Robolectric.buildActivity(PlayBackLockScreenActivity.class, lock).setup().get().onBackPressed();
        idle();
        // 关闭房间
        page.getSupportFragmentManager().findFragmentByTag("player_fragment").getView()
                .findViewById(R.id.layout_live_playback_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_cancel).performClick();
        idle();
        assertTrue(page.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // A home page built after the close must keep its mini player gone, meaning nothing of the
        // closed replay carries over.
        assertEquals(View.GONE, main.findViewById(com.solrino.live.R.id.main_mini_player).getVisibility());
    }

    /** On a phone's screen: 关闭房间 touched in the replay's close dialog (beside 最小化) ends it, with no notification and no mini player. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void closeRoomTouchedInTheCloseDialogEndsTheReplay() throws Exception {
        List<ShadowMediaPlayer> players = replayOfRoom20003();
        PlayerActivity page = openReplay();
        // The 360 by 780 dp xhdpi screen set on this case gives the page and its dialog a phone's
        // size, so OnScreen can tap and check views that are really laid out.
        OnScreen.tap(page.getSupportFragmentManager().findFragmentByTag("player_fragment").getView().findViewById(R.id.layout_live_playback_close));
        idle();
        // Both choices are found by their text in the dialog's decor view. 最小化 only has to be
        // visible; 关闭房间 is the one that is tapped.
        View close = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        OnScreen.seen(OnScreen.withText(close, "最小化"));
        OnScreen.tap(OnScreen.withText(close, "关闭房间"));
        idle();
        assertTrue(page.isFinishing());
        assertNotEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // After 关闭房间, the app must have posted no notification at all, not even one for background
        // play.
        assertTrue(shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, main.findViewById(com.solrino.live.R.id.main_mini_player).getVisibility());
    }

    @Test
    public void aReplayShowsTheGiftsSentDuringTheLiveAtTheirTime() throws Exception {
        replayOfRoom20003();
        View view = openReplay().getSupportFragmentManager().findFragmentByTag("player_fragment").getView();
        // One more idle lets the work timed into the replay run before the chat and the gift
        // banner are read.
        idle();
        // 晚风 gave 北辰 three roses 1.5 s into the live: the chat tells it and the gift's banner shows it
        assertNotNull(GiftsTestSupport.findText(RoomVoiceTestSupport.laidOut(view.findViewById(R.id.live_chat_view)), "送给北辰 3个玫瑰"));
        assertEquals("送给北辰玫瑰", ((TextView) view.findViewById(R.id.tv_gift_content_info_gitname)).getText().toString());
        assertEquals("x3", ((TextView) view.findViewById(R.id.tv_double_hit_count1)).getText().toString());
    }

    @Test
    public void aReplaysMarkersListWhatTheAnchorTookUpDuringTheLive() throws Exception {
        replayOfRoom20003();
        PlayerActivity page = openReplay();
        View view = page.getSupportFragmentManager().findFragmentByTag("player_fragment").getView();
        // the question 北辰 took up 2 s into the live shows as a card below the anchor's pill
        TextView card = GiftsTestSupport.findText(view.findViewById(R.id.level_two_container), "今晚唱哪首歌？");
        // Both rectangles come from getGlobalVisibleRect in window coordinates. The card must be
        // visible and must not overlap the anchor's level pill.
        android.graphics.Rect at = new android.graphics.Rect();
        android.graphics.Rect pill = new android.graphics.Rect();
        assertTrue(card.isShown() && card.getGlobalVisibleRect(at));
        view.findViewById(R.id.host_info_play_room_level_3).getGlobalVisibleRect(pill);
        assertFalse(at + " over " + pill, android.graphics.Rect.intersects(at, pill));
        // the viewer opens the replay's markers
        GiftsTestSupport.tap(view.findViewById(R.id.live_playback_progress_dot));
        idle();
        View list = page.getSupportFragmentManager().findFragmentByTag("play_back_dot_fragment").getView().findViewById(R.id.swipe_target);
        // The list is measured and laid out by hand at 1000 by 2000 px, so its rows are bound
        // before the text is searched.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertNotNull(GiftsTestSupport.findText(list, "今晚唱哪首歌？"));
    }

    @Test
    public void aReplayTurnedToLandscapeListsItsMarkersInItsLandscapePanel() throws Exception {
        replayOfRoom20003();
        ActivityController<PlayerActivity> controller = openReplayPage();
        // the viewer turns the phone: the replay goes full screen and its landscape bar's marker button opens the list
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        idle();
        View player = controller.get().getSupportFragmentManager().findFragmentByTag("player_fragment").getView();
        assertTrue(((PlayerFragment) controller.get().getSupportFragmentManager().findFragmentByTag("player_fragment")).isLandscape());
        player.findViewById(R.id.live_playback_progress_dot_landscape).performClick();
        idle();
        View list = controller.get().getSupportFragmentManager().findFragmentByTag("play_back_dot_fragment").getView().findViewById(R.id.swipe_target);
        list.measure(0, 0);
        // The list is laid out wider than tall, 2000 by 1000, to match the landscape panel.
        list.layout(0, 0, 2000, 1000);
        assertNotNull(GiftsTestSupport.findText(list, "今晚唱哪首歌？"));
    }
}
