package com.solrino.room.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.solrino.live.StubBackend;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.manager.RoomManager;
import com.solrino.room.paydesc.PayLiveRoomDesActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaidRoomTest extends RoomBackendTest {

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
