package com.solrino.room.gift;

import static com.solrino.room.GiftsTestSupport.findText;
import static com.solrino.room.GiftsTestSupport.idleUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.solrino.live.StubBackend;
import com.solrino.room.R;
import com.solrino.room.RoomBackendTest;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.gift.gashapon.GashaponDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A gashapon drawn from the gift panel of a live room: the room stays and the prize shows. */
@RunWith(RobolectricTestRunner.class)
public class GashaponInRoomTest extends RoomBackendTest {

    @Test
    public void aGashaponDrawInTheRoomShowsThePrize() throws Exception {
        StubBackend.login(10001L);
        LiveStreamingActivity live = enterRoom(20001L);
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
