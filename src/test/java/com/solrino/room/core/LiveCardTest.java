/*
 * Robolectric test in which user 10001 opens user 10002's profile, taps its visible live card, and
 * checks that the started room intent carries room 20061.
 */
package com.solrino.room.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.live.R;
import com.solrino.live.StubBackend;
import com.solrino.person.page.UserOtherProfileActivity;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.creat.LiveStreamingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveCardTest extends RoomBackendTest {

    @Test
    public void aProfilesLiveCardOpensThatUsersRoom() throws Exception {
        StubBackend.login(10001L);
        UserOtherProfileActivity.start(RuntimeEnvironment.getApplication(), 10002L);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserOtherProfileActivity page = Robolectric.buildActivity(UserOtherProfileActivity.class, intent).setup().get();
        idle();
        // The card's id comes from com.solrino.live.R, the only R this file imports.
        View card = page.findViewById(R.id.person_live_work_widget);
        assertNotNull(card);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        idle();
        Intent room = null;
        // The tap may start more than one activity. Every recorded intent is drained, and the last
        // one aimed at LiveStreamingActivity is kept.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (LiveStreamingActivity.class.getName().equals(next.getComponent().getClassName())) {
                room = next;
            }
        }
        assertNotNull(room);
        // the anchor's live room (the newest live one), not the anchor's user id
        assertEquals(20061L, ((DataLiveRoomInfo) room.getSerializableExtra("dataLiveRoomInfo")).getRoomId());
    }
}
