/*
 * Tests background play of live room 20001. Entering the room as a viewer starts
 * LivePlayRoomService. A screen-off broadcast then starts the lock screen activity, unless a
 * lock-screen-status broadcast has already marked one as up. The service's notification shows the
 * room title and anchor. Tapping it sends a livenotification link that HandleSchemaActivity turns
 * into the room again. enterRoomWithPlayService registers the service binding before the room is
 * entered, and nextStarted picks started activities out by class.
 */
package com.solrino.room.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.live.schema.HandleSchemaActivity;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.liveplayservice.LivePlayConstants;
import com.solrino.room.liveplayservice.LivePlayRoomService;
import com.solrino.room.manager.RoomManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Background play of a live room: the room starts its play service; screen off opens the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPlayTest extends RoomBackendTest {

    /** The next started activity of this class, skipping others; null when none. */
    public static Intent nextStarted(Application app, Class<?> type) {
        // Intents that do not match are popped and dropped, so each call consumes the queue up to
        // and including the match.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            // Intents without a component, such as implicit ones, are skipped rather than
            // dereferenced.
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /**
     * Enters room 20001 as a viewer; the room starts and binds its play service, which the system
     * runs in its own process (":liveplay"): the service sets up its own copy of the base module, so
     * the app's own process is set up again after it, as it would not share it.
     */
    private static Application enterRoomWithPlayService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created directly, and its binder is registered for its component. A
        // bindService to LivePlayRoomService then connects to this instance.
        LivePlayRoomService service = Robolectric.buildService(LivePlayRoomService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LivePlayRoomService.class),
                service.onBind(new Intent()));
        app.onCreate();
        StubBackend.login(10001L);
        // The room is entered as user 10001 through RoomManager. Its start intent is picked out
        // below, so other activities started on the way are skipped.
        RoomManager.enterLiveRoom(app, "test", 20001L, 1L);
        idle();
        Robolectric.buildActivity(LiveStreamingActivity.class, nextStarted(app, LiveStreamingActivity.class)).setup();
        idle();
        // The next started service must be the play service, which shows the room started it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LivePlayRoomService.class.getName(), started.getComponent().getClassName());
        return app;
    }

    @Test
    public void screenOffInALiveRoomOpensTheLockScreenWithTheRoomAndItsAnchor() throws Exception {
        Application app = enterRoomWithPlayService();

        // The screen-off broadcast is sent through the application, so any receiver registered on
        // it gets it.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();

        // Only the lock screen's intent counts; other started activities are skipped.
        Intent lock = nextStarted(app, LiveRoomLockScreenActivity.class);
        assertNotNull(lock);
        LiveRoomLockScreenActivity screen = Robolectric.buildActivity(LiveRoomLockScreenActivity.class, lock).setup().get();
        idle();
        assertEquals("深夜电台", ((TextView) screen.findViewById(R.id.tv_activity_lock_screen_at_back_title)).getText().toString());
        assertEquals("北辰", ((TextView) screen.findViewById(R.id.tv_activity_lock_screen_at_back_nickName)).getText().toString());
        // previous and next, which take taps, show their marks
        for (int button : new int[] {R.id.iv_lock_screen_play_preview, R.id.iv_lock_screen_play_next}) {
            assertNotNull(((android.widget.ImageView) com.solrino.live.OnScreen.seen(screen.findViewById(button))).getDrawable());
        }
    }

    @Test
    public void screenOffWhileTheLockScreenIsAlreadyUpOpensNoSecondOne() throws Exception {
        Application app = enterRoomWithPlayService();
        // The status extra is keyed by the action name itself, and true marks the lock screen as
        // already showing.
        app.sendBroadcast(new Intent(LivePlayConstants.ACTION_LOCK_SCREEN_STATUS)
                .putExtra(LivePlayConstants.ACTION_LOCK_SCREEN_STATUS, true));
        idle();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();

        // A null result means no lock screen was started after the second screen-off.
        assertNull(nextStarted(app, LiveRoomLockScreenActivity.class));
    }

    @Test
    public void tappingTheRoomsNotificationOpensThatRoom() throws Exception {
        Application app = enterRoomWithPlayService();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The play service's notification is the first one posted.
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        // it shows the room's title and anchor
        View content = shown.contentView.apply(app, new FrameLayout(app));
        assertEquals("深夜电台", ((TextView) content.findViewById(R.id.tv_live_room_notification_title)).getText().toString());
        assertEquals("北辰", ((TextView) content.findViewById(R.id.tv_live_room_notification_author)).getText().toString());

        // Sending the content PendingIntent starts what a tap on the notification would start.
        shown.contentIntent.send();
        idle();

        Intent link = shadowOf(app).getNextStartedActivity();
        // Intents without data are skipped until the one carrying the link is found.
        while (link != null && link.getData() == null) {
            link = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(link);
        assertEquals("kilatalker://livenotification?roomid=20001", link.getDataString());
        // The link goes through HandleSchemaActivity, which must start the room.
        Robolectric.buildActivity(HandleSchemaActivity.class, link).setup();
        idle();
        Intent room = nextStarted(app, LiveStreamingActivity.class);
        assertNotNull(room);
        // The started room intent carries a DataLiveRoomInfo under "dataLiveRoomInfo", whose room
        // id must be 20001.
        assertEquals(20001L, ((DataLiveRoomInfo) room.getSerializableExtra("dataLiveRoomInfo")).getRoomId());
    }
}
