package com.solrino.room.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.solrino.live.StubBackend;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.room.R;
import com.solrino.room.manager.RoomManager;
import com.solrino.room.paydesc.PayLiveRoomDesActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaidRoomTest {

    @BeforeClass
    public static void backend() {
        StubBackend.start();
    }

    @After
    public void logout() {
        LoginInfoManager.getInstance().clearLogin();
        LiveSdkDelegate.getInstance().setDataLiveRoomInfo(null, true);
    }

    /** Lets the stand-in answer (real time) and the main looper run what the answers post. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    @Test
    public void unpaidRoomOpensItsPayPageAndStaysLocked() throws Exception {
        StubBackend.login(10001L);
        RoomManager.enterLiveRoom(RuntimeEnvironment.getApplication(), "test", 20009L, 1L);
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PayLiveRoomDesActivity.class.getName(), next.getComponent().getClassName());
        PayLiveRoomDesActivity pay = Robolectric.buildActivity(PayLiveRoomDesActivity.class, next).setup().get();
        idle();
        assertEquals("付费夜话", ((TextView) pay.findViewById(R.id.tv_payroom_title)).getText().toString());
        // no live room opens for an unpaid viewer
        assertNull(shadowOf(pay).getNextStartedActivity());
    }
}
