package com.solrino.room.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solrino.live.StubBackend;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.manager.RoomManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest extends RoomBackendTest {

    @Test
    public void enteringALiveRoomShowsItsAnchorAndAudience() throws Exception {
        StubBackend.login(10001L);
        RoomManager.enterLiveRoom(RuntimeEnvironment.getApplication(), "test", 20001L, 1L);
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LiveStreamingActivity.class.getName(), next.getComponent().getClassName());
        LiveStreamingActivity room = Robolectric.buildActivity(LiveStreamingActivity.class, next).setup().get();
        idle();
        RoomFragment fragment = (RoomFragment) room.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT);
        assertNotNull(fragment);
        View view = fragment.getView();
        assertEquals("北辰", ((TextView) view.findViewById(R.id.tv_living_anchor_nick_name)).getText().toString());
        assertEquals("深夜电台", ((TextView) view.findViewById(R.id.tv_land_title)).getText().toString());
        // the viewer is counted in the room's audience on the server
        assertTrue(StubBackend.get("room/queryById?roomId=20001").contains("\"watchNumber\":129"));
    }

    @Test
    public void aRoomTheServerDoesNotKnowShowsItsMessageAndOpensNothing() throws Exception {
        StubBackend.login(10001L);
        RoomManager.enterLiveRoom(RuntimeEnvironment.getApplication(), "test", 29999L, 1L);
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("房间不存在"));
    }
}
