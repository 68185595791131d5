package com.solrino.room;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solrino.live.BackendTest;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.manager.RoomManager;

import java.time.Duration;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Base of the live room tests: each test also leaves the room the SDK delegate holds. */
public abstract class RoomBackendTest extends BackendTest {

    @After
    @Override
    public void logout() {
        super.logout();
        LiveSdkDelegate.getInstance().setDataLiveRoomInfo(null, true);
    }

    /** Lets the stand-in answer (real time) and the main looper run what the answers post. */
    protected static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** The signed-in user enters a live room as the app does, and is in its chat and engine rooms. */
    protected static LiveStreamingActivity enterRoom(long roomId) throws InterruptedException {
        RoomManager.enterLiveRoom(RuntimeEnvironment.getApplication(), "test", roomId, 1L);
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LiveStreamingActivity live = Robolectric.buildActivity(LiveStreamingActivity.class, next).setup().get();
        for (int i = 0; i < 30 && (!LiveSdkDelegate.getInstance().isInAvRoom()
                || live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT) == null); i++) {
            idle();
        }
        return live;
    }
}
