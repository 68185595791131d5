package com.solrino.room.gift;

import static com.solrino.room.GiftsTestSupport.findText;
import static com.solrino.room.GiftsTestSupport.idleUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solrino.live.StubBackend;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.gift.gashapon.GashaponDetailsFragment;
import com.solrino.room.manager.RoomManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A gashapon drawn from the gift panel of a live room: the room stays and the prize shows. */
@RunWith(RobolectricTestRunner.class)
public class GashaponInRoomTest extends RoomBackendTest {

    @Test
    public void aGashaponDrawInTheRoomShowsThePrize() throws Exception {
        StubBackend.login(10001L);
        RoomManager.enterLiveRoom(RuntimeEnvironment.getApplication(), "test", 20001L, 1L);
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LiveStreamingActivity live = Robolectric.buildActivity(LiveStreamingActivity.class, next).setup().get();
        for (int i = 0; i < 30 && !LiveSdkDelegate.getInstance().isInAvRoom(); i++) {
            idle();
        }
        RoomFragment room = (RoomFragment) live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT);
        room.getView().findViewById(R.id.btn_gift_viewers).performClick();
        idleUntil(() -> live.getSupportFragmentManager().findFragmentByTag("send_gift") != null);
        View panel = live.getSupportFragmentManager().findFragmentByTag("send_gift").getView();
        panel.findViewById(R.id.rb_gashpon_tab).performClick();
        TextView gold = panel.findViewById(R.id.tv_remain);
        idleUntil(() -> ("300" + live.getString(R.string.gold_coin)).equals(gold.getText().toString()));
        panel.findViewById(R.id.tv_send_gift_1).performClick();

        idleUntil(() -> live.getSupportFragmentManager().findFragmentByTag("gashapon_dialog") != null);
        GashaponDetailsFragment prize = (GashaponDetailsFragment) live.getSupportFragmentManager().findFragmentByTag("gashapon_dialog");
        assertNotNull(prize);
        assertNotNull(findText(prize.getView(), "玫瑰 x1"));
        assertTrue(room.isAdded());
    }
}
