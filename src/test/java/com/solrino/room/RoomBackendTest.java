package com.solrino.room;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solrino.live.BackendTest;
import com.solrino.room.core.LiveSdkDelegate;

import java.time.Duration;

import org.junit.After;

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
}
