/*
 * Runs the gift panel inside a live room entered as user 10001; openPanel taps the room's gift
 * button and waits for the panel fragment. One test sends a rose and follows its combo window to
 * the end, checking toasts and the server's gold. The other draws a gashapon and checks the prize
 * page and that the room fragment is still added.
 */
package com.solrino.room.gift;

import static com.solrino.room.GiftsTestSupport.findText;
import static com.solrino.room.GiftsTestSupport.idleUntil;
import static com.solrino.room.GiftsTestSupport.shownText;
import static com.solrino.room.GiftsTestSupport.tap;
import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowToast;

/** The gift panel of a live room: a gift picked and sent, a gashapon drawn; the room stays. */
@RunWith(RobolectricTestRunner.class)
public class GashaponInRoomTest extends RoomBackendTest {

    /** The viewer opens the room's gift panel from its 送礼物 button. */
    private static View openPanel(LiveStreamingActivity live) {
        // The room fragment is looked up by the activity's tag, and the panel then comes from the
        // same manager under send_gift.
        RoomFragment room = (RoomFragment) live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT);
        tap(room.getView().findViewById(R.id.btn_gift_viewers));
        idleUntil(() -> live.getSupportFragmentManager().findFragmentByTag("send_gift") != null);
        return live.getSupportFragmentManager().findFragmentByTag("send_gift").getView();
    }

    @Test
    public void aGiftTileTappedInTheRoomIsSentAndItsRoundEndsWithoutAToast() throws Exception {
        StubBackend.login(10001L);
        LiveStreamingActivity live = enterRoom(20001L);
        View panel = openPanel(live);
        // the panel opens on the tab last chosen: the user turns to 礼物
        tap(panel.findViewById(R.id.rb_normal_tab_title));
        // the receiver's name shows in the 送给： row
        idleUntil(() -> shownText(panel.findViewById(R.id.regift_list_view), "北辰") != null);
        // getGlobalVisibleRect is true only if some part of the name is on screen, not merely
        // present in the view tree.
        assertTrue(shownText(panel.findViewById(R.id.regift_list_view), "北辰").getGlobalVisibleRect(new android.graphics.Rect()));
        tap(((View) shownText(panel, "玫瑰").getParent()).findViewById(R.id.iv_gift_item_bg));
        // The toast count before the send is the baseline for the no-toast check after the round.
        int toasts = ShadowToast.shownToastCount();
        // The gold figure, with its unit removed, is the baseline for the server check: a panel
        // reading 300 requires "gold":290 in user 10001's record.
        String gold = ((TextView) panel.findViewById(R.id.tv_remain)).getText().toString().replace(live.getString(R.string.gold_coin), "");
        tap(panel.findViewById(R.id.tv_send_gift_1));
        // the send's combo window opens, and its round ends when the window closes
        idleUntil(() -> live.getSupportFragmentManager().findFragmentByTag("double_hit_fragment") != null);
        assertNotNull(live.getSupportFragmentManager().findFragmentByTag("double_hit_fragment"));
        idleUntil(() -> live.getSupportFragmentManager().findFragmentByTag("double_hit_fragment") == null);
        // The count must equal the baseline; the latest toast's text serves as the failure
        // message.
        assertEquals(ShadowToast.getTextOfLatestToast(), toasts, ShadowToast.shownToastCount());
        // the rose's 10 gold went to the anchor
        assertTrue(StubBackend.get("stub/user?uid=10001").contains("\"gold\":" + (Long.parseLong(gold) - 10)));
    }

    @Test
    public void aGashaponDrawInTheRoomShowsThePrize() throws Exception {
        StubBackend.login(10001L);
        LiveStreamingActivity live = enterRoom(20001L);
        // The room fragment is kept from before the draw so that isAdded can show it was not
        // removed.
        RoomFragment room = (RoomFragment) live.getSupportFragmentManager().findFragmentByTag(LiveStreamingActivity.TAG_FINDFRAGMENT);
        View panel = openPanel(live);
        tap(panel.findViewById(R.id.rb_gashpon_tab));
        TextView gold = panel.findViewById(R.id.tv_remain);
        // The draw waits for the loaded balance of 300 gold.
        idleUntil(() -> ("300" + live.getString(R.string.gold_coin)).equals(gold.getText().toString()));
        tap(panel.findViewById(R.id.tv_send_gift_1));

        idleUntil(() -> live.getSupportFragmentManager().findFragmentByTag("gashapon_dialog") != null);
        GashaponDetailsFragment prize = (GashaponDetailsFragment) live.getSupportFragmentManager().findFragmentByTag("gashapon_dialog");
        assertNotNull(prize);
        assertNotNull(findText(prize.getView(), "玫瑰 x1"));
        assertTrue(room.isAdded());
    }
}
